// Stand-in for SwipeToLoadLayout 1.0.4 (com.aspsine.swipetoloadlayout.OnLoadMoreListener), which no
// registry serves: told when the layout starts loading more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {

    void onLoadMore();
}
