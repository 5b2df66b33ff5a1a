/*
 * Shows a prompt whose share button asks ShareModel for share picture data. Once the data arrives,
 * it opens a ShareCommonDialog on the last Activity with a link built from that data plus the
 * user's ids. Each instance keeps the type, wx_to and id passed to its constructor. The created
 * Dialog goes into the static dialog field, so dismiss() acts on the latest one built by any
 * instance. The button also posts a statistics event and closes this prompt right away, without
 * waiting for the share data.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

import java.util.HashMap;

public class NeedShareDialog {
    /**
     * Static, and overwritten by every showTsDialog() call.
     */
    public static Dialog dialog;
    private Context context;
    private LinearLayout ll_need_share_to_circle;
    private String mType;
    private String mWxTo;
    private String mId;

    public NeedShareDialog(Context context, String type, String wx_to, String id) {
        this.context = context;
        mType = type;
        mWxTo = wx_to;
        mId = id;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);     //点击返回键可以取消Dialog
        dialog.setContentView(R.layout.dialog_need_share_layout);
        // A failure in initView, such as the button view not being found, is logged and the dialog
        // is not shown.
        try{
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch(Exception e){
            L.e(e.getMessage());
        }
    }

    public void initView() {
        ll_need_share_to_circle = (LinearLayout) dialog.findViewById(R.id.ll_need_share_to_circle);
        ll_need_share_to_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share request is asynchronous, so this prompt closes before the data
                // returns. The share dialog uses the last Activity rather than this dialog's
                // context.
                toShowShareDialog(mType, mWxTo,mId);
                clickAction("mfjs_fxtk");
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    private void clickAction(String key) {
        // Posts the key with an empty second argument. The result and any error are ignored.
        new StatisticsModel(EtxgsApp.context).postAdDivide(key, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String msg) {

            }
        });
    }
    private void toShowShareDialog(String type, String mWxTo,String id){
        ShareModel mShareModel = new ShareModel(EtxgsApp.context);
        mShareModel.getMpSharePicture(type, id, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap data = (HashMap)event.getmObj1();
                HashMap user = EtxgsApp.getUser_2();
                ShareCommonDialog dialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity(), mWxTo);
                try {
                    // If any of url, picture_id, channel_id, type, invite_type, gh_username,
                    // image, name or detail, or the user's sso_id, is missing, toString throws.
                    // The catch logs it and no share dialog opens.
                    String url = data.get("url").toString();
                    String Tag =  "";
                    // Example: a url ending in ?a=1 gets &from_sso_id=..., and a url with no query
                    // gets ?from_sso_id=..., so the appended parameters always follow a separator.
                    if(url.contains("?")){
                        Tag = "&";
                    }else{
                        Tag = "?";
                    }
                    String from_sso_id = user.get("sso_id").toString();
                    String  picture_id = data.get("picture_id").toString();
                    String  channel_id = data.get("channel_id").toString();
                    String   _type  = data.get("type").toString();
                    String   invite_type  = data.get("invite_type").toString();

                    dialog.setStoryInfo(type, Contexts.SHARE_TYPES[0], data.get("gh_username").toString(),
                            data.get("image").toString(), data.get("name").toString(),data.get("detail").toString(),
                            url+ Tag +"from_sso_id="+from_sso_id
                                    +"&picture_id="+picture_id
                                    +"&channel_id="+channel_id
                                    +"&type="+_type
                                    +"&invite_type="+invite_type
                                    +"&nickname="+ SessionUtil.getNickname() );

                    dialog.showTsDialog();
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            // A failed request shows nothing.
            @Override
            public void onException(String msg) {

            }
        });
    }
}
