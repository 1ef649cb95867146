/*
 * Declares an empty public class with no fields, methods or constructor of its own.
 */
package net.prilafen.prilafen.bean;

public class TitleBean {
}
