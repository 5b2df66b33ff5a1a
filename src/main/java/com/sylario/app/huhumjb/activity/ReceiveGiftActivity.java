/*
 * Shows a welcome gift screen whose picture and intro text arrive as intent extras, with the
 * header back button hidden. Tapping the gift button sends the gift id to
 * AppStartModel.savePresent. On success it finishes the sign-up activities and then this one. On
 * failure it shows a retry toast and stays open.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.AppStartModel;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

public class ReceiveGiftActivity extends BaseActivity {
    /**
     * Looked up by hand with findViewById rather than bound like the annotated fields below.
     */
    private TextView header_title;

    @BindView(R.id.iv_gift)
    public ImageView iv_gift;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.btn_gift)
    public RoundedImageView btn_gift;
    @BindView(R.id.header_back)
    public ImageView head_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        header_title = findViewById(R.id.header_title);
        header_title.setText("新人见面礼");
        // The bound fields must already be non-null once super.onCreate returns, since head_back
        // is used here with no check.
        head_back.setVisibility(View.GONE);
        // Declared final because the click listener below captures it; a missing extra passes null
        // on to saveGift.
        final String id= getIntent().getStringExtra("id");
        String image= getIntent().getStringExtra("image");
        String introduction= getIntent().getStringExtra("introduction");
        String width= getIntent().getStringExtra("width");
        String height = getIntent().getStringExtra("height");
        String show_ratio = getIntent().getStringExtra("show_ratio");

      tv_title.setText(introduction);
        ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(image, iv_gift);

        btn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGift(id);

            }
        });


    }

    /**
     * Builds a new AppStartModel on every tap, so repeated taps send repeated savePresent
     * requests.
     */
    public void saveGift(String id){
        AppStartModel mAppStartModel = new AppStartModel(this);
        mAppStartModel.savePresent(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Closes the sign-up chain (sex/age, mobile binding, WeChat login) before this
                // screen itself; the event payload is ignored.
                ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
                ActivityManager.getAppManager().finishActivity(BindingMobileActivity.class);
                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                ActivityManager.getAppManager().finishActivity(ReceiveGiftActivity.class);
            }

            @Override
            public void onException(String errorInfo) {
                T.showShort(ReceiveGiftActivity.this, "礼包领取失败，请重试");
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_receive_gift;
    }

}
