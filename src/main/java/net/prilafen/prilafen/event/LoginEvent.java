package net.prilafen.prilafen.event;

/**
 * Posted when the user has logged in (true) or out (false).
 */
public class LoginEvent {

    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
