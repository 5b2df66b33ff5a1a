/*
 * Callback that receives a MyScrollView together with its new and previous x and y scroll
 * positions.
 */
package com.sylario.app.huhumjb.scrollview;

public interface ScrollViewListener {

    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY);
}
