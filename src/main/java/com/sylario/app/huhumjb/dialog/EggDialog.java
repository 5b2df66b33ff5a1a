/*
 * Shows a promotional image dialog at most once per session. showTsDialog builds the dialog into a
 * static field, and show opens it only while the "egg_dialog" session value is empty, setting that
 * value first. It then sizes the image and loads it from "egg_alert". Tapping the image turns the
 * caller's map into a "link_fission" request for GoActivity, with "egg_url" as its target, and
 * closes the dialog.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.HashMap;

public class EggDialog {
    private Context context;
    private RoundedImageView img_title;
    /**
     * Static, so all instances share it: each showTsDialog replaces the dialog that any instance's
     * dismiss will close.
     */
    public static Dialog dialog;

    public EggDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(HashMap<String, Object> hashmap) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_egg);
        show(hashmap);
    }

    private void initView(HashMap<String, Object> hashmap) {

        // Height is the width divided by show_ratio, which defaults to 0.9; a 400 px width would
        // give 444 px once the int cast drops the .4.
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        String show_ratio = "0.9";
        if (hashmap.get("show_ratio") != null)
            show_ratio = hashmap.get("show_ratio").toString();
        int height = (int) (width / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        img_title = (RoundedImageView) dialog.findViewById(R.id.img_title);
        img_title.setLayoutParams(params);
        img_title.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // A missing "egg_alert" throws here and is caught, so the click listener below is
            // still attached.
            String imgUrl = hashmap.get("egg_alert").toString();
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(imgUrl, img_title);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoH5(hashmap);
            }
        });
    }

    private void GoH5(HashMap<String, Object> hashmap) {
        // Writes into the caller's map. A missing "egg_url" throws before startActivity and is
        // logged, and the dialog still closes afterwards.
        hashmap.put("opentype", "link_fission");
        try {
            hashmap.put("openvar", hashmap.get("egg_url").toString());
            GoActivity.startActivity(context, hashmap);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        dismiss();
    }

    private void show(HashMap<String, Object> hashmap) {
        if (SessionUtil.getValueString("egg_dialog").isEmpty()) {
            // The flag is set before the dialog is shown, so even a show that fails counts and the
            // dialog is not offered again this session.
            SessionUtil.setValueString("egg_dialog", "show");
            try {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                // Runs after dialog.show, so if sizing or loading throws, the dialog stays open
                // with its layout defaults.
                initView(hashmap);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            L.i("只弹一次的弹框");
        } else L.i("只弹一次的弹框，不再弹出");
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
