/*
 * Binds NewsSetActivity's views to its fields and click handlers. bind finds each required view by
 * id in source through the Finder, casts it into the matching target field, and for clickable
 * views attaches a DebouncingOnClickListener that calls the target's handler method. The
 * description strings passed to findRequiredView and castView name the field and method, so an
 * error about a missing or wrongly typed view says which binding failed. unbind clears the fields
 * that bind filled.
 */
package norroro.com.gps.activity;

import android.view.View;

import norroro.bodyguardsaddgps.myapplication2.R;

public class NewsSetActivity$$ViewBinder<T extends norroro.com.gps.activity.NewsSetActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up one by one in a fixed order. Each lookup is required, so a layout missing
   * any of these ids makes bind fail instead of leaving a field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shake_ToggleButton_setting, "field 'mShakeToggleButtonSetting' and method 'shake_ToggleButton_setting'");
    target.mShakeToggleButtonSetting = finder.castView(view, R.id.shake_ToggleButton_setting, "field 'mShakeToggleButtonSetting'");
    // The debouncing listener collapses rapid repeated taps into one call. The View argument p0 is
    // ignored, because each handler on the activity takes no parameters.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shake_ToggleButton_setting();
        }
      });
    view = finder.findRequiredView(source, R.id.voice_prompt, "field 'mVoicePrompt' and method 'voice_prompt'");
    target.mVoicePrompt = finder.castView(view, R.id.voice_prompt, "field 'mVoicePrompt'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.voice_prompt();
        }
      });
    view = finder.findRequiredView(source, R.id.Speeding, "field 'mSpeeding' and method 'mSpeeding'");
    target.mSpeeding = finder.castView(view, R.id.Speeding, "field 'mSpeeding'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mSpeeding();
        }
      });
    view = finder.findRequiredView(source, R.id.Powerfailure, "field 'mPowerfailure' and method 'Powerfailure'");
    target.mPowerfailure = finder.castView(view, R.id.Powerfailure, "field 'mPowerfailure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Powerfailure();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_notification, "field 'mPhonenotification' and method 'phone_notification'");
    target.mPhonenotification = finder.castView(view, R.id.phone_notification, "field 'mPhonenotification'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.phone_notification();
        }
      });
    // The title text and the relative layout are stored as fields only. They get no click
    // listener, because the activity has no handler for them.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.automatic_fortification_relative, "field 'mAutomaticfortificationrelative'");
    target.mAutomaticfortificationrelative = finder.castView(view, R.id.automatic_fortification_relative, "field 'mAutomaticfortificationrelative'");
    view = finder.findRequiredView(source, R.id.automatic_fortification, "field 'mAutomaticfortification' and method 'automatic_fortification'");
    target.mAutomaticfortification = finder.castView(view, R.id.automatic_fortification, "field 'mAutomaticfortification'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.automatic_fortification();
        }
      });
    // The back view gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.title_left, "method 'left'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.left();
        }
      });
  }

  /**
   * unbind only nulls the stored fields. Listeners attached in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mShakeToggleButtonSetting = null;
    target.mVoicePrompt = null;
    target.mSpeeding = null;
    target.mPowerfailure = null;
    target.mPhonenotification = null;
    target.mTitle = null;
    target.mAutomaticfortificationrelative = null;
    target.mAutomaticfortification = null;
  }
}
