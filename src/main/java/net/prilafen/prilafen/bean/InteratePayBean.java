/*
 * Holds one private id string and declares no getter or setter for it.
 */
package net.prilafen.prilafen.bean;

public class InteratePayBean {

    private String id;
}
