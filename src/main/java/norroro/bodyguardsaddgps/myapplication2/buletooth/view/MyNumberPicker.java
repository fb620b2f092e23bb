/*
 * A NumberPicker subclass with only the two-argument constructor, so it can only be created by
 * layout inflation.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The NumberPicker of the speed and starting-current dialogs (inflated from dialog_numberpicker).
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
