/*
 * Adds one View-receiving callback to Android's AbsListView.OnScrollListener.
 */
package norroro.gps.library;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
	
	public void onXScrolling(View view);

}
