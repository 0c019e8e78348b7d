/*
 * Converts a descendant view's bounds into the coordinate space of an ancestor ViewGroup. The
 * offset strategy is chosen once, when the class loads, by platform API level. getDescendantRect
 * starts from the descendant's own bounds and hands them to that strategy.
 */
package com.mirirel.party.view.title.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {
    private static interface DescendantRectOffset {
        void offsetDescendantRect(ViewGroup group, View child, Rect rect);
    }

    private static class LegacyOffset implements DescendantRectOffset {

        @Override
        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            group.offsetDescendantRectToMyCoords(child, rect);
            // The child's own scroll is added after the conversion, so a child scrolled 20 px in x
            // gives a rect 20 px further right than the conversion alone.
            rect.offset(child.getScrollX(), child.getScrollY());
        }
    }

    private static class HoneycombOffset implements DescendantRectOffset {
        @Override
        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            ViewGroupUtilsHoneycomb.offsetDescendantRect(group, child, rect);
        }
    }

    private static DescendantRectOffset impl;

    static {
        if (Build.VERSION.SDK_INT >= 11) {
            impl = new HoneycombOffset();
        } else {
            impl = new LegacyOffset();
        }
    }
    static void offsetDescendantRect2(ViewGroup group, View child, Rect rect) {
        impl.offsetDescendantRect(group, child, rect);
    }

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        // Starts from the descendant's full bounds in its own coordinates, with the origin at 0,0.
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        offsetDescendantRect2(parent, descendant, out);
    }
}
