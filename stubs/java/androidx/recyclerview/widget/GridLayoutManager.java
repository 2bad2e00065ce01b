// Stand-in for androidx.recyclerview:recyclerview's GridLayoutManager (not served): rows (or
// columns) of spanCount equal cells, one item a cell.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private int mSpanCount;
    private int mCrossTotal;
    private int mCursor;
    private int mRowStart;
    private int mRowEnd;
    private int mItemCrossStart;
    private int mItemCrossSize;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    void startPlacement(int crossSize) {
        mCrossTotal = crossSize;
        mCursor = 0;
        mRowStart = 0;
        mRowEnd = 0;
    }

    @Override
    int peekStart(int position) {
        return mCursor >= mSpanCount ? mRowEnd : mRowStart;
    }

    @Override
    int placeItem(int position, RecyclerView.LayoutParams lp) {
        if (mCursor >= mSpanCount) {
            mRowStart = mRowEnd;
            mCursor = 0;
        }
        if (mCrossTotal >= 0) {
            mItemCrossStart = mCursor * mCrossTotal / mSpanCount;
            mItemCrossSize = (mCursor + 1) * mCrossTotal / mSpanCount - mItemCrossStart;
        } else {
            mItemCrossStart = 0;
            mItemCrossSize = -1;
        }
        mCursor++;
        return mRowStart;
    }

    @Override
    int placedCrossStart() {
        return mItemCrossStart;
    }

    @Override
    int placedCrossSize() {
        return mItemCrossSize;
    }

    @Override
    void itemPlaced(int position, int start, int size) {
        mRowEnd = Math.max(mRowEnd, start + size);
    }

    @Override
    int contentEnd() {
        return mRowEnd;
    }
}
