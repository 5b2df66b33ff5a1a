/*
 * Shows a configurable image popup whose visibility depends on login state and on how often it has
 * already appeared. showTsDialog filters on "popup_condition", and show filters on "popup_times"
 * using a "dialog" map kept in EtxgsApp.cache. showImage downloads "image" to a file, and the
 * dialog opens only after that download succeeds; initView then sizes it from "show_ratio" and
 * wires the tap and close actions. The cache map is keyed by the popup map's toString, so any
 * change to the map's contents counts as a new popup.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.common.framework.imageloader.IImageLoader;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.Date;
import java.util.HashMap;

public class HuhuDialog {
    private Context context;
    /**
     * Static and shared by all instances; each showTsDialog replaces it.
     */
    public static Dialog dialog;
    private RoundedImageView img_title;
    private ImageView img_close;

    public HuhuDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(HashMap<String, Object> hashmap) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_huhu);
        // "popup_condition" must be present. "1" shows only to a signed-in user (non-empty sign),
        // "2" only to a signed-out one, and any other value always shows.
        if (hashmap.get("popup_condition").toString().equals("1")) {
            if (!EtxgsApp.getSign().equals("")) {
                L.i("登录弹");
                show(hashmap);
            } else {
                L.i("登录弹失败-用户未登录");
            }
        } else if (hashmap.get("popup_condition").toString().equals("2")) {
            if (EtxgsApp.getSign().equals("")) {
                L.i("未登录弹");
                show(hashmap);
            } else {
                L.i("未登录弹失败-用户已登录");
            }
        } else {
            L.i("无限制弹出");
            show(hashmap);
        }
    }

    public void initView(HashMap<String, Object> hashmap, Bitmap bitmap) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        // There is no default ratio here, so "show_ratio" must be present and numeric; with 0.9, a
        // 400 px width gives a 444 px height.
        int height = (int) (width / Float.valueOf(hashmap.get("show_ratio").toString()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height
                );
        img_title = (RoundedImageView) dialog.findViewById(R.id.img_title);
        img_title.setLayoutParams(params);
        img_title.setImageBitmap(bitmap);
        img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a "jump" of "1" starts GoActivity; every tap closes the dialog either way.
                if (hashmap.get("jump").toString().equals("1")) {
                    GoActivity.startActivity(context, hashmap);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog directly rather than through dismiss, which here does the same
                // thing.
                dialog.dismiss();
            }
        });
    }

    public void show(HashMap<String, Object> hashmap) {
        // "popup_times" must be present. "1" limits the popup to once per day, "2" to once ever,
        // and any other value shows nothing.
        if (hashmap.get("popup_times").toString().equals("1")) {
            L.i("每天弹一次");
            if (EtxgsApp.cache.getAsObject("dialog") != null) {
                HashMap<String, String> hashUrl = (HashMap<String, String>) EtxgsApp.cache.getAsObject("dialog");
                if (hashUrl.containsKey(hashmap.toString())) {
                    // The day stamp joins Date's year (minus 1900), zero-based month and day of
                    // month with no separators; a stored stamp that differs from today's means a
                    // new day.
                    String times = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                    if (!times.equals(hashUrl.get(hashmap.toString()).toString())) {
                        // The stamp is saved before the image is downloaded, so a failed download
                        // still counts as today's showing.
                        hashUrl.put(hashmap.toString(), times);
                        EtxgsApp.cache.put("dialog", hashUrl);
                        L.i("新的一天再次出弹框");
                        showImage(hashmap);
                    } else {
                        L.i("今天已弹出过弹框");
                    }
                } else {
                    String times = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                    hashUrl.put(hashmap.toString(), times);
                    EtxgsApp.cache.put("dialog", hashUrl);
                    showImage(hashmap);
                    L.i("首次弹出弹框");
                }
            } else {
                String times = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                HashMap<String, String> hashUrl = new HashMap();
                hashUrl.put(hashmap.toString(), times);
                EtxgsApp.cache.put("dialog", hashUrl);
                showImage(hashmap);
                L.i("首次弹出弹框");
            }
        } else if (hashmap.get("popup_times").toString().equals("2")) {
            if (EtxgsApp.cache.getAsObject("dialog") != null) {
                HashMap<String, String> hashUrl = (HashMap<String, String>) EtxgsApp.cache.getAsObject("dialog");
                // In the once-only mode, only the presence of the key matters; the stored stamp is
                // never read.
                if (!hashUrl.containsKey(hashmap.toString())) {
                    String times = "" + new Date().getYear() + new Date().getMonth() + new Date().getDay();
                    hashUrl.put(hashmap.toString(), times);
                    EtxgsApp.cache.put("dialog", hashUrl);
                    showImage(hashmap);
                    L.i("只弹一次的弹框");
                } else {
                    L.i("只弹一次的弹框，不再弹出");
                }
            } else {
                String times = "" + new Date().getYear() + new Date().getMonth() + new Date().getDay();
                HashMap<String, String> hashUrl = new HashMap();
                hashUrl.put(hashmap.toString(), times);
                EtxgsApp.cache.put("dialog", hashUrl);
                showImage(hashmap);
                L.i("只弹一次的弹框");
            }
        }
    }

    private void showImage(HashMap<String, Object> hashmap) {
        try {
            String imgUrl = hashmap.get("image").toString();
            // The dialog is opened only from the success callback; when the download fails,
            // nothing appears.
            ImageLoader.getInstance().download(imgUrl, new IImageLoader.DownloadCallback() {
                @Override
                public void downloadSuccess(String image) {
                    try {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        // decodeFile turns the downloaded file's path into the bitmap the image
                        // view shows.
                        initView(hashmap, BitmapFactory.decodeFile(image));
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }

                @Override
                public void downloadFailure() {
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
