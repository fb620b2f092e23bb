/*
 * Callback that receives a WheelView and its value before and after a change.
 */
package norroro.com.gps.view;

import norroro.gps.pickerview.lib.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
