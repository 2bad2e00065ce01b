// Stand-in for androidx.recyclerview:recyclerview's PagerSnapHelper (not served): a fling moves
// the list one item on or back, and a drag that settles leaves the item nearest the start aligned.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView mRecyclerView;
    private boolean mScrolled;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.setOnFlingListener(this);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null || mRecyclerView.getAdapter() == null || lm.getChildCount() == 0) {
            return false;
        }
        View nearest = findNearest(lm);
        if (nearest == null) {
            return false;
        }
        int position = lm.getPosition(nearest);
        boolean forward = lm.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        int start = lm.decoratedStart(nearest) - lm.viewportStart();
        int target;
        if (forward) {
            target = start > 0 ? position : position + 1;
        } else {
            target = start < 0 ? position : position - 1;
        }
        target = Math.max(0, Math.min(target, lm.getItemCount() - 1));
        mScrolled = false;
        mRecyclerView.smoothScrollToPosition(target);
        return true;
    }

    private View findNearest(RecyclerView.LayoutManager lm) {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int distance = Math.abs(lm.decoratedStart(child) - lm.viewportStart());
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void snapToTargetExistingView() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        View nearest = findNearest(lm);
        if (nearest == null) {
            return;
        }
        int distance = lm.decoratedStart(nearest) - lm.viewportStart();
        if (distance != 0) {
            if (lm.canScrollHorizontally()) {
                mRecyclerView.smoothScrollBy(distance, 0);
            } else {
                mRecyclerView.smoothScrollBy(0, distance);
            }
        }
    }
}
