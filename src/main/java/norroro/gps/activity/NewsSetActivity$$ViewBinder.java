/*
 * Connects the settings screen's views to its fields and click methods through ButterKnife. bind
 * looks up each view id in the source, casts it into the matching field on the target and, for
 * clickable views, attaches a debounced listener that calls the target's handler method. unbind
 * clears the fields again but leaves the listeners attached to the views.
 */
package norroro.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class NewsSetActivity$$ViewBinder<T extends norroro.gps.activity.NewsSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field and method if the id is
    // missing from the layout, so every id here must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.shake_ToggleButton_setting, "field 'mShakeToggleButtonSetting' and method 'shake_ToggleButton_setting'");
    target.mShakeToggleButtonSetting = finder.castView(view, R.id.shake_ToggleButton_setting, "field 'mShakeToggleButtonSetting'");
    // ButterKnife's debouncing listener swallows a second click that arrives before the first has
    // been handled, so rapid taps reach the target method at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shake_ToggleButton_setting();
      }
    });
    view = finder.findRequiredView(source, R.id.voice_prompt, "field 'mVoicePrompt' and method 'voice_prompt'");
    target.mVoicePrompt = finder.castView(view, R.id.voice_prompt, "field 'mVoicePrompt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voice_prompt();
      }
    });
    view = finder.findRequiredView(source, R.id.Speeding, "field 'mSpeeding' and method 'mSpeeding'");
    target.mSpeeding = finder.castView(view, R.id.Speeding, "field 'mSpeeding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mSpeeding();
      }
    });
    view = finder.findRequiredView(source, R.id.Powerfailure, "field 'mPowerfailure' and method 'Powerfailure'");
    target.mPowerfailure = finder.castView(view, R.id.Powerfailure, "field 'mPowerfailure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Powerfailure();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_notification, "field 'mPhonenotification' and method 'phone_notification'");
    target.mPhonenotification = finder.castView(view, R.id.phone_notification, "field 'mPhonenotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone_notification();
      }
    });
    // The title id comes from com.valrerel.common, so the layout must include that library's title
    // view.
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.automatic_fortification_relative, "field 'mAutomaticfortificationrelative'");
    target.mAutomaticfortificationrelative = finder.castView(view, R.id.automatic_fortification_relative, "field 'mAutomaticfortificationrelative'");
    view = finder.findRequiredView(source, R.id.automatic_fortification, "field 'mAutomaticfortification' and method 'automatic_fortification'");
    target.mAutomaticfortification = finder.castView(view, R.id.automatic_fortification, "field 'mAutomaticfortification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.automatic_fortification();
      }
    });
    // The back control only gets a click handler and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the views keep their listeners, which still hold the target.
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
