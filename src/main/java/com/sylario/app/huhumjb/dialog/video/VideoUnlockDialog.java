/*
 * Shows an unlock prompt for a video whose text, buttons, analytics events and click outcomes
 * depend on the dialog type passed in (Contexts.VD_* values). Share, buy and VIP types show one
 * button, while the buy-or-VIP, buy-or-spell-order and VIP-or-spell-order types show two of the
 * left, centre and right buttons. Setting up the spell-order button starts checkGroupbuy for the
 * category, and its callback stores status, type, specid and message in fields that btnClick and
 * spellOrderClick read later. Clicks may open PayStoryActivity, VIPActivity, WXDialog,
 * SpellShareDialog or SpellOrderDialog, or show a toast, and btnClick always dismisses the prompt
 * afterward.
 */
package com.sylario.app.huhumjb.dialog.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.PayStoryActivity;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.dialog.WXDialog;
import com.sylario.app.huhumjb.dialog.spell.SpellOrderDialog;
import com.sylario.app.huhumjb.dialog.spell.SpellShareDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.SpellOrderModel;

import java.util.HashMap;

public class VideoUnlockDialog {
    /**
     * Static, so showTsDialog first dismisses any prompt an earlier instance left open before
     * replacing it.
     */
    public static Dialog dialog;
    private Context context;
    private String buyPrice;
    private String spellPrice;
    /**
     * The dialog's mode (Contexts.VD_*); it also indexes the descriptions array.
     */
    private int mdialog_type = 0;
    private LinearLayout ll_one_btn_layout;
    private LinearLayout ll_two_btn_layout;
    private TextView text_btn;
    private TextView text_description;
    private TextView text_left_btn;
    private TextView text_right_btn;
    private TextView text_center_btn;
    private ImageView img_close;
    private ImageView img_share_icon;
    /**
     * Indexed directly by mdialog_type, so the type must be 0 to 6. A larger value throws in
     * showTsDialog before the try block, and the dialog is never shown. Empty entries leave the
     * description blank.
     */
    private String[] descriptions = {
            "", "",
            "购买后可永久收看哦～", "",
            "VIP或单独购买即可收看哦～",
            "单独购买或拼团成功即可收看哦～",
            "VIP或拼团成功即可收看哦～"
    };
    private String mCateId;
    private boolean IS_FREE = false;
    private String type = "";
    private String specid = "";
    /**
     * Toast text shown when the status is "2". It is taken from the response msg, with a fallback
     * when msg is absent.
     */
    private String IS_SPELL_ORDER_TOAST = "";
    /**
     * Status string from checkGroupbuy. It stays empty until that callback runs, and while it is
     * empty the buy and VIP buttons go straight to their activities and the spell-order button
     * does nothing.
     */
    private String SPELL_ORDER_TYPE = "";

    /**
     * Leaves spellPrice null. VD_BUY_OR_ORDER reads spellPrice in setSpellOrder, so that type
     * needs the five-argument constructor.
     */
    public VideoUnlockDialog(Context context, int dialog_type, String buy_price, String categoryId) {
        this.context = context;
        this.buyPrice = buy_price;
        this.mdialog_type = dialog_type;
        this.mCateId = categoryId;
    }

    public VideoUnlockDialog(Context context, int dialog_type, String buy_price, String spell_price, String categoryId) {
        this.context = context;
        this.buyPrice = buy_price;
        this.spellPrice = spell_price;
        this.mdialog_type = dialog_type;
        this.mCateId = categoryId;
    }

    public void showTsDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new Dialog(
                context, R.style.MyDialog1);

        dialog.setContentView(R.layout.dialog_video_unlock_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ll_one_btn_layout = (LinearLayout) dialog.findViewById(R.id.ll_one_btn_layout);
        ll_two_btn_layout = (LinearLayout) dialog.findViewById(R.id.ll_two_btn_layout);
        text_btn = (TextView) dialog.findViewById(R.id.text_video_btn);
        img_share_icon = (ImageView) dialog.findViewById(R.id.img_share_icon);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        text_description = (TextView) dialog.findViewById(R.id.text_description);
        text_description.setText(descriptions[mdialog_type]);

        text_left_btn =  (TextView) dialog.findViewById(R.id.text_video_left_btn);
        text_center_btn =  (TextView) dialog.findViewById(R.id.text_video_center_btn);
        text_right_btn =  (TextView) dialog.findViewById(R.id.text_video_right_btn);

        try {
            initButton();

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initButton() {
        if (img_close != null) {
            img_close.setOnClickListener(v -> {
                dismiss();
            });
        }

        // One-button types: the button's text and analytics key differ by type, but all of them
        // route to btnClick with the dialog's own type.
        if (mdialog_type == Contexts.VD_TO_SHARE || mdialog_type == Contexts.VD_TO_BUY
                || mdialog_type == Contexts.VD_TO_VIP) {

            ll_one_btn_layout.setVisibility(View.VISIBLE);

            if (mdialog_type == Contexts.VD_TO_SHARE) {
                img_share_icon.setVisibility(View.VISIBLE);
            }

            if (mdialog_type == Contexts.VD_TO_BUY) {
                ClickActionUtils.clickAction("sp_bgdgtc");
                text_btn.setText("支付 ¥" + buyPrice);
            } else if (mdialog_type == Contexts.VD_TO_SHARE) {
                ClickActionUtils.clickAction("sp_bgfxjs");
                text_btn.setText(buyPrice);
            } else {
                ClickActionUtils.clickAction("sp_bgvip");
                text_btn.setText(buyPrice);
            }

            text_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnClick(mdialog_type);
                }
            });
        } else if (mdialog_type == Contexts.VD_BUY_OR_VIP ||
                   mdialog_type == Contexts.VD_BUY_OR_ORDER ||
                   mdialog_type == Contexts.VD_VIP_OR_ORDER) {
            // Two-button types: each setter reveals only its own button, so only the two buttons
            // chosen here become visible.
            ll_two_btn_layout.setVisibility(View.VISIBLE);

            if (mdialog_type == Contexts.VD_BUY_OR_VIP) {
                ClickActionUtils.clickAction("sp_bgdgvip");
                setBuy(buyPrice);
                setVip();
            } else if (mdialog_type == Contexts.VD_BUY_OR_ORDER){
                ClickActionUtils.clickAction("sp_bgdgpt");
                setBuy(buyPrice);
                setSpellOrder(spellPrice);
            } else if (mdialog_type == Contexts.VD_VIP_OR_ORDER){
                ClickActionUtils.clickAction("sp_bgptvip");
                setVip();
                // This mode labels the spell-order button with buyPrice, so spellPrice is not read
                // here.
                setSpellOrder(buyPrice);
            }
        }
    }

    private void setSpellOrder(String orderPrice) {
        // Starts the asynchronous status check before the button is set up. Its result is read
        // only when a button is clicked.
        checkSpellOrder();

        // Exact string match: "0" and "0.00" count as free, while "0.0" or "0.000" do not. A null
        // price throws, which showTsDialog catches and logs, so the dialog is not shown.
        if (orderPrice.equals("0") || orderPrice.equals("0.00")) {
            IS_FREE = true;
        } else {
            IS_FREE = false;
        }

        text_right_btn.setVisibility(View.VISIBLE);
        text_right_btn.setText("拼团¥" + orderPrice);
        text_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(Contexts.VD_CLICK_SPELL_ORDER);
            }
        });
    }
    private void setVip() {
        text_center_btn.setVisibility(View.VISIBLE);
        text_center_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(Contexts.VD_TO_VIP);
            }
        });
    }

    private void setBuy(String buyPrice) {
        text_left_btn.setVisibility(View.VISIBLE);
        text_left_btn.setText("单购¥" + buyPrice);
        text_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(Contexts.VD_TO_BUY);
            }
        });
    }

    /**
     * The parameter names the button clicked, while this.mdialog_type names the dialog's mode, and
     * the pair selects the analytics key. For buy or VIP, status "2" only shows the stored toast,
     * "3" or empty opens the target activity, and any other status, such as "0" or "1", does
     * nothing beyond the dismiss.
     */
    private void btnClick(int mdialog_type) {
        if (mdialog_type == Contexts.VD_TO_BUY) {
            if (this.mdialog_type == Contexts.VD_TO_BUY) {
                ClickActionUtils.clickAction("sp_bgdgtc_qgm");
            } else if (this.mdialog_type == Contexts.VD_BUY_OR_ORDER) {
                ClickActionUtils.clickAction("sp_bgdgpt_djdg");
            } else if (this.mdialog_type == Contexts.VD_BUY_OR_VIP) {
                ClickActionUtils.clickAction("sp_bgdgvip_qgm");
            }
            if (SPELL_ORDER_TYPE.equals("2")) {
                T.showShort(context, IS_SPELL_ORDER_TOAST);
            } else if (SPELL_ORDER_TYPE.equals("3") || SPELL_ORDER_TYPE.isEmpty()) {
                Intent intent = new Intent(context, PayStoryActivity.class);
                context.startActivity(intent);
            }
        } else if (mdialog_type == Contexts.VD_TO_VIP){
            if (this.mdialog_type == Contexts.VD_TO_VIP) {
                ClickActionUtils.clickAction("sp_bgvip_qvip");
            } else if (this.mdialog_type == Contexts.VD_VIP_OR_ORDER) {
                ClickActionUtils.clickAction("sp_bgptvip_qvip");
            } else if (this.mdialog_type == Contexts.VD_BUY_OR_VIP) {
                ClickActionUtils.clickAction("sp_bgdgvip_qvip");
            }
            if (SPELL_ORDER_TYPE.equals("2")) {
                T.showShort(context, IS_SPELL_ORDER_TOAST);
            } else if (SPELL_ORDER_TYPE.equals("3") || SPELL_ORDER_TYPE.isEmpty()) {
                Intent intent = new Intent(context, VIPActivity.class);
                context.startActivity(intent);
            }
        } else if (mdialog_type == Contexts.VD_CLICK_SPELL_ORDER) {
            spellOrderClick();
        }

        // Runs on every click path, including after a toast is shown or a new dialog is opened.
        dismiss();
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    // 检测拼单情况
    private void checkSpellOrder() {
        SpellOrderModel model = new SpellOrderModel(EtxgsApp.context);
        model.checkGroupbuy(mCateId, new AppPostListener() {
            @Override
            public void onException(String error) {

            }

            @Override
            public void onCompletion(TestEvent event) {
                // The payload is cast to a HashMap. A missing status becomes empty, and a missing
                // type or specid becomes "0".
                HashMap<String, Object> mApiMap = (HashMap) event.getmObj1();
                SPELL_ORDER_TYPE = (mApiMap.get("status") != null) ? mApiMap.get("status").toString() : "";
                type = (mApiMap.get("type") != null) ? mApiMap.get("type").toString() : "0";
                specid = (mApiMap.get("specid") != null) ? mApiMap.get("specid").toString() : "0";
                // Only status "2" changes state beyond the three fields above, by storing the
                // toast message.
                if (SPELL_ORDER_TYPE.equals("0") || SPELL_ORDER_TYPE.equals("1")) {
                } else if (SPELL_ORDER_TYPE.equals("2")) {
                    IS_SPELL_ORDER_TOAST = (mApiMap.get("msg") != null) ? mApiMap.get("msg").toString() : "拼团中";
                } else if (SPELL_ORDER_TYPE.equals("3")) {
                }
            }
        });
    }


    // 点击拼团操作
    private void spellOrderClick() {
        // Acts only for status "2" or "3". If SessionUtil.isWxbind is false, WXDialog is shown
        // instead of any spell-order step. Otherwise IS_FREE picks SpellShareDialog for a zero
        // price or SpellOrderDialog for a paid one.
        if (SPELL_ORDER_TYPE.equals("2") || SPELL_ORDER_TYPE.equals("3")) {
            if (!SessionUtil.isWxbind()) {
                new WXDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
            } else {
                if (IS_FREE) {
                    // The analytics key depends on mode, and any mode other than VD_BUY_OR_ORDER
                    // is counted as the VIP-or-spell-order variant.
                    if (mdialog_type == Contexts.VD_BUY_OR_ORDER) {
                        ClickActionUtils.clickAction("sp_bgdgpt_mfpt");
                    } else {
                        ClickActionUtils.clickAction("sp_bgptvip_mfkt");
                    }
                    new SpellShareDialog(ActivityManager.getAppManager()
                            .getLastActivity(), type, specid).showTsDialog();
                } else {
                    if (mdialog_type == Contexts.VD_BUY_OR_ORDER) {
                        ClickActionUtils.clickAction("sp_bgdgpt_ffpt");
                        // The mode passed to SpellOrderDialog is VD_BUY_OR_ORDER here and
                        // VD_VIP_OR_ORDER in the other branch.
                        new SpellOrderDialog(ActivityManager.getAppManager()
                                .getLastActivity(), type, specid, Contexts.VD_BUY_OR_ORDER).showTsDialog();
                    } else {
                        ClickActionUtils.clickAction("sp_bgptvip_ffkt");
                        new SpellOrderDialog(ActivityManager.getAppManager()
                                .getLastActivity(), type, specid, Contexts.VD_VIP_OR_ORDER).showTsDialog();
                    }
                }
            }
        } 
    }
}
