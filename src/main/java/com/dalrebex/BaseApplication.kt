/*
 * Serves as the application object: it exposes a lazily built Kodein container that binds itself
 * as the Context and imports the Android and AndroidX modules. On creation it stores itself for
 * the static config accessor and plants a logging tree.
 */
package com.dalrebex

import android.app.Application
import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.LazyKodein
import org.kodein.di.android.androidModule
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import timber.log.Timber

open class BaseApplication : Application(), KodeinAware {

    private val APP_LOG_TAG = "dalrebex_older_app"

    override val kodein = Kodein.lazy {
        bind<Context>() with singleton { this@BaseApplication }

        import(androidModule(this@BaseApplication))

        import(androidXModule(this@BaseApplication))

    }

    override fun onCreate() {
        super.onCreate()
        // getAppConfig passes this stored instance, so a call made before onCreate hands AppConfig
        // a null.
        instance = this
        Timber.tag(APP_LOG_TAG)
        Timber.plant(CrashReportingTree())
    }

    companion object {
        private var instance: BaseApplication? = null

        /** The app's backend-configured settings. */
        @JvmStatic
        fun getAppConfig(): AppConfig = AppConfig(instance)
    }
}
