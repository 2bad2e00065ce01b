// Stand-in for androidx.constraintlayout:constraintlayout's Group (not served): an invisible view
// in a ConstraintLayout whose visibility is given to the views it references
// (app:constraint_referenced_ids, a comma-separated list of id names).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Group extends View {

    private int[] referencedIds = new int[0];

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        String names = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                names = attrs.getAttributeValue(i);
            }
        }
        if (names != null) {
            List<Integer> ids = new ArrayList<>();
            for (String name : names.split(",")) {
                int id = context.getResources().getIdentifier(name.trim(), "id", context.getPackageName());
                if (id != 0) {
                    ids.add(id);
                }
            }
            referencedIds = new int[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                referencedIds[i] = ids.get(i);
            }
        }
    }

    public int[] getReferencedIds() {
        return referencedIds.clone();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getParent() instanceof ViewGroup) {
            applyVisibility((ViewGroup) getParent());
        }
    }

    void applyVisibility(ViewGroup parent) {
        for (int id : referencedIds) {
            View view = parent.findViewById(id);
            if (view != null && view.getVisibility() != getVisibility()) {
                view.setVisibility(getVisibility());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
