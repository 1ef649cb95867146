package net.prilafen.prilafen.event;

/**
 * Posted after the profile was edited; the settings page reloads the avatar when refresh is true.
 */
public class RefreshEvent2 {

    public boolean refresh;

    public RefreshEvent2(boolean refresh) {
        this.refresh = refresh;
    }
}
