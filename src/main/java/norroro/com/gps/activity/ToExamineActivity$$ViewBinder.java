/*
 * Wires ToExamineActivity's views and click handler from its layout. bind looks up each required
 * view by id and casts it into the matching activity field. It also attaches a debounced click
 * listener to the title_left view that calls titleLeft. unbind nulls the two fields so the
 * activity stops holding those views.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ToExamineActivity$$ViewBinder<T extends ToExamineActivity> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(
			final ButterKnife.Finder finder,
			final T target,
			Object source)
	{
		View view;
		// findRequiredView reports the quoted field description when the id is absent from the
		// source, so the layout must contain every id bound here.
		view = finder.findRequiredView(source,
			com.valrerel.common.R.id.title,
			"field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
		view = finder.findRequiredView(source,
			norroro.bodyguardsaddgps.myapplication2.R.id.listview,
			"field 'mListView'");
		target.mListView =
			finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listview, "field 'mListView'");
		view = finder.findRequiredView(source,
			norroro.bodyguardsaddgps.myapplication2.R.id.title_left,
			"method 'titleLeft'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(
					View p0)
			{
				target.titleLeft();

			}
		});
	}

	@Override
	public void unbind(
			T target)
	{
		target.mTitle = null;
		target.mListView = null;
	}

}
