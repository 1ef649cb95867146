package net.prilafen.prilafen.view;

/**
 * One callback carrying two flags at once: a success result and a liked state.
 */
public interface DoubleToggleView {

    void showToggles(boolean success, boolean liked);
}
