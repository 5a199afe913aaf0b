package com.telnerex.reframe.loader

/**
 * Gives the picture loader of the app.
 */
object LoaderManager {
    private val loader: ILoader = GlideLoader()

    @JvmStatic
    fun getLoader(): ILoader = loader
}
