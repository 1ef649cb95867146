package net.prilafen.prilafen.event;

/**
 * Asks the download and audio lists to reload (when refresh is true).
 */
public class RefreshEvent {

    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
