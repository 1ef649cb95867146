// Stand-in for SwipeToLoadLayout 1.0.4 (com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger), which
// no registry serves: a footer view told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();
}
