// Replacement for the SmartRefreshLayout library: a refresh header with a curved edge that follows the pull and a ring while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierRadarHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float percent;
    private boolean refreshing;

    public BezierRadarHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(float percent, boolean refreshing) {
        this.percent = percent;
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The band bulges downwards as the pull grows past the header height.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.quadTo(w / 2f, h * Math.min(1.5f, Math.max(1f, percent)), 0, h);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawPath(path, paint);
        // A white dot while pulling; a ring around it while refreshing.
        paint.setColor(Color.WHITE);
        float r = h / 10f;
        canvas.drawCircle(w / 2f, h / 2f, r * Math.min(1f, percent), paint);
        if (refreshing) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 3);
            canvas.drawCircle(w / 2f, h / 2f, r * 2, paint);
        }
    }
}
