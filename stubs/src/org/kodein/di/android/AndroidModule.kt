// Stand-in for Kodein-DI 6 Android (org.kodein.di.android, kodein-di-framework-android-core 6.5.5), not served by the
// registry; built on the served kodein-di 6.5.5 core. Written from the app's use: androidModule(app) (the Application and
// the default SharedPreferences), closestKodein(), retainedKodein { }.
package org.kodein.di.android

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.contexted
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * The Android bindings of the application: the Application object itself, and (as the library binds it) the default
 * SharedPreferences of the Context it is retrieved in (an Activity, or a Fragment through its translator to the
 * Activity, see [org.kodein.di.android.x.androidXModule]).
 */
fun androidModule(app: Application): Kodein.Module = Kodein.Module("\u2063androidModule") {
    bind<Application>() with instance(app)
    bind<SharedPreferences>() with contexted<Context>().provider { PreferenceManager.getDefaultSharedPreferences(context) }
}

/**
 * The Kodein of the nearest KodeinAware context above this one: a wrapped base context, else the Application.
 * Resolved on first read, so it can be declared as a property of an Activity (`val parentKodein by closestKodein()`).
 */
fun Context.closestKodein(): Lazy<Kodein> = lazy { parentKodeinOf(this) }

internal fun parentKodeinOf(context: Context): Kodein {
    var wrapped: Context? = (context as? ContextWrapper)?.baseContext
    while (wrapped != null && wrapped !== context) {
        if (wrapped is KodeinAware) return wrapped.kodein
        wrapped = (wrapped as? ContextWrapper)?.baseContext
    }
    val app = context.applicationContext
    if (app is KodeinAware && app !== context) return app.kodein
    throw IllegalStateException("No KodeinAware context above $context: the Application must implement KodeinAware")
}

/**
 * A Kodein built once per activity by [init] and kept across configuration changes (it lives in the activity's
 * ViewModelStore), so a recreated activity gets the same container and the same singletons.
 */
fun FragmentActivity.retainedKodein(allowSilentOverride: Boolean = false, init: Kodein.MainBuilder.() -> Unit): Lazy<Kodein> =
    lazy {
        val holder = ViewModelProvider(this).get(RetainedKodeinHolder::class.java)
        holder.kodein ?: Kodein(allowSilentOverride, init).also { holder.kodein = it }
    }

/** Keeps one activity's retained Kodein in its ViewModelStore. */
class RetainedKodeinHolder : ViewModel() {
    var kodein: Kodein? = null
}
