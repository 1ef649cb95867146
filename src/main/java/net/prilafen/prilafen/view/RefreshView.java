/*
 * One callback passing a refresh state as a boolean.
 */
package net.prilafen.prilafen.view;

public interface RefreshView {

    void showRefresh(boolean isRefresh);
}
