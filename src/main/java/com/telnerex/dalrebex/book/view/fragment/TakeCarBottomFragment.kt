/*
 * Fragment that supplies the take-car bottom layout through layoutId and reports no toolbar; it
 * adds no event wiring or bindings of its own.
 */
package com.telnerex.dalrebex.book.view.fragment

import com.telnerex.module_main.R
import com.telnerex.reframe.base.view.fragment.BaseFragment

import org.kodein.di.Kodein

class TakeCarBottomFragment : BaseFragment() {
    override val kodein= Kodein.lazy{

    }
    companion object {
        fun newInstance(): TakeCarBottomFragment {
            return TakeCarBottomFragment()
        }
    }
    override fun hasToolbar(): Boolean {
        return false
    }

    override val layoutId: Int = R.layout.book_fragment_take_car_bottom
}
