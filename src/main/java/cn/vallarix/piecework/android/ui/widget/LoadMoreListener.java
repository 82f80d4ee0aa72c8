/*
 * Callback with a single no-argument onLoadMore method.
 */
package cn.vallarix.piecework.android.ui.widget;

public interface LoadMoreListener {
    void onLoadMore();
}
