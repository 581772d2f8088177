/*
 * Draws a download progress ring. The view starts invisible, so callers show() it and then push
 * percentages through setProgress. Each change calls invalidate(), so onDraw repaints the ring,
 * arc and label from the stored progress. reset() goes back to 0 without hiding the view.
 */
package com.solvoza.relaxiano.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress drawn as a circular arc: a grey ring with an arc in the circular colour that
 * grows from 0 to 100 percent, and the percentage in the middle.
 */
public class FreshDownloadView extends View
{
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;

    public FreshDownloadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // 6 dp in pixels, 12 px at density 2.0; ring and arc share it so they overlap exactly.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.BLUE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.GRAY);
        setVisibility(INVISIBLE);
    }

    public void setCircularColor(int color)
    {
        arcPaint.setColor(color);
        invalidate();
    }

    public void show()
    {
        setVisibility(VISIBLE);
    }

    /** Clamped to 0-100. */
    public void setProgress(int value)
    {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void reset()
    {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Insetting by a whole stroke width keeps the stroke, which is centred on the oval's path,
        // inside the view's edges.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // Sweep starts at -90 degrees, the top, and runs clockwise; progress 25 gives 360 * 25 /
        // 100 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arcPaint);
        // drawText's y is the baseline, so subtracting half of ascent plus descent centres the
        // glyphs on the view's middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
