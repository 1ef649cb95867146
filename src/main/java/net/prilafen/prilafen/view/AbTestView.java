/*
 * Display contract for showing a loading state and one ABTest result.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.ABTest;

public interface AbTestView {

    void showLoading();

    void showAbTest(ABTest abTest);

}
