/*
 * Screen where the user enters a coupon key; the add button sends it and closes the screen once
 * the request completes.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CouponModel;
import com.sylario.app.widget.view.CustomeEditText;

public class AddCouponActivity extends BaseActivity {
    /**
     * Assigned by AddCouponActivity_ViewBinding, so it is null until binding has run.
     */
    public CustomeEditText etext_key;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_coupon;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.text_add:
                // The key is trimmed before sending; on an exception nothing is shown and the
                // screen stays open, so the user can try again.
                new CouponModel(this).addCoupon(etext_key.getText().toString().trim(), new AppPostListener() {
                    @Override
                    public void onException(String message) {

                    }

                    @Override
                    public void onCompletion(TestEvent event) {
                        finish();
                    }
                });
                break;
        }
    }
}
