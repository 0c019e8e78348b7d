package com.mirirel.party.event;

import android.graphics.Bitmap;

/**
 * Told when a picture message has been loaded; the bitmap is null when loading failed.
 */
public interface PicMessageDisplayCallback {
    void onDisplayComplete(Bitmap bitmap);
}
