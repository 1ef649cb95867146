/*
 * Declares an empty class with no fields or methods.
 */
package net.prilafen.prilafen.bean.data4;

public class RecomBean {
}
