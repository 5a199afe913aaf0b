/*
 * Presenter for EmptyFragment and EmptyView that keeps its context and fragment but adds no
 * behaviour.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.fragment.EmptyFragment
import com.telnerex.module_user.mvp.view.EmptyView

class EmptyPresenter(val context: Context, val fragment: EmptyFragment) : BasePresenter<EmptyView>() {

}
