// Stand-in for SwipeToLoadLayout 1.0.4 (com.aspsine.swipetoloadlayout.SwipeTrigger), which no
// registry serves: the states a header or footer view is taken through by SwipeToLoadLayout.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {

    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
