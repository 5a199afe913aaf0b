package com.telnerex.mylibrary.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import timber.log.Timber;

/**
 * Gives the app's one event bus. It is the default greenrobot EventBus, so events posted here
 * reach the subscribers that register on EventBus.getDefault() directly and the other way round.
 */
public final class BusManager {

    private static final IBus BUS = new EventBusImpl(EventBus.getDefault());

    private BusManager() {
    }

    public static IBus getBus() {
        return BUS;
    }

    private static final class EventBusImpl implements IBus {
        private final EventBus bus;

        EventBusImpl(EventBus bus) {
            this.bus = bus;
        }

        /**
         * Registering twice is ignored, and so is a subscriber without @Subscribe methods (EventBus
         * refuses it): such callers register in their base class whether or not they listen.
         */
        @Override
        public void register(Object subscriber) {
            if (subscriber == null || bus.isRegistered(subscriber)) {
                return;
            }
            try {
                bus.register(subscriber);
            } catch (EventBusException e) {
                Timber.w("BusManager: %s not registered: %s", subscriber.getClass().getName(), e.getMessage());
            }
        }

        @Override
        public void unregister(Object subscriber) {
            if (subscriber != null && bus.isRegistered(subscriber)) {
                bus.unregister(subscriber);
            }
        }

        @Override
        public void post(IEvent event) {
            bus.post(event);
        }

        @Override
        public void cancelEventDelivery(IEvent event) {
            bus.cancelEventDelivery(event);
        }
    }
}
