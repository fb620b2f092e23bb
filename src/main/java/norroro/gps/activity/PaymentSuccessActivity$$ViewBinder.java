/*
 * Connects PaymentSuccessActivity's three amount and payment-type text fields, and its right title
 * button, to views in the source. Each lookup fails with the quoted description if the id is
 * missing, and the cast assumes the found view fits the field type.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class PaymentSuccessActivity$$ViewBinder<T extends PaymentSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'mPaymoney'");
    target.mPaymoney = finder.castView(view, R.id.pay_money, "field 'mPaymoney'");
    view = finder.findRequiredView(source, R.id.pay_money_two, "field 'Paymoneytwo'");
    target.Paymoneytwo = finder.castView(view, R.id.pay_money_two, "field 'Paymoneytwo'");
    view = finder.findRequiredView(source, R.id.pay_tpye_textview, "field 'pay_tpye_textview'");
    target.pay_tpye_textview = finder.castView(view, R.id.pay_tpye_textview, "field 'pay_tpye_textview'");
    view = finder.findRequiredView(source, R.id.title_right, "method 'title_right'");
    // The button calls title_right through a listener that ignores quick repeat clicks; unbind
    // leaves this listener in place and clears only the three fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title_right();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPaymoney = null;
    target.Paymoneytwo = null;
    target.pay_tpye_textview = null;
  }
}
