/*
 * Shows a centered group-buy card whose QR code, name and price come from
 * ShareModel.getMpSharePicture. The dialog is shown only after that request completes. The button
 * logs a click action chosen by dialogType, then asks for storage write permission. Once
 * permission is granted, it captures the dialog through VIPActivity.shotBitmap, and a successful
 * save closes the card.
 */
package com.sylario.app.huhumjb.dialog.spell;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;

import java.util.HashMap;
import java.util.List;

public class SpellOrderDialog {

    private TextView text_btn;
    private ImageView img_spell_code;
    private TextView text_spell_number;
    private TextView text_spell_name;
    private Context context;
    private String mType,mSpecid;
    public static Dialog dialog;

    /**
     * The two-argument constructor leaves -1 here. The else branch in the button handler logs
     * "pt_ffkt_djbc" for any value that equals neither Contexts constant.
     */
    private int dialogType =-1;

    public SpellOrderDialog(Context context,String Type,String id) {

        this.context = context;
        this.mType = Type;
        this.mSpecid = id;
    }
    public SpellOrderDialog(Context context,String Type,String id,int dialogType) {

        this.context = context;
        this.mType = Type;
        this.mSpecid = id;
        this.dialogType = dialogType;
    }

    public void showTsDialog(){

        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_spell_order_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        img_spell_code = (ImageView) dialog.findViewById(R.id.img_spell_code);
        text_spell_name  = (TextView) dialog.findViewById(R.id.text_spell_name) ;
        text_spell_number = (TextView) dialog.findViewById(R.id.text_spell_number);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogType == Contexts.VD_BUY_OR_ORDER){
                    ClickActionUtils.clickAction("sp_bgdgpt_ffpt_bctp");
                }else if(dialogType == Contexts.VD_VIP_OR_ORDER){
                    ClickActionUtils.clickAction("sp_bgptvip_ffkt_bctp");
                } else {
                    ClickActionUtils.clickAction("pt_ffkt_djbc");
                }
                checkMyPermission();
            }
        });

        // The card is shown from the request callback. onException is empty, so a failed request
        // means the dialog never appears.
        initViewData();


    }

    private void initViewData() {

        // The request uses the application context from EtxgsApp, not the dialog's context.
        ShareModel shareModel = new ShareModel(EtxgsApp.context);
        shareModel.getMpSharePicture(mType,mSpecid,"",new AppPostListener(){
            @Override
            public void onCompletion(TestEvent testEvent) {

                HashMap data = (HashMap) testEvent.getmObj2();

                try {

                    // With null data the fields stay unfilled, but the dialog is still shown.
                    if(data != null){
                        // Each missing key becomes an empty string. With groupbuyprice 9.9 and
                        // limit_people 3, the price line reads "拼团价：¥9.9/3人成团".
                        String image = data.get("qrcode_image_url")==null?"":data.get("qrcode_image_url").toString();

                        ImageLoader.getInstance()
                                .placeholder(R.drawable.load_default_icon)
                                .loadImage(image,img_spell_code);

                        String video_name = data.get("name")==null ? "" : data.get("name").toString();
                        text_spell_name.setText(video_name);
                        String ground_price = data.get("groupbuyprice")==null ? "" : data.get("groupbuyprice").toString();
                        String limit_people = data.get("limit_people")==null ? "" : data.get("limit_people").toString();
                        text_spell_number.setText("拼团价：¥" + ground_price + "/"+limit_people+"人成团");
                    }
                    // A failure while filling the fields is logged. If it is thrown before this
                    // point, the dialog stays hidden.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String error) {
            }
        });
    }

    /**
     * shotBitmap reports success as a boolean. On true it toasts a success message and closes the
     * card. On false it asks the user to take a screenshot by hand.
     */
    private void screenShot() {
        if(VIPActivity.shotBitmap(dialog)){
            T.showShort(context,"保存成功");
            //保存图片到本地成功后关闭弹窗
            dismiss();
        }else {
            T.showShort(context,"保存失败,请手动截屏");
        }
    }

    /**
     * 保存图片前申请文件读写权限
     */
    private void checkMyPermission(){
        // The permission is requested with the application context. Denial is ignored, so nothing
        // happens on a denied request.
        Acp.getInstance(EtxgsApp.context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        screenShot();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }


    /**
     * Acts on the static field, which is the card most recently built by any instance.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
