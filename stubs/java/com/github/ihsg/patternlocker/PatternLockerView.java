// Replacement for the PatternLocker library: a 3x3 pattern lock drawn by finger.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells are drawn by the cell views set before build(), and the pattern as a line between the
 * hit cells. After the finger is lifted the pattern stays for a second, then clears itself.
 */
public class PatternLockerView extends View {
    /**
     * The pause before clearing is fixed at one second here and clearing always happens, unlike
     * the library, whose freeze duration and automatic clearing are set through layout attributes.
     */
    private static final long CLEAR_DELAY = 1000;

    /**
     * The colours and line width are fixed here, and the layout's attributes are ignored, unlike
     * the library, which reads them from XML attributes.
     */
    private final int normalColor = Color.rgb(0xC5, 0xC5, 0xC5);
    private final int hitColor = Color.rgb(0xFF, 0x40, 0x81);
    private final int errorColor = Color.rgb(0xF4, 0x43, 0x36);
    private final int fillColor = Color.WHITE;
    private final float lineWidth;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CellBean> cells = new ArrayList<>();
    private final List<Integer> hitList = new ArrayList<>();
    private IHitCellView hitCellView;
    private INormalCellView normalCellView;
    private OnPatternChangeListener listener;
    private boolean isError;
    private float fingerX;
    private float fingerY;
    private boolean drawing;

    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            hitList.clear();
            for (CellBean cell : cells) {
                cell.isHit = false;
            }
            isError = false;
            invalidate();
            if (listener != null) {
                listener.onClear(PatternLockerView.this);
            }
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getHitColor() {
        return hitColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public PatternLockerView setHitCellView(IHitCellView hitCellView) {
        this.hitCellView = hitCellView;
        return this;
    }

    public PatternLockerView setNormalCellView(INormalCellView normalCellView) {
        this.normalCellView = normalCellView;
        return this;
    }

    /**
     * Draws the cells with the cell views set so far.
     */
    public void build() {
        invalidate();
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the current pattern as wrong (true) or right (false).
     */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cells.clear();
        float box = Math.min(w, h) / 3f;
        float left = (w - box * 3) / 2;
        float top = (h - box * 3) / 2;
        for (int i = 0; i < 9; i++) {
            CellBean cell = new CellBean(i, left + box * (i % 3 + 0.5f), top + box * (i / 3 + 0.5f), box / 3);
            cell.isHit = hitList.contains(i);
            cells.add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hitList.isEmpty()) {
            linePaint.setColor(isError ? errorColor : hitColor);
            linePaint.setStrokeWidth(lineWidth * 2);
            CellBean prev = null;
            for (int id : hitList) {
                CellBean cell = cells.get(id);
                if (prev != null) {
                    canvas.drawLine(prev.x, prev.y, cell.x, cell.y, linePaint);
                }
                prev = cell;
            }
            if (drawing) {
                canvas.drawLine(prev.x, prev.y, fingerX, fingerY, linePaint);
            }
        }
        for (CellBean cell : cells) {
            if (cell.isHit && hitCellView != null) {
                hitCellView.draw(canvas, cell, isError);
            } else if (!cell.isHit && normalCellView != null) {
                normalCellView.draw(canvas, cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                hitList.clear();
                for (CellBean cell : cells) {
                    cell.isHit = false;
                }
                isError = false;
                drawing = true;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (hitList.isEmpty()) {
                    break;
                }
                if (listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitList));
                }
                postDelayed(clear, CLEAR_DELAY);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Adds the cell under the finger to the pattern, once.
     */
    private void hit() {
        for (CellBean cell : cells) {
            if (!cell.isHit && Math.hypot(fingerX - cell.x, fingerY - cell.y) <= cell.radius) {
                cell.isHit = true;
                hitList.add(cell.id);
                if (listener != null) {
                    listener.onChange(this, new ArrayList<>(hitList));
                }
            }
        }
    }
}
