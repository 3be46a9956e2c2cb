package com.desasdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: a three-quarter ring that turns while started. Callers show and hide it (or its
 * container) themselves; stop only halts the turning.
 */
public class LoadingView extends View
{
    /**
     * One full turn takes this long.
     */
    private static final long TURN_MILLIS = 1000;
    /**
     * Size in dp when the layout says wrap_content.
     */
    private static final int DEFAULT_SIZE_DP = 36;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private boolean running = false;
    private long startTime = 0;
    private float angle = 0;

    public LoadingView(Context context)
    {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    /**
     * Starts turning; does nothing while already turning.
     */
    public void start()
    {
        if (running)
        {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Stops turning where the ring is.
     */
    public void stop()
    {
        running = false;
    }

    /**
     * Colour of the ring.
     */
    public void setColor(int color)
    {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (running)
        {
            angle = (SystemClock.uptimeMillis() - startTime) % TURN_MILLIS * 360f / TURN_MILLIS;
        }
        // The ring is the largest circle that fits inside the padding, centred.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(width, height) - paint.getStrokeWidth()) / 2f;
        if (radius <= 0)
        {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        ring.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(ring, angle - 90, 270, false, paint);
        if (running)
        {
            postInvalidateOnAnimation();
        }
    }
}
