/*
 * Draws a 270-degree arc that spins by redrawing itself. Each onDraw paints the arc at the current
 * angle, moves the angle on and schedules the next frame 30 ms later. The preferred size is 40 dp
 * square, the arc is grey by default, and setIndicatorColor repaints it in a new color.
 */
package cn.vallarix.piecework.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表底部的加载指示：一段转动的圆弧。
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Preferred width and height in pixels: 40 dp scaled by the screen density, used by onMeasure.
     */
    private final int size;
    private int indicatorId;
    /**
     * Start angle of the arc in degrees, kept within 0..359 by the modulo in onDraw.
     */
    private int angle;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = (int) (40 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    /** 指示器样式，只保存 */
    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 40 dp default unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the shorter side, so the arc spans half of it. A 120x120 view
        // gives r=30 and an arc box from 30 to 90 on each axis.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(rect, angle, 270, false, paint);
        // 显示时不停转动
        angle = (angle + 12) % 360;
        // Scheduling the next onDraw keeps the loop going for as long as the view draws. At 12
        // degrees every 30 ms, a full turn takes 30 frames, about 0.9 s.
        postInvalidateDelayed(30);
    }
}
