/*
 * Plain View subclass whose drawing defers entirely to View and adds no behavior of its own.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class RelativeLayoutView extends View {
    public RelativeLayoutView(Context context) {
        super(context);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
