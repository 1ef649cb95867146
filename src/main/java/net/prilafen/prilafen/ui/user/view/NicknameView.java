/*
 * Callbacks for a nickname screen: status bar, save and update results, and an error.
 */
package net.prilafen.prilafen.ui.user.view;

public interface NicknameView {
    void setLightStatusBar();

    void onNicknameSaved();
    void showPayError();
    void onNicknameUpdated(String data);
}
