/*
 * AccountPresenter calls onSuccess after storing tokens from a login, password set or token
 * refresh.
 */
package net.prilafen.prilafen.ui.user.view;

public interface SuccessCallback {
    void onSuccess();
}
