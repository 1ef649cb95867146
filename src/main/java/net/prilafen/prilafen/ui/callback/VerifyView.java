/*
 * Receives verification messages and a notice that verification has finished.
 */
package net.prilafen.prilafen.ui.callback;

public interface VerifyView {
    void onVerifyMessage(String verifyInfo);

    void onVerifyDone();
}
