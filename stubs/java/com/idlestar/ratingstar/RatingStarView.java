// Stand-in for the com.idlestar.ratingstar library's RatingStarView (not on Maven Central): only the members this app calls.
// Five stars: filled #F3B033 up to the rating (partly for a fraction), grey outline after.
package com.idlestar.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RatingStarView extends View {
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int s = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(5 * s, widthMeasureSpec), resolveSize(s, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getHeight(), getWidth() / 5f);
        path.reset();
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 10; k++) {
                double a = Math.PI * (k / 5.0 - 0.5);
                float r = s * (k % 2 == 0 ? 0.45f : 0.19f);
                float x = s * (i + 0.5f) + r * (float) Math.cos(a), y = s / 2 + r * (float) Math.sin(a);
                if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBBBBBB);
        canvas.drawPath(path, paint);
        canvas.save();
        canvas.clipRect(0, 0, s * rating, s);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFFF3B033);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
