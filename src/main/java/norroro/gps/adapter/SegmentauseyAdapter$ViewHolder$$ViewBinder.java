/*
 * Binds the thirteen views of a segment history row to the fields of
 * SegmentauseyAdapter.ViewHolder. The bind method looks up each id in the source view through the
 * ButterKnife Finder, which fails when a view is missing, and casts the view to the field's
 * declared type. The unbind method clears the same fields, so every field bind sets is one it
 * later releases.
 */
package norroro.gps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * The generic bound lets one binder serve the holder or any subclass, and fields are written
 * directly, so they must not be private.
 */
public class SegmentauseyAdapter$ViewHolder$$ViewBinder<T extends SegmentauseyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup throws with the quoted field description if the row layout lacks the
     * id, so a layout edit that drops one of these ids fails here, not later at setText.
     */
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.start_name, "field 'mStartName'");
            target.mStartName = finder.castView(view, R.id.start_name, "field 'mStartName'");
        view = finder.findRequiredView(source, R.id.end_name, "field 'mEdnName'");
            target.mEdnName = finder.castView(view, R.id.end_name, "field 'mEdnName'");
        // This id must match the @Bind on mTime, since the annotation and this lookup both read
        // the common module's id.
        view = finder.findRequiredView(source, com.valrerel.common.R.id.time, "field 'mTime'");
            target.mTime = finder.castView(view, com.valrerel.common.R.id.time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
            target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.speed, "field 'mSpeed'");
            target.mSpeed = finder.castView(view, R.id.speed, "field 'mSpeed'");
        view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
            target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
        view = finder.findRequiredView(source, R.id.pingjun, "field 'pingjun'");
            target.pingjun = finder.castView(view, R.id.pingjun, "field 'pingjun'");
        view = finder.findRequiredView(source, R.id.yongshi, "field 'yongshi'");
            target.yongshi = finder.castView(view, R.id.yongshi, "field 'yongshi'");
        view = finder.findRequiredView(source, R.id.licheng, "field 'licheng'");
            target.licheng = finder.castView(view, R.id.licheng, "field 'licheng'");
        view = finder.findRequiredView(source, R.id.speed_company, "field 'speed_company'");
            target.speed_company = finder.castView(view, R.id.speed_company, "field 'speed_company'");
        // The local variable and the holder field are both named view; the right side is the
        // looked-up View, and the left is the holder's TextView.
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
            target.view = finder.castView(view, R.id.view, "field 'view'");
        view = finder.findRequiredView(source, R.id.yichang, "field 'yichang'");
            target.yichang = finder.castView(view, R.id.yichang, "field 'yichang'");
        view = finder.findRequiredView(source, R.id.time_h, "field 'time_h'");
            target.time_h = finder.castView(view, R.id.time_h, "field 'time_h'");
    }

    /**
     * After this, the holder's fields are null, so any setText on them throws until bind runs
     * again.
     */
    @Override public void unbind(T target) {
        target.mStartName = null;
        target.mEdnName = null;
        target.mTime = null;
        target.mDistance = null;
        target.mSpeed = null;
        target.mCompany = null;
        target.pingjun = null;
        target.yongshi = null;
        target.licheng = null;
        target.speed_company = null;
        target.view = null;
        target.yichang = null;
        target.time_h = null;
    }
}
