package net.prilafen.prilafen.event;

/**
 * Posted after a points-shop exchange, so that the screens showing the points reload them.
 */
public class ExchangeEvent {

    public ExchangeEvent() {
    }
}
