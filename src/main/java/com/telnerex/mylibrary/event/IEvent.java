package com.telnerex.mylibrary.event;

/**
 * Marker of the events that travel on the app's event bus ({@link BusManager#getBus()}).
 */
public interface IEvent {
}
