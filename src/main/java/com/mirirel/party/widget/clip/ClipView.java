/*
 * Draws a square crop window centred in the view, darkens everything around it, and outlines it in
 * yellow. The window's edges are recomputed on every draw and kept in public fields for other code
 * to read.
 */
package com.mirirel.party.widget.clip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制居中的方形裁剪框，并保存裁剪区域的位置
 */
public class ClipView extends View{

    public ClipView(Context context) {
        super(context);
    }
    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClipView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }
    public float cropWidth;//切口的宽度
    public float left;//切口的左边
    public float right;//切口的右边
    public float top;//切口的上边
    public float bottom;//切口的下边

    /**
     * 显示中间的区域,使该区域透明
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();//控件宽度

        int height = this.getHeight();//控件高度

        //计算宽度
        cropWidth = 800;
        // The width is capped at 800 px by the view width only; e.g. width 600, height 1000 gives
        // cropWidth 600, top 200, bottom 800, left 0, right 600.
        if (width < cropWidth) {//小于800用控件宽度代替
            cropWidth=width;
        }

        top = (height - cropWidth) / 2;//上边
        bottom = height - top;//下边

        left = (width - cropWidth) / 2;//左边
        right=width - left;//右边

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        paint.setColor(Color.YELLOW);//边框颜色

        // 用半透明黑色绘制切口上，左，右，下的四个区域
        Paint mpaint = new Paint();
        mpaint.setColor(0xAA000000);


        // Top and bottom strips span the full width, and the side strips fill only the window's
        // rows, so the shade never overlaps itself.
        canvas.drawRect(0, 0, width, top, mpaint);
        canvas.drawRect(0, top, left, bottom, mpaint);
        canvas.drawRect(right, top, width, bottom, mpaint);
        canvas.drawRect(0, bottom, width, height, mpaint);
        // Draws a 3 px yellow outline over the window's edges.
        canvas.drawRect(getWindowRectF(left,top,right,bottom),paint);
    }
    public  RectF  getWindowRectF(float left,float top,float right,float bottom) {
        return new RectF(left,top,right,bottom);
    }
}
