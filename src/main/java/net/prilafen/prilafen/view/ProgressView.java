/*
 * Callbacks reporting progress against a total, and a total paired with a file size.
 */
package net.prilafen.prilafen.view;

public interface ProgressView {
    
    void showProgress(int progress, int total);

    void showMaxProgress(int total, int fileSize);

}
