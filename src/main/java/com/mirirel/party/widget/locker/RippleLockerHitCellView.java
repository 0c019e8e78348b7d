/*
 * Draws one hit cell for the pattern-locker library in four passes with one reused paint. The
 * passes are a translucent disc at full radius, an opaque fill at two thirds, a stroked ring at
 * two thirds, and a centre dot at a quarter radius. isError picks the colour for the halo, ring
 * and dot.
 */
package com.mirirel.party.widget.locker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.ihsg.patternlocker.CellBean;
import com.github.ihsg.patternlocker.IHitCellView;

/**
 * A cell the pattern passes through: a pale halo of the hit colour round a filled ring with a dot
 * in the middle; all in the error colour once the pattern is marked wrong.
 */
public class RippleLockerHitCellView implements IHitCellView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hitColor;
    private int errorColor;
    private int fillColor;
    private float lineWidth;

    public RippleLockerHitCellView setHitColor(int hitColor) {
        this.hitColor = hitColor;
        return this;
    }

    public RippleLockerHitCellView setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        return this;
    }

    public RippleLockerHitCellView setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public RippleLockerHitCellView setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    @Override
    public void draw(Canvas canvas, CellBean cellBean, boolean isError) {
        int color = isError ? errorColor : hitColor;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Alpha 0x33 (about 20 %) is applied after setColor, which would reset it; the next
        // setColor replaces it with fillColor's own alpha.
        paint.setAlpha(0x33);
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius, paint);
        paint.setColor(fillColor);
        // The fill goes down before the ring so the ring's stroke sits on top of it.
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius * 2 / 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius * 2 / 3, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius / 4, paint);
    }
}
