/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, bound mobile and WeChat
 * binding) and lets each item be edited in place. Values are read from SessionUtil into fields
 * when the activity object is built. initPic draws them on every onResume, and onClick sends each
 * tapped card to its own handler. Each edit checks connectivity, opens a popup or dialog, and
 * sends the change through UserModel or YZMModel; only the success callback updates the matching
 * field and label. The popup editors share one popupWindowHelper field, which each opener
 * replaces, and logging out clears the session store and closes the screen.
 */
package com.sylario.app.huhumjb.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.SoftKeyboardStateHelper;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.UserModel;
import com.sylario.app.huhumjb.mvp.model.YZMModel;
import com.sylario.app.widget.view.CustomeEditText;
import com.sylario.app.widget.view.PopupWindowHelper;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnClick;

public class PersonDetailActivity extends BaseActivity {

    @BindView(R.id.img_pic)
    public RoundedImageView img_pic;
    @BindView(R.id.text_name)
    public TextView text_name;
    @BindView(R.id.text_sex)
    public TextView text_sex;
    @BindView(R.id.text_birthday)
    public TextView text_birthday;
    @BindView(R.id.text_mobile)
    public TextView text_mobile;
    @BindView(R.id.getText_mobile_label)
    public TextView getText_mobile_label;
    @BindView(R.id.text_wx)
    public TextView text_wx;
    @BindView(R.id.card_pic)
    public CardView card_pic;
    @BindView(R.id.card_name)
    public CardView card_name;
    @BindView(R.id.card_sex)
    public CardView card_sex;
    @BindView(R.id.card_birthday)
    public CardView card_birthday;
    @BindView(R.id.card_mobile)
    public CardView card_mobile;
    @BindView(R.id.card_wx)
    public CardView card_wx;
    @BindView(R.id.dt_login_out)
    public RoundedImageView dt_login_out;
    @BindView(R.id.header_title)
    public TextView header_title;

    /**
     * These fields are snapshots taken once for each activity instance. The edit handlers
     * overwrite them after a server success, and the shown code writes SessionUtil only when
     * logging out, so initPic on a later resume draws these edited fields rather than reloading
     * the store.
     */
    public String icon = SessionUtil.getIcon();
    public String nickname = SessionUtil.getNickname();
    public String sex_id = SessionUtil.getSex_id();
    public String birthday = SessionUtil.getBirthday();
    public String login_mobile = SessionUtil.getLogin_mobile();
    private boolean hasBindWX = SessionUtil.isWxbind();
    /**
     * initPic recomputes this from login_mobile. The card_mobile click passes it to updateMobile
     * to choose between the change-binding and first-binding button.
     */
    private boolean hasBindMobile = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set once here; every other row is filled by initPic, which onResume runs after onCreate.
        header_title.setText("修改个人信息");
    }

    /**
     * Redraws every profile row from the fields, so it can run any number of times; onResume calls
     * it each time the screen returns to the foreground.
     */
    public void initPic() {
        ImageLoader.getInstance().placeholder(R.mipmap.default_user_icon).cornerRadius().loadImage(icon, img_pic);
        text_name.setText(nickname);
        // sex_id "1" gives the blue color and first label, and "0" gives an empty label. Any other
        // value gets the pink color and the second label.
        text_sex.setTextColor(Color.parseColor(sex_id.equals("1") ? "#7dd8ff" : "#ffabb9"));
        text_sex.setText(sex_id.equals("0") ? "" : (sex_id.equals("1") ? "小王子" : "小公主"));
        text_birthday.setText(birthday);
        // A number counts as bound only when it has 8 or more characters.
        if (!login_mobile.isEmpty() && login_mobile.length() >= 8) {
            hasBindMobile = true;
            getText_mobile_label.setText("修改绑定手机号：");
            // Masks digits 3–6 of the stored number, e.g. "13812345678" shows as "138****5678".
            // The guard only checks for at least 8 characters, so a stored value shorter than 11
            // shows whatever follows position 7.
            text_mobile.setText(login_mobile.substring(0, 3) + "****" + login_mobile.substring(7, Math.min(11, login_mobile.length())));
        } else {
            hasBindMobile = false;
            getText_mobile_label.setText("手机号：");
            text_mobile.setText("去绑定");
        }
        // Once WeChat is bound, the card stops taking clicks, so grantWX cannot be started again
        // from this screen.
        if (hasBindWX) {
            text_wx.setText("已绑定");
            card_wx.setClickable(false);
        } else {
            text_wx.setText("去绑定");
            card_wx.setClickable(true);
        }
    }

    /***
     * 修改头像
     */
    private void updataPic() {
        // A state of -1 from NetUtils counts as offline here and in every other handler. The photo
        // dialog is dismissed inside a try, so any exception there is only printed and the method
        // still returns.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateNo);
            try {
                dialogPhoto.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Storage and camera permissions are requested together. Only onGranted goes on to the
        // picker; a denial only writes a log line.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                openPhotoCamera(new PhotoCameraListener() {                          //打开相册
                    @Override
                    public void onCompletion(final File file) {
                        // Two requests run in a chain: the picked file is uploaded first, then the
                        // returned address is saved as the user's icon by a second request.
                        dialogPhoto.dismiss();
                        new UserModel(PersonDetailActivity.this).upDateUserIcon(file, new AppPostListener() {
                            @Override
                            public void onException(String error) {
                            }

                            @Override
                            public void onCompletion(TestEvent result) {// 上传图片成功后，更新用户头像地址
                                // The upload result carries a map in mObj1 whose "file_url" entry
                                // is used as the new icon value; the cast expects a HashMap of
                                // strings.
                                HashMap<String,String> map = (HashMap<String, String>) result.getmObj1();
                                // The avatar is shown from the local file as soon as the upload
                                // succeeds, before the second request saves the URL.
                                Bitmap bt = BitmapUtils.getBitmap(file.getAbsolutePath());
                                img_pic.setImageBitmap(bt);

                                final Map<String,String> params = new HashMap<String,String>();
                                params.put("icon",map.get("file_url").toString());
                                new UserModel(PersonDetailActivity.this).upDateUserData(params, new AppPostListener() {
                                    @Override
                                    public void onException(String error) {

                                    }

                                    @Override
                                    public void onCompletion(TestEvent result) {
                                        // icon takes the new URL only after the profile update
                                        // succeeds, so initPic on the next resume loads that URL
                                        // instead of the old one.
                                        icon = params.get("icon");
                                    }
                                });
                            }
                        });
                    }
                });
            }
            @Override
            public void onDenied(List<String> permissions) {
                L.i("无权限");
            }
        });
    }

    /***
     * 修改昵称
     */
    public void updataName() {
        // Each call replaces the shared popupWindowHelper field. The listeners below read that
        // field when they fire, so they act on whichever popup is current at that moment.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_person_detail_item_name, null);
        popupWindowHelper = new PopupWindowHelper(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.Animation_Open50, true);
        // The popup drops below the avatar card, shifted down by the x20 dimension.
        popupWindowHelper.showAsDropDown(card_pic, 0, getResources().getDimensionPixelSize(R.dimen.x20));
        popupWindowHelper.popupInputMethodWindow(0);
        popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowHelper.dismiss();
            }
        });
        final CustomeEditText etext_name = (CustomeEditText) view.findViewById(R.id.etext_name);
        etext_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. It validates and sends, closes the popup in
                // every branch, and returns true to consume the event; other actions return false
                // so the editor treats them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {//点击完成按钮
                    if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
                        T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateNo);
                    } else if (StringUtils.containsEmoji(etext_name.getText().toString().trim())) {
                        T.showShort(EtxgsApp.context, "昵称不可包含特殊字符！");
                    } else {
                        Map<String,String> map = new HashMap<>();
                        map.put("nickname",etext_name.getText().toString().trim());
                        new UserModel(PersonDetailActivity.this).upDateUserData(map, new AppPostListener() {
                            @Override
                            public void onException(String error) {

                            }

                            @Override
                            public void onCompletion(TestEvent result) {
                                // Reads the edit box again when the response arrives and copies
                                // that text into the field and the main-screen label.
                                nickname = etext_name.getText().toString().trim();
                                text_name.setText(etext_name.getText().toString().trim());
                            }
                        });
                    }
                    popupWindowHelper.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /***
     * 性别修改
     */
    public void updataSex() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_person_detail_item_sex, null);
        popupWindowHelper = new PopupWindowHelper(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.Animation_Open50, true);
        popupWindowHelper.showAsDropDown(card_name, 0, getResources().getDimensionPixelSize(R.dimen.x20));
        popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowHelper.dismiss();
            }
        });
        final TextView sex = (TextView) view.findViewById(R.id.text_sex);
        final ImageView boy = (ImageView) view.findViewById(R.id.img_boy);
        final ImageView gril = (ImageView) view.findViewById(R.id.img_gril);
        // Marks the icon that matches the current sex_id; for any other value both icons keep what
        // the layout sets.
        if (sex_id.equals("1")) {
            boy.setImageResource(R.mipmap.ic_boy_sel);
            gril.setImageResource(R.mipmap.ic_girl_no);
        } else if (sex_id.equals("2")) {
            gril.setImageResource(R.mipmap.ic_girl_sel);
            boy.setImageResource(R.mipmap.ic_boy_no);
        }
        sex.setTextColor(sex_id.equals("1") ? Color.parseColor("#7dd8ff") : Color.parseColor("#ffabb9"));
        sex.setText(sex_id.equals("1") ? "小王子" : "小公主");
        // The main-screen label is redrawn by the same rule as the popup label.
        text_sex.setTextColor(sex_id.equals("1") ? Color.parseColor("#7dd8ff") : Color.parseColor("#ffabb9"));
        text_sex.setText(sex_id.equals("1") ? "小王子" : "小公主");
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap closes the popup and leaves the selection unchanged.
                if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
                    T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateNo);
                    popupWindowHelper.dismiss();
                    return;
                }
                // The popup switches to the chosen option before the request returns. sex_id and
                // the main-screen label change only in onCompletion, and on an error the popup
                // stays open showing the new choice.
                boy.setImageResource(R.mipmap.ic_boy_sel);
                gril.setImageResource(R.mipmap.ic_girl_no);
                sex.setTextColor(Color.parseColor("#7dd8ff"));
                sex.setText("小王子");
                //更新后台数据
                Map<String, String> map = new HashMap<String, String>();
                map.put("sex_id", "1");
                new UserModel(PersonDetailActivity.this).upDateUserData(map, new AppPostListener() {
                    @Override
                    public void onException(String error) {

                    }

                    @Override
                    public void onCompletion(TestEvent result) {
                        // sex_id is set before the color expression, so the expression picks blue.
                        sex_id = "1";
                        text_sex.setTextColor(Color.parseColor(sex_id.equals("1") ? "#7dd8ff" : "#ffabb9"));
                        text_sex.setText("小王子");
                        popupWindowHelper.dismiss();
                    }
                });
            }
        });
        // Mirrors the boy handler, with sex_id "2", the pink color and the second label.
        gril.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
                    T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateNo);
                    popupWindowHelper.dismiss();
                    return;
                }
                gril.setImageResource(R.mipmap.ic_girl_sel);
                boy.setImageResource(R.mipmap.ic_boy_no);
                sex.setTextColor(Color.parseColor("#ffabb9"));
                sex.setText("小公主");
                //更新后台数据
                Map<String, String> map = new HashMap<String, String>();
                map.put("sex_id", "2");
                new UserModel(PersonDetailActivity.this).upDateUserData(map, new AppPostListener() {
                    @Override
                    public void onException(String error) {

                    }

                    @Override
                    public void onCompletion(TestEvent result) {
                        sex_id = "2";
                        // With sex_id just set to "2", the expression resolves to the pink color.
                        text_sex.setTextColor(Color.parseColor(sex_id.equals("1") ? "#7dd8ff" : "#ffabb9"));
                        text_sex.setText("小公主");
                        popupWindowHelper.dismiss();
                    }
                });
            }
        });
    }

    /***
     * 修改绑定手机号
     */
    public void updateMobile(boolean isChange) {
        // Unlike the other editors, this popup has a fixed x300 height and opens from the bottom.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_person_detail_item_mobile, null);
        popupWindowHelper = new PopupWindowHelper(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x300),
                R.style.Animation_Open500, true);
        popupWindowHelper.showFromBottom(card_name);
        popupWindowHelper.popupInputMethodWindow(0);
        popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowHelper.dismiss();
            }
        });
        final CustomeEditText etext_phone = (CustomeEditText) view.findViewById(R.id.etext_phone);
        final CustomeEditText etext_key = (CustomeEditText) view.findViewById(R.id.etext_key);
        final TextView text_yzm = (TextView) view.findViewById(R.id.text_yzm);
        final RoundedImageView dt_phone_binding = (RoundedImageView) view.findViewById(R.id.dt_phone_binding);

        // Only the button image depends on isChange; the rest of the flow is the same whether a
        // number is already bound or not.
        if (isChange) {
            dt_phone_binding.setImageDrawable(getResources().getDrawable(R.mipmap.btn_modify_binding_mobile));
        } else {
            dt_phone_binding.setImageDrawable(getResources().getDrawable(R.mipmap.btn_binding_mobile));
        }

        // Done on the code field and a tap on the bind button both run the four-argument
        // updateMobile with the current popupWindowHelper.
        etext_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {//点击完成按钮
                    updateMobile(etext_phone, etext_key, text_yzm, popupWindowHelper);
                    return true;
                }
                return false;
            }
        });
        // Tapping the code label checks the number and starts the 60-second resend countdown in
        // getYZM.
        text_yzm.setOnClickListener(new View.OnClickListener() {// 获取验证码
            @Override
            public void onClick(View v) {
                getYZM(etext_phone, text_yzm);
            }
        });
        dt_phone_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMobile(etext_phone, etext_key, text_yzm, popupWindowHelper);
            }
        });

        // Listens on the activity's bg view and dismisses the popup when the soft keyboard closes.
        // A new helper and listener are added each time this method runs.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.bg));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                //软键盘开启
            }

            @Override
            public void onSoftKeyboardClosed() {
                //软键盘关闭
                popupWindowHelper.dismiss();
            }
        });
    }

    /***
     * 获取更换手机号验证码
     */
    public void getYZM(final CustomeEditText phone, final TextView text_yzm) {
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // find() accepts the first run of 11 digits that starts with 1 followed by 2–9, e.g.
        // "13812345678". The pattern has no anchors, so text around such a run does not make the
        // check fail.
        Pattern p = Pattern.compile("[1][23456789]\\d{9}");
        Matcher m = p.matcher(phone.getText().toString().trim());
        if (!m.find()) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.PhoneErrorr);
            return;
        }
        // The countdown runs 60 seconds and ticks once a second; a tick at 59,400 ms left shows 59
        // because integer division drops the remainder. It starts before the code request is sent,
        // so the label stays locked even if that request fails.
        new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                text_yzm.setClickable(false);
                text_yzm.setText(millisUntilFinished / 1000 + "秒后重发");
                text_yzm.setTextColor(Color.parseColor("#bfbfbf"));
                text_yzm.setBackgroundResource(R.drawable.bg_radius39_ffffff_bfbfbf);
            }

            @Override
            public void onFinish() {
                text_yzm.setText("获取验证码");
                text_yzm.setTextColor(Color.parseColor("#9EE2F3"));
                text_yzm.setClickable(true);
                text_yzm.setBackgroundResource(R.drawable.bg_radius39_ffffff_19d566);
            }
        }.start();

        // An error shows the network-error toast; success needs no UI change because the countdown
        // is already running.
        new YZMModel(PersonDetailActivity.this).loadBindingsYZM(phone.getText().toString().trim(), new AppPostListener() {
            @Override
            public void onException(String error) {
                T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateError);
            }

            @Override
            public void onCompletion(TestEvent result) {

            }
        });
    }

    /***
     * 修改绑定手机号执行
     */
    public void updateMobile(final CustomeEditText etext_phone, final CustomeEditText etext_key, final TextView text_yzm, final PopupWindowHelper popupWindowHelper) {
        // Runs the same network and number checks as getYZM, plus a check for a non-empty code.
        // Each failed check shows a toast and leaves the popup open.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.NetWorkStateNo);
            return;
        }
        Pattern p = Pattern.compile("[1][23456789]\\d{9}");
        Matcher m = p.matcher(etext_phone.getText().toString().trim());
        if (!m.find()) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.PhoneErrorr);
            return;
        }
        if (etext_key.getText().toString().trim().equals("")) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.YZMErrorr);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The number is trimmed, but the code is sent as typed.
        params.put("login_mobile", etext_phone.getText().toString().trim());
        params.put("verify", etext_key.getText().toString());
        new UserModel(PersonDetailActivity.this).bindingMobile(params, new AppPostListener() {
            @Override
            public void onException(String error) {

            }

            @Override
            public void onCompletion(TestEvent result) {
                L.i("换绑定成功");
                // Trimmed input that passed the regex has at least 11 characters, so substring(7,
                // 11) is in range. hasBindMobile is not touched here; initPic recomputes it on the
                // next resume.
                login_mobile = etext_phone.getText().toString().trim();
                text_mobile.setText(login_mobile.substring(0, 3) + "****" + login_mobile.substring(7, 11));
                popupWindowHelper.dismiss();
            }
        });
    }

    /***
     * 修改生日
     *
     */
    public void updateBirthday() {
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // 设置日期
        Calendar c = Calendar.getInstance();
        // y, m and d hold the dialog's starting day in DatePickerDialog's own form.
        int y = 0;
        int m = 0;
        int d = 0;
        // The stored birthday is read as "yyyy-MM-dd"; "null", empty and "0000-00-00" count as
        // unset, and today is used instead.
        if(birthday != null && !birthday.equals("null") && !birthday.equals("") && !birthday.equals("0000-00-00")){
            String[] mx_birthday = birthday.split("-");
            y = Integer.valueOf(mx_birthday[0]);
            // DatePickerDialog months are zero-based, so the stored month is lowered by one; for
            // example "03" becomes 2.
            m = Integer.valueOf(mx_birthday[1]) - 1;
            d = Integer.valueOf(mx_birthday[2]);
            L.i("===========已设置"+y+"  "+m+"  "+d);
        } else {
            y = c.get(Calendar.YEAR);
            m = c.get(Calendar.MONTH);
            d = c.get(Calendar.DATE);
            L.i("===========未设置"+y+"  "+m+"  "+d);
        }

        // The dialog opens on the stored birthday, or on today when none is set.
        new DatePickerDialog(PersonDetailActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, final int year, int monthOfYear, int dayOfMonth) {
                        String month = "";
                        String day = "";
                        // Month and day are zero-padded to two digits. For example, monthOfYear 2
                        // with dayOfMonth 7 gives "03" and "07", so year+month+day forms a
                        // fixed-width 8-digit yyyyMMdd string.
                        if((monthOfYear + 1) < 10) month = "0"+(monthOfYear + 1);
                        else month = (monthOfYear + 1) + "";
                        if(dayOfMonth < 10) day = "0"+dayOfMonth;
                        else day = dayOfMonth + "";
                        String seletedBirthday = year+month+day;
                        L.i(seletedBirthday);
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
                        SimpleDateFormat sdf1=new SimpleDateFormat("MM");
                        SimpleDateFormat sdf2=new SimpleDateFormat("dd");

                        // Today's date is built in the same yyyyMMdd form. Both strings have the
                        // same width, so comparing them as integers orders them by date, and today
                        // or any later day is rejected.
                        String curr_time = sdf.format(new Date())+sdf1.format(new Date())+sdf2.format(new Date());
                        L.i(curr_time);
                        if(Integer.valueOf(seletedBirthday) >= Integer.valueOf(curr_time)){
                            T.showShort(PersonDetailActivity.this,"生日不能选择今天或未来");
                            return;
                        }

                        final String finalMonth = month;
                        final String finalDay = day;
                        Map map = new HashMap();
                        // The server gets the dashed form, which the parser above reads back; the
                        // birthday field and label change only after success.
                        map.put("birthday",year + "-" + month + "-" + day);
                        new UserModel(PersonDetailActivity.this).upDateUserData(map, new AppPostListener() {
                            @Override
                            public void onException(String error) {

                            }
                            @Override
                            public void onCompletion(TestEvent result) {
                                birthday = year + "-" + finalMonth + "-" + finalDay;
                                text_birthday.setText(year + "-" + finalMonth + "-" + finalDay);
                            }
                        });

                    }
                }, y, m, d).show();
    }

    /**
     * A single handler serves every tap target, and Butter Knife binds it to the listed ids.
     */
    @OnClick({R.id.header_back,R.id.card_pic,R.id.card_name,R.id.card_sex,R.id.card_birthday,R.id.card_mobile,R.id.card_wx,R.id.dt_login_out})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.card_pic:
                updataPic();
                break;
            case R.id.card_name:
                updataName();
                break;
            case R.id.card_sex:
                updataSex();
                break;
            case R.id.card_birthday:
                updateBirthday();
                break;
            case R.id.card_mobile:
                // Passes the bound state that initPic computed at the last resume.
                updateMobile(hasBindMobile);
                break;
            case R.id.card_wx:
                grantWX();
                break;
            // Logout clears each session value listed here, including WeChat binding and play-task
            // state, then closes the screen; this branch makes no server call.
            case R.id.dt_login_out:
                SessionUtil.setSign("");
                SessionUtil.setIcon("");
                SessionUtil.setNickname("");
                SessionUtil.setSex_id("");
                SessionUtil.setBirthday("");
                SessionUtil.setLogin_mobile("");
                SessionUtil.setCoin("");
                SessionUtil.setCoupon_count("");
                SessionUtil.setWxbind(false);
                SessionUtil.setOpenid("");
                SessionUtil.setReceivedVip(false);
                SessionUtil.setVIPEndDate("");
                SessionUtil.setIsFissionNew("");
                SessionUtil.setIsFinishPlayTask(false);
                SessionUtil.setPlayTimeSeconds(0);
                finish();
                break;
        }
    }

    /***
     * 微信授权
     */
    public void grantWX() {
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(PersonDetailActivity.this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // * 申请微信授权
        UmengUtil.loginWechat(AppManager.getCurrentActivity(), new UmengUtil.LoginCallback() {
            @Override
            public void loginSuccess(String type, Map<String, String> map) {
                // Success marks WeChat as bound and disables the card; errors are only logged, and
                // the row stays unbound.
                new UserModel(PersonDetailActivity.this).bingWechat(map, new AppPostListener() {
                    @Override
                    public void onException(String error) {
                        L.i(error);
                    }

                    @Override
                    public void onCompletion(TestEvent result) {
                        hasBindWX = true;
                        text_wx.setText("已绑定");
                        card_wx.setClickable(false);
                    }
                });

                // Sends the same map using the application context; the result is ignored.
                new UserModel(EtxgsApp.context).upDateH5State(map, new AppPostListener() {
                    @Override
                    public void onException(String error) {

                    }

                    @Override
                    public void onCompletion(TestEvent result) {

                    }
                });
            }
            @Override
            public void loginError(String type, Throwable error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the whole screen each time it returns, so field values changed by callbacks
        // while the screen was away are shown.
        initPic();
    }
}
