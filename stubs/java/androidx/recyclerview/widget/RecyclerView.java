// Stand-in for androidx.recyclerview:recyclerview's RecyclerView (not served): a scrolling list of
// the adapter's items whose views its LayoutManager places; it binds only the items it needs,
// recycles the views that leave, tells its item decorations, scroll and fling listeners, follows
// the adapter's notify* calls and scrolls by drag, fling and smooth scrolls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter mAdapter;
    LayoutManager mLayout;
    final State mState = new State();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnFlingListener mOnFlingListener;
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged(true, 0, 0, 0);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged(false, positionStart, itemCount, 0);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged(false, positionStart, 0, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged(false, positionStart, 0, -itemCount);
        }
    };
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private final OverScroller mScroller;
    private int mLastScrollerX;
    private int mLastScrollerY;
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                setScrollState(SCROLL_STATE_IDLE);
                return;
            }
            int dx = mScroller.getCurrX() - mLastScrollerX;
            int dy = mScroller.getCurrY() - mLastScrollerY;
            mLastScrollerX = mScroller.getCurrX();
            mLastScrollerY = mScroller.getCurrY();
            int consumed = scrollByInternal(dx, dy);
            boolean blocked = (dx != 0 || dy != 0) && consumed == 0;
            if (mScroller.isFinished() || blocked) {
                mScroller.abortAnimation();
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postOnAnimation(this);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setWillNotDraw(false);
    }

    // ---- adapter and layout manager

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        removeAndRecycleAll();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        if (mLayout != null) {
            mLayout.onDataSetChanged();
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        stopScroll();
        removeAndRecycleAll();
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    // ---- holders

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && holder.mPosition == position) {
                return holder;
            }
        }
        return null;
    }

    /** A bound holder for the position: the one shown there (rebound if its data changed), else a reused or new one. */
    ViewHolder obtainHolder(int position, Map<Integer, ViewHolder> scrap) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = scrap.remove(position);
        if (holder != null && holder.mItemViewType != type) {
            if (holder.mState == ViewHolder.SCRAPPED) {
                detachedToPool(holder);
            }
            holder = null;
        }
        if (holder != null) {
            if (holder.mInvalid) {
                mAdapter.bindViewHolder(holder, position);
            }
            return holder;
        }
        ArrayList<ViewHolder> list = mPool.get(type);
        holder = list != null && !list.isEmpty() ? list.remove(list.size() - 1) : null;
        if (holder == null) {
            holder = mAdapter.createViewHolder(this, type);
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams rvLp;
        if (lp == null) {
            rvLp = (LayoutParams) mLayout.generateDefaultLayoutParams();
        } else if (!mLayout.checkLayoutParams(lp)) {
            rvLp = (LayoutParams) mLayout.generateLayoutParams(lp);
        } else {
            rvLp = (LayoutParams) lp;
        }
        rvLp.mViewHolder = holder;
        holder.itemView.setLayoutParams(rvLp);
        mAdapter.bindViewHolder(holder, position);
        return holder;
    }

    private void detachedToPool(ViewHolder holder) {
        if (holder.mState == ViewHolder.SCRAPPED) {
            removeDetachedView(holder.itemView, false);
            holder.mState = ViewHolder.OUT;
            if (mAdapter != null) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }
        recycle(holder);
    }

    private void recycle(ViewHolder holder) {
        if (mAdapter != null) {
            mAdapter.onViewRecycled(holder);
        }
        holder.mPosition = NO_POSITION;
        holder.mInvalid = false;
        ArrayList<ViewHolder> list = mPool.get(holder.mItemViewType);
        if (list == null) {
            list = new ArrayList<>();
            mPool.put(holder.mItemViewType, list);
        }
        list.add(holder);
    }

    /** Takes every child off (without leaving the window) so a layout pass can put back the ones it keeps. */
    Map<Integer, ViewHolder> scrapAll() {
        Map<Integer, ViewHolder> scrap = new HashMap<>();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            detachViewFromParent(i);
            if (holder != null) {
                holder.mState = ViewHolder.SCRAPPED;
                scrap.put(holder.mPosition, holder);
            } else {
                removeDetachedView(child, false);
            }
        }
        return scrap;
    }

    /** The holders shown now, left in place. */
    Map<Integer, ViewHolder> attachedHolders() {
        Map<Integer, ViewHolder> map = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null) {
                map.put(holder.mPosition, holder);
            }
        }
        return map;
    }

    void attachHolder(ViewHolder holder) {
        View view = holder.itemView;
        if (holder.mState == ViewHolder.SCRAPPED) {
            attachViewToParent(view, -1, view.getLayoutParams());
            holder.mState = ViewHolder.ATTACHED;
        } else if (holder.mState == ViewHolder.OUT) {
            addViewInLayout(view, -1, view.getLayoutParams(), true);
            holder.mState = ViewHolder.ATTACHED;
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    void recycleScrap(Map<Integer, ViewHolder> scrap) {
        for (ViewHolder holder : scrap.values()) {
            if (holder.mState != ViewHolder.ATTACHED) {
                detachedToPool(holder);
            }
        }
        scrap.clear();
    }

    private void removeAndRecycleAll() {
        recycleScrap(scrapAll());
    }

    Rect getItemDecorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration decor : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            decor.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    private void onDataChanged(boolean all, int start, int changed, int delta) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder == null) {
                continue;
            }
            if (all) {
                holder.mInvalid = true;
            } else if (changed > 0 && holder.mPosition >= start && holder.mPosition < start + changed) {
                holder.mInvalid = true;
            } else if (delta > 0 && holder.mPosition >= start) {
                holder.mPosition += delta;
            } else if (delta < 0 && holder.mPosition >= start) {
                if (holder.mPosition < start - delta) {
                    holder.mInvalid = true;
                    holder.mPosition = NO_POSITION - holder.mPosition - 1;
                } else {
                    holder.mPosition += delta;
                }
            }
        }
        if (mLayout != null) {
            if (all || delta != 0) {
                mLayout.onDataSetChanged();
            } else {
                mLayout.onItemsChanged(start, changed);
            }
        }
        requestLayout();
    }

    // ---- measure, layout, draw

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null || mAdapter == null) {
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
            return;
        }
        mLayout.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null || mAdapter == null) {
            removeAndRecycleAll();
            return;
        }
        mLayout.layoutChildren();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && (mLayout == null || mLayout.checkLayoutParams(p));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mLayout != null ? mLayout.generateLayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.generateLayoutParams(p) : new LayoutParams(p);
    }

    // ---- scrolling

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null || mAdapter == null) {
            return;
        }
        int distance = mLayout.distanceToPosition(position);
        if (mLayout.canScrollVertically()) {
            smoothScrollBy(0, distance);
        } else {
            smoothScrollBy(distance, 0);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null) {
            return;
        }
        if (!mLayout.canScrollHorizontally()) {
            dx = 0;
        }
        if (!mLayout.canScrollVertically()) {
            dy = 0;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        mScroller.abortAnimation();
        mLastScrollerX = 0;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, dx, dy, 250);
        setScrollState(SCROLL_STATE_SETTLING);
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.mScrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.viewportSize() : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.scrollRange() : 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.mScrollOffset : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.viewportSize() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.scrollRange() : 0;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout != null) {
            scrollByInternal(x, y);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // RecyclerView scrolls through its layout manager, not its own scroll position.
    }

    public boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        if (!mLayout.canScrollHorizontally() || Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = 0;
        }
        if (!mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        if (mOnFlingListener != null && mOnFlingListener.onFling(velocityX, velocityY)) {
            return true;
        }
        velocityX = Math.max(-mMaxFlingVelocity, Math.min(velocityX, mMaxFlingVelocity));
        velocityY = Math.max(-mMaxFlingVelocity, Math.min(velocityY, mMaxFlingVelocity));
        mLastScrollerX = 0;
        mLastScrollerY = 0;
        mScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(SCROLL_STATE_SETTLING);
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
        return true;
    }

    public void stopScroll() {
        removeCallbacks(mScrollRunnable);
        mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Scrolls by the layout manager and tells the listeners; returns the pixels moved. */
    int scrollByInternal(int dx, int dy) {
        int consumed = 0;
        int cdx = 0;
        int cdy = 0;
        if (mLayout.canScrollHorizontally() && dx != 0) {
            consumed = cdx = mLayout.scrollBy(dx);
        } else if (mLayout.canScrollVertically() && dy != 0) {
            consumed = cdy = mLayout.scrollBy(dy);
        }
        if (consumed != 0) {
            invalidate();
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrolled(this, cdx, cdy);
            }
        }
        return consumed;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    removeCallbacks(mScrollRunnable);
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && passedSlop(e)) {
                    mLastX = e.getX();
                    mLastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    private boolean passedSlop(MotionEvent e) {
        return mLayout.canScrollVertically() ? Math.abs(e.getY() - mDownY) > mTouchSlop
                : Math.abs(e.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && passedSlop(e)) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollByInternal((int) (mLastX - e.getX()), (int) (mLastY - e.getY()));
                }
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    if (!fling(-(int) mVelocityTracker.getXVelocity(), -(int) mVelocityTracker.getYVelocity())) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    // ---- nested types

    public static class State {
        RecyclerView mOwner;

        public int getItemCount() {
            return mOwner == null || mOwner.mAdapter == null ? 0 : mOwner.mAdapter.getItemCount();
        }
    }

    {
        mState.mOwner = this;
    }

    public abstract static class ViewHolder {
        static final int OUT = 0;
        static final int ATTACHED = 1;
        static final int SCRAPPED = 2;

        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        boolean mInvalid;
        int mState = OUT;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mInvalid || mPosition < 0 ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition < 0 ? NO_POSITION : mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mInvalid = false;
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    public abstract static class ItemAnimator {
    }

    /**
     * Places the adapter's items from the first one on, in lanes along the scroll direction, and
     * attaches the ones inside the viewport at the current scroll offset. Item sizes measured once
     * are kept until their data changes, so items scrolled past are not bound again.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mScrollOffset;
        private int mPendingPosition = NO_POSITION;
        private int mPendingOffset;
        private int mLastViewport = -1;
        private int mLastCross = -1;
        private int mMaxCross;
        private final Map<Integer, Integer> mSizeCache = new HashMap<>();

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
            return lp instanceof LayoutParams;
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return new LayoutParams(lp);
        }

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int getItemCount() {
            return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount();
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getPosition(child) == position) {
                    return child;
                }
            }
            return null;
        }

        public void scrollToPosition(int position) {
            scrollToPositionWithOffset(position, 0);
        }

        /** Applied at the next layout pass, when the item sizes can be measured against the viewport. */
        void scrollToPositionWithOffset(int position, int offset) {
            mPendingPosition = position;
            mPendingOffset = offset;
            requestLayout();
        }

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        boolean vertical() {
            return canScrollVertically();
        }

        int viewportSize() {
            RecyclerView rv = mRecyclerView;
            return vertical() ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                    : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        }

        int crossSize() {
            RecyclerView rv = mRecyclerView;
            return vertical() ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                    : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        }

        int viewportStart() {
            return vertical() ? mRecyclerView.getPaddingTop() : mRecyclerView.getPaddingLeft();
        }

        /** Decorated start of a child along the scroll direction, in the RecyclerView's coordinates. */
        int decoratedStart(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return vertical() ? child.getTop() - lp.topMargin - lp.mDecorInsets.top
                    : child.getLeft() - lp.leftMargin - lp.mDecorInsets.left;
        }

        int decoratedEnd(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return vertical() ? child.getBottom() + lp.bottomMargin + lp.mDecorInsets.bottom
                    : child.getRight() + lp.rightMargin + lp.mDecorInsets.right;
        }

        // ---- lane placement, given by each layout manager

        abstract void startPlacement(int crossSize);

        /** The earliest start the item can have, without placing it. */
        abstract int peekStart(int position);

        /** The start of the item along the scroll direction; sets the cross start and size for it. */
        abstract int placeItem(int position, LayoutParams lp);

        abstract int placedCrossStart();

        abstract int placedCrossSize();

        abstract void itemPlaced(int position, int start, int size);

        abstract int contentEnd();

        // ---- the layout pass

        void onDataSetChanged() {
            mSizeCache.clear();
        }

        void onItemsChanged(int start, int count) {
            for (int i = start; i < start + count; i++) {
                mSizeCache.remove(i);
            }
        }

        /**
         * Places the items from the first one; with attach, the ones inside [offset, offset + viewport)
         * become the children. Returns the content end when every item was placed, else -1; with
         * stopAt, the start of that item.
         */
        int fill(int offset, int viewport, int cross, boolean attach, int stopAt) {
            RecyclerView rv = mRecyclerView;
            Map<Integer, ViewHolder> scrap = attach ? rv.scrapAll() : rv.attachedHolders();
            int count = getItemCount();
            startPlacement(cross);
            mMaxCross = 0;
            int limit = stopAt >= 0 ? Integer.MAX_VALUE : offset + viewport;
            int reached = -1;
            int position = 0;
            for (; position < count; position++) {
                Integer cached = mSizeCache.get(position);
                ViewHolder holder = null;
                LayoutParams lp = null;
                if (position == stopAt) {
                    reached = placeItem(position, null);
                    break;
                }
                if (cached == null) {
                    if (peekStart(position) >= limit) {
                        break;
                    }
                    holder = rv.obtainHolder(position, scrap);
                    lp = (LayoutParams) holder.itemView.getLayoutParams();
                }
                int start = placeItem(position, lp);
                if (start >= limit) {
                    reached = start;
                    if (holder != null) {
                        putBack(holder, scrap, attach);
                    }
                    break;
                }
                int size;
                if (holder == null && start + cached <= offset) {
                    size = cached;
                } else {
                    if (holder == null) {
                        holder = rv.obtainHolder(position, scrap);
                        lp = (LayoutParams) holder.itemView.getLayoutParams();
                    }
                    size = measureItem(holder.itemView, lp, viewport);
                    mSizeCache.put(position, size);
                    if (attach && start + size > offset && start < limit) {
                        rv.attachHolder(holder);
                        layoutItem(holder.itemView, lp, start - offset);
                    } else {
                        putBack(holder, scrap, attach);
                    }
                }
                itemPlaced(position, start, size);
            }
            if (attach) {
                rv.recycleScrap(scrap);
            }
            if (stopAt >= 0) {
                return reached >= 0 ? reached : contentEnd();
            }
            return position >= count ? contentEnd() : -1;
        }

        private void putBack(ViewHolder holder, Map<Integer, ViewHolder> scrap, boolean attach) {
            if (holder.mState == ViewHolder.OUT) {
                mRecyclerView.recycle(holder);
            } else if (attach) {
                scrap.put(holder.mPosition, holder);
            }
        }

        private int measureItem(View child, LayoutParams lp, int viewport) {
            Rect insets = mRecyclerView.getItemDecorInsets(child);
            int crossAvail = placedCrossSize();
            int mainSpec;
            int crossSpec;
            int crossUsed;
            int mainUsed;
            if (vertical()) {
                crossUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                crossSpec = childSpec(crossAvail - crossUsed, lp.width, crossAvail >= 0);
                mainUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                mainSpec = childSpec(viewport - mainUsed, lp.height, viewport < Integer.MAX_VALUE / 4);
                child.measure(crossSpec, mainSpec);
                mMaxCross = Math.max(mMaxCross, child.getMeasuredWidth() + crossUsed);
                return child.getMeasuredHeight() + mainUsed;
            }
            crossUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            crossSpec = childSpec(crossAvail - crossUsed, lp.height, crossAvail >= 0);
            mainUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            mainSpec = childSpec(viewport - mainUsed, lp.width, viewport < Integer.MAX_VALUE / 4);
            child.measure(mainSpec, crossSpec);
            mMaxCross = Math.max(mMaxCross, child.getMeasuredHeight() + crossUsed);
            return child.getMeasuredWidth() + mainUsed;
        }

        private static int childSpec(int avail, int lpSize, boolean bounded) {
            if (lpSize >= 0) {
                return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
            }
            if (!bounded) {
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            avail = Math.max(0, avail);
            return lpSize == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
        }

        private void layoutItem(View child, LayoutParams lp, int start) {
            Rect insets = lp.mDecorInsets;
            RecyclerView rv = mRecyclerView;
            int crossStart = placedCrossStart();
            int left;
            int top;
            if (vertical()) {
                left = rv.getPaddingLeft() + crossStart + insets.left + lp.leftMargin;
                top = rv.getPaddingTop() + start + insets.top + lp.topMargin;
            } else {
                left = rv.getPaddingLeft() + start + insets.left + lp.leftMargin;
                top = rv.getPaddingTop() + crossStart + insets.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }

        void onMeasure(int widthSpec, int heightSpec) {
            RecyclerView rv = mRecyclerView;
            int wMode = MeasureSpec.getMode(widthSpec);
            int hMode = MeasureSpec.getMode(heightSpec);
            if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
                rv.setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
                return;
            }
            int padMain = vertical() ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
            int padCross = vertical() ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
            int mainSpec = vertical() ? heightSpec : widthSpec;
            int crossSpec = vertical() ? widthSpec : heightSpec;
            int cross = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(crossSpec) - padCross;
            mSizeCache.clear();
            int end = fill(0, Integer.MAX_VALUE / 2, cross, false, -1);
            mSizeCache.clear();
            int main = Math.max(0, end) + padMain;
            int crossMeasured = cross;
            if (MeasureSpec.getMode(crossSpec) != MeasureSpec.EXACTLY) {
                crossMeasured = measuredCross();
            }
            int mainSize = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(mainSpec)
                    : MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST ? Math.min(main, MeasureSpec.getSize(mainSpec)) : main;
            int crossSize = MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec)
                    : crossMeasured + padCross;
            if (MeasureSpec.getMode(crossSpec) == MeasureSpec.AT_MOST) {
                crossSize = Math.min(crossSize, MeasureSpec.getSize(crossSpec));
            }
            if (vertical()) {
                rv.setMeasuredDimension(crossSize, mainSize);
            } else {
                rv.setMeasuredDimension(mainSize, crossSize);
            }
        }

        int measuredCross() {
            return mMaxCross;
        }

        void layoutChildren() {
            int viewport = viewportSize();
            int cross = crossSize();
            if (viewport != mLastViewport || cross != mLastCross) {
                mSizeCache.clear();
                mLastViewport = viewport;
                mLastCross = cross;
            }
            if (mPendingPosition != NO_POSITION) {
                mScrollOffset = offsetOfPosition(mPendingPosition) - mPendingOffset;
                mPendingPosition = NO_POSITION;
            }
            mScrollOffset = Math.max(0, mScrollOffset);
            int end = fill(mScrollOffset, viewport, cross, true, -1);
            if (end >= 0 && end - mScrollOffset < viewport && mScrollOffset > 0) {
                mScrollOffset = Math.max(0, end - viewport);
                fill(mScrollOffset, viewport, cross, true, -1);
            }
        }

        int offsetOfPosition(int position) {
            if (mRecyclerView == null || mRecyclerView.mAdapter == null || position <= 0) {
                return 0;
            }
            int start = fill(0, viewportSize(), crossSize(), false, Math.min(position, getItemCount()));
            return Math.max(0, start);
        }

        int distanceToPosition(int position) {
            return offsetOfPosition(position) - mScrollOffset;
        }

        int scrollBy(int delta) {
            if (mRecyclerView == null || mRecyclerView.mAdapter == null || getChildCount() == 0) {
                return 0;
            }
            int viewport = viewportSize();
            int old = mScrollOffset;
            int target = Math.max(0, old + delta);
            int end = fill(target, viewport, crossSize(), true, -1);
            if (end >= 0 && end - target < viewport && target > 0) {
                target = Math.max(0, Math.min(target, end - viewport));
                fill(target, viewport, crossSize(), true, -1);
            }
            mScrollOffset = target;
            return target - old;
        }

        /** The content length as far as known: past the viewport while the last item is not shown. */
        int scrollRange() {
            int viewport = viewportSize();
            int last = getItemCount() - 1;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getPosition(child) == last) {
                    int end = decoratedEnd(child) - viewportStart();
                    if (end <= viewport) {
                        return mScrollOffset + Math.max(end, 0);
                    }
                }
            }
            return mScrollOffset + (last >= 0 ? 2 * viewport : viewport);
        }

        // ---- visible positions

        int findVisible(boolean first, boolean completely) {
            int result = NO_POSITION;
            int start = viewportStart();
            int end = start + viewportSize();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int s = vertical() ? child.getTop() : child.getLeft();
                int e = vertical() ? child.getBottom() : child.getRight();
                boolean in = completely ? s >= start && e <= end : e > start && s < end;
                int pos = getPosition(child);
                if (in && pos >= 0 && (result == NO_POSITION || (first ? pos < result : pos > result))) {
                    result = pos;
                }
            }
            return result;
        }
    }
}
