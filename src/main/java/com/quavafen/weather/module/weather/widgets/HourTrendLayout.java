/*
 * Draws a scrollable hourly temperature line chart over its first child and moves that child along
 * with it. setData copies the hours, finds the lowest and highest temperature, maps each hour to a
 * point and recomputes the scroll limit. dispatchDraw then paints the baseline, the polyline with
 * temperature labels and the time labels, all shifted by offset. Drags and Scroller flings change
 * offset within [maxOffset, 0], and each change goes to the first child if it implements
 * ScrollOffsetListener. dispatchTouchEvent stops the parent from intercepting mostly horizontal
 * drags.
 */
package com.quavafen.weather.module.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.xmiles.sceneadsdk.utils.display.PxUtils;

import java.util.ArrayList;
import java.util.List;

public class HourTrendLayout extends FrameLayout {
    public static final String TAG = "HourTrendLayout";

    public HourTrendLayout(Context context) {
        super(context);
        init();
    }

    public HourTrendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourTrendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HourTrendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Holds one point per entry of hourlyInfos in the same order, so drawChart can index both
     * lists together.
     */
    private List<PointF> valuePoints = new ArrayList<>();
    private List<PointF> pointsBuffer = new ArrayList<>();
    private List<WeatherIndexBean.HoursWeatherInfosBean> hourlyInfos = new ArrayList<>();
    private Path valuePath = new Path();
    private Path linePath = new Path();
    private Paint pointPaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * setData sets these back to the extremes and widens them to each data set's range.
     */
    private int maxTemp = Integer.MIN_VALUE;
    private int minTemp = Integer.MAX_VALUE;
    /**
     * Horizontal shift in pixels added to every drawn x. It is clamped to [maxOffset, 0] at the
     * end of each drag or fling step.
     */
    private int offset = 0;
    /**
     * Most negative offset allowed, recomputed by updateMaxOffset.
     */
    private int maxOffset;
    /**
     * Last touch or scroller x, used to turn positions into scrollDelta.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Pixels moved since lastX. It is positive when the finger moves left, which lowers offset and
     * brings later hours into view.
     */
    private int scrollDelta = 0;
    /**
     * Horizontal spacing between consecutive hour points.
     */
    private int itemWidth = PxUtils.dp2px(50);
    private int chartHeight = PxUtils.dp2px(60);
    private int selectedIndex = 0;
    private int topMargin = PxUtils.dp2px(30);
    private int strokeWidth = PxUtils.dp2px(1);
    private int horizontalPadding = PxUtils.dp2px(25);
    private int pointRadius = PxUtils.dp2px(2);
    private int textOffset = PxUtils.dp2px(8);
    /**
     * y of the grid baseline under the chart; tick marks and time labels are drawn below it.
     */
    private int baselineY = PxUtils.dp2px(153);
    private static final float FLING_DAMPING = 0.25f;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;

    private Scroller scroller;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // maxOffset depends on the width, so it is recomputed on resize.
        updateMaxOffset();
    }

    private void updateMaxOffset() {
        // The first-to-last point span is itemWidth * (n - 1), and maxOffset = width - span - 2 *
        // padding. For example, with width 300, 12 points 50 px apart and 25 px padding, 300 - 550
        // - 50 = -300, so the chart can shift 300 px left. When the chart fits, maxOffset is 0 or
        // more and clamping pins offset at 0.
        int itemTotalWidth = itemWidth * (valuePoints.size() - 1);
        maxOffset = getWidth() - itemTotalWidth - horizontalPadding * 2;
        Log.e(TAG, "onSizeChanged: " + maxOffset);
    }

    private void init() {
        // Platform thresholds: touchSlop decides horizontal drags in dispatchTouchEvent, and the
        // minimum fling velocity gates startFling.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        //文字画笔
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(PxUtils.dp2px(11));
        textPaint.setAntiAlias(true);

        //线条画笔
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setShader(null);
        pointPaint.setColor(Color.parseColor("#ffffff"));

        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(PxUtils.dp2px(0.5f));
        gridPaint.setColor(Color.parseColor("#1affffff"));

        // Used only for flings. With the flywheel flag false, a new fling does not add to a
        // running fling's speed.
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator(), false);
    }

    /**
     * list must not be null. The first child's row is given the same list so wind and icons stay
     * aligned with the points.
     */
    public void setData(List<WeatherIndexBean.HoursWeatherInfosBean> list) {
        Log.e(TAG, "updateData: ");
        hourlyInfos.clear();
        hourlyInfos.addAll(list);
        maxTemp = Integer.MIN_VALUE;
        minTemp = Integer.MAX_VALUE;
        for (WeatherIndexBean.HoursWeatherInfosBean item : hourlyInfos) {
            if (item.getTemperatureInt() > maxTemp) {
                maxTemp = item.getTemperatureInt();
            }
            if (item.getTemperatureInt() < minTemp) {
                minTemp = item.getTemperatureInt();
            }
        }

        //计算实际数据点
        calculateValuePoints(maxTemp, itemWidth, chartHeight - topMargin, topMargin);
        updateMaxOffset();

        // Keeps the first child's row in sync only when that child is an HourTrendInfoView.
        if (getChildCount() > 0 && getChildAt(0) instanceof HourTrendInfoView) {
            ((HourTrendInfoView) getChildAt(0)).setData(list);
        }

        invalidate();
    }

    private void calculateValuePoints(float maxValue, float xPerOffset, float bottomOverMaxHeight, float topOverMaxHeight) {
        valuePoints.clear();
        for (int i = 0; i < hourlyInfos.size(); i++) {
            WeatherIndexBean.HoursWeatherInfosBean item = hourlyInfos.get(i);

            // For example, index 3 with 50 px spacing and 25 px padding lands at x 175.
            float x = i * xPerOffset + horizontalPadding;
            // maxTemp maps to topMargin - strokeWidth and minTemp to chartHeight - strokeWidth.
            // With max 30, min 20, height 60 and top 30, a temp of 25 gives 5/10*30+30-1 = 44.
            // Equal temps place every point at the top.
            float y = (maxValue == minTemp ? 0 : (maxValue - item.getTemperatureInt()) / (maxValue - minTemp)) * bottomOverMaxHeight + topOverMaxHeight - strokeWidth;

            Log.d(TAG, "calculateValuePoint: " + x + "," + xPerOffset + "," + horizontalPadding);
            valuePoints.add(new PointF(x, y));
        }

        Log.e(TAG, "calculateValuePoint: " + hourlyInfos.toString());
        Log.e(TAG, "calculateValuePoint: " + valuePoints.toString());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Children draw first through super, so the chart is painted on top; nothing is drawn
        // before data arrives.
        if (valuePoints.size() < 1) {
            return;
        }

        drawChart(canvas);
    }

    Rect textBounds = new Rect();

    private void drawChart(Canvas canvas) {
        Log.d(TAG, "mMaxOffset: " + maxOffset + "mOffset: " + offset);

        linePath.reset();
        // pointPaint is shared: FILL draws the dots, and it is switched back to STROKE at the end
        // to draw the connecting path.
        pointPaint.setStyle(Paint.Style.FILL);

        canvas.drawLine(0, baselineY, getWidth(), baselineY, gridPaint);
        //绘制中部折线
        for (int i = 0; i < valuePoints.size(); i++) {
            PointF pointF = valuePoints.get(i);
            String temp = hourlyInfos.get(i).getTemperature();
            textPaint.getTextBounds(temp, 0, temp.length(), textBounds);
            // The temperature is centred on the point by subtracting the text bounds' centre and
            // raised textOffset above it. The degree sign starts past the text's right half and
            // sits 5 px higher.
            canvas.drawText(temp, pointF.x + offset - textBounds.centerX(), pointF.y - textOffset, textPaint);
            canvas.drawText("°", pointF.x + offset + textBounds.centerX(), pointF.y - textOffset - 5, textPaint);
            canvas.drawCircle(pointF.x + offset, pointF.y, pointRadius, pointPaint);

            // The first point starts the path and later points extend it, so the line follows data
            // order.
            if (i == 0) {
                linePath.moveTo(pointF.x + offset, pointF.y);
            } else {
                linePath.lineTo(pointF.x + offset, pointF.y);
            }

            String time = hourlyInfos.get(i).getTime();
            textPaint.getTextBounds(time, 0, time.length(), textBounds);
            // Draws a 15 px tick under each point and centres the hour label 22dp below the
            // baseline.
            canvas.drawLine(pointF.x + offset, baselineY, pointF.x + offset, baselineY + 15, gridPaint);
            canvas.drawText(time, pointF.x + offset - textBounds.centerX(), baselineY + PxUtils.dp2px(22), textPaint);
        }

        pointPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, pointPaint);
    }

    /**
     * Kept across events so dispatchTouchEvent can compare each move with the previous event.
     */
    int deltaX;
    int deltaY;
    int lastTouchX;
    int lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On down the parent is told not to intercept, so the gesture reaches this view.
                // The decision is made again on every move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = lastTouchX - x;
                deltaY = lastTouchY - y;
                // Movement that is mostly horizontal and at least touchSlop keeps the parent out;
                // otherwise the parent may take the gesture to scroll vertically. The delta is
                // measured between consecutive events, not from the down point.
                if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) >= touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Updated for every action so the next move is compared with the previous event.
        lastTouchX = x;
        lastTouchY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getX();

        // The tracker is obtained lazily and then reused for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the finger takes over.
                scroller.forceFinished(true);
                lastX = x;
                scrollDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right makes scrollDelta negative, which raises offset toward 0
                // and shows earlier hours.
                scrollDelta = lastX - x;
                applyScrollDelta();
                break;
            case MotionEvent.ACTION_CANCEL:
            // On release or cancel the drag is finished and clamped, a fling starts if the release
            // was fast enough, and false is returned for this event.
            case MotionEvent.ACTION_UP:
                scrollDelta = lastX - x;
                finishDrag();
                startFling();
                return false;
        }
        lastX = x;
        lastY = y;

        return true;
    }

    private void startFling() {
        // Velocity is in pixels per second. The fling starts at x 0 with unbounded limits, which
        // matches finishDrag resetting lastX to 0, so computeScroll's deltas begin from the same
        // origin.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > minFlingVelocity) {
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void finishDrag() {
        // itemOffset is maxOffset / n; for example -300 / 12 = -25. With offset -100, -100 / -25 =
        // 4 in integer division, which truncates before Math.round, so selectedIndex is 4.
        offset -= scrollDelta;
        // skip when there is no data yet or the per-item step is zero, to avoid dividing by zero
        int itemOffset = valuePoints.isEmpty() ? 0 : maxOffset / valuePoints.size();
        if (itemOffset != 0) {
            selectedIndex = Math.round(Math.abs(offset / itemOffset));
        }
        if (selectedIndex >= valuePoints.size()) {
            selectedIndex = valuePoints.size() - 1;
        } else if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // maxOffset is checked first, then 0, so when maxOffset is 0 or positive the offset is
        // pinned to 0.
        if (offset <= maxOffset) {
            offset = maxOffset;
        }
        if (offset >= 0) {
            offset = 0;
        }

        // Reset so the fling that follows, starting at x 0, measures its deltas from 0.
        lastX = 0;
        scrollDelta = 0;

        // Forwards the clamped offset to the child, then schedules a redraw; postInvalidate may be
        // called from any thread.
        notifyOffsetChanged();
        postInvalidate();
    }

    /**
     * Moves the chart by one drag or fling step. Unlike finishDrag, hitting a bound also zeroes
     * scrollDelta and stops the scroller, so a fling ends at the edge.
     */
    private void applyScrollDelta() {
        offset -= scrollDelta;
        // skip when there is no data yet or the per-item step is zero, to avoid dividing by zero
        int itemOffset = valuePoints.isEmpty() ? 0 : maxOffset / valuePoints.size();
        if (itemOffset != 0) {
            selectedIndex = Math.round(Math.abs(offset / itemOffset));
        }
        if (selectedIndex >= valuePoints.size()) {
            selectedIndex = valuePoints.size() - 1;
        } else if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        if (offset <= maxOffset) {
            offset = maxOffset;
            scrollDelta = 0;
            scroller.forceFinished(true);
        }
        if (offset >= 0) {
            offset = 0;
            scrollDelta = 0;
            scroller.forceFinished(true);
        }

        notifyOffsetChanged();
        postInvalidate();
    }

    /**
     * Only the first child is notified, and only when it implements the interface.
     */
    private void notifyOffsetChanged() {
        if (getChildCount() > 0 && getChildAt(0) instanceof ScrollOffsetListener) {
            ((ScrollOffsetListener) getChildAt(0)).onOffsetChanged(offset);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each frame applies the change since the last x. For example,
        // currX moving 0, 30, 55 gives deltas -30 and -25, raising offset. The final frame goes
        // through finishDrag, which clamps the offset and resets lastX.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                scrollDelta = lastX - scroller.getCurrX();
                finishDrag();
            } else {
                int currX = scroller.getCurrX();
                scrollDelta = lastX - currX;
                applyScrollDelta();
                lastX = currX;
            }
        }
    }
}
