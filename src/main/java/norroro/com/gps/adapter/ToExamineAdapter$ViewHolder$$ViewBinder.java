/*
 * Connects the four TextView fields of ToExamineAdapter.ViewHolder to the widgets with matching
 * ids in a row, and sets them back to null on unbind. bind runs from ButterKnife.bind in the
 * holder's constructor; it looks each id up in the source view and casts the result to the field's
 * type, and the quoted field name is reported if a lookup fails.
 */
package norroro.com.gps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class ToExamineAdapter$ViewHolder$$ViewBinder<T extends ToExamineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.INSURANCE_NO, "field 'INSURANCE_NO'");
    target.INSURANCE_NO = finder.castView(view, R.id.INSURANCE_NO, "field 'INSURANCE_NO'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.idnumber, "field 'idnumber'");
    target.idnumber = finder.castView(view, R.id.idnumber, "field 'idnumber'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
  }

  @Override public void unbind(T target) {
    target.INSURANCE_NO = null;
    target.name = null;
    target.idnumber = null;
    target.state = null;
  }
}
