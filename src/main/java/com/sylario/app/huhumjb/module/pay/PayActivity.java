/*
 * Checkout screen for one category. It is started for a result with a category id, asks the
 * presenter for the category details, and shows the image, name, story count and price. The Ali
 * and WeChat options go straight to the presenter. The QR option shows a dialog, and when that
 * dialog completes a payment check runs by order id. On success the screen broadcasts the category
 * id, sets the OK result and closes. After a re-login the login interceptor reopens the screen
 * with the same id.
 */
package com.sylario.app.huhumjb.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylario.app.common.AppManager;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.base.activity.BaseToolbarActivity;
import com.sylario.app.common.base.interfaces.ILoginInterceptor;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.framework.trace.TraceInfo;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.PayStoryBean;
import com.sylario.app.huhumjb.utils.LoginUtil;

@TraceInfo(eventCode = "100005", pathCode = "100002")
public class PayActivity extends BaseToolbarActivity<PayContract.Presenter>
        implements PayContract.View, View.OnClickListener, ILoginInterceptor {

    /**
     * Intent extra key for the category id, read both in handleIntent and in gotoLogin.
     */
    private static final String KEY_CATE_ID = "cateId";

    /**
     * Callers compare the result code against these values; RESULT_CODE_PAY_OK is set only by
     * paySuccess.
     */
    public static final int REQUEST_CODE_PAY = 1024;
    public static final int RESULT_CODE_PAY_OK = 1025;
    /**
     * Broadcast action sent on success with the extra cate_id, so other components can react to
     * the purchase.
     */
    public static final String VIDEO_PAY_OK = "PayActivity_VIDEO";

    private ImageView mStoryImage;
    private TextView mNameText;
    private TextView mStoryNumText;
    private TextView mPriceText;
    private RadioGroup mPayGroup;
    private RadioButton mAliPayButton;
    private RadioButton mWechatPayButton;
    private RadioButton mQrCodePayButton;
    private Button mPayButton;

    private String mCateId;
    private String mPrice;

    public static void go(Activity activity, String cateId) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(KEY_CATE_ID, cateId);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    /**
     * These defaults hold until handleIntent and showStoryInfo run, so the price reads "0" until
     * the server value arrives.
     */
    public PayActivity() {
        this.mCateId = "";
        this.mPrice = "0";
    }

    @Override
    protected PayContract.Presenter getPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        findViews();
        setTitle("结算");
    }

    private void findViews() {
        mStoryImage = findViewById(R.id.iv_icon);
        mNameText = findViewById(R.id.tv_cate_name);
        mStoryNumText = findViewById(R.id.tv_story_num);
        mPriceText = findViewById(R.id.tv_price);
        mPayGroup = findViewById(R.id.rg_pay);
        mAliPayButton = findViewById(R.id.rb_ali_pay);
        mWechatPayButton = findViewById(R.id.rb_wechat_pay);
        mQrCodePayButton = findViewById(R.id.rb_qr_code_pay);
        mPayButton = findViewById(R.id.btn_pay);
        KotlinExtension.onClick(mPayButton, this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // This is null if the caller put no extra; go always sets it.
        mCateId = intent.getStringExtra(KEY_CATE_ID);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // Runs after super.initPresenter so that mPresenter exists. The request uses whatever
        // mCateId holds at this point.
        mPresenter.getPayStoryInfo(mCateId);
    }

    @Override
    public void showStoryInfo(PayStoryBean.StoryCateBean cateIdBean) {
        ImageLoader.getInstance().cornerRadius().loadImage(cateIdBean.getImage(), mStoryImage);
        mNameText.setText(cateIdBean.getName());
        mStoryNumText.setText(getString(R.string.pay_story_num, cateIdBean.getStory_num()));
        // The raw price is stored and later passed unchanged to the payment calls; only the
        // displayed copy is formatted.
        mPrice = cateIdBean.getMarket_price();
        String priceString = KotlinExtension.formatNumber2(mPrice);
        mPriceText.setText(getString(R.string.story_price, priceString));
        mPayButton.setEnabled(true);
        KotlinExtension.onClick(mPayButton, this);
    }

    @Override
    public void paySuccess() {
        toast("支付成功");
        cancelDialog();
        Intent intent = new Intent(VIDEO_PAY_OK);
        intent.putExtra("cate_id", mCateId);
        sendBroadcast(intent);
        // The result is set before onBackPressed so the caller receives RESULT_CODE_PAY_OK when
        // this activity finishes.
        setResult(RESULT_CODE_PAY_OK);
        onBackPressed();
    }

    @Override
    public void payFailure(String message) {
        toast(message);
        cancelDialog();
    }

    @Override
    public void showQrCodeBitmap(String orderId, Bitmap bitmap, String url) {
        mPresenter.reportShowQrCodeBitmap();
        // The order id captured here is the one checked once the QR dialog signals completion.
        QrCodeDialog.show(this, bitmap, url, () -> {
            mPresenter.reportFinishQrCodePay();
            mPresenter.checkPayResult(orderId);
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mPayButton) {
            mPresenter.reportClickBuyButton();
            // If no option is checked, the id is -1 and findViewById returns null. No branch then
            // matches, so no payment starts.
            int checkedId = mPayGroup.getCheckedRadioButtonId();
            View payButton = findViewById(checkedId);
            if (payButton == mAliPayButton) {
                mPresenter.aliPay(mCateId, mPrice);
            } else if (payButton == mWechatPayButton) {
                mPresenter.wechatPay(mCateId, mPrice);
            } else if (payButton == mQrCodePayButton) {
                mPresenter.requestQrCode(mCateId, mPrice);
            }
        }
    }

    @Override
    public void gotoLogin() {
        LoginUtil.relogin(context -> {
            // The category id is read again from this activity's intent rather than from mCateId.
            // The new screen is started from the returned context, or from the current activity
            // when that context is not an Activity.
            Intent intent = getIntent();
            if (intent != null) {
                String cateId = intent.getStringExtra(KEY_CATE_ID);
                PayActivity.go(context instanceof Activity ? (Activity) context : AppManager.getCurrentActivity(), cateId);
            }
        });
    }
}
