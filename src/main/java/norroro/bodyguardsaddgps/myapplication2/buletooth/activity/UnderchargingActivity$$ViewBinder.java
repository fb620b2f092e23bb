/*
 * ButterKnife binder for UnderchargingActivity. bind looks up each required view by id in the
 * source and casts it into the matching target field, and the quoted field name is used in the
 * error reported for a missing view. unbind sets the same three fields back to null.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import norroro.bodyguardsaddgps.myapplication2.R;

public class UnderchargingActivity$$ViewBinder<T extends UnderchargingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLift'");
    target.mTitleLift = finder.castView(view, R.id.title_left, "field 'mTitleLift'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
    target.mTitle = null;
    target.mTitleLift = null;
  }
}
