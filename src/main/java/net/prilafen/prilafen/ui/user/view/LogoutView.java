package net.prilafen.prilafen.ui.user.view;

/**
 * Logout screen contract; it only adjusts the status bar.
 */
public interface LogoutView {
    void setTransparentStatusBar();
}
