/*
 * Animates a countdown ring. startCountDown runs a linear ValueAnimator from 1 to 0 over
 * countdownTime seconds, and each frame stores the value in left and invalidates. onDraw then
 * draws the remaining arc and the rounded-up seconds from left and countdownTime. When the
 * animator ends, the listener set at that moment is called.
 */
package com.mirirel.party.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mirirel.party.ui.utils.CommonUtils;

/**
 * Countdown ring: the ring empties over the set time while the seconds left show in the middle,
 * then the listener is told.
 */
public class TasksCompletedView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Read by startCountDown for the duration and by onDraw for the number, so a change during a
     * run alters only the number shown.
     */
    private int countdownTime;
    /**
     * Share of the time still left, from 1 down to 0.
     */
    private float left = 1;
    private ValueAnimator animator;
    private OnCountDownFinishListener listener;

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

    /**
     * Null detaches the listener, so a running countdown ends silently.
     */
    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Length in seconds.
     */
    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void startCountDown() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise report the replaced countdown as finished.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1, 0);
        // The long literal keeps the multiplication out of int overflow; 0 seconds ends at once
        // and calls the listener.
        animator.setDuration(countdownTime * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                left = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.countDownFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = CommonUtils.dip2px(3, getContext());
        float size = Math.min(getWidth(), getHeight());
        // Drawing stays in the top-left square of the shorter side, inset by the stroke width.
        rect.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66ffffff);
        canvas.drawOval(rect, paint);
        paint.setColor(0xffffffff);
        // The sweep starts at 12 o'clock and shrinks with left: at left 0.25 it spans 90 degrees
        // clockwise.
        canvas.drawArc(rect, -90, 360 * left, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 3);
        // Rounding up means 0 appears only at the end: 10 s at left 0.85 gives 8.5, shown as 9.
        // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
        // vertically on size / 2.
        canvas.drawText(String.valueOf((int) Math.ceil(countdownTime * left)), size / 2,
                size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
