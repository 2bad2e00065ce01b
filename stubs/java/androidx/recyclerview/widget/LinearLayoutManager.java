// Stand-in for androidx.recyclerview:recyclerview's LinearLayoutManager (not served): items one
// after another in a vertical or horizontal list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    private int mEnd;
    private int mCross;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != mOrientation) {
            mOrientation = orientation;
            onDataSetChanged();
            requestLayout();
        }
    }

    public void setAutoMeasureEnabled(boolean enabled) {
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
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    @Override
    void startPlacement(int crossSize) {
        mEnd = 0;
        mCross = crossSize;
    }

    @Override
    int peekStart(int position) {
        return mEnd;
    }

    @Override
    int placeItem(int position, RecyclerView.LayoutParams lp) {
        return mEnd;
    }

    @Override
    int placedCrossStart() {
        return 0;
    }

    @Override
    int placedCrossSize() {
        return mCross;
    }

    @Override
    void itemPlaced(int position, int start, int size) {
        mEnd = start + size;
    }

    @Override
    int contentEnd() {
        return mEnd;
    }
}
