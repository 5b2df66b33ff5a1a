/*
 * An ImageView that the user can drag up and down inside a RelativeLayout. ACTION_DOWN records
 * where the finger touched the view. Each ACTION_MOVE that strays more than 10 px vertically moves
 * the view with layout(), clamped between 0 and the usable height computed in onMeasure. On
 * ACTION_UP after a drag, the final position is written into the RelativeLayout margins so it
 * survives the parent's next layout pass. The horizontal position never changes.
 */
package com.sylario.app.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.widget.L;
import com.sylario.app.base.Utils.DensityUtils;
import com.sylario.app.base.Utils.ScreenUtils;

/**
 * @ClassName: DragView
 * @Description: 可移动的view
 */
public class DragView extends ImageView {
    private Context context;
    //按下时候的坐标，
    private float downX, downY;
    /**
     * Vertical offset of the latest touch from downY, in view-relative pixels; ACTION_UP also logs
     * it.
     */
    private float moveY;
    //布局的四脚
    private int left, top, right, bottom;
    //屏幕的高度，宽度
    private int screenHeight, screenWidth;
    //控件的长度
    private int width, height;
    /**
     * 是否超过一定距离
     */
    private boolean isDrag = false;
    public OnMoveListener onMoveListener;

    public DragView(Context context) {
        super(context);
        this.context = context;
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        //控件的高度
        height = this.getMeasuredHeight();
        //状态栏高度+标题栏高度
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Lowest allowed bottom edge: screen height minus the status bar and a 50 dp bar. For
        // example, 1920 − 72 − 150 (50 dp at density 3) = 1698.
        screenHeight = ScreenUtils.getScreenHeight(context) - getStatusBarHeight() - DensityUtils.dip2px(context, 50.0F);
    }

    /**
     * @Title: getStatusBarHeight
     * @Description: 获取状态栏高度
     * @return: int
     */
    public int getStatusBarHeight() {
        Resources resources = this.getResources();
        // If the platform has no such dimen, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // getX/getY are relative to this view, so downY is the finger's offset inside the
                // view, not its screen position.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("kid", "ACTION_MOVE");
                //开始移动
                //event.getY();控件所处位置获取触摸点的Y坐标
                //getTop()获取控件相对于顶部的距离
                moveY = event.getY() - downY;
                // The view moves with the finger, so the view-relative getY keeps measuring from
                // the same inner point, and moveY is the step since the last layout. Steps of 10
                // px or less are ignored and leave isDrag unchanged.
                if (Math.abs(moveY) > 10) {
                    Log.e("kid", "Drag");
                    isDrag = true;
                    //控件的起点
                    left = getLeft();
                    //控件的长宽
                    right = left + width;
                    // Example: getTop 300, downY 20, current getY 35 gives moveY 15, so top
                    // becomes 315.
                    top = (int) (getTop() + moveY);
                    bottom = top + height;
                    // 设置不能出界
                    if (top < 0) {
                        // Clamping keeps the height fixed. With screenHeight 1698 and height 200,
                        // a top of 1600 gives bottom 1800, which is reset to bottom 1698 and top
                        // 1498.
                        top = 0;
                        bottom = top + height;
                    } else if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - height;
                    }
                    // layout() places the view directly without touching its layout params, so a
                    // later layout pass of the parent would put it back.
                    layout(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);

                // isDrag is set once this gesture has moved the view. Returning false skips super,
                // so a drag does not also fire a click.
                if (isDrag) {
                    //结束拖动，通过getleft、top获取的适当的位置，更新布局
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
                            .getLayoutParams();
                    // Uses the top left by the last accepted move and zeroes the right and bottom
                    // margins. The cast requires the parent to be a RelativeLayout.
                    params.setMargins(getLeft(), top, 0, 0);
                    this.setLayoutParams(params);
                    L.i("拖动" + (int) moveY);
                    return false;
                } else {
                    L.i("点击" + (int) moveY);
                }
                break;
            default:
                break;
        }
        // Taps and sub-threshold moves reach super, which handles press state and clicks. The view
        // should be clickable so super returns true for ACTION_DOWN and the gesture's later events
        // arrive.
        return super.onTouchEvent(event);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    public interface OnMoveListener {
        /**
         * 点击事件
         * @param isClick
         */
        void onClick(boolean isClick);
    }
}
