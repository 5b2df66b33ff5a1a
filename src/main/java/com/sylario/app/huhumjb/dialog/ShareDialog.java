package com.sylario.app.huhumjb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;

import kotlin.Unit;

/**
 * Bottom share sheet for a story, a shop or an invite link: every platform button shares the web
 * link set by setStoryInfo through UmengUtil. Success or cancel closes the sheet; an error keeps
 * it open and shows the reason.
 */
public class ShareDialog {

    private Activity activity;
    public Dialog dialog;

    private String type = "";
    private String title = "";
    private String description = "";
    private String image = "";
    private String url = "";

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param type        what is shared ("story", "0" ...)
     * @param shareType   kind of share ("1", "link", "shop" ...); the sheet always shares a web link
     * @param cateId      album id, may be empty (not part of the shared card)
     * @param storyId     story id, may be empty (not part of the shared card)
     * @param title       card title
     * @param description card text
     * @param image       thumbnail URL, empty for none
     * @param url         the link that is shared
     */
    public void setStoryInfo(String type, String shareType, String cateId, String storyId,
                             String title, String description, String image, String url) {
        // shareType, cateId and storyId are dropped; type is kept only for the error log.
        this.type = type;
        this.title = title;
        this.description = description;
        this.image = image;
        this.url = url;
    }

    public void showTsDialog() {
        dialog = new Dialog(activity, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_share);
        // This makes a full-width bottom sheet with the decor padding removed, so it reaches the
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
        // The order of this array fixes the numbers: WeChat 2001, moments 2002, QQ 2003, QQ zone
        // 2004, Weibo 2005. Reordering it changes where each button shares to.
        int[] platforms = {R.id.btn_share_wechat, R.id.btn_share_wechat_circle, R.id.btn_share_qq,
                R.id.btn_share_qq_zone, R.id.btn_share_weibo};
        for (int i = 0; i < platforms.length; i++) {
            // A new final value on each pass lets every listener keep its own number, since the
            // loop index itself cannot be captured.
            final int pick = 2001 + i; // as the common ShareDialog numbers them
            dialog.findViewById(platforms[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(pick);
                }
            });
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(int pick) {
        // An empty or null image is passed as null, so no empty thumbnail URL reaches UmengUtil.
        UmengUtil.shareWeb(activity, pick, title, url, title, image == null || image.isEmpty() ? null : image, description,
                platform -> {
                    dismiss();
                    T.showShort(activity, "分享成功");
                    return Unit.INSTANCE;
                },
                (platform, throwable) -> {
                    onError(platform, throwable);
                    return Unit.INSTANCE;
                },
                platform -> {
                    dismiss();
                    T.showShort(activity, "取消分享");
                    return Unit.INSTANCE;
                });
    }

    /** A failed share leaves the sheet open and tells the user why. */
    public void onError(String platform, Throwable throwable) {
        L.e("share " + type + " to " + platform + " failed: " + throwable.getMessage());
        T.showShort(activity, throwable.getMessage() == null ? "分享失败" : throwable.getMessage());
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
