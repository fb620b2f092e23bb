/*
 * Wires the RSSIActivity layout to the activity: bind looks up the eight RSSI text views by id,
 * stores each in the matching rss field, and attaches a click listener that calls the matching
 * rssi method on the activity. ButterKnife.bind(this) in the activity's onCreate is what runs
 * bind, so the fields are set only after that call. unbind clears the fields again but leaves the
 * listeners on the views.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class RSSIActivity$$ViewBinder<T extends norroro.bodyguardsaddgps.myapplication2.buletooth.activity.RSSIActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the eight blocks keeps the same order: find the view, cast and store it, then set the
   * listener, so the field is assigned before any click can reach the method that reads it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the description string, if the layout lacks this id, so a
    // missing view stops binding instead of leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.rssi1, "field 'rss1' and method 'rssi1'");
    target.rss1 = (TextView) finder.castView(view, R.id.rssi1, "field 'rss1'");
    // DebouncingOnClickListener drops further clicks until its posted reset has run after the
    // first, so a quick double tap normally calls rssi1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi2, "field 'rss2' and method 'rssi2'");
    target.rss2 = (TextView) finder.castView(view, R.id.rssi2, "field 'rss2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi2();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi3, "field 'rss3' and method 'rssi3'");
    target.rss3 = (TextView) finder.castView(view, R.id.rssi3, "field 'rss3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi3();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi4, "field 'rss4' and method 'rssi4'");
    target.rss4 = (TextView) finder.castView(view, R.id.rssi4, "field 'rss4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi4();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi5, "field 'rss5' and method 'rssi5'");
    target.rss5 = (TextView) finder.castView(view, R.id.rssi5, "field 'rss5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi5();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi6, "field 'rss6' and method 'rssi6'");
    target.rss6 = (TextView) finder.castView(view, R.id.rssi6, "field 'rss6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi6();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi7, "field 'rss7' and method 'rssi7'");
    target.rss7 = (TextView) finder.castView(view, R.id.rssi7, "field 'rss7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi7();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rssi0, "field 'rss0' and method 'rssi0'");
    target.rss0 = (TextView) finder.castView(view, R.id.rssi0, "field 'rss0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rssi0();
      }
    });
  }

  /**
   * Only the eight fields are nulled; the click listeners stay on the views, so a click after
   * unbind still reaches the rssi methods on the target.
   */
  @Override public void unbind(T target) {
    target.rss1 = null;
    target.rss2 = null;
    target.rss3 = null;
    target.rss4 = null;
    target.rss5 = null;
    target.rss6 = null;
    target.rss7 = null;
    target.rss0 = null;
  }
}
