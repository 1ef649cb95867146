/*
 * One callback handing image data to the view as a raw byte array.
 */
package net.prilafen.prilafen.view;

public interface ImageView2 {
    void showImage(byte[] picByte);
}
