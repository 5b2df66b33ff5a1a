/*
 * Collects the user's sex and birthday and uploads them, or lets the user skip the step. Tapping
 * the boy or girl image stores a sex code and swaps the two images. Tapping the birthday text
 * opens a date picker, and only a past date arms the complete button. That button's listener reads
 * the sex code as it stands when tapped, uploads both values, then fetches setup data and closes
 * this screen along with the login screens. Skip and back each close this screen and other entry
 * screens through ActivityManager.
 */
package com.sylario.app.huhumjb.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.AppStartModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SexAndAgeActivity extends BaseActivity {
    @BindView(R.id.header_text_right)
    public TextView header_text_right;
    @BindView(R.id.img_boy)
    public ImageView img_boy;
    @BindView(R.id.img_gril)
    public ImageView img_gril;
    @BindView(R.id.text_birthday)
    public TextView text_birthday;
    @BindView(R.id.btn_complete)
    public RoundedImageView btn_complete;
    @BindView(R.id.header_back)
    public ImageView header_back;
    /**
     * Birthday as eight yyyyMMdd digits from the last picked date, compared as a number against
     * today; it is written on every pick, even a rejected one.
     */
    private String setTime;
    /**
     * Sex code sent as "sex_id": "1" for the boy image and "2" for the girl image, as everywhere
     * else in the app. It starts at "0" (not set), so a user who never taps either is sent as "0".
     */
    private String sexTag = "0";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sex_and_age;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header's back arrow is hidden, so the header offers only the skip label on the
        // right. This relies on the views being bound by the time super.onCreate returns.
        header_back.setVisibility(View.INVISIBLE);
        header_text_right.setText("跳过");
    }

    /**
     * btn_complete is listed but has no case below, so tapping it does nothing until setBirthday
     * installs its own listener, which replaces this one.
     */
    @OnClick({R.id.header_text_right, R.id.img_boy, R.id.img_gril, R.id.text_birthday, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_text_right:
                ClickActionUtils.clickAction("dlcg_xbsz_tg");
                // An exception while closing screens is only logged, so the user may stay on this
                // screen.
                try {
                    ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                    ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
                    ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                break;
            case R.id.img_boy: //男
                // Only the last tap counts, because the code is read when the complete button is
                // tapped, not when the date is picked.
                sexTag = "1";
                img_boy.setImageResource(R.mipmap.ic_boy_sel);
                img_gril.setImageResource(R.mipmap.ic_girl_no);
                break;
            case R.id.img_gril: //女
                sexTag = "2";
                img_boy.setImageResource(R.mipmap.ic_boy_no);
                img_gril.setImageResource(R.mipmap.ic_girl_sel);
                break;
            case R.id.text_birthday: //时间
                setBirthday();
                break;
        }
    }

    public void setBirthday() {
        // A network state of -1 only shows a toast and the picker never opens, so no birthday can
        // be set while offline.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(this, EtxgsApp.NetWorkStateNo);
        } else {
            // The picker opens on today's date. Calendar.MONTH is zero-based, the same as
            // DatePickerDialog expects.
            Calendar ca = Calendar.getInstance();
            int mYear = ca.get(Calendar.YEAR);
            int mMonth = ca.get(Calendar.MONTH);
            int mDay = ca.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                //重写onDateSet方法，设置日期格式
                @Override
                public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
                    // DatePicker months run 0 to 11, hence the +1. Month and day are zero-padded
                    // so the joined string always has eight digits, e.g. month index 2 and day 5
                    // become "03" and "05".
                    String month_ = month + 1 + "";
                    String day_ = day + "";
                    if ((month + 1) < 10) {
                        month_ = "0" + month_;
                    }
                    if (day < 10) {
                        day_ = "0" + day_;
                    }
                    setTime = year + month_ + day_;
                    L.i(setTime);
                    SimpleDateFormat format_year = new SimpleDateFormat("yyyy");
                    SimpleDateFormat format_month = new SimpleDateFormat("MM");
                    SimpleDateFormat format_day = new SimpleDateFormat("dd");
                    // Today in the same yyyyMMdd form. Fixed-width digits make the integer
                    // comparison follow date order, and eight digits fit in an int.
                    String nowTime = format_year.format(new Date()) + format_month.format(new Date()) + format_day.format(new Date());
                    L.i(nowTime);
                    // An equal value means today, so today and any later day are both rejected and
                    // the button stays unarmed.
                    if (Integer.valueOf(setTime) >= Integer.valueOf(nowTime)) {
                        T.showShort(SexAndAgeActivity.this, "生日不能选择今天或未来");
                    } else {
                        text_birthday.setTextColor(Color.parseColor("#515151"));
                        text_birthday.setText(year + "-" + month_ + "-" + day_);
                        // Arms the complete button. The listener set below replaces the bound one,
                        // so each valid pick installs a fresh listener carrying that date.
                        btn_complete.setImageDrawable(getResources().getDrawable(R.mipmap.btn_finish_ok));
                        final String selectedMonth = month_;
                        final String selectedDay = day_;
                        btn_complete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickActionUtils.clickAction("dlcg_xbsz_wc");
                                final Map<String, String> params = new HashMap<>();
                                // This may still be "0" if neither image was tapped.
                                params.put("sex_id", sexTag);
                                params.put("birthday", year + "-" + selectedMonth + "-" + selectedDay);
                                final UserModel userModel = new UserModel(SexAndAgeActivity.this);
                                // On success a second request follows, and the screens close
                                // whether that request succeeds or fails.
                                userModel.upDateUserData(params, new AppPostListener() {
                                    @Override
                                    public void onCompletion(TestEvent testEvent) {
                                        AppStartModel appStartModel = new AppStartModel(SexAndAgeActivity.this);
                                        appStartModel.getPresentSetup(new AppPostListener() {
                                            @Override
                                            public void onCompletion(TestEvent testEvent) {
                                                ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
                                                ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                                                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                                            }

                                            @Override
                                            public void onException(String s) {
                                                ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
                                                ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                                                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onException(String s) {

                                    }
                                });
                            }
                        });

                    }
                }
            }, mYear, mMonth, mDay).show(); //最后调用show()方法显示日期选择框
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen plus BindingMobileActivity and WXLoginActivity. Skip closes
        // LoginActivity instead of BindingMobileActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
                ActivityManager.getAppManager().finishActivity(BindingMobileActivity.class);
                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
            }
        }
        // Returning false leaves the key unconsumed, so the default back handling still runs.
        return false;
    }

}
