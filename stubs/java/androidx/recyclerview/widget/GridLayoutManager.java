// Stand-in for androidx.recyclerview:recyclerview's GridLayoutManager (not served): rows (or
// columns) of spanCount equal cells, an item taking the spans its SpanSizeLookup gives.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        int mSpanIndex = -1;
        int mSpanSize;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getSpanIndex() {
            return mSpanIndex;
        }

        public int getSpanSize() {
            return mSpanSize;
        }
    }

    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();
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

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        onDataSetChanged();
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == VERTICAL
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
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
        int span = Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(position)));
        return mCursor + span > mSpanCount ? mRowEnd : mRowStart;
    }

    @Override
    int placeItem(int position, RecyclerView.LayoutParams lp) {
        int span = Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(position)));
        if (mCursor + span > mSpanCount) {
            mRowStart = mRowEnd;
            mCursor = 0;
        }
        if (mCrossTotal >= 0) {
            mItemCrossStart = mCursor * mCrossTotal / mSpanCount;
            mItemCrossSize = (mCursor + span) * mCrossTotal / mSpanCount - mItemCrossStart;
        } else {
            mItemCrossStart = 0;
            mItemCrossSize = -1;
        }
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).mSpanIndex = mCursor;
            ((LayoutParams) lp).mSpanSize = span;
        }
        mCursor += span;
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
