// Replacement for the PatternLocker library: one of the nine cells of the pattern lock, as the cell views draw it.
package com.github.ihsg.patternlocker;

/**
 * Cell id (0 to 8, row by row), its centre and radius in the lock view's pixels, and whether the
 * current pattern passes through it.
 */
public class CellBean {
    public final int id;
    public final float x;
    public final float y;
    public final float radius;
    public boolean isHit;

    public CellBean(int id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
