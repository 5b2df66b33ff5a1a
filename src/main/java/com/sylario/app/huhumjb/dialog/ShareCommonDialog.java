package com.sylario.app.huhumjb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;

import kotlin.Unit;

/**
 * Shares a card fetched from huhushare/Share/getShareContent.html (ShareModel.getMpSharePicture) to
 * WeChat. With a target ("wx" = friend, "wxcircle" = moments) the share starts at once; without
 * one a bottom sheet offers the two WeChat targets. The card (a mini program card or a web link,
 * see Contexts.SHARE_TYPES) goes out through UmengUtil as a web link with title, thumbnail and
 * text.
 */
public class ShareCommonDialog {

    private Context context;
    private String wxTo;
    public Dialog dialog;

    /**
     * The empty defaults mean a share made before setStoryInfo sends empty text. setStoryInfo may
     * still store null, which is why image is checked for both.
     */
    private String type = "";
    private String shareType = "";
    private String image = "";
    private String name = "";
    private String detail = "";
    private String url = "";

    public ShareCommonDialog(Context context) {
        this(context, null);
    }

    public ShareCommonDialog(Context context, String wxTo) {
        this.context = context;
        this.wxTo = wxTo;
    }

    /**
     * @param type       share-content type asked from the server
     * @param shareType  Contexts.SHARE_TYPES: "miniprogram" or "web"
     * @param ghUsername the mini program's account (only for a mini program card, which this share
     *                   sends as its web link)
     * @param image      thumbnail URL
     * @param name       card title
     * @param detail     card text
     * @param url        the link (mini program path / web page) with the inviter's parameters
     */
    public void setStoryInfo(String type, String shareType, String ghUsername, String image,
                             String name, String detail, String url) {
        // ghUsername and the other unstored values never reach the share; only these six are used.
        this.type = type;
        this.shareType = shareType;
        this.image = image;
        this.name = name;
        this.detail = detail;
        this.url = url;
    }

    public void showTsDialog() {
        // With a preset target no Dialog is built. dialog then stays null, and the dismiss calls
        // in the share callbacks do nothing.
        if (wxTo != null && !wxTo.isEmpty()) {
            share(wxTo);
            return;
        }
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_share);
        // This makes a full-width bottom sheet. Removing the decor padding lets it reach the
        // screen edges.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        try {
            initView();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        // Only WeChat targets for these cards.
        dialog.findViewById(R.id.btn_share_qq).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_share_qq_zone).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_share_weibo).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("wx");
            }
        });
        dialog.findViewById(R.id.btn_share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("wxcircle");
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(final String target) {
        // Only an Activity is handed on; any other Context reaches UmengUtil as null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Moments use 2002 and every other target uses 2001, matching how ShareDialog numbers its
        // WeChat and moments buttons. An empty image is passed as null, never as an empty
        // thumbnail URL.
        UmengUtil.shareWeb(activity, "wxcircle".equals(target) ? 2002 : 2001, name, url, name, image == null || image.isEmpty() ? null : image, detail,
                platform -> {
                    dismiss();
                    T.showShort(context, "分享成功");
                    return Unit.INSTANCE;
                },
                (platform, throwable) -> {
                    // A failed share leaves the sheet open. The toast falls back to "分享失败" when
                    // the error carries no message.
                    L.e("share " + type + "/" + shareType + " to " + target + " failed: " + throwable.getMessage());
                    T.showShort(context, throwable.getMessage() == null ? "分享失败" : throwable.getMessage());
                    return Unit.INSTANCE;
                },
                platform -> {
                    dismiss();
                    T.showShort(context, "取消分享");
                    return Unit.INSTANCE;
                });
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
