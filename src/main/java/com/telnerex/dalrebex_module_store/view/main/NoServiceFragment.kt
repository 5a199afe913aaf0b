/*
 * Shows a no-service layout without a toolbar, and removes itself from the activity's fragment
 * manager when EventBus delivers a ClosedFragmentEvent whose pageName is "NoServiceFragment".
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.event.ClosedFragmentEvent
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class NoServiceFragment : BaseFragment() {
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    override val layoutId: Int = R.layout.fragment_no_service

    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    @Subscribe
    fun popFragment(event: ClosedFragmentEvent) {
        // Events naming other pages are ignored, so one event type can close different fragments
        // by name; the match is exact and case-sensitive.
        if (event.pageName == "NoServiceFragment") {
            _mActivity.supportFragmentManager.beginTransaction().remove(this).commit()
        }
    }

}
