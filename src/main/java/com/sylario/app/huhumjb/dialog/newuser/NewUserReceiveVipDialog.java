/*
 * Offers a new user a free VIP gift through an image banner and a button, then leads on to the
 * next dialog in the new-user flow. The constructor takes the banner's width-to-height ratio as a
 * string and its image URL. initView sizes the banner from that ratio, loads the image and wires
 * three taps. Claiming calls AppStartModel.saveNewcomergift, stores two messages from the reply in
 * SessionUtil, and replaces this dialog with NewUserReceivedVipDialog. The button requires a
 * sign-in and otherwise opens WXLoginActivity. Closing opens NewUserFreeCateListDialog instead.
 */
package com.sylario.app.huhumjb.dialog.newuser;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.AppStartModel;

import java.util.Map;

public class NewUserReceiveVipDialog {

    /**
     * Static; dismiss closes the most recently created instance.
     */
    public static Dialog dialog;

    private ImageView img_close, img_free_cate;
    private TextView text_btn;

    /**
     * Parsed as a float in initView; a non-numeric value throws there, showTsDialog logs it, and
     * the dialog is not shown.
     */
    private String show_ratio;
    private String image;

    public NewUserReceiveVipDialog(String show_ratio, String image){
        this.show_ratio = show_ratio;
        this.image = image;
    }

    public void showTsDialog(){
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_receive_vip_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        try {
            initView();
            if(dialog != null && !dialog.isShowing()){
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    private void initView(){
        ClickActionUtils.clickAction("zjlqvip");

        // Height is width divided by the ratio, truncated: with a width of 800 px and ratio "2",
        // the banner is 400 px tall.
        int width = EtxgsApp.context.getResources().getDimensionPixelSize(R.dimen.x400);
        int height = (int) (width / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

        img_free_cate = (ImageView) dialog.findViewById(R.id.img_free_cate);
        img_free_cate.setLayoutParams(lp);
        img_free_cate.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(image, img_free_cate);
        // A banner tap claims without the sign-in check that text_btn makes.
        img_free_cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取会员
                saveData();
            }
        });

        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取会员
                if(!EtxgsApp.getSign().equals("")){
                    saveData();
                }else{
                    gotoStartLogin();
                }
            }
        });

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local variable shadows the static field; the list dialog keeps its own
                // static field, so the dismiss below closes only this dialog.
                NewUserFreeCateListDialog dialog = new NewUserFreeCateListDialog();
                dialog.showTsDialog();
                ClickActionUtils.clickAction("zjlqvip_dx");
                dismiss();
            }
        });
    }

    private void gotoStartLogin(){
        Intent intent = new Intent(EtxgsApp.context, WXLoginActivity.class);
        // Started from the last tracked activity with an application-context intent, then this
        // dialog closes.
        ActivityManager.getAppManager().getLastActivity().startActivity(intent);
        dismiss();
    }

    private void saveData(){
        AppStartModel model = new AppStartModel(EtxgsApp.context);
        model.saveNewcomergift(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The reply object is read as a map; a missing msg1 or msg2 is stored as an empty
                // string, which NewUserReceivedVipDialog later reads back.
                Map<String,Object> map = (Map<String, Object>) event.getmObj1();
                SessionUtil.setValueString("newUserGetVipSuccessMsg", map.get("msg1") == null ? "" : map.get("msg1").toString());
                SessionUtil.setValueString("newUserShareSuccessMsg", map.get("msg2") == null ? "" : map.get("msg2").toString());
                // Runs only on success; onException leaves this dialog open with no feedback.
                clickOk();
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    private void clickOk() {
        NewUserReceivedVipDialog dialog = new NewUserReceivedVipDialog();
        dialog.showTsDialog();
        ClickActionUtils.clickAction("zjlqvip_mslq");
        dismiss();
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
