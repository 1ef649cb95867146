/*
 * One callback passing a checked or unchecked state to the implementing view.
 */
package net.prilafen.prilafen.view;

public interface CheckView {

    void showChecked(boolean isChecked);

}
