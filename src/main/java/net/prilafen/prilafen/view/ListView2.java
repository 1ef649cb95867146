/*
 * Callbacks to show untyped Object items with refresh and has-more flags, refresh and load-more
 * states, and a pay error.
 */
package net.prilafen.prilafen.view;

import java.util.List;

public interface ListView2 {

    void showItems(List<Object> items, boolean isRefresh, boolean hasMore);

    void showRefresh(boolean isRefresh);

    void showPayError();

    void showLoadMore(boolean b);
}
