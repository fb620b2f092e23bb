/*
 * Connects VerifyPhoneActivity's annotated fields and click handlers to the views of its layout,
 * and clears those fields again on unbind. bind looks up each id in the source and fails if a
 * required view is absent. It casts the view into the matching target field. For the delete, code,
 * next and title_left ids it also installs a debouncing click listener that calls the activity
 * method of the same name.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

/**
 * Binds the title from the com.valrerel.common R class and every other view from the app's R class.
 */
public class VerifyPhoneActivity$$ViewBinder<T extends norroro.com.gps.activity.VerifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that appears in the error raised when the view is
   * missing or has the wrong type. One view variable is reused for every id, so each listener must
   * be set right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.delete, "field 'mDelete' and method 'delete'");
    target.mDelete = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.delete, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.edit_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.edit_code, "field 'mEditCode'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.code, "field 'mCode' and method 'code'");
    target.mCode = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.code, "field 'mCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.code();
      }
    });
    // next and title_left have no field in the activity, so only the click listener is attached.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleLeft();
      }
    });
  }

  /**
   * Clears only the five view fields; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDelete = null;
    target.mEditPhone = null;
    target.mEditCode = null;
    target.mCode = null;
  }
}
