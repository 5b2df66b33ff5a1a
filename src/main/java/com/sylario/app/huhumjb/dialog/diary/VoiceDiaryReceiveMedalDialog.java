/*
 * Shows a medal award. The constructor stores the image URL and title. initView loads the image
 * into the medal view with load_default_icon as a placeholder and writes the title into the award
 * sentence. The close view only dismisses. Setup runs before show() inside a try block, so if
 * initView throws, the error is logged and the dialog is never shown.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;

/**
 * 领取勋章-声日记
 */

public class VoiceDiaryReceiveMedalDialog {

    private Context context;
    private String medal_url;
    private String medal_title;

    public static Dialog dialog = null;
    private ImageView medal;
    private TextView content;
    private ImageView img_close;

    public VoiceDiaryReceiveMedalDialog(Context context, String medal_url, String medal_title) {
        this.context = context;
        this.medal_url = medal_url;
        this.medal_title = medal_title;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_receive_medal_dialog_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    /**
     * Depends on setContentView having run in showTsDialog, since every view is looked up in the
     * static dialog.
     */
    public void initView() {

        medal = (ImageView) dialog.findViewById(R.id.img_receive_medal);
        content = (TextView) dialog.findViewById(R.id.text_receive_medal);

        // The placeholder is set on the ImageLoader instance in the same chain, just before
        // loadImage, so it applies to this load of medal_url.
        ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(medal_url, medal);
        // Wraps the title in Chinese quotation marks: a title of "Star" yields 获得“Star”勋章, and a
        // null title appears as the text null through string concatenation.
        content.setText("获得“" + medal_title + "”勋章");

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
