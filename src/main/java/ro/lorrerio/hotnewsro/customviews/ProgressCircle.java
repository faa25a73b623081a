/*
 * Draws a faint ring and a progress arc, both fitted to the padded square inside the view. A
 * caller sets a target with setProgress, which changes nothing on screen by itself, and then calls
 * startAnimation. Over half a second, the animator moves drawnProgress toward the target and
 * invalidates on each step, so onDraw repaints.
 */
package ro.lorrerio.hotnewsro.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a faint ring with an arc from the top, clockwise, for progress 0..1.
 * startAnimation moves the drawn arc toward the last setProgress value.
 */
public class ProgressCircle extends View {

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float progress = 0;
    /** The progress drawn now, which startAnimation moves toward progress. */
    protected float drawnProgress = 0;
    private ValueAnimator animator;

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x40808080);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF2196F3);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void startAnimation() {
        // Cancelling the running animator keeps a single writer of drawnProgress.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the arc now drawn rather than from 0: with 0.35 shown when the target
        // becomes 0.8, the arc moves from 0.35 to 0.8.
        animator = ValueAnimator.ofFloat(drawnProgress, progress);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The circle uses the smaller padded side, and a view with no room inside its padding
        // draws nothing.
        if (size <= 0) return;
        float stroke = size / 12;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // The square is centred in the padded area and inset by half the stroke, since a stroke
        // straddles its path. For example, width 200, height 120, no padding: size 120, stroke 10,
        // left 45, top 5, oval 45..155 by 5..115.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(oval, trackPaint);
        // The start angle -90 is twelve o'clock and the sweep is 360 times drawnProgress, so 0.25
        // draws a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360 * drawnProgress, false, arcPaint);
    }
}
