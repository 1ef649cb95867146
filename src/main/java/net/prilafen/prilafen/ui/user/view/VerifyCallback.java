/*
 * AccountPresenter calls onVerified when a verification-code reply reports success.
 */
package net.prilafen.prilafen.ui.user.view;

public interface VerifyCallback {
    void onVerified();
}
