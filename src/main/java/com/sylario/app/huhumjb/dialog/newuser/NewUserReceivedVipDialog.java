/*
 * Confirms that the new-user VIP gift was claimed and offers to share it. initView shows the
 * message that NewUserReceiveVipDialog saved under newUserGetVipSuccessMsg, records click events,
 * and wires a share button and a close icon. Sharing fetches share data from ShareModel and builds
 * a link ending in the inviter's sso id, type, invite type and nickname as query parameters. It
 * then shows ShareCommonDialog and sets EtxgsApp.FROM_NEW_USER_RECEIVE_VIP_DIALOG. Closing opens
 * NewUserFreeCateListDialog.
 */
package com.sylario.app.huhumjb.dialog.newuser;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;

import java.util.HashMap;

public class NewUserReceivedVipDialog {
    /**
     * Static, replaced on each showTsDialog; dismiss closes the latest one.
     */
    public static Dialog dialog;

    private ImageView img_close;
    private TextView text_new_user_content, text_btn;

    public void showTsDialog(){
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_received_vip_layout);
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
        ClickActionUtils.clickAction("zjviplqcg");
        text_new_user_content = (TextView) dialog.findViewById(R.id.text_new_user_content);
        // Shows an empty text when the claim reply had no msg1, since that case was saved as an
        // empty string.
        text_new_user_content.setText(SessionUtil.getValueString("newUserGetVipSuccessMsg"));

        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击立即分享
                ClickActionUtils.clickAction("zjviplqcg_djljfx");
                // The share request starts before dismiss, and its callback builds a new dialog on
                // the last tracked activity, so closing this one does not stop it.
                toShowShareDialog();
                dismiss();
            }
        });

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionUtils.clickAction("zjviplqcg_dx");
                NewUserFreeCateListDialog dialog = new NewUserFreeCateListDialog();
                dialog.showTsDialog();
                dismiss();
            }
        });
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private void toShowShareDialog() {
        ShareModel shareModel = new ShareModel(EtxgsApp.context);
        shareModel.getMpSharePicture(Contexts.SHARE_TYPE_NEW_USER, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The reply map must hold url, gh_username, image, name, detail, type and
                // invite_type; a missing key throws on toString, the catch below logs it, and no
                // share dialog appears.
                HashMap<String,Object> hashMap = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> user = EtxgsApp.getUser_2();
                final ShareCommonDialog dialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity());
                try{
                    String link = hashMap.get("url").toString();
                    // Chooses the joiner for the added parameters: a link already holding "?a=1"
                    // gets "&", a link with no query gets "?".
                    String urlStr = link.contains("?") ? "&" : "?";
                    // Signed-out users share as "0"; signed-in users use sso_id from the stored
                    // user map.
                    String ssoId = "0";
                    if(!EtxgsApp.getSign().equals("")){
                        ssoId = user.get("sso_id").toString();
                    }
                    // Uses SHARE_TYPES[0] with the new-user share type; the last argument is the
                    // original link with from_sso_id, type, invite_type and nickname appended in
                    // that order.
                    dialog.setStoryInfo(Contexts.SHARE_TYPE_NEW_USER, Contexts.SHARE_TYPES[0],
                            hashMap.get("gh_username").toString(),
                            hashMap.get("image").toString(),
                            hashMap.get("name").toString(),
                            hashMap.get("detail").toString(),
                            link + urlStr + "from_sso_id=" + ssoId + "&type=" + hashMap.get("type").toString() +
                                    "&invite_type=" + hashMap.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname());
                    dialog.showTsDialog();

                    // Set only after the share dialog is shown, so it stays unchanged if any step
                    // above throws.
                    EtxgsApp.FROM_NEW_USER_RECEIVE_VIP_DIALOG = true;
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }
            @Override
            public void onException(String s) {

            }
        });
    }
}
