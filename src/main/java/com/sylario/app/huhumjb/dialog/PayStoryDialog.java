/*
 * Shows a centred purchase prompt for a story category and, when its button is tapped, decides
 * whether to open the payment page directly or to ask the server about a group purchase first.
 * showTsDialog builds the dialog and hands the category map to payClickCheckSpellOrder. That
 * method either calls SpellOrderModel.checkGroupbuy and acts on the returned status, or goes
 * straight to gotoPayStoryActivity. The category map reaches the payment activity through Data
 * rather than intent extras. The static dialog field is shared by all instances and holds the most
 * recently built dialog, which dismiss closes.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.PayStoryActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.SpellOrderModel;

import java.util.HashMap;

public class PayStoryDialog {

    private TextView text_login;
    private Context context;
    public static Dialog dialog;

    public PayStoryDialog(Context context) {
        this.context = context;
    }


    public void showTsDialog(final HashMap<String, Object> cate) {

        // A new dialog is built on every call and replaces the one held in the static field, so
        // dismiss on any instance closes only the latest one.
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_pay);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p1 = dialog.getWindow().getAttributes();
        p1.gravity = Gravity.CENTER;
        p1.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view padding together with WRAP_CONTENT lets the window take the size
        // of the layout with no extra border.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(p1);
        text_login = (TextView) dialog.findViewById(R.id.text_login);
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payClickCheckSpellOrder(cate);
                dismiss();
            }
        });

        try {
            // Any exception from show is logged instead of propagated, and the dialog then stays
            // hidden.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        if (null != dialog) dialog.dismiss();
    }

    //点击购买,检查能否拼单
    private void payClickCheckSpellOrder(HashMap<String, Object> cate) {
        // A missing isgroupbuycate key counts as "0", so the category is treated as not
        // group-purchasable and goes straight to payment.
        String cate_id = "";
        String is_grouppurchase = "";
        try {
            if (cate.get("isgroupbuycate") == null) is_grouppurchase = "0";
            else is_grouppurchase = cate.get("isgroupbuycate").toString();
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        // The server check runs only when a sign value is present, the session allows group orders
        // and the flag is "1". For example, {isgroupbuycate=1, id=42} with all three true calls
        // checkGroupbuy("42"). Any other case opens the payment page at once.
        if (!EtxgsApp.getSign().equals("") && SessionUtil.getIsShowSpellOrder() && is_grouppurchase != null && is_grouppurchase.equals("1"))//检查拼单
        {
            // Without an id the check is sent with an empty category id.
            if (cate.get("id") != null) cate_id = cate.get("id").toString();
            final SpellOrderModel m = new SpellOrderModel(EtxgsApp.context);
            m.checkGroupbuy(cate_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    HashMap<String, Object> d = (HashMap<String, Object>) testEvent.getmObj1();
                    String status = "";

                    if (d.get("status") == null) status = "";
                    else status = d.get("status").toString();
                    // Statuses 0 and 1 leave the user where they are, 2 shows a toast and 3 opens
                    // payment. Any other value, including a missing status read as empty, does
                    // nothing.
                    if (status.equals("0") || status.equals("1"))
                    {
                        //不做处理
                    } else if (status.equals("2")) {
                        //拼单中
                        T.showShort(EtxgsApp.context, "拼单中");
                    } else if (status.equals("3")) {
                        gotoPayStoryActivity(cate);
                    }
                }

                @Override
                public void onException(String message) {

                }
            });
        } else {
            gotoPayStoryActivity(cate);
        }
    }

    private void gotoPayStoryActivity(HashMap<String, Object> mData) {
        // The intent is built from, and started on, the activity that ActivityManager reports as
        // last, not the dialog's context.
        Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), PayStoryActivity.class);
        // The category map is stored under the key PayStoryActivity-cate before startActivity is
        // called.
        Data.putData("PayStoryActivity-cate", mData);
        ActivityManager.getAppManager().getLastActivity().startActivity(intent);
    }
}
