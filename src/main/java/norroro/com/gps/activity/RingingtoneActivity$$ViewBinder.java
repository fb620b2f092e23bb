/*
 * Connects RingingtoneActivity's fields and click handlers to the views of its layout. bind finds
 * each view by id in the given source, casts it to the field's type and stores it on the target.
 * It then attaches click listeners that call the target's handler methods, and unbind clears the
 * nine view fields again. bind has to run once the layout is in place, because every lookup here
 * is required.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class RingingtoneActivity$$ViewBinder<T extends RingingtoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field or method from its description
   * string when the id has no view in the source. A layout that drops one of these ids therefore
   * breaks bind at the first missing view instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R here is com.valrerel.common.R, matching the title's @Bind. Every other id is written out as
    // the app's own R.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView converts the found View to the declared field type, here a TextView. It is passed
    // the same id and description, so a view of the wrong type is reported against the same field.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Choice1, "field 'Choice1'");
    target.Choice1 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Choice1, "field 'Choice1'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Choice2, "field 'Choice2'");
    target.Choice2 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Choice2, "field 'Choice2'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Choice3, "field 'Choice3'");
    target.Choice3 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Choice3, "field 'Choice3'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.dog_Choice1, "field 'mDogChoice1'");
    target.mDogChoice1 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.dog_Choice1, "field 'mDogChoice1'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.dog_Choice2, "field 'mDogChoice2'");
    target.mDogChoice2 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.dog_Choice2, "field 'mDogChoice2'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.dog_Choice3, "field 'mDogChoice3'");
    target.mDogChoice3 = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.dog_Choice3, "field 'mDogChoice3'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.seekBar_text, "field 'mSeekBarText'");
    target.mSeekBarText = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.seekBar_text, "field 'mSeekBarText'");
    // From here on the views are not stored on the target. Each one only gets a listener that
    // forwards the click to the target's method. DebouncingOnClickListener drops rapid repeat
    // clicks, so a double tap does not call the handler twice.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Voice, "method 'Voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Voice();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Bird, "method 'Bird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Bird();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.wave, "method 'wave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wave();
      }
    });
    // The three dog rows are wired the same way as the three car rows above, each to its own
    // separately named handler on the target.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.dog_ringtone_relative1, "method 'dog_ringtone_relative1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dog_ringtone_relative1();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.dog_ringtone_relative2, "method 'dog_ringtone_relative2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dog_ringtone_relative2();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.dog_ringtone_relative3, "method 'dog_ringtone_relative3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dog_ringtone_relative3();
      }
    });
  }

  /**
   * Clears only the fields that bind set, so the target no longer holds references to its views.
   * The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.Choice1 = null;
    target.Choice2 = null;
    target.Choice3 = null;
    target.mDogChoice1 = null;
    target.mDogChoice2 = null;
    target.mDogChoice3 = null;
    target.mSeekBar = null;
    target.mSeekBarText = null;
  }
}
