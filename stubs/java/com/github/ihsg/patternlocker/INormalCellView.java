// Replacement for the PatternLocker library: draws a cell that the pattern does not pass through.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface INormalCellView {

    void draw(Canvas canvas, CellBean cellBean);
}
