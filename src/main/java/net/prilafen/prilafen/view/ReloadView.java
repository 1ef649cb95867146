/*
 * Callbacks to offer a retry and to hide an error state.
 */
package net.prilafen.prilafen.view;

public interface ReloadView {

    void showRetry();

    void hideError();
}
