/*
 * Connects FailureReportingActivity to its layout: bind finds each required view by id, casts it
 * into the matching package-visible field of the target, and attaches click handlers that call
 * back into the activity's setData and Address2x methods, while unbind clears those same fields.
 * bind has to run after the activity's layout is set, because each required lookup fails when its
 * view is absent.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class FailureReportingActivity$$ViewBinder<T extends FailureReportingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field and the method, and only appears in the error raised
        // when the view is missing.
        view = finder.findRequiredView(source, R.id.phone2xText, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.phone2xText, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.descript, "field 'descript'");
        target.descript = finder.castView(view, R.id.descript, "field 'descript'");
        view = finder.findRequiredView(source, R.id.apply, "field 'ly' and method 'setData'");
        target.ly = finder.castView(view, R.id.apply, "field 'ly'");
        // DebouncingOnClickListener filters out clicks fired in quick succession before it calls
        // setData, which would otherwise start more than one submission.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setData();
            }
        });
        view = finder.findRequiredView(source, R.id.image_layout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.image_layout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.image_layout1, "field 'linearLayout1'");
        target.linearLayout1 = finder.castView(view, R.id.image_layout1, "field 'linearLayout1'");
        view = finder.findRequiredView(source, R.id.address2x, "field 'mAddress2x' and method 'Address2x'");
        target.mAddress2x = finder.castView(view, R.id.address2x, "field 'mAddress2x'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Address2x();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPhone = null;
        target.mAddress = null;
        target.descript = null;
        target.ly = null;
        target.linearLayout = null;
        target.linearLayout1 = null;
        target.mAddress2x = null;
    }
}
