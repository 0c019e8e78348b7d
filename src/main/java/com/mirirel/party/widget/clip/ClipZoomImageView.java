/*
 * Holds the picture under a crop frame that frameOf computes from the view size, padding and
 * height share. fit sets the cover scale and centres the picture on the frame. Pinch and drag post
 * a scale or translation onto one matrix, and keepFrameCovered then shifts it so no frame edge
 * shows background. fit reads padding and share only when the drawable or size changes, so setting
 * them later does not refit.
 */
package com.mirirel.party.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Picture under the crop frame: it always covers the frame, zooms by pinch up to 4x and pans by
 * drag. clip() returns what the frame shows.
 */
public class ClipZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4;

    private Matrix matrix = new Matrix();
    /**
     * Scratch array for reading the matrix; MSCALE_X is the current scale because every scale
     * posted is uniform.
     */
    private float[] values = new float[9];
    /**
     * Scale at which the picture just covers the frame: the zoom floor, with MAX_ZOOM times it as
     * the ceiling.
     */
    private float coverScale;
    private int horizontalPadding;
    private float imageScale = 1;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return false;
                }
                matrix.getValues(values);
                float current = values[Matrix.MSCALE_X];
                // Clamped in absolute matrix scale. With coverScale 0.5, current 1.5 and factor
                // 10, the product 15 is cut to 2 (0.5 × 4).
                float target = Math.max(coverScale, Math.min(coverScale * MAX_ZOOM, current * detector.getScaleFactor()));
                // Scaling by target / current around the focus keeps the point under the fingers
                // in place.
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getDrawable() == null) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * Gap in px between the frame and the left and right edges.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * Frame height as a share of its width; 1 is a square.
     */
    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    /**
     * The part of the picture inside the frame, at screen size.
     */
    public Bitmap clip() {
        RectF frame = frameOf(this, horizontalPadding, imageScale);
        // Uses the rounded frame size. The shifted canvas puts the frame's top-left at the bitmap
        // origin, so draw fills the bitmap with exactly the framed area.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-frame.left, -frame.top);
        draw(canvas);
        return bitmap;
    }

    /**
     * The crop frame of a view: horizontally inset by the padding, centred vertically.
     */
    static RectF frameOf(View view, int horizontalPadding, float imageScale) {
        // Example: a 1080 px wide view with padding 40 and share 0.75 gives a 1000 × 750 frame,
        // top at (height − 750) / 2.
        float width = view.getWidth() - 2 * horizontalPadding;
        float height = width * imageScale;
        float top = (view.getHeight() - height) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + width, top + height);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag is ignored while a pinch runs, so spreading fingers do not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Scales the picture so it just covers the frame, centred on it.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        // Waits until the view is laid out and the drawable has a real size; drawables such as
        // ColorDrawable report -1.
        if (getWidth() == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF frame = frameOf(this, horizontalPadding, imageScale);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Uses max so both sides reach the frame: a 2000 × 1000 picture in a 1000 × 1000 frame
        // gets 1.0 and overflows sideways.
        coverScale = Math.max(frame.width() / dw, frame.height() / dh);
        matrix.setScale(coverScale, coverScale);
        matrix.postTranslate(frame.centerX() - dw * coverScale / 2, frame.centerY() - dh * coverScale / 2);
        setImageMatrix(matrix);
    }

    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        // getDrawable is not checked here because both callers return earlier when it is null.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        RectF frame = frameOf(this, horizontalPadding, imageScale);
        // A picture edge inside the frame is pulled back to the frame edge: rect.left 60 with
        // frame.left 40 gives dx −20; the same holds for dy.
        float dx = rect.left > frame.left ? frame.left - rect.left : rect.right < frame.right ? frame.right - rect.right : 0;
        float dy = rect.top > frame.top ? frame.top - rect.top : rect.bottom < frame.bottom ? frame.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
