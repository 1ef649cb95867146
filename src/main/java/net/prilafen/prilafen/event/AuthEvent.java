package net.prilafen.prilafen.event;

/**
 * Result of a payment or membership check. Code 0 means the purchase succeeded.
 */
public class AuthEvent {

    public int code;

    public AuthEvent(int code) {
        this.code = code;
    }
}
