package net.prilafen.prilafen.event;

/**
 * Asks the main screen to switch tabs: type 1 = home tab, 2 = channel tab.
 */
public class SwitchTabEvent {

    public int type;

    public SwitchTabEvent(int type) {
        this.type = type;
    }
}
