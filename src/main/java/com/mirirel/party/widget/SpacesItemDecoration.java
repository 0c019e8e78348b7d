/*
 * Adds spacing around RecyclerView items from mFromIndex on, so earlier items such as headers get
 * no offsets. Positions are renumbered from 1 starting at mFromIndex. In vertical mode a grid
 * column is derived from that number modulo mSpanCount, and outer columns get the full left or
 * right space while inner edges get half. In horizontal mode the first and last items get the full
 * outer space and every other edge gets half.
 */
package com.mirirel.party.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    /**
     * item的分割间隙
     */
    private int mTopSpace, mBottomSpace, mLeftSpace, mRightSpace;
    /**
     * 从第几条数据开始有间隙
     */
    private int mFromIndex;
    /**
     * 列表方向
     */
    private int mOrientation;
    /**
     * 一行多少列
     */
    private int mSpanCount;

    public SpacesItemDecoration(int spaceleft, int spaceTop, int spaceRight, int spaceBottom, int fromIndex,
            int spanCount) {
        mLeftSpace = spaceleft;
        mTopSpace = spaceTop;
        mRightSpace = spaceRight;
        mBottomSpace = spaceBottom;
        mFromIndex = fromIndex;
        mSpanCount = spanCount;
        mOrientation = VERTICAL_LIST;
    }

    public SpacesItemDecoration(int spaceleft, int spaceTop, int spaceRight, int spaceBottom, int fromIndex,
            int spanCount, int orientation) {
        mLeftSpace = spaceleft;
        mTopSpace = spaceTop;
        mRightSpace = spaceRight;
        mBottomSpace = spaceBottom;
        mFromIndex = fromIndex;
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        if (mOrientation == VERTICAL_LIST) {
            if (itemPosition >= mFromIndex) {
                // Counts from 1 so that, with mSpanCount 3, position mFromIndex gives 1 (first
                // column) and position mFromIndex + 2 gives 3, whose remainder 0 marks the last
                // column.
                int normalItemPosition = itemPosition - mFromIndex + 1;
                outRect.top = mTopSpace;
                outRect.bottom = mBottomSpace;
                // A span count of 0 or 1 is treated as a single column with full space on both
                // sides.
                if (mSpanCount < 2) {
                    outRect.right = mRightSpace;
                    outRect.left = mLeftSpace;
                } else if (normalItemPosition % mSpanCount == 0) {
                    outRect.left = mLeftSpace / 2;
                    outRect.right = mRightSpace;
                } else if (normalItemPosition % mSpanCount == 1) {
                    outRect.left = mLeftSpace;
                    outRect.right = mRightSpace / 2;
                } else {
                    outRect.left = mLeftSpace / 2;
                    outRect.right = mRightSpace / 2;
                }
            }
        } else {
            if (itemPosition >= mFromIndex) {
                // This is the adapter's item count counted from mFromIndex, so the last-item
                // branch matches the real last item rather than what is currently laid out.
                int rvCount = state.getItemCount() - mFromIndex;
                int normalItemPosition = itemPosition - mFromIndex + 1;
                outRect.top = mTopSpace;
                outRect.bottom = mBottomSpace;
                // A span count of 0 disables the first/last distinction and gives every item full
                // left and right space.
                if (mSpanCount == 0) {
                    outRect.right = mRightSpace;
                    outRect.left = mLeftSpace;
                } else if (normalItemPosition == 1) {
                    outRect.left = mLeftSpace;
                    outRect.right = mRightSpace / 2;
                } else if (normalItemPosition == rvCount) {
                    outRect.left = mLeftSpace / 2;
                    outRect.right = mRightSpace;
                } else {
                    outRect.left = mLeftSpace / 2;
                    outRect.right = mRightSpace / 2;
                }
            }
        }
    }
}
