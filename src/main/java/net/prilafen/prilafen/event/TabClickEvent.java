package net.prilafen.prilafen.event;

/**
 * Posted by the main screen on each tab click. homeReselected: the home tab was tapped while it
 * was already showing; reselected: another tab was tapped while it was already showing.
 */
public class TabClickEvent {

    public boolean homeReselected;
    public boolean reselected;

    public TabClickEvent(boolean homeReselected, boolean reselected) {
        this.homeReselected = homeReselected;
        this.reselected = reselected;
    }
}
