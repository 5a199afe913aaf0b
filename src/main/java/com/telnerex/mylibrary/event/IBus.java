package com.telnerex.mylibrary.event;

/**
 * The app's event bus: posts events to the subscribers registered on it.
 */
public interface IBus {

    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(IEvent event);

    void cancelEventDelivery(IEvent event);
}
