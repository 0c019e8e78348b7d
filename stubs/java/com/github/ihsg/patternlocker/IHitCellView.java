// Replacement for the PatternLocker library: draws a cell that the pattern passes through.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface IHitCellView {

    /**
     * isError is true once the drawn pattern was marked wrong by updateStatus(true).
     */
    void draw(Canvas canvas, CellBean cellBean, boolean isError);
}
