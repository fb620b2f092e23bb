/*
 * Connects CarUserActivity's annotated view fields and click handlers to the inflated layout. bind
 * looks up each id in source, casts the view into the matching field of target, and for clickable
 * ids attaches a listener that forwards to the named activity method. unbind clears the eleven
 * fields again. bind must run after the layout has been set, because a lookup of an absent id
 * throws. Every listener captures target, so clicks always reach the activity instance that was
 * bound.
 */
package norroro.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

/**
 * The type parameter is bounded by CarUserActivity, so this binder also serves subclasses. It
 * writes the activity's package-private fields directly, which is why it sits in the same package.
 */
public class CarUserActivity$$ViewBinder<T extends CarUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that views are searched in. Here that is the activity passed to
   * ButterKnife.bind(this). The String arguments appear only in the exception message when a
   * lookup or cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The unqualified R here is com.valrerel.common.R, so the title id comes from that library and
    // every other id is written fully qualified. findRequiredView throws if a view is absent from
    // the layout, so each listed id must exist in activity_car_user.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView converts the found View to the declared type of the field. A layout view of a
    // different class fails here with the given description, not later at use.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.nickname, "field 'mNickName'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.phoneNumber, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.phoneNumber, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'mTitleRight' and method 'TitleRight'");
    target.mTitleRight = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'mTitleRight'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs. The clicked
    // view p0 is not passed on, because TitleRight takes no arguments.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.TitleRight(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.success, "field 'mSuccess' and method 'success'");
    target.mSuccess = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.success, "field 'mSuccess'");
    // A tap on the success view starts the permission save in CarUserActivity.success.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.success(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.start_off, "field 'mStartOff' and method 'test1'");
    target.mStartOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.start_off, "field 'mStartOff'");
    // Each permission checkbox gets its own listener but all of them lead to the same effect in
    // the activity, which marks the save button as having changes. The checkbox toggles itself
    // before this listener runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.test1(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.seatlockoff, "field 'mSeatLockOff' and method 'test2'");
    target.mSeatLockOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.seatlockoff, "field 'mSeatLockOff'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.test2(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.electricoff, "field 'mElectricOff' and method 'test3'");
    target.mElectricOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.electricoff, "field 'mElectricOff'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.test3(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.unlockoff, "field 'mUnlockOff' and method 'test4'");
    target.mUnlockOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.unlockoff, "field 'mUnlockOff'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.test4(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.mlockaddress, "field 'mLockaAdress' and method 'test6'");
    target.mLockaAdress = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.mlockaddress, "field 'mLockaAdress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.test6(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.seetrajectory, "field 'mSeetrajectory' and method 'test7'");
    target.mSeetrajectory = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.seetrajectory, "field 'mSeetrajectory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.test7(
          );
        }
      });
    // title_left, Modified_nickname and setCar bind only a click listener and no field. That is
    // why unbind does not touch them.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titleleft(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Modified_nickname, "method 'Modifiednickname'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Modifiednickname(
          );
        }
      });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.setCar, "method 'setCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setCar(
          );
        }
      });
  }

  /**
   * Only the field references are cleared, so the activity no longer holds its views. The click
   * listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mNickName = null;
    target.mPhoneNumber = null;
    target.mTitleRight = null;
    target.mSuccess = null;
    target.mStartOff = null;
    target.mSeatLockOff = null;
    target.mElectricOff = null;
    target.mUnlockOff = null;
    target.mLockaAdress = null;
    target.mSeetrajectory = null;
  }
}
