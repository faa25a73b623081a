/*
 * Keeps ProgressCircle's target and animation but replaces its drawing with a track rectangle and
 * a bar across the padded area. The bar's width is the drawn fraction. The circle's onDraw is not
 * called, so no ring appears.
 */
package ro.lorrerio.hotnewsro.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Horizontal progress bar filled from the left for progress 0..1, animated as ProgressCircle.
 */
public class SecondaryProgressBar extends ProgressCircle {

    private final Paint barPaint = new Paint();

    public SecondaryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inherited track paint is a stroke, so switching it to fill gives a solid background.
        trackPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(0xFFFF9800);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) return;
        canvas.drawRect(left, top, right, bottom, trackPaint);
        // For example, a padded width of 300 at drawnProgress 0.5 paints 150 px from the left.
        canvas.drawRect(left, top, left + (right - left) * drawnProgress, bottom, barPaint);
    }
}
