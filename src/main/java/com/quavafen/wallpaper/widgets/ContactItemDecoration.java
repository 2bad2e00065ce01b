/*
 * Draws letter-group headers for a contact list in a RecyclerView. getItemOffsets leaves a
 * header-high gap above the first contact and above each contact whose first letter differs from
 * the one before. onDraw paints the letter into each visible gap, and onDrawOver paints a pinned
 * header for the first visible item on top of the children. All three read the same contacts list,
 * which is kept by reference, so it must match the adapter's item order.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.wallpaper.model.bean.ContactInfo;

import java.util.List;

/**
 * 联系人列表分组标题，顶部标题悬停
 */
public class ContactItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private List<ContactInfo> contacts;

    private int headerHeight;
    private int textPadding;
    private int textSize;
    private int headerBgColor;
    private int headerTextColor;

    private Paint paint;
    private Rect textBounds;

    public ContactItemDecoration(Context context, List<ContactInfo> contacts) {
        this.context = context;
        this.contacts = contacts;

        init();
    }

    private void init() {
        headerHeight = DensityUtils.dp2px(context, 30);
        textPadding = DensityUtils.dp2px(context, 13);
        textSize = DensityUtils.sp2px(context, 15);

        headerBgColor = Color.parseColor("#F5F5F5");
        headerTextColor = Color.parseColor("#626161");

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        textBounds = new Rect();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        // Positions outside the list, such as NO_POSITION (-1) or items past the last contact,
        // keep the offsets set by super.
        if(this.contacts != null && !this.contacts.isEmpty() && position >=0 && position <= this.contacts.size() - 1) {
            if(position == 0) {
                outRect.set(0, headerHeight, 0, 0);
            }
            else {
                // For first letters A, A, B, the items at positions 0 and 2 get a gap and position
                // 1 does not; TextUtils.equals treats two nulls as equal.
                if(!TextUtils.equals(this.contacts.get(position).getFirstLetter(), this.contacts.get(position - 1).getFirstLetter())) {
                    outRect.set(0, headerHeight, 0, 0);
                }
                else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for(int i=0; i<childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewLayoutPosition();

            if(this.contacts != null && !this.contacts.isEmpty() && position >=0 && position <= this.contacts.size() - 1) {
                if(position == 0) {
                    drawHeader(c, left, right, child, this.contacts.get(position).getFirstLetter());
                }
                else {
                    if(!TextUtils.equals(this.contacts.get(position).getFirstLetter(), this.contacts.get(position - 1).getFirstLetter())) {
                        drawHeader(c, left, right, child, this.contacts.get(position).getFirstLetter());
                    }
                }
                continue;
            }

            // Reached only for a child whose position is outside the list; the loop stops here, so
            // children after it get no header.
            break;
        }
    }

    private void drawHeader(Canvas c, int left, int right, View child, String header) {
        paint.setColor(headerBgColor);
        // The background fills the gap that getItemOffsets left above the child, from its top
        // minus headerHeight down to its top.
        c.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), paint);

        paint.setColor(headerTextColor);
        paint.setTextSize(textSize);
        paint.getTextBounds(header, 0, header.length(), textBounds);
        // The baseline sits half the gap minus half the text height above the child. With a 90 px
        // gap and 30 px text, it is 30 px above, so the text spans from 60 to 30 px above the
        // child and is centred. The x position uses textPadding alone, not the parent's left
        // padding.
        c.drawText(header, textPadding, child.getTop() - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Requires a LinearLayoutManager; with another layout manager this cast fails.
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        final int position = layoutManager.findFirstVisibleItemPosition();

        if(this.contacts != null && !this.contacts.isEmpty() && position >=0 && position <= this.contacts.size() - 1) {
            final String header = this.contacts.get(position).getFirstLetter();

            final RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
            // No holder means the item is not laid out, so no pinned header is drawn in this
            // frame.
            if(holder == null) {
                return;
            }
            final View child = holder.itemView;

            // 下一组标题顶上来时，把当前悬停标题一起往上推
            boolean flag = false;
            // Pushes only when the next item starts a new group and the current child's bottom is
            // above headerHeight. With headerHeight 90, top -50 and height 100, the bottom is 50,
            // so the canvas moves up by 40 and the pinned header ends where the next group's gap
            // begins.
            if(position + 1 < contacts.size()
                    && !TextUtils.equals(this.contacts.get(position).getFirstLetter(), this.contacts.get(position + 1).getFirstLetter())
                    && (child.getTop() + child.getHeight() < headerHeight)) {
                c.save();
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - headerHeight);
            }

            paint.setColor(headerBgColor);
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

            paint.setColor(headerTextColor);
            paint.setTextSize(textSize);
            paint.getTextBounds(header, 0, header.length(), textBounds);
            c.drawText(header, child.getPaddingLeft() + textPadding, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);

            // The canvas is restored only when it was saved above, which keeps save and restore
            // paired.
            if(flag) {
                c.restore();
            }
        }
    }
}
