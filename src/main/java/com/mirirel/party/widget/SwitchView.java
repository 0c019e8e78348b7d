/*
 * Draws a rounded track in the on or off colour, with a white knob at the right end when on and at
 * the left end when off. A tap goes through performClick to the listener, and only setState
 * changes on and redraws. The default size is 50 by 30 dp.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * On/off switch. A tap only asks the listener for the other state; the switch shows the new state
 * once setState is called with it.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so taps reach performClick.
        setClickable(true);
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * This is the only place that changes on, and it redraws at once.
     */
    public void setState(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 50 by 30 dp default under wrap_content when there is room, and
        // gives way to an exact size or a smaller limit.
        setMeasuredDimension(resolveSize(CommonUtils.dip2px(50, getContext()), widthMeasureSpec),
                resolveSize(CommonUtils.dip2px(30, getContext()), heightMeasureSpec));
    }

    /**
     * A tap (the touch that ends over the switch, or an accessibility click) asks for the other state.
     */
    @Override
    public boolean performClick() {
        // With no listener set, a tap changes nothing.
        if (listener != null) {
            if (on) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        }
        // super.performClick still runs any OnClickListener and the click sound, and its result is
        // passed on.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height makes the track's ends semicircles and is also the knob's distance from
        // the end.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(CommonUtils.getColor(getContext(), on ? R.color.switch_view_on : R.color.switch_view_off));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xffffffff);
        float cx = on ? getWidth() - radius : radius;
        // The knob's radius is 2 dp short of the track end's, leaving a ring of track colour
        // around it.
        canvas.drawCircle(cx, radius, radius - CommonUtils.dip2px(2, getContext()), paint);
    }
}
