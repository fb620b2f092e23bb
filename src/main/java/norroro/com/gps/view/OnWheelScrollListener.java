/*
 * Callbacks for when scrolling on a WheelView starts and when it finishes.
 */
package norroro.com.gps.view;

import norroro.gps.pickerview.lib.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
