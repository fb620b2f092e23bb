/*
 * Draws a fixed-layout charging chart with a voltage Y axis ticked 30 to 80, a time X axis ticked
 * 1 to 14, one quadratic curve and two dashed guide lines. init works out the origin and the
 * pixel-per-unit scales once, when the view is constructed. drawGraph stores the curve's voltages
 * and duration, and invalidate makes onDraw repaint from those fields. Until drawGraph is called
 * every field is 0, so the curve is skipped.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.DimensionUtils;

@SuppressLint("DrawAllocation")
public class Graph extends View {
    /**
     * The start and end voltages of the curve in volts, with the duration on 27 in X-axis units;
     * only drawGraph sets them.
     */
    private float voltageBg;

    private float voltageMid;

    private float voltageEd;

    private float time;

    private Point pointO;

    private int width;

    private float scaleX;

    private float scaleY;


    /**
     * 更改电压并且重绘
     *
     * @param newVoltageBg  起始电压
     * @param newVoltageMid 中点电压
     * @param newVoltageEd  结束电压
     * @param newTime       时间
     */
    public void drawGraph(float newVoltageBg, float newVoltageMid, float newVoltageEd, float newTime) {
        this.voltageBg = newVoltageBg;
        this.voltageMid = newVoltageMid;
        this.voltageEd = newVoltageEd;
        this.time = newTime;
        // Only requests a redraw; the new values show when onDraw next runs on the UI thread.
        invalidate();
    }

    public Graph(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // All geometry comes from the full screen width, not from the view's measured size, so the
        // drawing does not adapt to a narrower view.
        width = outMetrics.widthPixels;
        pointO = new Point();
        pointO.set(width / 5, width * 3 / 5);

        // Both scales use integer division before they become floats: at width 1080, scaleX is
        // (648 - 35) / 15 = 40 and scaleY is (432 - 35) / 80 = 4, so 10 volts span 40 pixels.
        scaleX = (width * 3 / 5 - 35) / 15;
        scaleY = (width * 2 / 5 - 35) / 80;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pt = new Paint();
        pt.setStrokeWidth(3);
        pt.setAntiAlias(true);
        pt.setColor(Color.rgb(64, 160, 255));

        canvas.drawLine(width / 5, width / 5, width / 5, width * 3 / 5, pt);
        canvas.drawLine(width / 5, width * 3 / 5, width * 4 / 5, width * 3 / 5, pt);

        canvas.drawLine(width / 5, width / 5, width / 5 - 15, width / 5 + 15, pt);
        canvas.drawLine(width / 5, width / 5, width / 5 + 15, width / 5 + 15, pt);

        canvas.drawLine(width * 4 / 5, width * 3 / 5, width * 4 / 5 - 15, width * 3 / 5 - 15, pt);
        canvas.drawLine(width * 4 / 5, width * 3 / 5, width * 4 / 5 - 15, width * 3 / 5 + 15, pt);
        // Y ticks for 30 to 80 volts in steps of 10; with scaleY 4 and origin y 648, the 30 mark
        // lands at 648 - 120 = 528.
        for (int i = 3; i < 9; i++) {
            canvas.drawLine(width / 5, pointO.y - i * 10 * scaleY, width / 5 + 7, pointO.y - i * 10 * scaleY, pt);
            canvas.drawText((i * 10) + "", width / 5 - 25, pointO.y - i * 10 * scaleY + 5, pt);
        }
        // X ticks 1 to 14; with scaleX 40 and origin x 216, the 14 mark sits at 776, inside the
        // axis end at 864.
        for (int i = 1; i < 15; i++) {
            canvas.drawLine(pointO.x + i * scaleX, width * 3 / 5, pointO.x + i * scaleX, width * 3 / 5 - 7, pt);
            canvas.drawText(i + "", pointO.x + i * scaleX - 5, width * 3 / 5 + 30, pt);
        }
        // The curve needs non-negative start and end voltages and a positive time, so it is not
        // drawn while the fields hold their defaults of 0.
        if (voltageBg >= 0 && voltageEd >= 0 && time > 0) {
            pt.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(pointO.x, pointO.y -  scaleY * voltageBg);
            // voltageMid is the Bezier control height, not a point on the curve: for 40 to 60
            // volts with mid 60, the curve's midpoint is at (40 + 2*60 + 60)/4 = 55 volts.
            path.quadTo( pointO.x + scaleX * time / 2,  pointO.y - voltageMid * scaleY,  pointO.x + time * scaleX, pointO.y - voltageEd * scaleY);
            canvas.drawPath(path, pt);
        }
        // reset clears the stroke style used for the curve, so the text below is drawn filled at
        // its own size.
        pt.reset();
        pt.setColor(Color.rgb(64, 160, 255));
        pt.setAntiAlias(true);
        pt.setTextSize(DimensionUtils.spToPixels(getContext(), 20));
        pt.setStrokeWidth(10);
        canvas.drawText("充电曲线图", width / 3, width / 5 - 40, pt);
        pt.reset();
        pt.setColor(Color.rgb(64, 160, 255));
        pt.setAntiAlias(true);
        pt.setTextSize(DimensionUtils.spToPixels(getContext(), 10));
        pt.setStrokeWidth(5);
        canvas.drawText("电压/v", width / 5 - 25, width / 5 - 10, pt);
        canvas.drawText("Y", width / 5 - 25, width / 5 + 40, pt);

        canvas.drawText("O", width / 5 - 20, width * 3 / 5 + 20, pt);
        canvas.drawText("X", width * 4 / 5 - 40, width * 3 / 5 + 30, pt);
        canvas.drawText("时间/h", width * 4 / 5 + 10, width * 3 / 5 + 5, pt);
        pt.reset();
        pt.setColor(Color.rgb(64, 160, 255));
        pt.setAntiAlias(true);
        pt.setStyle(Paint.Style.STROKE);
        pt.setStrokeWidth(1);

        // Dashed guides run from the Y axis at voltageEd across to the curve's end, then down to
        // the X axis. They sit outside the check above, so with time 0 they lie on the Y axis.
        pt.setPathEffect(new DashPathEffect(new float[]{4, 4, 4, 4}, 0));
        canvas.drawLine(pointO.x, pointO.y - voltageEd * scaleY, pointO.x + time * scaleX, pointO.y - voltageEd * scaleY, pt);
        canvas.drawLine(pointO.x + time * scaleX, pointO.y - voltageEd * scaleY, pointO.x + time * scaleX, pointO.y, pt);
    }
}
