package com.telnerex.module_base.base;

/**
 * Presenter of an MVP screen: holds its view between attach and detach (null outside).
 */
public class BasePresenter<V> {

    public V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }
}
