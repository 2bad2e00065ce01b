/*
 * A RelativeLayout that fills a rounded rectangle with a background color and clips its children
 * to the same shape. Corner radii and the color come from XML attributes. onSizeChanged rebuilds
 * the rounded path for the current size. dispatchDraw then draws the shape on one layer and the
 * children on a second layer that is merged with SRC_IN.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavafen.wallpaper.R;

public class MyRoundLayout extends RelativeLayout {
    /**
     * mask paint
     */
    private final Paint maskPaint = new Paint();
    /**
     * background paint
     */
    private final Paint backgroundPaint = new Paint();
    /**
     * radius of radian
     */
    float radius;
    /**
     * left top radius of radian
     */
    float topLeftRadius;
    /**
     * right top radius of radian
     */
    float topRightRadius;
    /**
     * left bottom radius of radian
     */
    float bottomLeftRadius;
    /**
     * right bottom radius of radian
     */
    float bottomRightRadius;
    /**
     * back color
     */
    private int backColor;
    /**
     * clip path
     */
    private Path clipPath;
    /**
     * bounds
     */
    private RectF bounds;
    /**
     * radii
     */
    private float[] cornerRadii;

    public MyRoundLayout(Context context) {
        this(context, null);
    }

    public MyRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        radius = typedArray.getDimension(R.styleable.RoundLayout_radius, 0);
        // Each corner falls back to the common radius, which itself defaults to 0; with radius
        // 12dp and no topLeftRadius, the top-left corner is 12dp.
        topLeftRadius = typedArray.getDimension(R.styleable.RoundLayout_topLeftRadius, radius);
        topRightRadius = typedArray.getDimension(R.styleable.RoundLayout_topRightRadius, radius);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundLayout_bottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundLayout_bottomRightRadius, radius);
        backColor = typedArray.getColor(R.styleable.RoundLayout_backColor, Color.WHITE);
        typedArray.recycle();

        clipPath = new Path();
        bounds = new RectF();
        // Path.addRoundRect expects x/y pairs clockwise from the top-left. The array is built
        // once, so changing the radius fields later does not reshape the path.
        cornerRadii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        // SRC_IN keeps the children's pixels only where the layer below already has the rounded
        // shape, so anything outside the corners disappears.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // Rebuilt on each size change so the rounded shape always matches the view bounds.
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outer layer receives the colored shape, and the inner layer collects the children.
        // The first restore merges the children through SRC_IN, and the second draws the result
        // onto the canvas; both saveLayer calls need their restore.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(clipPath, backgroundPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
        canvas.restore();
    }
}
