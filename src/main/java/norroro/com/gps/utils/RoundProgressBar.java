/*
 * On each onDraw, draws a full background ring, a coloured arc for the progress and the percentage
 * text, all sized from the view's smaller side. setProgress stores a clamped value and requests a
 * redraw; nothing is cached between draws except the value.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * Circular gauge: a ring filled clockwise from the top to progress percent (0..100), the
 * percentage in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0. postInvalidate lets this be
        // called off the UI thread.
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the smaller side, and the radius leaves that much margin. For
        // example, a 240 px view gets a 20 px stroke and a radius of 100, so the half of the
        // stroke outside the path stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getResources().getColor(R.color.views_line));
        // The background ring is drawn first so the progress arc paints over it.
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.views_progress));
        // -90 starts at 12 o'clock, and the sweep is the percentage of 360. For example, 25 gives
        // 90 degrees, a quarter turn clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The text size scales with the ring so the label fits inside it at any view size.
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(getResources().getColor(R.color.views_text));
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text is vertically centred on cy.
        canvas.drawText(mProgress + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
