/*
 * Adds load-more to a ListView: it becomes the list's scroll listener and adds a footer that stays
 * hidden until loading starts. When scrolling stops with the last item fully inside the list, it
 * shows the footer, sets status to PULLING and calls loading. Later stops are ignored until
 * cancelPull hides the footer and resets status.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import norroro.bodyguardsaddgps.myapplication2.R;

public class PullToUp implements AbsListView.OnScrollListener {

    private LinearLayout foot;

    private LinearLayout footerParent;

    private Context context;

    private ListView lv;

    private OnPullListener onPullListener;

    private int PULLING = 1;

    private int status;


    public static interface OnPullListener {
        public void loading();
    }

    public PullToUp(ListView listView, Context context,
                    OnPullListener onPullListener) {
        this.lv = listView;
        this.context = context;
        this.onPullListener = onPullListener;
        init();
    }

    private void init() {
        lv.setOnScrollListener(PullToUp.this);
        // The footer sits inside a wrapper, so only the inner view is hidden and the wrapper stays
        // registered as a list footer.
        footerParent = new LinearLayout(context);
        foot = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_foot, null);
        footerParent.addView(foot, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lv.addFooterView(footerParent);
        foot.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (status == PULLING)
            return;
        if (scrollState == SCROLL_STATE_IDLE) {
            // getCount includes the footer wrapper, so this position is the wrapper itself.
            if (lv.getLastVisiblePosition() == lv.getCount() - 1) {
                View chillView = lv.getChildAt(lv.getLastVisiblePosition()
                        - lv.getFirstVisiblePosition());
                int totalBottom = chillView.getBottom();
                // The bottom of the last child must lie within the list's height, which means it
                // is fully visible.
                if (lv.getHeight() >= totalBottom) {
                    foot.setVisibility(View.VISIBLE);
                    lv.setSelection(lv.getBottom());
                    status = PULLING;
                    onPullListener.loading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void cancelPull() {
        status = 0;
        foot.setVisibility(View.GONE);
    }
}
