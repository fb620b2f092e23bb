/*
 * Wires the five alarm-summary row views of the holder: bind resolves each one by id in the source
 * view and stores it in the matching field, and unbind clears the fields.
 */
package norroro.com.gps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class NewListAdapter$ViewHolder$$ViewBinder<T extends NewListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops binding with an error naming the field if an id is absent. castView
   * checks the found view against the field's type, which for mCircular is ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_time_list, "field 'mNewsTimeList'");
    target.mNewsTimeList = finder.castView(view, R.id.news_time_list, "field 'mNewsTimeList'");
    view = finder.findRequiredView(source, R.id.circular, "field 'mCircular'");
    target.mCircular = finder.castView(view, R.id.circular, "field 'mCircular'");
    view = finder.findRequiredView(source, R.id.frequency_list, "field 'mFrequencyList'");
    target.mFrequencyList = finder.castView(view, R.id.frequency_list, "field 'mFrequencyList'");
    view = finder.findRequiredView(source, R.id.time_list, "field 'mTimeList'");
    target.mTimeList = finder.castView(view, R.id.time_list, "field 'mTimeList'");
    view = finder.findRequiredView(source, R.id.car_name_list, "field 'mCarnamelist'");
    target.mCarnamelist = finder.castView(view, R.id.car_name_list, "field 'mCarnamelist'");
  }

  @Override public void unbind(T target) {
    target.mNewsTimeList = null;
    target.mCircular = null;
    target.mFrequencyList = null;
    target.mTimeList = null;
    target.mCarnamelist = null;
  }
}
