/*
 * Receives agreement checkbox changes and raw reply strings for registration, reset and binding.
 */
package net.prilafen.prilafen.ui.user.view;

public interface RegisterView {
    void onAgreementChanged(Boolean checked);

    void onRegisterResult(String str);

    void onResetResult(String str);

    void onBindResult(String data);
}
