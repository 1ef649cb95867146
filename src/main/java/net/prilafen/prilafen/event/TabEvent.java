package net.prilafen.prilafen.event;

/**
 * Asks the main screen to show the tab with the given index.
 */
public class TabEvent {

    public int index;

    public TabEvent(int index) {
        this.index = index;
    }
}
