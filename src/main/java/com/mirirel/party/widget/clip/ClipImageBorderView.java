package com.mirirel.party.widget.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.mirirel.party.ui.utils.CommonUtils;

/**
 * Crop frame drawn over the picture: the outside is dimmed and the frame gets a white border. It
 * matches the frame of ClipZoomImageView given the same padding and scale.
 */
public class ClipImageBorderView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;
    private float imageScale = 1;

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * Frame height as a share of its width; 1 is a square.
     */
    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = ClipZoomImageView.frameOf(this, horizontalPadding, imageScale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dip2px(1, getContext()));
        paint.setColor(0xffffffff);
        canvas.drawRect(frame, paint);
    }
}
