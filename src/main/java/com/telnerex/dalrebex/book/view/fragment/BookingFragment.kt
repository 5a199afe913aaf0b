/*
 * Booking screen fragment that inflates the layout named by layoutId and reports no toolbar. In
 * initEvent it attaches click handling to the shop, time, vehicle and card-container views. The
 * card container's clicks arrive as an RxBinding stream rather than through a plain listener.
 */
package com.telnerex.dalrebex.book.view.fragment

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.module_main.R
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import org.kodein.di.Kodein

class BookingFragment : BaseFragment(){
    override val kodein: Kodein=Kodein.lazy{

    }

    companion object{
        fun newInstance():BookingFragment{
            return BookingFragment()
        }
    }

    override val layoutId: Int=R.layout.fragment_booking

    /**
     * Every lookup goes through requireView, which throws IllegalStateException when the fragment
     * has no view yet, so this must run only after the view is created.
     */
    override fun initEvent() {
        requireView().findViewById<RelativeLayout>(R.id.book_pick_shop_rl).setOnClickListener {  }
        requireView().findViewById<RelativeLayout>(R.id.book_pick_time_rl).setOnClickListener {  }
        requireView().findViewById<TextView>(R.id.book_choose_vehicle_tv).setOnClickListener {  }
        // Click subscription is disposed together with the fragment's ON_DESTROY event
        requireView().findViewById<LinearLayout>(R.id.book_card_container).clicks().subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this , Lifecycle.Event.ON_DESTROY)))
            .subscribe { }
    }

    override fun hasToolbar(): Boolean {
        return false
    }
    /**
     * Turns the choose-vehicle view on and sets its alpha to 1f, full opacity, so it reads as
     * active.
     */
    private fun setBtnEnable() {
        requireView().findViewById<TextView>(R.id.book_choose_vehicle_tv).isEnabled = true
        requireView().findViewById<TextView>(R.id.book_choose_vehicle_tv).alpha = 1f
    }
}
