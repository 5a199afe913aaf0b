/*
 * A no-argument click callback that only posts a JumpCarListFragmentEvent on the shared bus,
 * leaving navigation to that event's subscriber.
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.module_base.event.JumpCarListFragmentEvent
import com.telnerex.mylibrary.event.BusManager

class JumpCarListClickAction : () -> Unit {
    override fun invoke() {
        /*
               车辆列表跳转监听
             */
        BusManager.getBus().post(JumpCarListFragmentEvent())
    }
}
