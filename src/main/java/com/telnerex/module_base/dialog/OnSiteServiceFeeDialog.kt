/*
 * Shows a list of on-site service fee entries in a full-width dialog pinned a third of the way
 * down the screen. The constructor does all setup: it sets the layout and window position, blocks
 * back-press and outside-touch cancel, stores the list and calls initView, which wires the
 * RecyclerView, adapter and close icon. The list size picks the RecyclerView margins: a single
 * entry gets a roomier layout with no row spacing, and any other size gets tighter margins plus
 * 8dp between rows. setDatas can swap the entries later and reapplies the margins.
 */
package com.telnerex.module_base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.R
import com.telnerex.module_base.adapter.OnSiteServiceFeeAdapter
import com.telnerex.module_base.entity.OnSiteServiceFeeInfo
import com.telnerex.module_base.widget.itemdecoration.SpaceItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

class OnSiteServiceFeeDialog(context:Context,dataList: List<OnSiteServiceFeeInfo>) :
    Dialog(context, R.style.AlertDialogStyleNew) {
    private var tv_ossfd_top: ConstraintLayout? = null
    private var rv_ossfd_fee: RecyclerView? = null
    private var iv_ossfd_close: ImageView? = null
    private var mOnSiteServiceFeeAdapter:OnSiteServiceFeeAdapter?=null
    /**
     * Replaced in init by the constructor list and later by setDatas; its size decides the
     * margins, and it is what the adapter is handed.
     */
    var mOnSiteServiceFeeList:List<OnSiteServiceFeeInfo> = mutableListOf()
    init {
        setContentView(R.layout.dialog_on_site_service_fee)
        window?.setGravity(Gravity.TOP)
        val wm =
            window?.windowManager!!
        val d = wm.defaultDisplay
        val p = window?.attributes
        // place the dialog a third of the screen height below the top
        p?.y = d.height / 3
        // The y offset counts from the top edge only because gravity is TOP; for example, a 2400
        // px tall display gives y = 800, and writing the attributes back applies it.
        window?.attributes = p
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With both cancel paths off, the close icon is the only control in this class that
        // dismisses the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mOnSiteServiceFeeList=dataList
        initView()
    }

    private fun initView() {
        tv_ossfd_top = findViewById(R.id.tv_ossfd_top)
        rv_ossfd_fee = findViewById(R.id.rv_ossfd_fee)
        iv_ossfd_close = findViewById(R.id.iv_ossfd_close)
        // Exactly one entry gives 24dp top and 40dp bottom margin; any other size, including an
        // empty list, takes the 20dp top and 12dp bottom branch.
        if (mOnSiteServiceFeeList.isNotEmpty() && mOnSiteServiceFeeList?.size == 1) {
            setMargins(rv_ossfd_fee!!, 0, AutoSizeUtils.dp2px(context, 24f), 0, AutoSizeUtils.dp2px(context, 40f))
        } else {
            setMargins(rv_ossfd_fee!!, 0, AutoSizeUtils.dp2px(context, 20f), 0, AutoSizeUtils.dp2px(context, 12f))
        }
        mOnSiteServiceFeeAdapter= OnSiteServiceFeeAdapter(mOnSiteServiceFeeList.toMutableList())
        rv_ossfd_fee?.apply {
            layoutManager = LinearLayoutManager(context)
            // The 8dp row spacing is decided once, from the constructor list; setDatas later
            // changes margins and data but never adds or removes this decoration.
            if (mOnSiteServiceFeeList?.size!=1){
                addItemDecoration(
                    SpaceItemDecoration(
                        AutoSizeUtils.dp2px(
                            context,
                            8f
                        ),
                        0
                    )
                )
            }
            adapter=mOnSiteServiceFeeAdapter
        }
        mOnSiteServiceFeeAdapter?.setNewData(mOnSiteServiceFeeList)
        iv_ossfd_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }
    /**
     * Changes nothing when the view's layout params do not carry margins; requestLayout is what
     * makes new margins take effect on screen.
     */
    fun setMargins(
        v: View,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    /**
     * The RecyclerView lookup has already happened in init, so this works on any constructed
     * instance; the branch below mirrors the margin choice in initView.
     */
    fun setDatas(datas: List<OnSiteServiceFeeInfo>) {
        mOnSiteServiceFeeList=datas
        if (mOnSiteServiceFeeList.isNotEmpty() && mOnSiteServiceFeeList?.size == 1) {
            setMargins(rv_ossfd_fee!!, 0, AutoSizeUtils.dp2px(context, 24f), 0, AutoSizeUtils.dp2px(context, 40f))
        } else {
            setMargins(rv_ossfd_fee!!, 0, AutoSizeUtils.dp2px(context, 20f), 0, AutoSizeUtils.dp2px(context, 12f))
        }
        mOnSiteServiceFeeAdapter?.setNewData(mOnSiteServiceFeeList)
    }
}
