/*
 * Watches a media content URI and, on each change, reads the newest row's file path and date
 * taken. When the path contains a screenshot keyword and the date is later than the last accepted
 * one, it posts message 1004 to the given handler after a 3-second delay. The same handler is
 * passed to ContentObserver, so change callbacks and the delayed message both run on that
 * handler's thread. lastDateTaken starts at construction time, so only items taken after the
 * observer was created can trigger a message.
 */
package com.mirirel.party.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

/*用于监听多媒体数据库变更的Observer */
public class MediaContentObserver extends ContentObserver {
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "Pictures",
            "screenshots", "pictures", "Screenshots"};
    private static final String[] QUERY_COLUMNS = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };
    private Handler handler;
    private Context context;
    private Uri uri;
    /**
     * Kept across calls to drop repeats: several change callbacks for one insert can see the same
     * row, and only the first one with a newer date passes isScreenshot.
     */
    private long lastDateTaken = System.currentTimeMillis();

    public MediaContentObserver(Uri Uri, Handler handler, Context context) {
        super(handler);
        this.uri = Uri;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Every change triggers a fresh query for the newest row; it is only reported when its date
        // is later than the last one reported.
        super.onChange(selfChange);
        Log.d("otouzi", uri.toString() + "第三个");
        queryLatestMedia(uri);
    }

    private void queryLatestMedia(Uri uri) {
        Cursor cursor = null;
        try {
            // The "desc limit 1" appended to the sort clause makes the provider return only the
            // newest row by DATE_ADDED.
            cursor = context.getContentResolver().query(uri,
                    QUERY_COLUMNS,
                    null,
                    null,
                    MediaStore.MediaColumns.DATE_ADDED + " desc limit 1"
            );
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            Log.d("otouzi", data + " " + dateTaken+"第四个");
            // A null path or a missing column throws inside this try and ends in the catch, so
            // nothing is posted.
            onScreenshotDetected(data, dateTaken);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void onScreenshotDetected(String data, long dateTaken) {

        if (isScreenshot(data, dateTaken)) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1004);
                }
            }, 3000);
            Log.d("otouzi", data + " " + dateTaken+"第一个");
        } else {
            Log.d("otouzi","Not screenshot event"+"第二个");
        }
    }

    private boolean isScreenshot(String data, long dateTaken) {
        // For example, with lastDateTaken at 1000, a path containing "screenshots" dated 1500
        // returns true and stores 1500; a second callback for the same row then returns false,
        // because 1500 <= 1500.
        data = data.toLowerCase();
        for (String keyWord : SCREENSHOT_KEYWORDS) {
            if (data.contains(keyWord)) {
                if (dateTaken <= lastDateTaken) {
                    return false;
                }
                lastDateTaken = dateTaken;
                return true;
            }
        }
        return false;
    }
}
