package com.telnerex.module_user.mvp.view

import androidx.recyclerview.widget.RecyclerView

/**
 * This does not extend BaseView, so it declares its own showMessage (String?).
 */
interface NewUserActivityCenterView {
    fun setShowView(show : Boolean)
    fun setAdapter(baseAdapter : RecyclerView.Adapter<*>?)
    fun setDataSize(size: Int?)
    fun showMessage(msg : String?)
}
