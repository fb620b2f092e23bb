/*
 * Binds OverchargeActivity's web view, title text and left title icon by looking up each required
 * id in the source and casting it into the matching field. unbind sets the same three fields back
 * to null. No click listeners are attached here, so the activity registers its own.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class OverchargeActivity$$ViewBinder<T extends OverchargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
