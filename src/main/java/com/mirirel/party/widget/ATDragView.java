/*
 * Draws a horizontal range selector: a row of evenly spaced text labels above a track, with two
 * round thumbs bounding a highlighted span. onSizeChanged derives the geometry from the view size.
 * onTouchEvent moves whichever thumb is nearest the finger; on release it snaps that thumb to a
 * label step and reports both label indices to the listener. onDraw then paints the result. Thumb
 * pixel positions and label indices are separate state, and the touch handler keeps them in step.
 * Until setData supplies labels, no labels are drawn and a released thumb snaps to the track
 * start.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class ATDragView extends View {
    /**
     * Fractions of the view height: labels sit at 2/7 of it, and the bar's top edge sits at 11/20.
     */
    private static final float textRatio = 2 / 7f;
    private static final float barRatio = 11 / 20f;
    /**
     * Same value as View.LAYER_TYPE_SOFTWARE; it is passed to setLayerType before the thumbs are
     * drawn.
     */
    private final static int layerTypeSoftware = 1;
    /**
     * This field is static, so every instance shares it, and each construction overwrites it with
     * 10 dp converted to pixels.
     */
    private static int horizontalPadding = 50;
    /**
     * Height in dp used when the parent does not impose an exact height.
     */
    private final static int defaultHeight = 55;
    private Paint textPaint; //文字画笔
    private Paint trackPaint; //未选中的滑动bar画笔
    private Paint thumbInnerPaint; //滑动滑块内侧画笔
    private Paint thumbShadowPaint; //滑动滑块阴影画笔
    private Paint selectedBarPaint; //选中的区域bar画笔

    private Paint spareFillPaint; //与选中区域同色的画笔
    private Paint selectedTextPaint; //被选中的文字画笔
    private RectF trackRect; //未选中区域矩形对象
    private RectF selectedRect; //选中区域矩形对象

    private int width; //总宽度
    private int height; //总高度

    private int barHeight; //bar高度
    private int thumbRadius; //滑块半径
    private int textSize; //文字大小
    private int selectedTextColor; //被选中的文字画笔颜色
    private int selectedBarColor; //选中区域画笔颜色
    private int textColor; //文字颜色
    private int trackColor; //未选中的Bar颜色
    private int thumbColor; //滑动滑块颜色
    private int thumbInnerColor; //滑动滑块内侧颜色
    private int textBaseline; //文字baseline
    /**
     * Pixel x of each thumb's centre, which onTouchEvent keeps between thumbRadius +
     * horizontalPadding and width minus the same amount.
     */
    private int leftThumbX; //左侧拖动点位置
    private int rightThumbX; //右侧拖动点位置
    /**
     * Label indices reported to the listener. They change only on release, on setData, or when the
     * thumbs meet and swap roles during a move.
     */
    private int leftPosition; //左侧位于label的index
    private int rightPosition; //右侧位于label的index
    private List<String> labels; //标签
    private int centerY; //滑块的Y轴位置

    private OnDragFinishedListener listener; //选中位置回调
    private int touchDownX; //手指点击的X位置
    /**
     * Holds DragSide.LEFT or DragSide.RIGHT and decides which thumb a move or release updates and
     * which one gets clamped.
     */
    private int activeThumb; //用来表示当前需要被移动的滑块

    public ATDragView(Context context) {
        this(context, null);
    }

    public ATDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ATDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalPadding = CommonUtils.dip2px(10, context);

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        //获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ATDragView, defStyleAttr, R.style.def_dragview);
        // getIndex returns positions within R.styleable.ATDragView, so each case number below
        // follows that styleable's attribute order, and reordering it would reassign the fields.
        // Attributes with no value, from neither the XML nor def_dragview, leave their field at 0.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    thumbInnerColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 1:
                    thumbColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 2:
                    trackColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 3:
                    barHeight = typedArray.getDimensionPixelSize(attr, 10);
                    break;
                case 4:
                    textColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 5:
                    selectedBarColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 6:
                    selectedTextColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 7:
                    textSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        // Paints are built only after the loop because they take the colours and text size read
        // above.
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        activeThumb = DragSide.LEFT;
        selectedTextPaint = createPaint(selectedTextColor, textSize, Paint.Style.FILL, 0);
        textPaint = createPaint(textColor, textSize, Paint.Style.FILL, 0);
        trackPaint = createPaint(trackColor, 0, Paint.Style.FILL, 0);
        thumbInnerPaint = createPaint(thumbInnerColor, 0, Paint.Style.FILL, 0);
        selectedBarPaint = createPaint(selectedBarColor, 0, Paint.Style.FILL, 0);
        spareFillPaint = createPaint(selectedBarColor, 0, Paint.Style.FILL, 0);
        thumbShadowPaint = createPaint(thumbColor, 0, Paint.Style.FILL, 0);
        // The shadow has a 5 px blur, is offset 2 px right and down, and uses the thumb colour.
        // The software layer set in the thumb drawers lets it render on circles.
        thumbShadowPaint.setShadowLayer(5, 2, 2, thumbColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Fixed at 30 px regardless of attributes or density, and 0 until the first size change.
        thumbRadius = 30; //滑块半径
        // Vertical centre of the bar, where the thumbs are drawn. For example, height 165 and
        // barHeight 10 give 90.75 + 5, which truncates to 95.
        centerY = (int) (barRatio * height + barHeight / 2f);
        // For example, height 165 gives a baseline at 47.
        textBaseline = (int) (textRatio * height);
        // Both thumbs return to the track ends on every resize, but leftPosition and rightPosition
        // are not reset here.
        leftThumbX = thumbRadius + horizontalPadding;
        rightThumbX = width - thumbRadius - horizontalPadding;
        // The track runs from one thumb-centre limit to the other, so a thumb at either limit is
        // centred on a track end.
        trackRect = new RectF((thumbRadius + horizontalPadding), barRatio * height, width - thumbRadius - horizontalPadding, barRatio * height + barHeight);
        selectedRect = new RectF(leftThumbX, barRatio * height, rightThumbX, barRatio * height + barHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an EXACTLY height from the parent is kept; AT_MOST and UNSPECIFIED become 55 dp
        // exactly.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, getContext().getResources().getDisplayMetrics())
                    , MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: thumbs are painted last so they cover the bar and the track ends.
        drawLabels(canvas);
        drawTrack(canvas);
        drawSelectedBar(canvas);
        drawLeftThumb(canvas);
        drawRightThumb(canvas);
    }

    /**
     * 绘制文字
     */
    private void drawLabels(Canvas canvas) {
        if (labels == null)
            return;
        int labelSize = labels.size();
        // The gap count is the label count minus one. The first label centres on the left limit,
        // and the last centres on the right limit, less the remainder dropped by the integer
        // division.
        int stepWidth = getStepWidth(labelSize - 1);
        for (int i = 0; i < labelSize; i++) {
            String label = labels.get(i);
            float textWidth = textPaint.measureText(label);
            // Only the labels at the two selected indices use the selected paint. Both paints
            // share textSize, so textPaint's measurement centres either kind.
            if (i == leftPosition || i == rightPosition) {
                canvas.drawText(label, horizontalPadding + thumbRadius + stepWidth * i - textWidth / 2, textBaseline, selectedTextPaint);
            } else {
                canvas.drawText(label, horizontalPadding + thumbRadius + stepWidth * i - textWidth / 2, textBaseline, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) { //表示手指按下,根据手指在X轴的点位置，选择需要移动的滑块
            touchDownX = (int) event.getX();
            // The nearest thumb takes the touch and jumps straight to the finger.
            activeThumb = getNearestThumb(touchDownX);
            if (DragSide.LEFT == activeThumb) {
                leftThumbX = touchDownX;
            } else if (DragSide.RIGHT == activeThumb) {
                rightThumbX = touchDownX;
            }
            selectedRect = new RectF(leftThumbX, barRatio * height, rightThumbX, barRatio * height + barHeight); //重新设置选中区域矩形大小
        } else if (action == MotionEvent.ACTION_MOVE) { //表示手指移动
            int moveX = (int) event.getX();
            // When the thumbs overlap, the drag direction relative to the down point picks the
            // thumb: moving right drives the right thumb, and any other move drives the left.
            // Switching roles copies the index across, so both indices stay equal until release.
            if (leftThumbX == rightThumbX) {
                if (moveX - touchDownX > 0) {
                    if (DragSide.LEFT == activeThumb) {
                        leftPosition = rightPosition;
                    }
                    activeThumb = DragSide.RIGHT;
                    rightThumbX = moveX;
                } else {
                    if (DragSide.RIGHT == activeThumb) {
                        rightPosition = leftPosition;
                    }
                    activeThumb = DragSide.LEFT;
                    leftThumbX = moveX;
                }
            } else {
                if (DragSide.LEFT == activeThumb) {
                    // Once the left thumb reaches or passes the right one, it is pinned to it, and
                    // the next move finds them equal and takes the branch above.
                    leftThumbX = (leftThumbX - rightThumbX) >= 0 ? rightThumbX : moveX;
                } else if (DragSide.RIGHT == activeThumb) {
                    rightThumbX = (rightThumbX - leftThumbX) <= 0 ? leftThumbX : moveX;
                }
            }
            selectedRect = new RectF(leftThumbX, barRatio * height, rightThumbX, barRatio * height + barHeight); //重新设置选中区域矩形大小
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) { //表示手指抬起
            if (DragSide.LEFT == activeThumb) {
                // Unless the thumb is pinned to the other one, the index is the raw touch X divided
                // by the step width, kept within the label range.
                leftPosition = (leftThumbX - rightThumbX) >= 0 ? rightPosition : getPositionAt((int)event.getX());
                // Example with width 1000, horizontalPadding 30, thumbRadius 30 and five labels:
                // the step is 220, so a release at x 500 gives index 2 and snaps the thumb to 440
                // + 60 = 500.
                leftThumbX = (leftThumbX - rightThumbX) >= 0 ? rightThumbX : snapToStep((int) event.getX()) + horizontalPadding + thumbRadius;
            } else if (DragSide.RIGHT == activeThumb) {
                rightPosition = (rightThumbX - leftThumbX) <= 0 ? leftPosition : getPositionAt((int)event.getX());
                rightThumbX = (rightThumbX - leftThumbX) <= 0 ? leftThumbX : snapToStep((int) event.getX()) + horizontalPadding + thumbRadius;
            }
            // The listener is called only on release or cancel, and always gets both indices even
            // if only one changed.
            if (listener != null) {
                listener.dragFinished(leftPosition, rightPosition);
            }
        }
        //计算leftThumb 位置
        if (DragSide.LEFT == activeThumb) {
            if (leftThumbX < thumbRadius + horizontalPadding) {
                leftThumbX = thumbRadius + horizontalPadding;
            }
            if (leftThumbX > width - thumbRadius - horizontalPadding) {
                leftThumbX = width - thumbRadius - horizontalPadding;
            }
        } else if (DragSide.RIGHT == activeThumb) { //计算rightThumb 位置
            if (rightThumbX < thumbRadius + horizontalPadding) {
                rightThumbX = thumbRadius + horizontalPadding;
            }
            if (rightThumbX > width - thumbRadius - horizontalPadding) {
                rightThumbX = width - thumbRadius - horizontalPadding;
            }
        }
        selectedRect = new RectF(leftThumbX, barRatio * height, rightThumbX, barRatio * height + barHeight); //重新设置选中区域矩形大小
        invalidate(); //更新界面
        return true;
    }

    /**
     * 绘制选中区域
     */
    private void drawSelectedBar(Canvas canvas) {
        canvas.drawRect(selectedRect, selectedBarPaint);
    }

    /**
     * 绘制右侧滑块
     */
    private void drawRightThumb(Canvas canvas) {
        // A software layer lets the shadow layer on thumbShadowPaint draw for circles, which
        // hardware-accelerated canvases do not do before API 28.
        setLayerType(layerTypeSoftware, null);
        canvas.drawCircle(rightThumbX, centerY, thumbRadius, thumbShadowPaint);
        // The inner circle is one pixel smaller and drawn over the shadowed one, leaving a 1 px
        // ring in the thumb colour.
        canvas.drawCircle(rightThumbX, centerY, thumbRadius - 1, thumbInnerPaint);
    }

    /**
     * 绘制左侧滑块
     */
    private void drawLeftThumb(Canvas canvas) {
        setLayerType(layerTypeSoftware, null);
        canvas.drawCircle(leftThumbX, centerY, thumbRadius, thumbShadowPaint);
        canvas.drawCircle(leftThumbX, centerY, thumbRadius - 1, thumbInnerPaint);
    }

    /**
     * 绘制未选中bar
     */
    private void drawTrack(Canvas canvas) {
        // A corner radius of half the bar height rounds both ends into semicircles.
        canvas.drawRoundRect(trackRect, barHeight / 2, barHeight / 2, trackPaint);
    }

    /**
     * 创建画笔
     */
    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setStyle(style);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * 获取每个label之间的距离，用以排版
     */
    private int getStepWidth(int labelCount) {
        // labelCount is the number of gaps. A count of 0 (a single label) is treated as one gap,
        // and any remainder is dropped by the integer division.
        return (width - horizontalPadding * 2 - thumbRadius * 2) / Math.max(labelCount, 1);
    }

    /**
     * 校正滑块被滑动后位置
     */
    private int snapToStep(int currPosition) {
        if (labels == null)
            return 0;
        int width = getStepWidth(labels.size() - 1);
        // Floors x to a whole multiple of the step; for example, step 220 and x 479 give 440.
        // Callers add the left limit back on.
        return width * (currPosition / width);
    }

    /**
     * 根据当前滑块位置，获取应该选中的位置
     */
    private int getPositionAt(int currPosition) {
        if (labels == null)
            return 0;
        // A negative x from a drag past the left edge divides toward zero, and the clamp below
        // keeps the result within 0 to size - 1.
        int position = currPosition / getStepWidth(labels.size() - 1);
        return position > labels.size() - 1 ? labels.size() - 1 : Math.max(position, 0);
    }

    /**
     * 设置数据
     */
    public void setData(List<String> strings, OnDragFinishedListener dragFinishedListener) {
        this.listener = dragFinishedListener;
        this.labels = strings;
        leftPosition = 0;
        // With a null or empty list, rightPosition keeps its previous value. This method neither
        // moves the thumbs nor redraws.
        if (strings != null && strings.size() != 0) {
            rightPosition = strings.size() - 1;
        }
    }

    /**
     * 根据手指位置获取需要被移动的滑块
     */
    private int getNearestThumb(int touchDownX) {
        int deltaLeft = Math.abs(leftThumbX - touchDownX);
        int deltaRight = Math.abs(rightThumbX - touchDownX);
        // A tie, such as a touch exactly midway between the thumbs, goes to the left thumb.
        return deltaLeft - deltaRight > 0 ? DragSide.RIGHT : DragSide.LEFT;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Redraws whenever the window's visibility changes.
        invalidate();
    }

    private static class DragSide {
        /**
         * Only the fact that these two values differ matters; they are compared against
         * activeThumb with ==.
         */
        private final static int LEFT = 99;
        private final static int RIGHT = 98;
    }

    public int getLeftPosition() {
        return leftPosition;
    }

    public int getRightPosition() {
        return rightPosition;
    }

    public interface OnDragFinishedListener {
        /**
         * Receives the left and right label indices after each release or cancel.
         */
        void dragFinished(int from, int to);
    }
}
