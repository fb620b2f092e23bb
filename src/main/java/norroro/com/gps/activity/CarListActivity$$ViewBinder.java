/*
 * Binds the title, back button, list view and add-car text of the car list screen into a
 * CarListActivity. The back and add-car clicks go through debounced listeners to titleLeft and
 * addCar. unbind clears the four fields but leaves the listeners on the views.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class CarListActivity$$ViewBinder<T extends CarListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title comes from com.valrerel.common.R and the other ids use the app's R. All of them must
    // exist in activity_car_list, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // title_left is both a field and a click target, so it is cast into an ImageView and also gets
    // a listener.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "field 'mTitleLeft' and method 'titleLeft'");
    target.mTitleLeft = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "field 'mTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleLeft();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
    // castView puts this view into a TextView field. The view at that id must be a TextView, or
    // the cast fails when the screen binds.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.addCar, "field 'addCar' and method 'addCar'");
    target.addCar = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.addCar, "field 'addCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields drops the activity's references to the list and buttons after teardown.
    target.mTitle = null;
    target.mTitleLeft = null;
    target.mListView = null;
    target.addCar = null;
  }
}
