/*
 * Callbacks to show an on-or-off toggle state and toast text.
 */
package net.prilafen.prilafen.view;

public interface ToggleView {

    void showToggle(boolean isOn);

    void showToast(String message);

}
