// Stand-in for Kodein-DI 6 AndroidX (org.kodein.di.android.x, kodein-di-framework-android-x 6.5.5), not served by the
// registry; built on the served kodein-di 6.5.5 core. Written from the app's use: androidXModule(app) (its Fragment
// context translator),
// AndroidLifecycleScope (+ .multiItem) in scoped<Fragment>(...) bindings, closestKodein() for androidx fragments.
package org.kodein.di.android.x

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.erased
import org.kodein.di.android.parentKodeinOf
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SimpleContextTranslator
import org.kodein.di.bindings.StandardScopeRegistry

/**
 * The AndroidX module, imported beside [org.kodein.di.android.androidModule] (which binds the Application and the
 * Context-bound SharedPreferences). It registers the library's context translator from an androidx Fragment to its
 * Activity, so a fragment whose Kodein context is itself (`kcontext<Fragment>(this)`) reaches the Context bindings.
 * [AndroidLifecycleScope] needs no binding: a fragment that is KodeinAware is itself the context of its
 * `scoped<Fragment>` bindings.
 */
@Suppress("UNUSED_PARAMETER")
fun androidXModule(app: Application): Kodein.Module = Kodein.Module("\u2063androidXModule") {
    RegisterContextTranslator(SimpleContextTranslator<Fragment, Activity>(erased(), erased()) { it.requireActivity() })
}

/**
 * A Kodein scope over a LifecycleOwner (a Fragment, an Activity): each owner gets its own registry of scoped
 * instances, created on first use and cleared when the owner is destroyed. `scoped<Fragment>(AndroidLifecycleScope)`
 * therefore gives one instance per fragment. The companion object is the scope itself (also named `multiItem`):
 * one owner can hold instances of several bindings at once.
 */
open class AndroidLifecycleScope private constructor(private val newRegistry: () -> ScopeRegistry) : Scope<LifecycleOwner> {

    companion object multiItem : AndroidLifecycleScope({ StandardScopeRegistry() })

    private val registries = HashMap<LifecycleOwner, ScopeRegistry>()

    override fun getRegistry(context: LifecycleOwner): ScopeRegistry {
        synchronized(registries) {
            registries[context]?.let { return it }
            val registry = newRegistry()
            registries[context] = registry
            context.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    synchronized(registries) { registries.remove(owner) }
                    registry.clear()
                }
            })
            return registry
        }
    }
}

/**
 * The Kodein of the nearest KodeinAware host above this fragment: a parent fragment, else its activity, else the
 * Application. Resolved on first read (`val parentKodein by closestKodein()`).
 */
fun Fragment.closestKodein(): Lazy<Kodein> = lazy {
    var parent: Fragment? = parentFragment
    while (parent != null) {
        if (parent is KodeinAware) return@lazy parent.kodein
        parent = parent.parentFragment
    }
    val activity = requireActivity()
    if (activity is KodeinAware) activity.kodein else parentKodeinOf(activity)
}
