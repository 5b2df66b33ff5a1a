/*
 * Shows the new-user benefits screen and lets the user sign in daily and claim rewards. Each
 * onResume fetches the sign-in state through SignInModel, and initNewUserInfo turns the returned
 * map into a seven-day streak row, the daily sign-in button, optional pay and share panels, and
 * sex and mobile reward buttons. initNewUserInfo also stores three text states (TYPE_SEX,
 * TYPE_MOBILE and TYPE_TO_GET_NEW_USER_VIP). onClick reads these states to choose between opening
 * another screen and claiming a reward. After a reward or sign-in request, the code either updates
 * one button directly or calls getUserInfo again so the screen is redrawn from fresh server data.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.NewUserSignInDialog;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.SignInModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 新人福利
 */
public class NewUserSignInActivity extends BaseActivity {

    /**
     * The view fields are public so that NewUserSignInActivity_ViewBinding can assign them from
     * the layout; its unbind sets them all back to null.
     */
    public TextView header_title;
    public ImageView sign_in_btn;// 签到
    public LinearLayout sign_in_new_user_layout;// 新手福利布局
    public ImageView sign_in_new_user_to_share;// 去分享
    public TextView text_sign_in_new_user_to_share;// 分享描述文字
    public FrameLayout fl_new_user_to_pay_layout;// 新手购买VIP布局
    public FrameLayout fl_new_user_to_share_layout;// 分享领VIP布局
    public ImageView sign_in_to_modify;// 去设置性别
    public TextView sign_in_to_modify_libel;// 修改
    public ImageView sign_in_to_bind;// 去绑定
    public TextView sign_in_to_bind_libel;// 绑定
    /**
     * These are the streak markers for days one to seven. initSignDayView only ever sets them to
     * VISIBLE, so their starting visibility comes from the layout.
     */
    public ImageView sign_in_one_day_on;// 签到一
    public ImageView sign_in_two_day_on;// 签到二
    public ImageView sign_in_three_day_on;// 签到三
    public ImageView sign_in_four_day_on;// 签到四
    public ImageView sign_in_five_day_on;// 签到五
    public ImageView sign_in_six_day_on;// 签到六
    public ImageView sign_in_seven_day_on;// 签到七

    /**
     * Server flags are compared as text with this value, so both Boolean true and the string
     * "true" match, because each map value goes through toString first.
     */
    private String TYPE_TRUE = "true";
    /**
     * Holds the sex reward state: "0" means open the profile to set sex, "1" means a reward can be
     * claimed, and "2" means the reward is already taken. Because it starts at "0", a tap before
     * any data arrives opens PersonDetailActivity.
     */
    private String TYPE_SEX = "0";
    private String TYPE_TO_SET_SEX = "0";// 设置性别
    private String TYPE_HAS_SET_SEX = "1";// 领取性别
    private String TYPE_SEX_HAS_GET_VIP = "2";// 已领取性别奖励
    /**
     * Holds the mobile reward state with the same meanings as TYPE_SEX: "0" opens the profile, "1"
     * claims, and "2" does nothing. initNewUserInfo writes it and the getMobileVip callback writes
     * it; initMobileState reads it.
     */
    private String TYPE_MOBILE = "0";
    private String TYPE_TO_SET_MOBILE = "0";// 设置手机号
    private String TYPE_HAS_SET_MOBILE = "1";// 领取手机号
    private String TYPE_MOBILE_HAS_GET_VIP = "2";// 已领取手机号奖励
    /**
     * Holds the raw is_set_newcomerinvite text from the last load. The value "true" makes the
     * share button claim the invite VIP. Any other value, including the starting "false", opens
     * the share dialog instead.
     */
    private String TYPE_TO_GET_NEW_USER_VIP = "false";// 是否领取过邀请vip
    private NewUserSignInDialog signInDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        header_title.setText("新人福利");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.new_user_sign_in_layout;
    }

    /**
     * The fetch runs on every resume, not just the first one, so sex and mobile states are read
     * again after returning from PersonDetailActivity.
     */
    @Override
    public void onResume() {
        getUserInfo();
        super.onResume();
    }

    private void getUserInfo() {
        SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
        signInModel.loadNewUserSignInData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The cast is unchecked. If the map is null, the method returns and the screen
                // keeps whatever it showed before.
                Map<String, Object> signMap = (Map<String, Object>) event
                        .getmObj1();
                if (signMap == null)
                    return;
                initNewUserInfo(signMap);
            }

            // Load failures are ignored, so the previous state stays on screen.
            @Override
            public void onException(String msg) {
            }
        });
    }

    private void initNewUserInfo(Map<String, Object> signMap) {
        String is_today_sign = signMap.get("is_today_sign") == null ? "" : signMap.get("is_today_sign").toString();
        // Only the true case changes the button. For any other value the button keeps its current
        // image and clickable state.
        if (is_today_sign.equals(TYPE_TRUE)) {
            // 设置当天签到图标开关
            sign_in_btn.setImageResource(R.mipmap.sign_in_has_record);
            sign_in_btn.setClickable(false);
        }
        int signDayInt = 0;
        try {
            // A missing sign_count makes toString throw a NullPointerException, and non-numeric
            // text throws a NumberFormatException. Both are caught and become 0, which matches no
            // marker.
            signDayInt = Integer.parseInt(signMap.get("sign_count").toString());
        } catch (Exception e) {
            L.e(e.getMessage());
            signDayInt = 0;
        }
        // The count is capped at seven because there are only seven markers, so 10 becomes 7.
        // Negative values pass through and match no case in the switch.
        signDayInt = (signDayInt > 7 ? 7 : signDayInt);
        initSignDayView(signDayInt);

        String is_show_vip = signMap.get("is_show_vip") == null ? "" : signMap.get("is_show_vip").toString();
        // A missing flag defaults to "true", which hides the share sub-panel and counts toward
        // hiding the whole benefits panel.
        String is_get_newcomerinvite_vip = signMap.get("is_get_newcomerinvite_vip") == null ? TYPE_TRUE : signMap.get("is_get_newcomerinvite_vip").toString();
        // If the invite config status is anything other than "1", the flag is forced to "true",
        // whatever the server sent.
        is_get_newcomerinvite_vip = SessionUtil.getNewcomergiftConfigStatus().equals("1") ? is_get_newcomerinvite_vip : TYPE_TRUE;//如果禁用了邀请有礼，则不显示"分享得VIP"
        TYPE_TO_GET_NEW_USER_VIP = signMap.get("is_set_newcomerinvite") == null ? "" : signMap.get("is_set_newcomerinvite").toString();
        if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE)) {
            // 显示新手邀请奖励按钮
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_receive);
        } else {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_share);
        }
        // The whole panel hides only when there is no pay offer and no unclaimed invite. For
        // example, is_show_vip "false" with an invite flag of "false" keeps the panel visible with
        // only the share sub-panel showing.
        if (!is_show_vip.equals(TYPE_TRUE)&&is_get_newcomerinvite_vip.equals(TYPE_TRUE)) {// 是否显示新手福利礼包、是否有领取邀请VIP权限
            sign_in_new_user_layout.setVisibility(View.GONE);
        } else {
            sign_in_new_user_layout.setVisibility(View.VISIBLE);
            if (is_show_vip.equals(TYPE_TRUE)) {
                fl_new_user_to_pay_layout.setVisibility(View.VISIBLE);
            } else {
                fl_new_user_to_pay_layout.setVisibility(View.GONE);
            }
            if (!is_get_newcomerinvite_vip.equals(TYPE_TRUE)) {
                fl_new_user_to_share_layout.setVisibility(View.VISIBLE);
                text_sign_in_new_user_to_share.setText(signMap.get("newcomerinvite_tip") ==null?"":signMap.get("newcomerinvite_tip").toString());
            } else {
                fl_new_user_to_share_layout.setVisibility(View.GONE);
            }
        }
        sign_in_to_modify_libel.setText(signMap.get("sex_tip") == null ? "" : signMap.get("sex_tip").toString());
        sign_in_to_bind_libel.setText(signMap.get("mobile_tip") == null ? "" : signMap.get("mobile_tip").toString());
        String is_get_sex_vip = signMap.get("is_get_sex_vip") == null ? "" : signMap.get("is_get_sex_vip").toString();
        String is_set_sex = signMap.get("is_set_sex") == null ? "" : signMap.get("is_set_sex").toString();
        // A claimed reward takes precedence over a set value. If is_get_sex_vip is true the state
        // becomes "2" even when is_set_sex is also true. Only when neither flag is true does the
        // state fall back to "0".
        if (is_get_sex_vip.equals(TYPE_TRUE)) {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
            TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
        } else if (is_set_sex.equals(TYPE_TRUE)) {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_get_vip);
            TYPE_SEX = TYPE_HAS_SET_SEX;
        } else {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_to_modify);
            TYPE_SEX = TYPE_TO_SET_SEX;
        }
        String is_get_mobile_vip = signMap.get("is_get_mobile_vip") == null ? "" : signMap.get("is_get_mobile_vip").toString();
        String is_set_mobile = signMap.get("is_set_mobile") == null ? "" : signMap.get("is_set_mobile").toString();
        // Uses the same three-way precedence as the sex flags, applied here to the mobile-binding
        // flags.
        if (is_get_mobile_vip.equals(TYPE_TRUE)) {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
            TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
        } else if (is_set_mobile.equals(TYPE_TRUE)) {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_get_vip);
            TYPE_MOBILE = TYPE_HAS_SET_MOBILE;
        } else {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_to_bind);
            TYPE_MOBILE = TYPE_TO_SET_MOBILE;
        }
    }

    // 设置签到天数
    private void initSignDayView(int signDayInt) {
        // The cases have no break, so entering at day n also runs every lower case. For example, a
        // count of 3 shows markers three, two and one, while 0 matches no case and changes
        // nothing.
        switch (signDayInt) {
            case 7:
                sign_in_seven_day_on.setVisibility(View.VISIBLE);
            case 6:
                sign_in_six_day_on.setVisibility(View.VISIBLE);
            case 5:
                sign_in_five_day_on.setVisibility(View.VISIBLE);
            case 4:
                sign_in_four_day_on.setVisibility(View.VISIBLE);
            case 3:
                sign_in_three_day_on.setVisibility(View.VISIBLE);
            case 2:
                sign_in_two_day_on.setVisibility(View.VISIBLE);
            case 1:
                sign_in_one_day_on.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives taps forwarded by the listeners in NewUserSignInActivity_ViewBinding. Ids with no
     * case here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:// 返回
                finish();
                break;
            case R.id.sign_in_btn:// 签到
                updateSignIn();
                // The button is disabled right after the request starts so that a second tap sends
                // no second sign-in. The failure callback in updateSignIn turns it back on.
                sign_in_btn.setClickable(false);
                break;
            case R.id.sign_in_new_user_to_share:// 新手领取奖励||去分享
                ClickActionUtils.clickAction("xrtqyqrw");
                // Uses the flag from the last load. Before any load it is "false", so the share
                // dialog opens.
                if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE)) {
                    getNewUserVIP();
                } else {
                    toShowShareDialog();
                }
                break;
            case R.id.sign_in_to_modify:// 性别修改
                initSexState();
                break;
            case R.id.sign_in_to_bind:// 绑定手机号
                initMobileState();
                break;
            case R.id.sign_in_new_user_to_pay:// 去购买VIP
                startVIPActivity();
                break;
        }
    }

    /**
     * On success this reloads everything through getUserInfo instead of editing views one by one,
     * so the share button image and panels follow the server's new flags. Failures change nothing.
     */
    private void getNewUserVIP() {
        SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
        signInModel.getNewcomergiftVip(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                getUserInfo();
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    private void toShowShareDialog() {
        // The share result is shown in a dialog on ActivityManager's last activity, not
        // necessarily on this screen.
        ShareModel sharedModel = new ShareModel(EtxgsApp.context);
        sharedModel.getMpSharePicture(Contexts.SHARE_TYPE_NEW_USER, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> dataMap = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> loginMap = EtxgsApp.getUser_2();
                ShareCommonDialog dialogShare = new ShareCommonDialog(
                        ActivityManager.getAppManager().getLastActivity());
                try {
                    // Every map read happens inside the try. A null dataMap or a missing key
                    // throws a NullPointerException, which is caught, so no dialog appears.
                    String dataUrl = dataMap.get("url").toString();
                    // The separator depends on whether the URL already has a query. For example,
                    // "a?x=1" becomes "a?x=1&from_sso_id=…", and "a" becomes "a?from_sso_id=…".
                    String urlAdd = dataUrl.contains("?") ? "&" : "?";
                    // When getSign returns an empty string, the sender id is "0" and loginMap is
                    // never read.
                    String sso_id = EtxgsApp.getSign().equals("") ? "0" : loginMap
                            .get("sso_id").toString();
                    dataUrl = dataUrl + urlAdd + "from_sso_id=" + sso_id + "&type="
                            + dataMap.get("type").toString()
                            + "&invite_type=" + dataMap.get("invite_type").toString()
                            + "&nickname=" + SessionUtil.getNickname();
                    dialogShare.setStoryInfo(Contexts.SHARE_TYPE_NEW_USER, Contexts.SHARE_TYPES[0],
                            dataMap.get("gh_username").toString(),
                            dataMap.get("image").toString(),
                            dataMap.get("name").toString(),
                            dataMap.get("detail").toString(), dataUrl);
                    dialogShare.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    /**
     * State "0" opens PersonDetailActivity, "1" claims the mobile reward, and "2" (already
     * claimed) falls through both branches and does nothing.
     */
    private void initMobileState() {
        if (TYPE_MOBILE.equals(TYPE_TO_SET_MOBILE)) {
            startPersonDetailActivity();
        } else if (TYPE_MOBILE.equals(TYPE_HAS_SET_MOBILE)) {
            SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
            signInModel.getMobileVip(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // Success updates only this button and its state locally, with no reload.
                    // Moving the state to "2" makes later taps do nothing.
                    sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
                    TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
                }

                @Override
                public void onException(String msg) {
                    L.e(msg);
                }
            });

        }
    }

    private void initSexState() {
        // Uses the same dispatch as initMobileState, applied here to TYPE_SEX and getSexVip.
        if (TYPE_SEX.equals(TYPE_TO_SET_SEX)) {
            startPersonDetailActivity();
        } else if (TYPE_SEX.equals(TYPE_HAS_SET_SEX)) {
            SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
            signInModel.getSexVip(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
                    TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
                }

                @Override
                public void onException(String msg) {
                    L.e(msg);
                }
            });
        }
    }

    private void startVIPActivity() {
    /* add statistics */
        StatisticsModel statisticsModel = new StatisticsModel(EtxgsApp.context);
        // The statistics callbacks are empty, and the VIP screen opens right away without waiting
        // for the post to finish.
        statisticsModel.postAdDivide("month_payment_click", "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String msg) {

            }
        });
        startActivity(new Intent(NewUserSignInActivity.this, VIPActivity.class));
    }

    private void updateSignIn() {
        SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
        signInModel.sign(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // If the map is null, there is no reload and no dialog, and the button stays
                // unclickable.
                Map<String, Object> signMap = (Map<String, Object>) event.getmObj1();
                if (signMap == null)
                    return;
                // The reload comes first so the button icon and streak pick up today's sign-in,
                // and then the result dialog is built from the sign response.
                getUserInfo();
                signInDialog = new NewUserSignInDialog(NewUserSignInActivity.this);
                signInDialog.showTsDialog(signMap);

            }

            @Override
            public void onException(String msg) {
                // Turns the button back on after a failure so the user can try again.
                sign_in_btn.setClickable(true);
                T.showShort(NewUserSignInActivity.this, "网络不稳定，请再次尝试");
                L.e(msg);
            }
        });
    }

    private void startPersonDetailActivity() {
        startActivity(new Intent(NewUserSignInActivity.this, PersonDetailActivity.class));
    }

}
