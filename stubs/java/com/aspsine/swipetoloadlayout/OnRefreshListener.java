// Stand-in for SwipeToLoadLayout 1.0.4 (com.aspsine.swipetoloadlayout.OnRefreshListener), which no
// registry serves: told when the layout starts refreshing.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
