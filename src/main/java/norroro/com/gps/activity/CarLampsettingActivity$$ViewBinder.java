/*
 * Wires the views of the lamp-setting screen into a CarLampsettingActivity and routes their clicks
 * to its handler methods. bind looks up each required view in source, casts it into the matching
 * field, and for clickable views attaches a DebouncingOnClickListener that calls the target's
 * method. unbind only nulls the fields and leaves the listeners on the views. The ids, field names
 * and method names here mirror the @Bind and @OnClick annotations in the activity, so a change on
 * either side has to be matched on the other.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

/**
 * The generic bound lets the same binder fill an instance of any subclass of the activity.
 */
public class CarLampsettingActivity$$ViewBinder<T extends CarLampsettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each setOnClickListener call applies to the view fetched
    // just before it, so find, cast and listener must stay together in that order.
    View view;
    // title and white resolve against the com.valrerel.common.R imported here. Every other id is
    // qualified with the app's own R, and mixing them up would look up a different id.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.text_r, "field 'mTextR'");
    target.mTextR = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.text_r, "field 'mTextR'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.text_g, "field 'mTextG'");
    target.mTextG = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.text_g, "field 'mTextG'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.text_b, "field 'mTextB'");
    target.mTextB = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.text_b, "field 'mTextB'");
    // The description string names both the field and the method. It is what appears in the
    // exception that findRequiredView throws when the layout lacks this id.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.shanshuo, "field 'shanshuo' and method 'shanshuo'");
    target.shanshuo = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.shanshuo, "field 'shanshuo'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap sends one command, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the final target captured from bind, so the click runs on whichever
        // activity instance was bound.
        target.shanshuo();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.jianbian, "field 'jianbian' and method 'jianbian'");
    target.jianbian = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.jianbian, "field 'jianbian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jianbian();
      }
    });
    // The field is txtColor but the method it calls is txt_color. Both names must match the
    // activity exactly.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.txt_color, "field 'txtColor' and method 'txt_color'");
    target.txtColor = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.txt_color, "field 'txtColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txt_color();
      }
    });
    view = finder.findRequiredView(source, R.id.white, "field 'mWhite' and method 'white'");
    target.mWhite = finder.castView(view, R.id.white, "field 'mWhite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.white();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.close, "field 'mClose' and method 'close'");
    target.mClose = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // title_left is looked up only to attach a click listener. It has no field, which is why
    // unbind does not touch it.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears the nine fields set in bind, so the activity stops holding view references
    // after teardown.
    target.mTitle = null;
    target.mTextR = null;
    target.mTextG = null;
    target.mTextB = null;
    target.shanshuo = null;
    target.jianbian = null;
    target.txtColor = null;
    target.mWhite = null;
    target.mClose = null;
  }
}
