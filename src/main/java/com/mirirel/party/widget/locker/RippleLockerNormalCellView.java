/*
 * Draws one untouched cell for the pattern-locker library: an opaque disc at two thirds of the
 * cell radius in the fill colour, then a lineWidth ring in the normal colour on the same circle.
 */
package com.mirirel.party.widget.locker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.ihsg.patternlocker.CellBean;
import com.github.ihsg.patternlocker.INormalCellView;

/**
 * A cell the pattern does not pass through: a filled ring in the normal colour.
 */
public class RippleLockerNormalCellView implements INormalCellView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are ARGB colour ints, not resource ids; an unset one is 0, fully transparent.
     */
    private int normalColor;
    private int fillColor;
    private float lineWidth;

    public RippleLockerNormalCellView setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public RippleLockerNormalCellView setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public RippleLockerNormalCellView setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    @Override
    public void draw(Canvas canvas, CellBean cellBean) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // Uses the same two-thirds radius as the hit cell's ring, so a cell keeps its size when
        // the pattern reaches it.
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius * 2 / 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(normalColor);
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius * 2 / 3, paint);
    }
}
