/*
 * Implements FrameAnimation.AnimationListener with empty callbacks, so the start, end and repeat
 * events of a frame animation are ignored.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import com.telnerex.module_base.widget.FrameAnimation

class AppointCarFrameAnimationListener : FrameAnimation.AnimationListener {

    override fun onAnimationStart() {

    }

    override fun onAnimationEnd() {

    }

    override fun onAnimationRepeat() {

    }

}
