/*
 * Tab indicator for the MagicIndicator navigator that draws one rounded bar filled with a diagonal
 * gradient between two theme colors. The navigator supplies tab bounds through
 * onPositionDataProvide. Each onPageScrolled call blends the current and next tab's bar edges by
 * the scroll offset, stores them in indicatorRect and redraws. The mode chooses whether the bar
 * spans the whole tab, its text, or a fixed width centred in the tab.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class DrawPagerIndicator extends View implements IPagerIndicator {
    /**
     * 全版块覆盖导航块
     */
    public static final int MODE_MATCH_EDGE = 0;

    /**
     * 跟随文字宽度
     */
    public static final int MODE_WRAP_CONTENT = 1;

    /**
     * 精确值
     */
    public static final int MODE_EXACTLY = 2;

    private Paint paint;
    private List<PositionData> positionDataList;
    private int mode;

    private float yOffset;
    /**
     * Inset applied to both bar ends in the edge and content modes; ignored in MODE_EXACTLY.
     */
    private float xOffset;
    private float lineHeight; // 导航块高度
    private float lineWidth; // 导航块固定宽度
    private float roundRadius; // 矩形圆角

    /**
     * Separate curves for the left and right edges; unequal ones make the bar stretch and shrink
     * while sliding instead of moving rigidly.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    // 导航块矩形
    private RectF indicatorRect = new RectF();

    public DrawPagerIndicator(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Default size is 3dp tall and 10dp wide, converted to pixels; lineWidth is used only in
        // MODE_EXACTLY.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws whatever onPageScrolled last computed; before the first scroll the rect is all
        // zero, so nothing visible appears.
        canvas.drawRoundRect(indicatorRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab data the previous bar is kept as drawn.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else {
            // Fixed width centred in the tab: a tab with mLeft 100 and width 60, with lineWidth
            // 10, gives left 125 and right 135.
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }

        // Each edge moves from the current tab toward the next by the interpolated offset; with
        // linear curves, offset 0.5, left 125 and next left 185 give 155.
        indicatorRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The bar sits at the bottom: for a view 40 tall with lineHeight 3 and yOffset 0 it spans
        // 37 to 40.
        indicatorRect.top = getHeight() - lineHeight - yOffset;
        indicatorRect.bottom = getHeight() - yOffset;
        // The gradient follows the rect's diagonal, so it is rebuilt on every scroll as the rect
        // moves; CLAMP fills any area past the ends with the end colors.
        LinearGradient mLinearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top,
                indicatorRect.right, indicatorRect.bottom, CommonUtils.getColor(getContext(), R.color.title_gradient_start),
                CommonUtils.getColor(getContext(), R.color.title_gradient_end), Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
        invalidate();
    }

    /**
     * All drawing follows onPageScrolled, so selection and scroll-state events need no handling.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    /**
     * 这个属性用于向底部或顶部偏移距离
     */
    public float getYOffset() {
        return yOffset;
    }

    /**
     * Offset, size and radius setters do not redraw; new values show from the next onPageScrolled
     * call.
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * 这个属性用于向左或右偏移距离
     */
    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * 导航块的高度
     */
    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Only the three MODE_ constants are accepted; any other value throws and the current mode is
     * kept.
     */
    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * A null interpolator falls back to linear, so getInterpolation in onPageScrolled never meets
     * null.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }
}
