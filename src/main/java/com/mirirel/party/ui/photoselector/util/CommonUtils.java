/*
 * Static helpers for the photo selector: starting activities for a result, treating blank text as
 * empty, and reading the screen width in pixels.
 */
package com.mirirel.party.ui.photoselector.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class CommonUtils {
    public static void launchActivityForResult(Activity activity, Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        // Turns off the window transition for the launched activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isNull(CharSequence charSequence) {
        // True for null, for whitespace-only text, or for a String exactly equal to the word null.
        // That last test is neither trimmed nor applied to other CharSequence types, so the word
        // null with surrounding spaces returns false.
        return null == charSequence || "".equals(charSequence.toString().trim()) || "null".equals(charSequence);
    }

    // 获取屏幕宽度
    public static int getWidthPixels(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Measured in the current orientation, so the value changes when the device rotates.
        return metric.widthPixels;
    }

}
