/*
 * Callbacks to show a share URL string and to open a share dialog.
 */
package net.prilafen.prilafen.view;

public interface ShareView {

    void showShareUrl(String shareUrl);

    void showShareDialog();
}
