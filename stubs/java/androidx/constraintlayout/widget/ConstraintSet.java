// Stand-in for androidx.constraintlayout:constraintlayout's ConstraintSet (not served): a copy of
// a ConstraintLayout's child constraints, changed by clear/connect and written back by applyTo.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {

    public static final int PARENT_ID = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int START = 6;
    public static final int END = 7;

    private final Map<Integer, int[]> constraints = new HashMap<>();
    private final Map<Integer, int[]> margins = new HashMap<>();

    public void clone(ConstraintLayout layout) {
        constraints.clear();
        margins.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            constraints.put(child.getId(), new int[]{lp.leftToLeft, lp.leftToRight, lp.rightToRight, lp.rightToLeft,
                    lp.topToTop, lp.topToBottom, lp.bottomToBottom, lp.bottomToTop});
            margins.put(child.getId(), new int[]{lp.leftMargin, lp.rightMargin, lp.topMargin, lp.bottomMargin});
        }
    }

    private int[] of(int viewId) {
        int[] c = constraints.get(viewId);
        if (c == null) {
            c = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
            constraints.put(viewId, c);
            margins.put(viewId, new int[4]);
        }
        return c;
    }

    /** Index of the anchor pair (to same side, to opposite side) for a side of the view. */
    private static int base(int side) {
        switch (side) {
            case LEFT:
            case START:
                return 0;
            case RIGHT:
            case END:
                return 2;
            case TOP:
                return 4;
            default:
                return 6;
        }
    }

    public void clear(int viewId, int anchor) {
        int[] c = of(viewId);
        int b = base(anchor);
        c[b] = -1;
        c[b + 1] = -1;
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        int[] c = of(startID);
        int b = base(startSide);
        boolean same = base(endSide) == b;
        c[b] = same ? endID : -1;
        c[b + 1] = same ? -1 : endID;
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        connect(startID, startSide, endID, endSide);
        margins.get(startID)[base(startSide) / 2] = margin;
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int[] c = constraints.get(child.getId());
            if (c == null) {
                continue;
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            lp.leftToLeft = c[0];
            lp.leftToRight = c[1];
            lp.rightToRight = c[2];
            lp.rightToLeft = c[3];
            lp.topToTop = c[4];
            lp.topToBottom = c[5];
            lp.bottomToBottom = c[6];
            lp.bottomToTop = c[7];
            int[] m = margins.get(child.getId());
            lp.setMargins(m[0], m[2], m[1], m[3]);
            child.setLayoutParams(lp);
        }
        layout.requestLayout();
    }
}
