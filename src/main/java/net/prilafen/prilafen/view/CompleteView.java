/*
 * A single no-argument callback signalling completion to the implementing view.
 */
package net.prilafen.prilafen.view;

public interface CompleteView {

    void showComplete();
}
