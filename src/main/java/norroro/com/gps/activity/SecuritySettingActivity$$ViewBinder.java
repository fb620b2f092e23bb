/*
 * Connects SecuritySettingActivity to its inflated layout. bind looks up each view by resource id
 * and stores it in the matching package-visible field of the target. It also attaches click
 * listeners that call the target's handler methods, and unbind clears those fields again. The
 * activity calls ButterKnife.bind(this) right after setContentView, so the layout is in place when
 * bind runs. The field and method names quoted in each call are what an error message reports when
 * an id is missing or a view has the wrong type.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * T is bounded by SecuritySettingActivity, so the binder accepts that class or a subclass of it.
 * Every access goes through fields and methods that class declares.
 */
public class SecuritySettingActivity$$ViewBinder<T extends SecuritySettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are found in, here the activity passed to ButterKnife.bind. The
   * single local view is reused for every lookup, so each listener must be attached right after
   * its own findRequiredView and before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field or method, when the id is absent from the
    // content view. Every id below must therefore exist in the layout set in onCreate. title is
    // looked up through com.valrerel.common.R, not the app's own R class.
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    // The common-mode checkbox is both stored and clickable, and its click sends warning grade 1.
    // Its surrounding row, bound below, gets no listener here because onCreate attaches
    // commonClickListener to it instead.
    view = finder.findRequiredView(source, R.id.common_mode_CheckBox, "field 'mCommonModeCheckBox' and method 'common_mode_CheckBox'");
    target.mCommonModeCheckBox = finder.castView(view, R.id.common_mode_CheckBox, "field 'mCommonModeCheckBox'");
    // DebouncingOnClickListener drops further clicks on any debounced view until a runnable posted
    // after the first click has run. This way a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.common_mode_CheckBox();
      }
    });
    // Field only: the activity swaps this icon between red and gray resources itself, so it needs
    // no listener.
    view = finder.findRequiredView(source, R.id.common_mode_red_image, "field 'mCommonmodeRedimage'");
    target.mCommonmodeRedimage = finder.castView(view, R.id.common_mode_red_image, "field 'mCommonmodeRedimage'");
    view = finder.findRequiredView(source, R.id.common_mode_relative, "field 'mCommonModeRelative'");
    target.mCommonModeRelative = finder.castView(view, R.id.common_mode_relative, "field 'mCommonModeRelative'");
    view = finder.findRequiredView(source, R.id.Standard_model_CheckBox, "field 'mStandard_model_CheckBox' and method 'Standard_model_CheckBox'");
    target.mStandard_model_CheckBox = finder.castView(view, R.id.Standard_model_CheckBox, "field 'mStandard_model_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Standard_model_CheckBox();
      }
    });
    view = finder.findRequiredView(source, R.id.Standard_model_image, "field 'mStandard_model_image'");
    target.mStandard_model_image = finder.castView(view, R.id.Standard_model_image, "field 'mStandard_model_image'");
    view = finder.findRequiredView(source, R.id.Standard_model_relative, "field 'mStandard_model_relative'");
    target.mStandard_model_relative = finder.castView(view, R.id.Standard_model_relative, "field 'mStandard_model_relative'");
    view = finder.findRequiredView(source, R.id.Emergency_mode_CheckBox, "field 'mEmergency_mode_CheckBox' and method 'Emergency_mode_CheckBox'");
    target.mEmergency_mode_CheckBox = finder.castView(view, R.id.Emergency_mode_CheckBox, "field 'mEmergency_mode_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Emergency_mode_CheckBox();
      }
    });
    view = finder.findRequiredView(source, R.id.Emergency_mode_image, "field 'mEmergency_mode_image'");
    target.mEmergency_mode_image = finder.castView(view, R.id.Emergency_mode_image, "field 'mEmergency_mode_image'");
    view = finder.findRequiredView(source, R.id.Emergency_mode_relative, "field 'mEmergency_mode_relative'");
    target.mEmergency_mode_relative = finder.castView(view, R.id.Emergency_mode_relative, "field 'mEmergency_mode_relative'");
    // Grade 4 checkbox. With the three checkboxes above it, it forms the warning group whose
    // checked state the activity resets as a whole after each successful reply.
    view = finder.findRequiredView(source, R.id.shutdown_mode_CheckBox, "field 'mshutdown_mode_CheckBox' and method 'shutdown_mode_CheckBox'");
    target.mshutdown_mode_CheckBox = finder.castView(view, R.id.shutdown_mode_CheckBox, "field 'mshutdown_mode_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shutdown_mode_CheckBox();
      }
    });
    view = finder.findRequiredView(source, R.id.shutdown_mode_image, "field 'mshutdown_mode_image'");
    target.mshutdown_mode_image = finder.castView(view, R.id.shutdown_mode_image, "field 'mshutdown_mode_image'");
    view = finder.findRequiredView(source, R.id.shutdown_mode_relative, "field 'mshutdown_mode_relative'");
    target.mshutdown_mode_relative = finder.castView(view, R.id.shutdown_mode_relative, "field 'mshutdown_mode_relative'");
    // Unlike the warning rows, each phone row gets its listener here. This handler and the phone
    // common checkbox bound below both request phone grade 1, so a tap on the box or anywhere on
    // its row has the same effect.
    view = finder.findRequiredView(source, R.id.phone_common_mode_relative, "field 'phone_common_mode_relative' and method 'phone_common_mode_relative'");
    target.phone_common_mode_relative = finder.castView(view, R.id.phone_common_mode_relative, "field 'phone_common_mode_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_common_mode_relative();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_common_mode_red_image, "field 'phone_common_mode_red_image'");
    target.phone_common_mode_red_image = finder.castView(view, R.id.phone_common_mode_red_image, "field 'phone_common_mode_red_image'");
    view = finder.findRequiredView(source, R.id.phone_common_mode_CheckBox, "field 'phone_common_mode_CheckBox' and method 'phone_common_mode_CheckBox'");
    target.phone_common_mode_CheckBox = finder.castView(view, R.id.phone_common_mode_CheckBox, "field 'phone_common_mode_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_common_mode_CheckBox();
      }
    });
    // Same pattern for phone grade 2: the row and the checkbox each carry their own listener,
    // calling distinct methods that make the same request.
    view = finder.findRequiredView(source, R.id.phone_Standard_model_relative, "field 'phone_Standard_model_relative' and method 'phone_Standard_model_relative'");
    target.phone_Standard_model_relative = finder.castView(view, R.id.phone_Standard_model_relative, "field 'phone_Standard_model_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_Standard_model_relative();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_Standard_model_image, "field 'phone_Standard_model_image'");
    target.phone_Standard_model_image = finder.castView(view, R.id.phone_Standard_model_image, "field 'phone_Standard_model_image'");
    view = finder.findRequiredView(source, R.id.phone_Standard_model_CheckBox, "field 'phone_Standard_model_CheckBox' and method 'phone_Standard_model_CheckBox'");
    target.phone_Standard_model_CheckBox = finder.castView(view, R.id.phone_Standard_model_CheckBox, "field 'phone_Standard_model_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_Standard_model_CheckBox();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_Emergency_mode_relative, "field 'phone_Emergency_mode_relative' and method 'phone_Emergency_mode_relative'");
    target.phone_Emergency_mode_relative = finder.castView(view, R.id.phone_Emergency_mode_relative, "field 'phone_Emergency_mode_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_Emergency_mode_relative();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_Emergency_mode_image, "field 'phone_Emergency_mode_image'");
    target.phone_Emergency_mode_image = finder.castView(view, R.id.phone_Emergency_mode_image, "field 'phone_Emergency_mode_image'");
    view = finder.findRequiredView(source, R.id.phone_Emergency_mode_CheckBox, "field 'phone_Emergency_mode_CheckBox' and method 'phone_Emergency_mode_CheckBox'");
    target.phone_Emergency_mode_CheckBox = finder.castView(view, R.id.phone_Emergency_mode_CheckBox, "field 'phone_Emergency_mode_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_Emergency_mode_CheckBox();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_shutdown_mode_relative, "field 'phone_shutdown_mode_relative' and method 'phone_shutdown_mode_relative'");
    target.phone_shutdown_mode_relative = finder.castView(view, R.id.phone_shutdown_mode_relative, "field 'phone_shutdown_mode_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_shutdown_mode_relative();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_shutdown_mode_image, "field 'phone_shutdown_mode_image'");
    target.phone_shutdown_mode_image = finder.castView(view, R.id.phone_shutdown_mode_image, "field 'phone_shutdown_mode_image'");
    view = finder.findRequiredView(source, R.id.phone_shutdown_mode_CheckBox, "field 'phone_shutdown_mode_CheckBox' and method 'phone_shutdown_mode_CheckBox'");
    target.phone_shutdown_mode_CheckBox = finder.castView(view, R.id.phone_shutdown_mode_CheckBox, "field 'phone_shutdown_mode_CheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_shutdown_mode_CheckBox();
      }
    });
    // The back arrow has no field because only its click is used, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleleft();
      }
    });
  }

  /**
   * Nulls every field bind assigned, which drops the activity's references to the views. The
   * listeners stay on the views themselves, and the listener onCreate put on the warning rows is
   * not touched here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mCommonModeCheckBox = null;
    target.mCommonmodeRedimage = null;
    target.mCommonModeRelative = null;
    target.mStandard_model_CheckBox = null;
    target.mStandard_model_image = null;
    target.mStandard_model_relative = null;
    target.mEmergency_mode_CheckBox = null;
    target.mEmergency_mode_image = null;
    target.mEmergency_mode_relative = null;
    target.mshutdown_mode_CheckBox = null;
    target.mshutdown_mode_image = null;
    target.mshutdown_mode_relative = null;
    target.phone_common_mode_relative = null;
    target.phone_common_mode_red_image = null;
    target.phone_common_mode_CheckBox = null;
    target.phone_Standard_model_relative = null;
    target.phone_Standard_model_image = null;
    target.phone_Standard_model_CheckBox = null;
    target.phone_Emergency_mode_relative = null;
    target.phone_Emergency_mode_image = null;
    target.phone_Emergency_mode_CheckBox = null;
    target.phone_shutdown_mode_relative = null;
    target.phone_shutdown_mode_image = null;
    target.phone_shutdown_mode_CheckBox = null;
  }
}
