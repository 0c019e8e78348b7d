/*
 * offsetDescendantRect builds one matrix along the chain from the child up to the group, maps the
 * rect's float copy through it, and writes it back rounded to whole pixels.
 */
package com.mirirel.party.view.title.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps a rect from a descendant's coordinates into an ancestor's, taking each view's position,
 * its parents' scroll and any transform (scale, rotation, translation) into account.
 */
class ViewGroupUtilsHoneycomb {

    static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
        Matrix matrix = new Matrix();
        offsetDescendantMatrix(group, child, matrix);
        RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before the cast rounds non-negative edges to the nearest pixel: 10.6 becomes
        // 11 and 10.4 becomes 10.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    private static void offsetDescendantMatrix(ViewParent target, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursion reaches target's direct child first, so the outermost offsets are prepended
        // first, and a point is mapped through the child's own transform, then its position, then
        // each parent's scroll and position in turn.
        if (parent instanceof View && parent != target) {
            View parentView = (View) parent;
            offsetDescendantMatrix(target, parentView, matrix);
            // A parent's scroll moves its children the opposite way, hence the minus sign.
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
