package com.renrirex.imap.rest.client;

/**
 * Answer of one legacy service call, delivered on the caller's handler thread.
 */
public interface RestCallback<T> {
    void onServiceDone(T result, Object parameter);

    void onException(String message, Object parameter);
}
