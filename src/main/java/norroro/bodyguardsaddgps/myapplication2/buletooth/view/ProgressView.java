/*
 * updateProgress stores the values and schedules a redraw. onDraw sizes the ring, the stroke and
 * the text from the smaller side of the view, so the drawing scales with the layout.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * Firmware-update progress: a ring filled clockwise to progress/max, the percentage in its middle.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    /**
     * Defaults to 100, so progress reads as a percentage until updateProgress sets another max.
     */
    private int mMax = 100;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateProgress(int progress, int max) {
        mProgress = progress;
        mMax = max;
        // postInvalidate can be called from any thread, not only the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, in a 200x200 view the stroke is 20 and the radius is 80. Subtracting the
        // stroke keeps the ring inside the bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getResources().getColor(R.color.views_line));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.views_progress));
        // The arc starts at -90 degrees (the top) and sweeps clockwise. A max of 0 draws no arc.
        // For example, progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, mMax == 0 ? 0 : 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(getResources().getColor(R.color.views_text));
        // Integer division truncates, so 2 of 3 shows as 66%.
        String text = (mMax == 0 ? 0 : mProgress * 100 / mMax) + "%";
        // Because ascent is negative, subtracting half of descent + ascent lowers the baseline so
        // the text is centred vertically on cy.
        canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
