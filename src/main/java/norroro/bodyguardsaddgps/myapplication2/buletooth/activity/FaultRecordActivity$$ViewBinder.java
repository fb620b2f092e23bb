/*
 * Binds FaultRecordActivity's history list and delete button from the inflated layout, failing if
 * either view is missing, and sends button taps to setBotton. unbind drops both view references so
 * the activity stops holding the views after unbinding.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.SwipeListView;

public class FaultRecordActivity$$ViewBinder<T extends FaultRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.historyListView_history, "field 'mHistoryListView'");
    target.mHistoryListView = finder.castView(view, R.id.historyListView_history, "field 'mHistoryListView'");
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'setBotton'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    // The debouncing listener ignores further taps that land before the previous click has
    // finished being dispatched, so one burst opens the confirmation once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setBotton();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mHistoryListView = null;
    target.mButton = null;
  }
}
