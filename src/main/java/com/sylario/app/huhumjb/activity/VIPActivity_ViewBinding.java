/*
 * Wires a VIPActivity to its layout: the constructor looks up thirty views by id and stores them
 * in the activity's fields, then finds eight clickable views and sends every click on them to the
 * activity's single onClick(View) method. The clickable views are also kept in private fields
 * here, because the activity holds no reference to them and unbind needs them to detach the
 * listeners. unbind reverses both steps and may be called only once. After it, the activity's view
 * fields are null, so activity code that touches them must run between construction and unbind.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class VIPActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, which sets it to
     * null and relies on that null to reject a second call.
     */
    private VIPActivity target;

    /**
     * Convenience form for an activity: it uses the window's decor view as the root, so every id
     * below must already exist in the content the activity has set, or the lookups fail during
     * construction.
     */
    public VIPActivity_ViewBinding(VIPActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the view tree searched for every id; target is final because the click listeners
     * created below capture it.
     */
    public VIPActivity_ViewBinding(final VIPActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType looks the id up under source and casts the view to the given
        // class. A missing id or a view of another type throws instead of leaving the field null,
        // and the quoted text names the field in that error.
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
        target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
        target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
        target.end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
        target.pay_one_month_icon = Utils.findRequiredViewAsType(source, R.id.pay_one_month_icon, "field 'pay_one_month_icon'", ImageView.class);
        target.pay_one_month_icon2 = Utils.findRequiredViewAsType(source, R.id.pay_one_month_icon2, "field 'pay_one_month_icon2'", ImageView.class);
        target.pay_one_month_fm = Utils.findRequiredViewAsType(source, R.id.pay_one_month_fm, "field 'pay_one_month_fm'", FrameLayout.class);
        // From here the field names differ from the ids: pay_one_month_tv binds to oneMonthTv. The
        // same pattern holds for the tv, price and original-price views of all four plans.
        target.oneMonthTv = Utils.findRequiredViewAsType(source, R.id.pay_one_month_tv, "field 'oneMonthTv'", TextView.class);
        target.oneMonthPrice = Utils.findRequiredViewAsType(source, R.id.pay_one_month_price, "field 'oneMonthPrice'", TextView.class);
        target.oneMonthOriginalPrice = Utils.findRequiredViewAsType(source, R.id.pay_one_month_original_price, "field 'oneMonthOriginalPrice'", TextView.class);
        target.pay_three_month_icon = Utils.findRequiredViewAsType(source, R.id.pay_three_month_icon, "field 'pay_three_month_icon'", ImageView.class);
        target.pay_three_month_icon2 = Utils.findRequiredViewAsType(source, R.id.pay_three_month_icon2, "field 'pay_three_month_icon2'", ImageView.class);
        target.pay_three_month_fm = Utils.findRequiredViewAsType(source, R.id.pay_three_month_fm, "field 'pay_three_month_fm'", FrameLayout.class);
        target.threeMonthTv = Utils.findRequiredViewAsType(source, R.id.pay_three_month_tv, "field 'threeMonthTv'", TextView.class);
        target.threeMonthPrice = Utils.findRequiredViewAsType(source, R.id.pay_three_month_price, "field 'threeMonthPrice'", TextView.class);
        target.threeMonthOriginalPrice = Utils.findRequiredViewAsType(source, R.id.pay_three_month_original_price, "field 'threeMonthOriginalPrice'", TextView.class);
        target.pay_six_month_icon = Utils.findRequiredViewAsType(source, R.id.pay_six_month_icon, "field 'pay_six_month_icon'", ImageView.class);
        target.pay_six_month_icon2 = Utils.findRequiredViewAsType(source, R.id.pay_six_month_icon2, "field 'pay_six_month_icon2'", ImageView.class);
        target.pay_six_month_fm = Utils.findRequiredViewAsType(source, R.id.pay_six_month_fm, "field 'pay_six_month_fm'", FrameLayout.class);
        target.sixMonthTv = Utils.findRequiredViewAsType(source, R.id.pay_six_month_tv, "field 'sixMonthTv'", TextView.class);
        target.sixMonthPrice = Utils.findRequiredViewAsType(source, R.id.pay_six_month_price, "field 'sixMonthPrice'", TextView.class);
        target.sixMonthOriginalPrice = Utils.findRequiredViewAsType(source, R.id.pay_six_month_original_price, "field 'sixMonthOriginalPrice'", TextView.class);
        target.pay_twelve_month_icon = Utils.findRequiredViewAsType(source, R.id.pay_twelve_month_icon, "field 'pay_twelve_month_icon'", ImageView.class);
        target.pay_twelve_month_icon2 = Utils.findRequiredViewAsType(source, R.id.pay_twelve_month_icon2, "field 'pay_twelve_month_icon2'", ImageView.class);
        target.pay_twelve_month_fm = Utils.findRequiredViewAsType(source, R.id.pay_twelve_month_fm, "field 'pay_twelve_month_fm'", FrameLayout.class);
        target.twelveMonthTv = Utils.findRequiredViewAsType(source, R.id.pay_twelve_month_tv, "field 'twelveMonthTv'", TextView.class);
        target.twelveMonthPrice = Utils.findRequiredViewAsType(source, R.id.pay_twelve_month_price, "field 'twelveMonthPrice'", TextView.class);
        target.twelveMonthOriginalPrice = Utils.findRequiredViewAsType(source, R.id.pay_twelve_month_original_price, "field 'twelveMonthOriginalPrice'", TextView.class);
        target.vip_rule_tv = Utils.findRequiredViewAsType(source, R.id.vip_rule_tv, "field 'vip_rule_tv'", TextView.class);
        // This is the last view field. All lookups finish before any listener is attached, so a
        // missing view aborts binding with no listeners set.
        target.vip_icon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vip_icon'", ImageView.class);

        //绑定点击事件
        View view;
        // The click bindings share one scratch variable. Each view is saved to its own field
        // before the variable is reused, because unbind must reach every one of them.
        view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
        headerBackView = view;
        // DebouncingOnClickListener suppresses a click that arrives before the previous one has
        // been handled, so a quick double tap reaches onClick once. doClick only hands the view to
        // the activity, which must tell the buttons apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_user_info_layout, "method 'onClick'");
        vipUserInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_cate_layout, "method 'onClick'");
        vipCateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The four plan rows are bound the same way and all forward to the same onClick, so that
        // method can tell them apart only by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.pay_one_month_layout, "method 'onClick'");
        payOneMonthLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.pay_three_month_layout, "method 'onClick'");
        payThreeMonthLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.pay_six_month_layout, "method 'onClick'");
        paySixMonthLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.pay_twelve_month_layout, "method 'onClick'");
        payTwelveMonthLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_btn_usecode, "method 'onClick'");
        vipBtnUsecodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

    }

    /**
     * Releases the bindings. It takes target into a local and nulls this.target first, so a
     * repeated call hits the exception; then it clears the activity's view fields and detaches
     * every click listener.
     */
    @Override
    public void unbind() {
        VIPActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields drops the activity's references into the layout. This list
        // matches the constructor's lookups one for one, so a field added there must also be added
        // here.
        target.header_title = null;
        target.img_pic = null;
        target.text_name = null;
        target.end_date = null;
        target.pay_one_month_icon = null;
        target.pay_one_month_icon2 = null;
        target.pay_one_month_fm = null;
        target.oneMonthTv = null;
        target.oneMonthPrice = null;
        target.oneMonthOriginalPrice = null;
        target.pay_three_month_icon = null;
        target.pay_three_month_icon2 = null;
        target.pay_three_month_fm = null;
        target.threeMonthTv = null;
        target.threeMonthPrice = null;
        target.threeMonthOriginalPrice = null;
        target.pay_six_month_icon = null;
        target.pay_six_month_icon2 = null;
        target.pay_six_month_fm = null;
        target.sixMonthTv = null;
        target.sixMonthPrice = null;
        target.sixMonthOriginalPrice = null;
        target.pay_twelve_month_icon = null;
        target.pay_twelve_month_icon2 = null;
        target.pay_twelve_month_fm = null;
        target.twelveMonthTv = null;
        target.twelveMonthPrice = null;
        target.twelveMonthOriginalPrice = null;
        target.vip_rule_tv = null;
        target.vip_icon = null;

        // Setting each listener to null removes the anonymous listener, which holds a reference to
        // the activity; the stored field is then cleared as well.
        headerBackView.setOnClickListener(null);
        headerBackView = null;
        vipUserInfoLayoutView.setOnClickListener(null);
        vipUserInfoLayoutView = null;
        vipCateLayoutView.setOnClickListener(null);
        vipCateLayoutView = null;
        payOneMonthLayoutView.setOnClickListener(null);
        payOneMonthLayoutView = null;
        payThreeMonthLayoutView.setOnClickListener(null);
        payThreeMonthLayoutView = null;
        paySixMonthLayoutView.setOnClickListener(null);
        paySixMonthLayoutView = null;
        payTwelveMonthLayoutView.setOnClickListener(null);
        payTwelveMonthLayoutView = null;
        vipBtnUsecodeView.setOnClickListener(null);
        vipBtnUsecodeView = null;
    }

    /**
     * Clickable views found by the constructor and kept only so unbind can detach their listeners;
     * they are not exposed to the activity.
     */
    private View headerBackView;
    private View vipUserInfoLayoutView;
    private View vipCateLayoutView;
    private View payOneMonthLayoutView;
    private View payThreeMonthLayoutView;
    private View paySixMonthLayoutView;
    private View payTwelveMonthLayoutView;
    private View vipBtnUsecodeView;
}
