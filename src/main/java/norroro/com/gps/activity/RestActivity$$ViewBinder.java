/*
 * Wires RestActivity's views to its fields and click methods. bind looks up each view by id in
 * source through finder, stores the title TextView and the five ImageView marks in the target's
 * fields, and attaches a click listener to each of seven tappable views that calls the matching
 * target method. unbind clears the six view fields, and the click listeners stay attached to their
 * views.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

/**
 * Field and method binding for Butter Knife's ViewBinder generator
 * for {@linkplain norroro.com.gps.activity.RestActivity }
 */
@SuppressWarnings("unchecked")
public class RestActivity$$ViewBinder<T extends norroro.com.gps.activity.RestActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws when an id is absent from source, and castView throws when the view
     * is not of the field's type. Each error names the field or method given as the third
     * argument, so a layout missing any of these ids fails here rather than later with a null
     * field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Title title bar
        View title = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        // R here is com.valrerel.common.R, matching the id in the activity's @Bind on mTitle. Every
        // other id comes from the app's own R.
        target.mTitle = (TextView) finder.castView(title, R.id.title, "field 'mTitle'");
        // The five marks use ids selected_red1 to selected_red5 from the app's R. The activity's
        // handler makes one of them visible and hides the rest.
        View fingerprint_red1 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red1, "field 'selected_red1'");
        target.selected_red1 = (ImageView) finder.castView(fingerprint_red1, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red1, "field 'selected_red1'");
        View fingerprint_red2 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red2, "field 'selected_red2'");
        target.selected_red2 = (ImageView) finder.castView(fingerprint_red2, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red2, "field 'selected_red2'");
        View fingerprint_red3 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red3, "field 'selected_red3'");
        target.selected_red3 = (ImageView) finder.castView(fingerprint_red3, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red3, "field 'selected_red3'");
        View fingerprint_red4 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red4, "field 'selected_red4'");
        target.selected_red4 = (ImageView) finder.castView(fingerprint_red4, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red4, "field 'selected_red4'");
        View fingerprint_red5 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red5, "field 'selected_red5'");
        target.selected_red5 = (ImageView) finder.castView(fingerprint_red5, norroro.bodyguardsaddgps.myapplication2.R.id.selected_red5, "field 'selected_red5'");

        // Title back
        View title_left = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left , "method 'title_left'");
        // DebouncingOnClickListener drops repeat clicks that arrive before its posted re-enable
        // runs, so a quick double tap does not call title_left twice.
        title_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.title_left();
            }
        });
        // The view with id maintain_1 is held under the local name fingerprint_image and calls the
        // target method of that name. Method names below do not follow the ids one for one; for
        // example, maintain_5 calls fingerprint_image5.
        View fingerprint_image = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.maintain_1, "method 'fingerprint_image'");
        fingerprint_image.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fingerprint_image();
            }
        });
        View maintain_2 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.maintain_2, "method 'fingerprint_image2'");
        maintain_2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fingerprint_image2();
            }
        });
        View maintain_3 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.maintain_3, "method 'fingerprint_image3'");
        maintain_3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fingerprint_image3();
            }
        });
        View maintain_5 = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.maintain_5, "method 'fingerprint_image5'");
        maintain_5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fingerprint_image5();
            }
        });
        // These two targets only open a confirmation dialog in the activity, and nothing is sent
        // to the device until the dialog's positive button is pressed.
        View maintain_Closing_prompt = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.maintain_Closing_prompt, "method 'maintain_Closing_prompt'");
        maintain_Closing_prompt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.maintain_Closing_prompt();
            }
        });
        View maintain_delete = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.maintain_delete, "method 'maintain_delete'");
        maintain_delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.maintain_delete();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls the six fields set in bind so the activity no longer refers to its views. The
        // click listeners set in bind are left on the views.
        target.mTitle = null;
        target.selected_red1 = null;
        target.selected_red2 = null;
        target.selected_red3 = null;
        target.selected_red4 = null;
        target.selected_red5 = null;
    }
}
