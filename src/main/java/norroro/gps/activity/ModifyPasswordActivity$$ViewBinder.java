/*
 * Connects ModifyPasswordActivity to its layout: bind finds four required views and casts them
 * into the target's fields, then attaches debounced click listeners that call tltleleft and
 * nextnewpassword. unbind nulls the four fields.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ModifyPasswordActivity$$ViewBinder<T extends norroro.gps.activity.ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from the com.valrerel.common R class, while the other ids come from the
    // app's own R class. findRequiredView throws if a view is absent, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.checkBox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.checkBox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.old_password, "field 'mOldPassword'");
    target.mOldPassword = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.old_password, "field 'mOldPassword'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.new_password, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.new_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'tltleleft'");
    // DebouncingOnClickListener ignores extra clicks that arrive right after one has been handled,
    // which limits duplicate submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tltleleft();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.next_new_password, "method 'nextnewpassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.nextnewpassword();
      }
    });
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mCheckBox = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
  }
}
