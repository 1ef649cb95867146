package net.prilafen.prilafen.event;

/**
 * Posted when the login state changed, e.g. false after a logout or a lost token.
 */
public class LoginStateEvent {

    public boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
