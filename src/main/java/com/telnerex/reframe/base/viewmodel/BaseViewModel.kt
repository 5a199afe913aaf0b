package com.telnerex.reframe.base.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.subjects.CompletableSubject

/**
 * Base of the view models: a scope for AutoDispose, so the streams a view model subscribes with
 * autoDisposable(this) end when the view model is cleared.
 */
open class BaseViewModel() : ViewModel(), ScopeProvider {

    constructor(@Suppress("UNUSED_PARAMETER") application: Application) : this()

    private val cleared = CompletableSubject.create()

    override fun requestScope(): CompletableSource = cleared

    override fun onCleared() {
        super.onCleared()
        cleared.onComplete()
    }
}
