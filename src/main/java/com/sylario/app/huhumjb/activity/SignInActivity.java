/*
 * Shows the daily check-in screen: points, a seven-day streak, a check-in button, and reward tasks
 * for binding a phone, setting sex and new-user invites. Check-in data loads once in onCreate,
 * while task data reloads on every onResume, so returning from the profile or VIP screens
 * refreshes the tasks. Server flags arrive as strings in a map and become images, visibility and
 * three string states held in fields. Clicks read those states to choose between opening another
 * screen, claiming a reward or sharing. Checking in sends a request, redraws from the reply and
 * shows a result dialog.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.dialog.SignInDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.SignInModel;

import java.util.HashMap;
import java.util.Map;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.header_title)
    public TextView header_title;

    @BindView(R.id.sign_in_one_day_on)
    public ImageView sign_in_one_day_on;

    @BindView(R.id.sign_in_two_day_on)
    public ImageView sign_in_two_day_on;

    @BindView(R.id.sign_in_three_day_on)
    public ImageView sign_in_three_day_on;

    @BindView(R.id.sign_in_four_day_on)
    public ImageView sign_in_four_day_on;

    @BindView(R.id.sign_in_five_day_on)
    public ImageView sign_in_five_day_on;

    @BindView(R.id.sign_in_six_day_on)
    public ImageView sign_in_six_day_on;

    @BindView(R.id.sign_in_seven_day_on)
    public ImageView sign_in_seven_day_on;

    @BindView(R.id.sign_in_points)
    public TextView sign_in_points;

    @BindView(R.id.sign_in_btn)
    public ImageView sign_in_btn;

    @BindView(R.id.sign_in_to_bind)
    public ImageView sign_in_to_bind;

    @BindView(R.id.sign_in_to_modify)
    public ImageView sign_in_to_modify;

    @BindView(R.id.sign_in_to_bind_libel)
    public TextView sign_in_to_bind_libel;

    @BindView(R.id.sign_in_to_modify_libel)
    public TextView sign_in_to_modify_libel;

    @BindView(R.id.sign_in_new_user_to_share)
    public ImageView sign_in_new_user_to_share;

    @BindView(R.id.sign_in_new_user_layout)
    public LinearLayout sign_in_new_user_layout;

    @BindView(R.id.fl_new_user_to_pay_layout)
    public FrameLayout fl_new_user_to_pay_layout;

    @BindView(R.id.fl_new_user_to_share_layout)
    public FrameLayout fl_new_user_to_share_layout;

    @BindView(R.id.text_sign_in_new_user_to_share)
    public TextView text_sign_in_new_user_to_share;

    private SignInDialog signInDialog;

    /**
     * Server booleans come as strings and must equal this text exactly. Any other value, including
     * a missing key read as "", counts as false.
     */
    private String TYPE_TRUE = "true";
    /**
     * TYPE_SEX and TYPE_MOBILE each hold one of three codes. "0" means the task is not done and a
     * tap opens the profile screen. "1" means done but unclaimed and a tap claims the reward. "2"
     * means claimed and a tap does nothing. Both start at "0" until the reply arrives.
     */
    private String TYPE_SEX = "0";
    private String TYPE_TO_SET_SEX = "0";
    private String TYPE_HAS_SET_SEX = "1";
    private String TYPE_SEX_HAS_GET_VIP = "2";
    private String TYPE_MOBILE = "0";
    private String TYPE_TO_SET_MOBILE = "0";
    private String TYPE_HAS_SET_MOBILE = "1";
    private String TYPE_MOBILE_HAS_GET_VIP = "2";
    /**
     * Holds the raw is_set_newcomerinvite value. When it equals "true", the share button claims
     * the invite reward instead of opening the share dialog.
     */
    private String TYPE_TO_GET_NEW_USER_VIP = "false";

    @Override
    public int getLayoutResId() {
        return R.layout.sign_in_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        header_title.setText("签到");
        // Loaded only here, not on resume. Later redraws of the streak come from the check-in
        // reply in updateSignIn.
        SignInModel signInModel = new SignInModel(this);
        signInModel.loadSignInData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                Map<String, Object> map = (Map<String, Object>) testEvent.getmObj1();
                if (map == null) {
                    return;
                }
                initData(map);
            }

            @Override
            public void onException(String s) {
                L.e(s);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so a task finished elsewhere, such as setting sex
        // on the profile screen, shows as done after coming back.
        getUserInfo();
        super.onResume();
    }

    private void getUserInfo() {
        SignInModel signInModel = new SignInModel(this);
        signInModel.loadNewUserSignInData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                Map<String, Object> map = (Map<String, Object>) testEvent.getmObj1();
                if (map == null) {
                    return;
                }
                initNewUserInfo(map);
            }

            @Override
            public void onException(String s) {

            }
        });
    }

    private void initNewUserInfo(Map<String, Object> map) {
        // Missing keys default differently: is_show_vip and is_set_newcomerinvite become ""
        // (false), but is_get_newcomerinvite_vip becomes "true", so a missing invite flag counts
        // as already claimed.
        String is_show_vip = map.get("is_show_vip") == null ? "" : (String) map.get("is_show_vip").toString();
        String is_get_newcomerinvite_vip = map.get("is_get_newcomerinvite_vip") == null ? TYPE_TRUE : (String) map.get("is_get_newcomerinvite_vip").toString();
        // Unless the session's newcomer gift config status is "1", the invite reward is treated as
        // claimed and its share panel stays hidden.
        if (!SessionUtil.getNewcomergiftConfigStatus().equals("1")) {
            is_get_newcomerinvite_vip = TYPE_TRUE;
        }
        String is_set_newcomerinvite = map.get("is_set_newcomerinvite") == null ? "" : (String) map.get("is_set_newcomerinvite").toString();
        TYPE_TO_GET_NEW_USER_VIP = is_set_newcomerinvite;
        if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE)) {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_receive);
        } else {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_share);
        }
        // The whole new-user panel hides only when the pay offer is off and the invite reward is
        // claimed. For example, is_show_vip "true" with the invite claimed shows only the pay
        // part, and is_show_vip "false" with the invite unclaimed shows only the share part.
        if (!is_show_vip.equals(TYPE_TRUE) && is_get_newcomerinvite_vip.equals(TYPE_TRUE)) {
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
                text_sign_in_new_user_to_share.setText(map.get("newcomerinvite_tip") == null ? "" : map.get("newcomerinvite_tip").toString());
            } else {
                fl_new_user_to_share_layout.setVisibility(View.GONE);
            }
        }

        sign_in_to_modify_libel.setText(map.get("sex_tip") == null ? "" : (String) map.get("sex_tip").toString());
        sign_in_to_bind_libel.setText(map.get("mobile_tip") == null ? "" : (String) map.get("mobile_tip").toString());

        String is_get_sex_vip = map.get("is_get_sex_vip") == null ? "" : (String) map.get("is_get_sex_vip").toString();
        String is_set_sex = map.get("is_set_sex") == null ? "" : (String) map.get("is_set_sex").toString();
        // A claimed reward outranks a set field: is_get_sex_vip "true" gives state "2" whatever
        // is_set_sex says.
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

        String is_get_mobile_vip = map.get("is_get_mobile_vip") == null ? "" : (String) map.get("is_get_mobile_vip").toString();
        String is_set_mobile = map.get("is_set_mobile") == null ? "" : (String) map.get("is_set_mobile").toString();
        // The same three-way choice for the phone task, checked in the same order.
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

    private void initData(Map<String, Object> map) {
        try {
            // A missing score, check_in or check_day key throws NullPointerException. A
            // non-numeric check_day throws NumberFormatException. Both are caught and logged,
            // along with Resources.NotFoundException.
            sign_in_points.setText(map.get("score").toString());
            // check_in "1" marks today as done and disables the button. Other values leave the
            // button as it was, so a button disabled by an earlier tap stays disabled.
            String check_in = map.get("check_in").toString();
            if (check_in.equals("1")) {
                sign_in_btn.setImageResource(R.mipmap.sign_in_has_record);
                sign_in_btn.setClickable(false);
            }
            int signDay;
            signDay = Integer.parseInt(map.get("check_day").toString());
            // Streaks longer than seven days show as a full week, e.g. 10 lights all seven marks.
            if (signDay > 7) {
                signDay = 7;
            }
            initSignDayView(signDay);

        } catch (Resources.NotFoundException | NullPointerException | NumberFormatException e) {
            L.e(e.getMessage());
        }
    }

    private void initSignDayView(int signDay) {
        // Cases fall through with no break until case 1, so a value n lights days n down to 1,
        // e.g. 3 shows days three, two and one. Zero or negative values match no case and light
        // none. Marks are only made visible, never hidden, so a later smaller value leaves earlier
        // marks shown.
        switch (signDay) {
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

    @OnClick({R.id.sign_in_gif, R.id.header_back, R.id.sign_in_btn, R.id.sign_in_points_detail_btn, R.id.sign_in_to_bind, R.id.sign_in_to_modify,
            R.id.sign_in_new_user_to_pay, R.id.sign_in_new_user_to_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_gif:
                startWebViewActivity();
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.sign_in_btn:
                // The button is disabled at once so repeated taps send no further requests while
                // this one runs. Only the failure callback re-enables it.
                updateSignIn();
                sign_in_btn.setClickable(false);
                break;
            case R.id.sign_in_points_detail_btn:
                startSignInDetailActivity();
                break;
            case R.id.sign_in_new_user_to_pay:
                startVIPActivity();
                break;
            case R.id.sign_in_new_user_to_share:
                ClickActionUtils.clickAction("xrtqyqrw");
                // The state comes from the last getUserInfo reply. Before that reply arrives the
                // field is "false", so the share dialog opens.
                if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE)) {
                    getNewUserVIP();
                } else {
                    toShowShareDialog();
                }
                break;
            case R.id.sign_in_to_bind:
                initMobileState();
                break;
            case R.id.sign_in_to_modify:
                initSexState();
                break;
        }
    }

    private void getNewUserVIP() {
        SignInModel signInModel = new SignInModel(this);
        signInModel.getNewcomergiftVip(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                // After a claim, the new-user info reloads so the button image and panels show the
                // claimed reward. A failed claim changes nothing.
                getUserInfo();
            }

            @Override
            public void onException(String s) {

            }
        });
    }

    private void toShowShareDialog() {
        ShareModel shareModel = new ShareModel(EtxgsApp.context);
        shareModel.getMpSharePicture(Contexts.SHARE_TYPE_NEW_USER, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                String isOrNo;
                String sso_uuid = "0";
                HashMap shareMap = (HashMap) testEvent.getmObj1();
                HashMap<String, Object> user = EtxgsApp.getUser_2();
                // The dialog is built on the activity that ActivityManager reports as last, not
                // necessarily on this one.
                ShareCommonDialog scd = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity());
                // A missing key in the share reply throws inside this block and is only logged, so
                // the dialog does not show.
                try {
                    String url = shareMap.get("url").toString();
                    // Picks the separator for the added query: a url already holding "?" gets "&",
                    // otherwise "?" starts the query.
                    if (url.contains("?")) {
                        isOrNo = "&";
                    } else {
                        isOrNo = "?";
                    }
                    // sso_uuid stays "0" unless a sign value is present, in which case the stored
                    // user's sso_id is sent as from_sso_id.
                    if (!EtxgsApp.getSign().equals("")) {
                        sso_uuid = user.get("sso_id").toString();
                    }
                    scd.setStoryInfo(Contexts.SHARE_TYPE_NEW_USER,
                            Contexts.SHARE_TYPES[0],
                            shareMap.get("gh_username").toString(),
                            shareMap.get("image").toString(),
                            shareMap.get("name").toString(),
                            shareMap.get("detail").toString(),
                            url + isOrNo +
                                    "from_sso_id=" + sso_uuid +
                                    "&type=" + shareMap.get("type").toString() +
                                    "&invite_type=" + shareMap.get("invite_type").toString() +
                                    "&nickname=" + SessionUtil.getNickname());
                    scd.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String s) {

            }
        });
    }

    private void initMobileState() {
        // State "0" opens the profile screen, and the state updates through onResume after the
        // user comes back. State "1" claims the reward and moves to "2" on success. State "2"
        // matches neither branch.
        if (TYPE_MOBILE.equals(TYPE_TO_SET_MOBILE)) {
            startPersonDetailActivity();
        } else if (TYPE_MOBILE.equals(TYPE_HAS_SET_MOBILE)) {
            SignInModel signInModel = new SignInModel(this);
            signInModel.getMobileVip(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
                    TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
                }

                @Override
                public void onException(String s) {
                    L.e(s);
                }
            });
        }
    }

    private void initSexState() {
        // The same three-state handling as initMobileState, applied to the sex task.
        if (TYPE_SEX.equals(TYPE_TO_SET_SEX)) {
            startPersonDetailActivity();
        } else if (TYPE_SEX.equals(TYPE_HAS_SET_SEX)) {
            SignInModel signInModel = new SignInModel(this);
            signInModel.getSexVip(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
                    TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
                }

                @Override
                public void onException(String s) {
                    L.e(s);
                }
            });
        }
    }

    private void startVIPActivity() {
        startActivity(new Intent(this, VIPActivity.class));
    }

    private void startSignInDetailActivity() {
        startActivity(new Intent(this, SignInDetailActivity.class));
    }

    private void updateSignIn() {
        SignInModel signInModel = new SignInModel(this);
        signInModel.updateSignIn(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                Map<String, Object> map = (Map<String, Object>) testEvent.getmObj1();
                if (map == null) {
                    return;
                }
                // The check-in reply is drawn through the same initData path as the first load, so
                // it needs score, check_in and check_day. The result dialog then receives the same
                // map.
                initData(map);
                signInDialog = new SignInDialog(SignInActivity.this);
                signInDialog.showTsDialog(map);
            }

            @Override
            public void onException(String s) {
                // Re-enables the button that onClick disabled, so the user can retry after the
                // toast.
                sign_in_btn.setClickable(true);
                T.showShort(SignInActivity.this, "网络不稳定，请再次尝试");
                L.e(s);
            }
        });
    }

    private void startPersonDetailActivity() {
        startActivity(new Intent(this, PersonDetailActivity.class));
    }

    private void startWebViewActivity() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The lottery page url is OkHttpPost's base url plus a fixed path, passed with a name
        // label.
        intent.putExtra("url", OkHttpPost.mBaseUrl + "index/lottery/index/4.html");
        intent.putExtra("name", "积分抽奖");
        startActivity(intent);
    }
}
