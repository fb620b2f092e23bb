/*
 * Two no-argument callbacks, onRefresh and onLoadMore, for an implementer.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
