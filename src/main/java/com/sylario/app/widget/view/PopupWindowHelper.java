/*
 * Shows a content view in a PopupWindow over a translucent dim layer. The dim layer is a separate
 * full-screen view added straight to the WindowManager as a sub-window of the content view's
 * window token. Every show method first calls initPopupWindow, which builds a new dim view and a
 * new PopupWindow, and then positions the popup. The dim view is removed either by dismiss() or by
 * the popup's own dismiss callback; both null it so it is removed only once. The callback then
 * forwards to the caller's OnDismissListener.
 */
package com.sylario.app.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 弹窗工具
 */
public class PopupWindowHelper {

    /**
     * Set in initPopupWindow; used there to add the dim view and later to remove it.
     */
    private WindowManager windowManager;
    /**
     * 弹出内容显示
     */
    private View contentView;
    /**
     * 蒙版
     */
    private View darkView;
    /**
     * 弹出框
     */
    private PopupWindow popupWindow;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;
    /**
     * 是否点击其他任意位置取消窗口 true==》取消
     */
    private boolean isCancelable;
    /**
     * 动画效果
     */
    private int anima = -1;
    /**
     * 消失监听
     */
    private OnDismissListener dismissListener;

    /**
     * 构造器
     *
     * @param contentView  内容view
     * @param width        宽
     * @param height       高
     * @param anim         动画效果   -1 表示无效果
     * @param isCancelable 是否点击其他任意位置取消窗口 true==》取消
     */
    public PopupWindowHelper(View contentView, int width, int height, int anim, boolean isCancelable) {
        this.contentView = contentView;
        this.width = width;
        this.height = height;
        // With -1 no animation style is applied to the popup.
        this.anima = anim;
        this.isCancelable = isCancelable;
    }

    /**
     * 初始化
     */
    public void initPopupWindow() {
        windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The dim layer takes its window token from the content view, and is built before the
        // popup exists.
        WindowManager.LayoutParams layoutParams = createDarkLayout(contentView.getWindowToken());
        darkView = new View(contentView.getContext());
        darkView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black with alpha 0x6e, about 43% opacity.
        darkView.setBackgroundColor(Color.parseColor("#6e000000"));

        windowManager.addView(darkView, layoutParams);
        popupWindow = new PopupWindow(contentView, width, height);
        // ColorDrawable(0) is fully transparent, so only contentView's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Together with INPUT_METHOD_NEEDED, the popup can use the soft keyboard and resizes to
        // fit when it shows.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When dismiss() already removed the dim view, darkView is null here, so removal
                // is skipped but dismissListener still fires.
                if (darkView != null && windowManager != null) {
                    windowManager.removeView(darkView);
                    darkView = null;
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        if (anima != -1) {
            //none static  -1
            popupWindow.setAnimationStyle(anima);
        }
        // Cancelable popups take focus, so they get key input, and they close on outside touches.
        // Otherwise touches outside pass through and the popup gets no focus.
        if (isCancelable) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
    }

    /**
     * dismiss listener
     *
     * @param listener
     */
    public void setOnDismissListener(final OnDismissListener listener) {
        // The listener is kept and called by every PopupWindow built on a show call.
        dismissListener = listener;
    }

    /**
     * showAtLocation
     *
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Each show call rebuilds the dim view and PopupWindow, so the fields always refer to the
        // latest one.
        initPopupWindow();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 修改弹出框位置  跟随点击控件
     *
     * @param anchor
     * @param xOff
     * @param yOff
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        initPopupWindow();
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    /**
     * showAsPopUp
     *
     * @param parent
     * @param x
     * @param y
     */
    public void showAsPopUp(View parent, int x, int y) {
        initPopupWindow();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Example: parent at (100, 800), popup height 300, x 0, y −10 gives (100, 490), so the
        // popup sits above the parent.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + x, location[1] - popupWindow.getHeight() + y);
    }

    /**
     * showAsPopLeft
     *
     * @param parent
     * @param x
     * @param y
     */
    public void showAsPopLeft(View parent, int x, int y) {
        initPopupWindow();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Example: parent at x 400, popup width 200, x 10 gives 190, so the popup's right edge is
        // 10 px left of the parent. Positive y moves it up.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - (popupWindow.getWidth() + x), location[1] - y);
    }

    /**
     * showAsPopRight
     *
     * @param parent
     * @param x
     * @param y
     */
    public void showAsPopRight(View parent, int x, int y) {
        initPopupWindow();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Starts x px past the parent's right edge; the vertical rule matches showAsPopLeft.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + (parent.getWidth() + x), location[1] - y);
    }

    /**
     * 自下而上弹出Menu
     *
     * @param parent
     */
    public void showFromBottom(View parent) {
        initPopupWindow();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * showFromTop
     *
     * @param parent
     */
    public void showFromTop(View parent) {
        initPopupWindow();
        // 25 dp converted to pixels with the system density, e.g. 75 px at density 3.
        int paddingTop = Math.round(Resources.getSystem().getDisplayMetrics().density * 25);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, paddingTop);
    }

    /**
     * popupInputMethodWindow 弹出输入法
     *
     * @param delay
     */
    public void popupInputMethodWindow(int delay) {
        // new Handler() binds to the calling thread's looper, so call this from a thread that has
        // one, normally the main thread. The delay gives the popup time to attach first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) contentView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delay);
    }

    /**
     * dismiss
     */
    public void dismiss() {
        // The dim view is removed before the popup is dismissed; the dismiss callback then sees
        // null and does not remove it again.
        if (darkView != null && windowManager != null) {
            windowManager.removeView(darkView);
            darkView = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 创建一个黑暗的父控件
     *
     * @param token window token
     * @return
     */
    private WindowManager.LayoutParams createDarkLayout(IBinder token) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //只需要屏幕高度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = computeFlags(params.flags);
        // A sub-window type, so the dim layer attaches to the window identified by the token.
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        params.token = token;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        return params;
    }

    /**
     * 设置flags：清除焦点、触摸、布局等相关标志后，设为不可获取焦点、不可触摸
     *
     * @param curFlags
     * @return
     */
    private int computeFlags(int curFlags) {
        // The mask, chosen by platform level, clears bits from curFlags. The dim view is then made
        // not focusable and not touchable, so touches and focus pass to the windows beneath it.
        int mask = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? -8815129 : -426521;
        return curFlags & mask
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    /**
     * popwindow 消失监听
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
