/*
 * Gives subclasses an AutoDispose scope provider built lazily from this activity's lifecycle, so
 * subscriptions can be tied to that lifecycle.
 */
package com.telnerex.reframe.base.view.activity

import androidx.lifecycle.LifecycleOwner

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import me.yokeyword.fragmentation.SupportActivity

/**
 * @Description:处理AutoDispose关联上下问
 */
abstract class AutoDisposeActivity : SupportActivity() {

    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this as LifecycleOwner) }
}
