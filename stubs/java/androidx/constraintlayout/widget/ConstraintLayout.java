// Stand-in for androidx.constraintlayout:constraintlayout's ConstraintLayout (not served): places
// each child by its left/right/top/bottom (start/end) constraints to the parent or to siblings,
// with margins and bias; a 0dp size fills between its two anchors. Groups set the visibility of
// the views they reference before each measure.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Group) {
                ((Group) getChildAt(i)).applyVisibility(this);
            }
        }
        int wMode = MeasureSpec.getMode(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                    lp.width == 0 ? LayoutParams.WRAP_CONTENT : lp.width);
            int ch = getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                    lp.height == 0 ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(cw, ch);
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (wMode != MeasureSpec.EXACTLY) {
            int wrap = maxW + getPaddingLeft() + getPaddingRight();
            width = wMode == MeasureSpec.AT_MOST ? Math.min(wrap, width) : wrap;
        }
        if (hMode != MeasureSpec.EXACTLY) {
            int wrap = maxH + getPaddingTop() + getPaddingBottom();
            height = hMode == MeasureSpec.AT_MOST ? Math.min(wrap, height) : wrap;
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(width, height);
        solve(width, height);
    }

    /** Resolves each child's edges from its anchors, and measures 0dp children to fill between them. */
    private void solve(int width, int height) {
        SparseArray<View> byId = new SparseArray<>();
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getId() != NO_ID) {
                byId.put(child.getId(), child);
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.resolvedH = false;
            lp.resolvedV = false;
        }
        for (int pass = 0; pass < n + 1; pass++) {
            boolean pending = false;
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (!lp.resolvedH) {
                    lp.resolvedH = solveAxis(child, lp, byId, true, width, pass == n);
                }
                if (!lp.resolvedV) {
                    lp.resolvedV = solveAxis(child, lp, byId, false, height, pass == n);
                }
                pending |= !lp.resolvedH || !lp.resolvedV;
            }
            if (!pending) {
                break;
            }
        }
    }

    private boolean solveAxis(View child, LayoutParams lp, SparseArray<View> byId, boolean horizontal, int size, boolean force) {
        int startTarget = horizontal ? (lp.leftToLeft != UNSET ? lp.leftToLeft : lp.leftToRight) : (lp.topToTop != UNSET ? lp.topToTop : lp.topToBottom);
        boolean startToStart = horizontal ? lp.leftToLeft != UNSET : lp.topToTop != UNSET;
        int endTarget = horizontal ? (lp.rightToRight != UNSET ? lp.rightToRight : lp.rightToLeft) : (lp.bottomToBottom != UNSET ? lp.bottomToBottom : lp.bottomToTop);
        boolean endToEnd = horizontal ? lp.rightToRight != UNSET : lp.bottomToBottom != UNSET;
        Integer start = startTarget == UNSET ? null : anchor(startTarget, startToStart, byId, horizontal, size, force);
        Integer end = endTarget == UNSET ? null : anchor(endTarget, !endToEnd, byId, horizontal, size, force);
        if ((startTarget != UNSET && start == null) || (endTarget != UNSET && end == null)) {
            return false;
        }
        boolean gone = child.getVisibility() == GONE;
        int marginStart = gone ? 0 : (horizontal ? lp.leftMargin : lp.topMargin);
        int marginEnd = gone ? 0 : (horizontal ? lp.rightMargin : lp.bottomMargin);
        int lpSize = horizontal ? lp.width : lp.height;
        int measured = gone ? 0 : (horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight());
        int pos;
        if (start != null && end != null) {
            int from = start + marginStart;
            int to = end - marginEnd;
            if (lpSize == 0 && !gone) {
                measured = Math.max(0, to - from);
                remeasure(child, lp, horizontal, measured);
                pos = from;
            } else {
                float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
                pos = from + Math.round((to - from - measured) * bias);
            }
        } else if (start != null) {
            pos = start + marginStart;
        } else if (end != null) {
            pos = end - marginEnd - measured;
        } else {
            pos = horizontal ? getPaddingLeft() + marginStart : getPaddingTop() + marginStart;
        }
        if (horizontal) {
            lp.left = pos;
            lp.right = pos + measured;
        } else {
            lp.top = pos;
            lp.bottom = pos + measured;
        }
        return true;
    }

    private void remeasure(View child, LayoutParams lp, boolean horizontal, int size) {
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (horizontal) {
            child.measure(exact, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        } else {
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exact);
        }
    }

    /** The position of the target's start side (or end side), or null while the target is unresolved. */
    private Integer anchor(int target, boolean startSide, SparseArray<View> byId, boolean horizontal, int size, boolean force) {
        View view = target == PARENT_ID ? null : byId.get(target);
        if (view == null) {
            if (horizontal) {
                return startSide ? getPaddingLeft() : size - getPaddingRight();
            }
            return startSide ? getPaddingTop() : size - getPaddingBottom();
        }
        LayoutParams tlp = (LayoutParams) view.getLayoutParams();
        if (!(horizontal ? tlp.resolvedH : tlp.resolvedV)) {
            return force ? (horizontal ? getPaddingLeft() : getPaddingTop()) : null;
        }
        if (horizontal) {
            return startSide ? tlp.left : tlp.right;
        }
        return startSide ? tlp.top : tlp.bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    static final int UNSET = -1;
    static final int PARENT_ID = 0;

    public static class LayoutParams extends MarginLayoutParams {
        int leftToLeft = UNSET;
        int leftToRight = UNSET;
        int rightToRight = UNSET;
        int rightToLeft = UNSET;
        int topToTop = UNSET;
        int topToBottom = UNSET;
        int bottomToBottom = UNSET;
        int bottomToTop = UNSET;
        float horizontalBias = 0.5f;
        float verticalBias = 0.5f;
        boolean resolvedH;
        boolean resolvedV;
        int left;
        int top;
        int right;
        int bottom;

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

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null) {
                    continue;
                }
                if (name.endsWith("_bias")) {
                    float bias = attrs.getAttributeFloatValue(i, 0.5f);
                    if (name.contains("Horizontal")) {
                        horizontalBias = bias;
                    } else {
                        verticalBias = bias;
                    }
                    continue;
                }
                if (!name.startsWith("layout_constraint") || !name.contains("_to")) {
                    continue;
                }
                int target = attrs.getAttributeResourceValue(i, -2);
                if (target == -2) {
                    target = attrs.getAttributeIntValue(i, UNSET);
                }
                String side = name.substring("layout_constraint".length());
                set(side, target);
            }
        }

        void set(String side, int target) {
            switch (side) {
                case "Left_toLeftOf":
                case "Start_toStartOf":
                    leftToLeft = target;
                    break;
                case "Left_toRightOf":
                case "Start_toEndOf":
                    leftToRight = target;
                    break;
                case "Right_toRightOf":
                case "End_toEndOf":
                    rightToRight = target;
                    break;
                case "Right_toLeftOf":
                case "End_toStartOf":
                    rightToLeft = target;
                    break;
                case "Top_toTopOf":
                    topToTop = target;
                    break;
                case "Top_toBottomOf":
                    topToBottom = target;
                    break;
                case "Bottom_toBottomOf":
                    bottomToBottom = target;
                    break;
                case "Bottom_toTopOf":
                    bottomToTop = target;
                    break;
                default:
                    break;
            }
        }
    }
}
