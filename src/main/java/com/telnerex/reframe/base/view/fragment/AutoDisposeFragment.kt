/*
 * Gives subclass fragments an AutoDispose scope provider bound to this fragment's lifecycle,
 * created lazily on first use.
 */
package com.telnerex.reframe.base.view.fragment

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.yokeyword.fragmentation.SupportFragment

/**
 * 封装 AutoDispose
 */
abstract class AutoDisposeFragment : SupportFragment() {

    protected val scopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }

}
