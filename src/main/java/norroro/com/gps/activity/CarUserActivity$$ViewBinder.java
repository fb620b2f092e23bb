/*
 * Connects CarUserActivity's layout to its fields and click handlers through ButterKnife. bind
 * looks up each id in the source and stores the typed view in the matching field of the target.
 * For clickable ids it also attaches a listener that calls back into the activity. unbind later
 * clears the same eleven fields. bind must run after the layout has been set, because every lookup
 * here is required and fails when its id is missing.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class CarUserActivity$$ViewBinder<T extends CarUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused. Each listener is attached right after its lookup, before view
   * moves on to the next id. The quoted descriptions only go into the error raised when a required
   * view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title resolves through com.valrerel.common.R, the R imported here. All other ids use the app's
    // own R, written out in full.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.nickname, "field 'mNickName'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.phoneNumber, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.phoneNumber, "field 'mPhoneNumber'");
    // title_right both fills a field and gets a listener. Its click goes to TitleRight, which asks
    // for confirmation before deleting this user.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'mTitleRight' and method 'TitleRight'");
    target.mTitleRight = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'mTitleRight'");
    // ButterKnife's debouncing listener drops further clicks until the main thread has run its
    // pending re-enable, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.TitleRight();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.success, "field 'mSuccess' and method 'success'");
    target.mSuccess = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.success, "field 'mSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.success();
      }
    });
    // The six permission check boxes route to the test handlers, which only restyle the success
    // button. Their checked state is read later, when the activity builds the save request.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.start_off, "field 'mStartOff' and method 'test1'");
    target.mStartOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.start_off, "field 'mStartOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.test1();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.seatlockoff, "field 'mSeatLockOff' and method 'test2'");
    target.mSeatLockOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.seatlockoff, "field 'mSeatLockOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.test2();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.electricoff, "field 'mElectricOff' and method 'test3'");
    target.mElectricOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.electricoff, "field 'mElectricOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.test3();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.unlockoff, "field 'mUnlockOff' and method 'test4'");
    target.mUnlockOff = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.unlockoff, "field 'mUnlockOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.test4();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.mlockaddress, "field 'mLockaAdress' and method 'test6'");
    target.mLockaAdress = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.mlockaddress, "field 'mLockaAdress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.test6();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.seetrajectory, "field 'mSeetrajectory' and method 'test7'");
    target.mSeetrajectory = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.seetrajectory, "field 'mSeetrajectory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.test7();
      }
    });
    // The last three ids are bound for clicks only. No field holds them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleleft();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Modified_nickname, "method 'Modifiednickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Modifiednickname();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.setCar, "method 'setCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setCar();
      }
    });
  }

  /**
   * Only the eleven fields are nulled. The listeners set in bind stay on their views and still
   * hold target through their anonymous classes.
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
