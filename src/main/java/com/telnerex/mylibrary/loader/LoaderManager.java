package com.telnerex.mylibrary.loader;

/**
 * Gives the picture loader of the app.
 */
public final class LoaderManager {
    private static final ImageLoaderImpl LOADER = new ImageLoaderImpl();

    private LoaderManager() {
    }

    public static ImageLoaderImpl getLoader() {
        return LOADER;
    }
}
