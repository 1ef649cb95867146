package net.prilafen.prilafen.bean;

/**
 * Answer of the questions endpoint; the app reads nothing from it.
 */
public class GeekAsk {
}
