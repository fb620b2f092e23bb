/*
 * Binds the device-name screen. title_right, the common library's title and the modify field go
 * into the target's fields. Taps on title_right and title_left call setmModify and setFish, and
 * unbind nulls the three fields again.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class ModifynameActivity$$ViewBinder<T extends norroro.com.gps.activity.ModifynameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the listener, which is why the description names
    // both for the missing-view error.
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'setmModify'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setmModify();
      }
    });
    // title comes from com.valrerel.common.R, unlike the other ids, which use the app's imported
    // R.
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.modify, "field 'mModify'");
    target.mModify = finder.castView(view, R.id.modify, "field 'mModify'");
    view = finder.findRequiredView(source, R.id.title_left, "method 'setFish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setFish();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleRight = null;
    target.mTitle = null;
    target.mModify = null;
  }
}
