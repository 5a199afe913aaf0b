package com.telnerex.reframe.base.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData of one-shot events: each value set is delivered once to every observer registered when
 * it is set (a screen may watch one event from two places), and not again when an observer comes
 * back (after a configuration change, say). A value set before an observer came reaches it only
 * while no observer has taken that value yet.
 */
open class SingleLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private var version = 0

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = if (pending.get()) version - 1 else version
        super.observe(owner, Observer { value ->
            if (seen < version) {
                seen = version
                pending.set(false)
                observer.onChanged(value)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        version++
        pending.set(true)
        super.setValue(value)
    }
}
