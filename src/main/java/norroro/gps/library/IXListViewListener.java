/*
 * Declares two no-argument callbacks, onRefresh and onLoadMore, for implementers.
 */
package norroro.gps.library;

public interface IXListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
