/*
 * Draws a hue sweep circle with a white radial fade on top and a small ring marking the picked
 * point. Touch events move the marker, pull it back to the rim if it lies outside, and turn its
 * polar position into an HSV colour. onSizeChanged must run first, since it sets the radius, both
 * shaders and the marker's starting place at the centre. The listener is called only when the
 * colour differs from the last one reported.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle around the centre picks the hue, the distance from it the saturation
 * (white in the middle). Touching or dragging on it reports each new colour.
 */
public class ColorPickView extends View {

    public interface OnColorChangedListener {
        void onColorChange(int color);
    }

    /**
     * Red sits at both ends so the sweep joins magenta back to red without a seam. The sweep runs
     * clockwise from the positive x axis, matching the atan2 angle in onTouchEvent with y pointing
     * down.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener mListener;
    private float mRadius, mDotX, mDotY;
    /**
     * The last colour reported. It starts as white, so a first touch at the exact centre reports
     * nothing.
     */
    private int mColor = Color.WHITE;

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setStyle(Paint.Style.STROKE);
        mDotPaint.setStrokeWidth(3);
        mDotPaint.setColor(Color.BLACK);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A 4 px margin keeps the circle inside the view; a view smaller than 8 px gets a radius
        // of zero or less.
        mRadius = Math.min(w, h) / 2f - 4;
        mHuePaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        // RadialGradient rejects a radius that is not positive, so the white fade is built only
        // for a usable size.
        if (mRadius > 0) {
            mWhitePaint.setShader(new RadialGradient(w / 2f, h / 2f, mRadius, Color.WHITE,
                    Color.TRANSPARENT, Shader.TileMode.CLAMP));
        }
        mDotX = w / 2f;
        mDotY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, mRadius, mHuePaint);
        canvas.drawCircle(cx, cy, mRadius, mWhitePaint);
        canvas.drawCircle(mDotX, mDotY, 8, mDotPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        // A point outside the circle is pulled back along its own ray to the rim. For example,
        // with a radius of 100, a touch 200 px right of centre lands at 100. The distance > 0
        // check guards the division.
        if (distance > mRadius && distance > 0) {
            dx = dx * mRadius / distance;
            dy = dy * mRadius / distance;
            distance = mRadius;
        }
        mDotX = getWidth() / 2f + dx;
        mDotY = getHeight() / 2f + dy;
        // atan2 gives -180..180 degrees; adding 360 and taking the remainder maps this to 0..360.
        // For example, a point straight above the centre gives -90, which becomes 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Saturation is the distance as a fraction of the radius, and value is fixed at 1, so the
        // centre is white and the rim is the full hue. Without a radius, saturation falls back to
        // 0, which is white.
        int color = Color.HSVToColor(new float[]{hue, mRadius > 0 ? distance / mRadius : 0, 1f});
        // Redraws on every event so the marker follows the finger even when the colour is
        // unchanged.
        invalidate();
        if (color != mColor) {
            mColor = color;
            if (mListener != null) {
                mListener.onColorChange(color);
            }
        }
        // Returning true claims the gesture, so the move events that follow keep arriving here.
        return true;
    }
}
