/*
 * Paired callbacks to show and to hide a loading state.
 */
package net.prilafen.prilafen.view;

public interface LoadingView {

    void showLoading();

    void hideLoading();
}
