// Stand-in for androidx.recyclerview:recyclerview's StaggeredGridLayoutManager (not served):
// spanCount columns (or rows), each item going to the shortest one.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int GAP_HANDLING_NONE = 0;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        int mSpanIndex = -1;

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
    }

    private final int mSpanCount;
    private int mOrientation;
    private int mGapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;
    /** Span of each placed position, kept until the data or assignments change. */
    private final Map<Integer, Integer> mSpans = new HashMap<>();
    private int[] mLanes;
    private int mCrossTotal;
    private int mItemSpan;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setGapStrategy(int gapStrategy) {
        mGapStrategy = gapStrategy;
    }

    public void invalidateSpanAssignments() {
        mSpans.clear();
        onDataSetChanged();
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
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

    public int[] findFirstCompletelyVisibleItemPositions(int[] into) {
        return findPositions(into, true, true);
    }

    public int[] findLastCompletelyVisibleItemPositions(int[] into) {
        return findPositions(into, false, true);
    }

    private int[] findPositions(int[] into, boolean first, boolean completely) {
        if (into == null) {
            into = new int[mSpanCount];
        }
        java.util.Arrays.fill(into, RecyclerView.NO_POSITION);
        int start = viewportStart();
        int end = start + viewportSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int s = canScrollVertically() ? child.getTop() : child.getLeft();
            int e = canScrollVertically() ? child.getBottom() : child.getRight();
            boolean in = completely ? s >= start && e <= end : e > start && s < end;
            int pos = getPosition(child);
            if (!in || pos < 0) {
                continue;
            }
            for (int span = 0; span < mSpanCount; span++) {
                if (lp.mSpanIndex == span) {
                    if (into[span] == RecyclerView.NO_POSITION || (first ? pos < into[span] : pos > into[span])) {
                        into[span] = pos;
                    }
                }
            }
        }
        return into;
    }

    @Override
    void onDataSetChanged() {
        super.onDataSetChanged();
        mSpans.clear();
    }

    @Override
    void startPlacement(int crossSize) {
        mCrossTotal = crossSize;
        mLanes = new int[mSpanCount];
    }

    @Override
    int peekStart(int position) {
        int min = mLanes[0];
        for (int lane : mLanes) {
            min = Math.min(min, lane);
        }
        return min;
    }

    @Override
    int placeItem(int position, RecyclerView.LayoutParams lp) {
        Integer known = mSpans.get(position);
        int span = known != null ? known : 0;
        if (known == null) {
            for (int i = 1; i < mSpanCount; i++) {
                if (mLanes[i] < mLanes[span]) {
                    span = i;
                }
            }
        }
        mItemSpan = span;
        mSpans.put(position, span);
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).mSpanIndex = span;
        }
        return mLanes[span];
    }

    @Override
    int placedCrossStart() {
        return mCrossTotal < 0 ? 0 : mItemSpan * mCrossTotal / mSpanCount;
    }

    @Override
    int placedCrossSize() {
        if (mCrossTotal < 0) {
            return -1;
        }
        return (mItemSpan + 1) * mCrossTotal / mSpanCount - placedCrossStart();
    }

    @Override
    void itemPlaced(int position, int start, int size) {
        mLanes[mItemSpan] = start + size;
    }

    @Override
    int contentEnd() {
        int end = 0;
        for (int lane : mLanes) {
            end = Math.max(end, lane);
        }
        return end;
    }
}
