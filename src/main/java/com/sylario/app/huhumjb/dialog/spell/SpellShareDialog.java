/*
 * Offers two share channels: img_ok sends "wx" and img_cancel sends "wxcircle". Each tap logs its
 * own click action and closes this dialog. It then fetches share data through ShareModel, builds a
 * share link and opens ShareCommonDialog on ActivityManager's last activity with the chosen
 * channel.
 */
package com.sylario.app.huhumjb.dialog.spell;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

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

public class SpellShareDialog {

    private Context context;
    public static Dialog dialog;
    private ImageView img_ok,img_cancel;

    private String mType,mId;

    public SpellShareDialog(Context context,String type,String id) {
        this.context = context;
        this.mType = type;
        this.mId = id;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.spell_share_dialog_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void initView(){
        img_ok = (ImageView) dialog.findViewById(R.id.img_ok);
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request starts before dismiss, so its result is handled after this dialog
                // has closed.
                toShowShareDialog(mType,"wx",mId);
                ClickActionUtils.clickAction("pt_mfkt_wxhy");
                dismiss();
            }
        });
        img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toShowShareDialog(mType,"wxcircle",mId);
                ClickActionUtils.clickAction("pt_mfkt_pyq");
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private void toShowShareDialog(String type,String wx_to,String specId){

        ShareModel shareModel = new ShareModel(EtxgsApp.context);
        shareModel.getMpSharePicture(type,specId,"",new AppPostListener(){
            @Override
            public void onCompletion(TestEvent testEvent) {

                // Link data is read from getmObj1, and the sharer's sso_id comes from the user map
                // returned by EtxgsApp.getUser_2.
                HashMap data = (HashMap) testEvent.getmObj1();
                HashMap share_data = EtxgsApp.getUser_2();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity(), wx_to);
                try {
                    // Any missing key throws inside the try. The error is logged and no share
                    // dialog is shown.
                    String url = data.get("url").toString();
                    // The separator depends on whether the URL already has a query. "/p" gets "?"
                    // and "/p?a=1" gets "&". After it come from_sso_id, picture_id, channel_id,
                    // type, invite_type and nickname, in that order.
                    String urlIf = url.contains("?") ? "&" : "?";
                    String from_id = share_data.get("sso_id").toString();
                    shareCommonDialog.setStoryInfo(type, Contexts.SHARE_TYPES[0], data.get("gh_username").toString(), data.get("image").toString(), data.get("name").toString(), data.get("detail").toString(), url + urlIf + "from_sso_id=" + from_id + "&picture_id=" + data.get("picture_id").toString() + "&channel_id=" + data.get("channel_id").toString() + "&type=" + data.get("type").toString() + "&invite_type=" + data.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname());
                    shareCommonDialog.showTsDialog();
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String error) {
            }
        });
    }

}
