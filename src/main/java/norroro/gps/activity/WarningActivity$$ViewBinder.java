/*
 * Binds WarningActivity's three display views into its fields and attaches debouncing click
 * listeners for ignore, dismiss_iamge and details. Every id is required, so a layout without any
 * of them fails inside bind, and the quoted member name appears in that failure. unbind clears
 * only the three fields.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class WarningActivity$$ViewBinder<T extends WarningActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.image_warning, "field 'mImageWarning'");
    target.mImageWarning = finder.castView(view, R.id.image_warning, "field 'mImageWarning'");
    view = finder.findRequiredView(source, R.id.situation, "field 'mSituation'");
    target.mSituation = finder.castView(view, R.id.situation, "field 'mSituation'");
    // ignore, dismiss_iamge and details are click-only bindings: each view is looked up just to
    // attach its listener, and no field is set.
    view = finder.findRequiredView(source, R.id.ignore, "method 'ignore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ignore();
      }
    });
    view = finder.findRequiredView(source, R.id.dismiss_iamge, "method 'dismiss_iamge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss_iamge();
      }
    });
    view = finder.findRequiredView(source, R.id.details, "method 'details'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.details();
      }
    });
  }

  /**
   * Only the fields that bind assigned are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mMessage = null;
    target.mImageWarning = null;
    target.mSituation = null;
  }
}
