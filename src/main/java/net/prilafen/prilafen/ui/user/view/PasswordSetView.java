/*
 * AccountPresenter calls onPasswordSaved, then onPasswordSkipped, after settings are saved.
 */
package net.prilafen.prilafen.ui.user.view;

public interface PasswordSetView {
    void onPasswordSaved();

    void onPasswordSkipped();
}
