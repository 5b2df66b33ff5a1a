/*
 * Lets the user pick a category for a recorded voice diary and submit it. Showing the dialog
 * clears the stored medal id; initView then wires close, confirm and a send-also toggle, and loads
 * categories into the grid. Confirm runs a chain: it checks that a medal id is set, uploads the
 * local recording, posts the reply, and, while the toggle is on, calls toPiazza with the returned
 * diary id. Success or failure opens the matching result activity and closes
 * VoiceDiaryRecordTryActivity and VoiceDiarySendFailActivity through ActivityManager. Every branch
 * that reaches a result then dismisses the dialog.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.diary.VoiceDiaryRecordTryActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiarySendFailActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiarySendSuccessActivity;
import com.sylario.app.huhumjb.adapter.VoiceDiaryClassifyGridViewAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 分类弹框-录声日记
 */

public class VoiceDiaryClassifyDialog {

    private Context context;
    private GridView rv_gridView; //分类
    private ImageView img_close;
    /**
     * Static, so each showTsDialog call replaces the dialog that dismiss() on any instance will
     * close.
     */
    public static Dialog dialog = null;
    private VoiceDiaryClassifyGridViewAdapter adapter;
    private ImageView img_ok;//完成
    private ImageView img_selected;//勾选同时发送朋友圈
    /**
     * Starts true, so toPiazza runs after a successful reply unless the user has tapped the toggle
     * an odd number of times.
     */
    private boolean isSelected = true; //默认选中同时发送朋友圈

    public VoiceDiaryClassifyDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_classify_dialog_layout);
        try {
            // Cleared on each showing so that a medal id left from an earlier session cannot pass
            // the check in sendRecord. Submission proceeds only if a new id is stored after this
            // point.
            SessionUtil.setVoiceDiaryRecordMedalId("");
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    public void initView() {
        rv_gridView = (GridView) dialog.findViewById(R.id.rv_gridView);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        img_ok = (ImageView) dialog.findViewById(R.id.img_ok);
        img_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendRecord();
            }
        });
        img_selected = (ImageView) dialog.findViewById(R.id.img_selected);
        img_selected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap flips isSelected and swaps the icon to match. The flag is read only
                // when the reply succeeds.
                if (isSelected) {
                    isSelected = false;
                    img_selected.setImageDrawable(context.getResources().getDrawable(R.mipmap.voice_diary_record_send_unselected));
                } else {
                    isSelected = true;
                    img_selected.setImageDrawable(context.getResources().getDrawable(R.mipmap.voice_diary_record_send_selected));
                }
            }
        });

        // Loading starts after every view is bound, because its callback writes to rv_gridView.
        initData();
    }

    // 获取分类数据
    private void initData() {
        new VoiceDiaryModel(context).getMedalData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The raw List from the response goes to the adapter unchanged. If onException
                // fires instead, the grid keeps no adapter and shows no categories.
                List beans = (List) event.getmObj1();
                adapter = new VoiceDiaryClassifyGridViewAdapter(beans);
                rv_gridView.setAdapter(adapter);
            }

            @Override
            public void onException(String message) {

            }
        });
    }

    // 结果上传和发送
    private void sendRecord() {
        // 勋章id
        String medalId = SessionUtil.getVoiceDiaryRecordMedalId();
        // An empty id stops here with a prompt, before any file is opened or request sent.
        if (medalId.isEmpty()) {
            T.showLong(context, "请先选择一个分类再保存噢～");
            return;
        }
        // 录音地址和录音id
        File file = new File(SessionUtil.getVoiceDiaryLocalUrl());
        // The file's last path component serves as the record id; a path ending in "/rec/a1.amr"
        // gives "a1.amr".
        String recordId = file.getName();

        // The reply request starts only inside the upload's success callback. The two calls
        // therefore run in order, and a failed upload skips the reply and goes straight to the
        // fail screen.
        new VoiceDiaryModel(context).uploadAudio(file, recordId, new AppPostListener() {   // 上传
            @Override
            public void onCompletion(TestEvent event) {
                // 回复录音分类
                new VoiceDiaryModel(context).postAudioReply(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Navigation to the success screen happens before toPiazza is called, so
                        // that call's result cannot change which screen opens; its callbacks are
                        // empty.
                        gotoVoiceDiarySendSuccessActivity();

                        if (isSelected) {

                            // 获取参数
                            HashMap<String,Object> map = (HashMap<String, Object>) event.getmObj1();
                            // A missing diary_id becomes an empty string rather than a null passed
                            // to toPiazza. The cast requires getmObj1 to hold a HashMap here.
                            String id = map.get("diary_id") == null ? "" : map.get("diary_id").toString();

                            new VoiceDiaryModel(context).toPiazza(id, new AppPostListener() {
                                @Override
                                public void onCompletion(TestEvent event) {

                                }

                                @Override
                                public void onException(String message) {

                                }
                            });
                        }
                        // Runs right after toPiazza is started, without waiting for its result.
                        dismiss();
                    }

                    @Override
                    public void onException(String message) {
                        gotoVoiceDiarySendFailActivity();
                        dismiss();
                    }
                });
            }

            @Override
            public void onException(String message) {
                gotoVoiceDiarySendFailActivity();
                dismiss();
            }
        });
    }

    private void gotoVoiceDiarySendSuccessActivity() {
        // Broadcasts "true" under the success extra before starting the success activity; the fail
        // path sends no broadcast.
        sendMyBroadcast("true");
        Intent i = new Intent(context, VoiceDiarySendSuccessActivity.class);
        context.startActivity(i);
        try {
            // The finish calls are wrapped so that an exception there is printed and does not
            // propagate after the new activity has been started.
            ActivityManager.getAppManager().finishActivity(VoiceDiaryRecordTryActivity.class);
            ActivityManager.getAppManager().finishActivity(VoiceDiarySendFailActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoVoiceDiarySendFailActivity() {
        Intent i = new Intent(context, VoiceDiarySendFailActivity.class);
        context.startActivity(i);
        try {
            ActivityManager.getAppManager().finishActivity(VoiceDiaryRecordTryActivity.class);
            ActivityManager.getAppManager().finishActivity(VoiceDiarySendFailActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sent through the static EtxgsApp.context rather than this dialog's context, with "success"
     * as the only extra.
     */
    private void sendMyBroadcast(String str) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.stop.my.record");
        intent.putExtra("success", str);
        EtxgsApp.context.sendBroadcast(intent);
    }
}
