/*
 * Shows a dialog that holds an introduction text in a full-height panel sized to 12/25 of the
 * screen width, and keeps the navigation bar hidden while it is open. showTsDialog builds the
 * dialog on the last activity tracked by ActivityManager and inflates the content with the stored
 * context. initView then hides the system bars, wires the close view, sizes the window and panel,
 * and fills in the text. The Dialog is held in a static field, so dismiss acts on whichever
 * instance was created most recently.
 */
package com.sylario.app.huhumjb.dialog.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;

public class PlayVideoRightDialog {
    /**
     * Static, so each new showTsDialog call replaces the reference held for any earlier one.
     */
    public static Dialog dialog;
    private Context mContext;
    private RelativeLayout rl_right_dialog_layout;
    private View contentView;
    private View view_close;
    private String mIntroduce;
    private TextView text_introduction;


    public PlayVideoRightDialog(Context context, String content) {
        this.mContext = context;
        this.mIntroduce = content;
    }

    public void showTsDialog() {
        Activity sblActivity = ActivityManager.getAppManager().getLastActivity();

        dialog = new Dialog(
                sblActivity, R.style.MyDialog3);

        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_play_video_right, null);

        dialog.setContentView(contentView);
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

    private void initView() {
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each time the system UI visibility changes, such as when a swipe brings the navigation
        // bar back, the full immersive-sticky flag set is applied again so the bars hide once
        // more.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new  View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                |View.SYSTEM_UI_FLAG_FULLSCREEN
                                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
        view_close = contentView.findViewById(R.id.view_close);
        view_close.setOnClickListener(v -> {
            dismiss();
        });

        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        // Panel width is 12/25 of the screen width. On a 1000 px wide screen that is 480 px, and
        // the x offset set below is 520 px, so offset plus width equal the full width.
        int screenWidth =  ScreenUtils.getScreenWidth(mContext) * 12 / 25;

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();

        //  XY坐标 / 宽高设置(一般不需要设置，除非有偏移情况才需要设置)
        params.x = ScreenUtils.getScreenWidth(mContext) * 13 / 25;
        params.y = 0;

        //  去除mWindow默认padding内边距(不用去除在宽高的实际值上加两倍的padding值，否则默认的宽高就不对了)
        mWindow.getDecorView().setPadding(0, 0, 0, 0);

        params = mWindow.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0;

        mWindow.setAttributes(params);

        mWindow.setAttributes(params);

        // The panel root gets the computed width and the full screen height from ScreenUtils.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidth,
                screenHeight);
        rl_right_dialog_layout = dialog.findViewById(R.id.rl_right_dialog_layout);
        rl_right_dialog_layout.setLayoutParams(mParams);

        text_introduction = (TextView) dialog.findViewById(R.id.text_introduction);
        text_introduction.setText(mIntroduce);
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
