/*
 * Draws a vertical strip of the letters A to Z plus "#" and turns touches on it into jumps in a
 * contact list shown through a LinearLayoutManager. onMeasure sizes the strip from the largest
 * glyph bounds, and onSizeChanged splits the height into equal rows. onDraw and onTouchEvent both
 * use that row height, so a touch maps to the letter drawn under it. Picking a letter shows it in
 * the optional toast view for one second, finds the first contact whose getFirstLetter matches,
 * and scrolls the layout manager to it. setDataSource sorts the given list in place by pinyin
 * initial, so the first match is the start of that letter's group.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.utils.PinyinUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IndexBar extends View {

    /**
     * Gives the top-to-bottom drawing order and the index space for touches; "#" is last, which
     * matches compareContacts placing "#" contacts after all others.
     */
    private static final String[] INDEX_LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    /**
     * Mutable copy of INDEX_LETTERS holding 27 entries; onSizeChanged divides by its size, so it
     * must not become empty.
     */
    private List<String> indexTitles;
    private int textSize;
    private int textColor;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;
    /**
     * Integer row height set in onSizeChanged and zero before the first layout; any remainder of
     * the division leaves unused pixels at the bottom.
     */
    private int itemHeight;
    private int contentWidth;
    private int itemPaddingTop;
    private int itemPaddingBottom;
    private int itemSpacingStart;
    private int itemSpacingEnd;

    private TextView toastView;
    /**
     * Bound to the looper of the thread that builds the view; showToast posts the delayed hide
     * here and clears earlier posts through it.
     */
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    private List<ContactInfo> contacts;

    /**
     * Fixed internal listener that onTouchEvent calls directly; no setter replaces it.
     */
    private IndexChangeListener indexListener = new IndexChangeListener() {
        @Override
        public void onLetterChanged(int position) {
            String letter = indexTitles.get(position);
            showToast(letter);
            int target = findPositionForLetter(letter);
            // target is -1 when no contact has the letter or no data was set, and then nothing
            // scrolls; the upper check skips positions beyond the layout manager's item count. An
            // offset of 0 puts the matched item at the top edge.
            if (target >= 0 && layoutManager != null && target < layoutManager.getItemCount()) {
                layoutManager.scrollToPositionWithOffset(target, 0);
            }
        }

        @Override
        public void onLetterReleased() {

        }
    };

    public IndexBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Default text size, e.g. 36 px at 3x density; the styled attribute below can override it.
        textSize = DensityUtils.dp2px(getContext(), 12);
        textColor = Color.BLACK;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        if (typedArray != null) {
            // Only attributes written in the XML are visited here. When one is absent, the
            // fallback passed to getDimensionPixelSize or getColor is not used, and the field
            // keeps the default set just above.
            for (int index = 0; index < typedArray.getIndexCount(); index++) {
                int attr = typedArray.getIndex(index);
                if (attr == R.styleable.IndexBar_bar_textSize) {
                    textSize = typedArray.getDimensionPixelSize(attr, DensityUtils.dp2px(getContext(), 12));
                } else if (attr == R.styleable.IndexBar_bar_textColor) {
                    textColor = typedArray.getColor(attr, Color.BLACK);
                }
            }
            typedArray.recycle();
        }
        // Runs after the attributes are read, so initPaint picks up the final text size and
        // colour.
        initData();
        initPaint();
    }

    private void initData() {
        indexTitles = new ArrayList<>();
        indexTitles.addAll(Arrays.asList(INDEX_LETTERS));

        // These 5dp paddings add to each row's wanted height in onMeasure only; onDraw centres
        // text in whatever row height layout gives.
        itemPaddingTop = DensityUtils.dp2px(getContext(), 5);
        itemPaddingBottom = DensityUtils.dp2px(getContext(), 5);
        itemSpacingStart = DensityUtils.dp2px(getContext(), 1);
        itemSpacingEnd = DensityUtils.dp2px(getContext(), 1);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int textMaxWidth = 0;
        int textMaxHeight = 0;
        Rect rect = new Rect();
        // Uses the tight glyph bounds of each title with the current paint, so width and height
        // come from the largest letter, not from font metrics.
        for (int i = 0; i < indexTitles.size(); i++) {
            String title = indexTitles.get(i);
            paint.getTextBounds(title, 0, title.length(), rect);
            textMaxWidth = Math.max(rect.width(), textMaxWidth);
            textMaxHeight = Math.max(rect.height(), textMaxHeight);
        }
        // Horizontal padding is added to the wanted width, while the wanted height adds no
        // vertical padding.
        int width = textMaxWidth + getPaddingLeft() + getPaddingRight();
        // The wanted height is one row per title: the tallest glyph plus 5dp above and below. At
        // 3x density with a 30 px glyph, that is (30+15+15)*27 = 1620 px. AT_MOST caps it by the
        // spec size, EXACTLY keeps the size as given, and UNSPECIFIED takes the wanted size.
        int height = (textMaxHeight + itemPaddingTop + itemPaddingBottom) * indexTitles.size();

        widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(width, widthSize)
                : (widthMode == MeasureSpec.UNSPECIFIED ? width : widthSize);
        heightSize = heightMode == MeasureSpec.AT_MOST ? Math.min(height, heightSize)
                : (heightMode == MeasureSpec.UNSPECIFIED ? height : heightSize);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w; viewHeight = h;
        // With a 1620 px height and no padding, 1620 / 27 gives 60 px per row.
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom()) / indexTitles.size();
        contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float positionX, positionY;
        int paddingTop = getPaddingTop();
        Rect bound = new Rect();

        for (int i = 0; i < indexTitles.size(); i++) {
            String title = indexTitles.get(i);
            paint.getTextBounds(title, 0, title.length(), bound);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // top is negative and bottom positive, so this centres the text box in a row: with
            // itemHeight 60, top -33 and bottom 9, (60 - 9 + 33) / 2 = 42 px from the row's top.
            positionY = (itemHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            // 字符的baseline
            int positionText = (int) positionY;
            // 计算文本的坐标
            positionX = (float) ((viewWidth - bound.width()) / 2);
            // Row i's baseline sits i * itemHeight below the top padding, e.g. row 2 ("C") lands
            // at 120 + 42 = 162 px; x centres the glyph on the full view width.
            positionY = (float) (itemHeight * i + paddingTop + positionText);
            canvas.drawText(title, positionX, positionY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Truncating the row division picks the row under the finger, e.g. y = 130 with 60
                // px rows gives 2 ("C"); the clamps below keep drags above or below the strip on
                // the first or last letter.
                int index = (int) ((y - getPaddingTop()) / itemHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= indexTitles.size()) {
                    index = indexTitles.size() - 1;
                }
                // Fires on every DOWN and MOVE, even when the letter is unchanged, so each move
                // restarts the toast timer and repeats the scroll.
                indexListener.onLetterChanged(index);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indexListener.onLetterReleased();
                break;

            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public interface IndexChangeListener {
        void onLetterChanged(int position);
        void onLetterReleased();
    }

    /**
     * Linear scan returning the first index whose stored first letter equals the given one, or -1
     * when none does or no data was set.
     */
    private int findPositionForLetter(String letter) {
        if (contacts == null) return -1;
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            ContactInfo info = contacts.get(i);
            if (TextUtils.equals(letter, info.getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    public void setToastView(TextView toastView) {
        this.toastView = toastView;
    }

    private void showToast(String letter) {
        if (toastView == null) return;
        // Drops any pending hide from an earlier letter, so the toast stays up 1000 ms after the
        // latest change rather than the first.
        handler.removeCallbacksAndMessages(null);
        toastView.setVisibility(View.VISIBLE);
        toastView.setText(letter);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Keeps a reference to the caller's list and reorders that same list, so anything else holding
     * it sees the new order.
     */
    public void setDataSource(List<ContactInfo> dataSource) {
        this.contacts = dataSource;
        sortContacts(contacts);
    }

    public void sortContacts(List<ContactInfo> dataSource) {
        Collections.sort(dataSource, (first, second) -> compareContacts(first, second));
    }

    /**
     * Orders by first pinyin letter only, with "#" after every other letter. Names sharing a
     * letter compare equal and keep their input order, since Collections.sort is stable. Pinyin is
     * recomputed on each comparison. findPositionForLetter matches on getFirstLetter, so scrolling
     * lands on a group's start only if that value agrees with the letter computed here.
     */
    private static int compareContacts(ContactInfo first, ContactInfo second) {
        String firstPinyin = PinyinUtils.toPinyin(first.getName());
        String secondPinyin = PinyinUtils.toPinyin(second.getName());
        String firstLetter = PinyinUtils.getFirstLetter(firstPinyin);
        String secondLetter = PinyinUtils.getFirstLetter(secondPinyin);
        if (TextUtils.equals(firstLetter, "#") && !TextUtils.equals(secondLetter, "#")) {
            return 1;
        } else if (!TextUtils.equals(firstLetter, "#") && TextUtils.equals(secondLetter, "#")) {
            return -1;
        } else {
            return firstLetter.compareTo(secondLetter);
        }
    }

}
