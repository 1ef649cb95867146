package net.prilafen.prilafen.event;

/**
 * Posted when a share has finished, so that the sharing screen can close its dialog.
 */
public class FinishEvent {

    public boolean finished;

    public FinishEvent(boolean finished) {
        this.finished = finished;
    }
}
