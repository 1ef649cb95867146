/*
 * One callback passing the load-more state as a boolean.
 */
package net.prilafen.prilafen.view;

public interface LoadMoreView {

    void showLoadMore(boolean isLoadMore);

}
