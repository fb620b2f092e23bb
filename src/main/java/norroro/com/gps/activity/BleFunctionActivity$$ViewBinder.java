/*
 * Connects BleFunctionActivity's layout views to its fields and click methods. bind looks up each
 * required view by id in source, casts it into the target field where one exists, and attaches a
 * debouncing click listener that calls the matching method on target. unbind clears only the five
 * view fields. bind must run before any of those fields are read, which is why the activity calls
 * ButterKnife.bind right after setContentView.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class BleFunctionActivity$$ViewBinder<T extends BleFunctionActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, and the quoted text names the field or method in
   * that error. The single local view is reused for every lookup.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fortification, "field 'fortification' and method 'fortification'");
    target.fortification = finder.castView(view, R.id.fortification, "field 'fortification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fortification();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_fortification, "field 'cancel_fortification' and method 'cancel_fortification'");
    target.cancel_fortification = finder.castView(view, R.id.cancel_fortification, "field 'cancel_fortification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel_fortification();
      }
    });
    view = finder.findRequiredView(source, R.id.start_text, "field 'start_text'");
    target.start_text = finder.castView(view, R.id.start_text, "field 'start_text'");
    view = finder.findRequiredView(source, R.id.silentdefense, "field 'silentdefense' and method 'silentdefense'");
    target.silentdefense = finder.castView(view, R.id.silentdefense, "field 'silentdefense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.silentdefense();
      }
    });
    view = finder.findRequiredView(source, R.id.start, "field 'mStart' and method 'start'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.start();
      }
    });
    // The close, cushion and find_car views get only a listener, since the target has no field for
    // them.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    // Id cushion is wired to method find_car, and id find_car below is wired to findCar, so match
    // handlers by id rather than by name when editing.
    view = finder.findRequiredView(source, R.id.cushion, "method 'find_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.find_car();
      }
    });
    view = finder.findRequiredView(source, R.id.find_car, "method 'findCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.findCar();
      }
    });
  }

  /**
   * Clears the five view fields so the target no longer holds its views; the listeners attached in
   * bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.fortification = null;
    target.cancel_fortification = null;
    target.start_text = null;
    target.silentdefense = null;
    target.mStart = null;
  }
}
