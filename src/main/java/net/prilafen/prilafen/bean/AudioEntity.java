/*
 * Declares no fields or methods, so its instances carry no data.
 */
package net.prilafen.prilafen.bean;

public class AudioEntity {
}
