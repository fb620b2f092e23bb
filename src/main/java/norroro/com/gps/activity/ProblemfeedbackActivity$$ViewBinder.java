/*
 * Wires the feedback screen's views and click handlers to a ProblemfeedbackActivity. bind looks up
 * each required view by id in the source through the Finder and casts it into the matching field
 * of the target. It also attaches debouncing click listeners, so the submit view calls setData and
 * the title_left view calls left. unbind clears the five view fields, but the listeners stay
 * attached to the views.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ProblemfeedbackActivity$$ViewBinder<T extends ProblemfeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from the common library's R while every other id comes from the app
    // module's R; findRequiredView fails with the description string if the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.descript, "field 'descript'");
    target.descript = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.descript, "field 'descript'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.image_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.image_layout, "field 'linearLayout'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.image_layout1, "field 'linearLayout1'");
    target.linearLayout1 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.image_layout1, "field 'linearLayout1'");
    // One looked-up view serves as both the mSubmit field and the click source, which is why its
    // description names both.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Submit, "field 'mSubmit' and method 'setData'");
    target.mSubmit = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Submit, "field 'mSubmit'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit does not send
    // the report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setData();
      }
    });
    // title_left is bound only to a method and gets no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.descript = null;
    target.linearLayout = null;
    target.linearLayout1 = null;
    target.mSubmit = null;
  }
}
