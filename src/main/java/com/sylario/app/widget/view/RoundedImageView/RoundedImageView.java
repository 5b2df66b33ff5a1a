/*
 * Clips ImageView's drawing to a rounded rectangle. onDraw rebuilds the path on every frame from
 * the current size and padding, then lets ImageView draw inside that clip.
 */
package com.sylario.app.widget.view.RoundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content (bitmap, drawable or background-less image) is drawn inside a
 * rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {
    /**
     * Converted to pixels once in the constructor, for example 12 px at density 2.
     */
    private static final float CORNER_RADIUS_DP = 6;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Leaves out the padding, so the corners follow the content area.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to this count removes the clip, so drawing after onDraw is not cut.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
