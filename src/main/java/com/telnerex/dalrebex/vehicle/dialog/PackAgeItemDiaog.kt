/*
 * Shows one daily-rent package item in a full-screen dialog with a transparent window. newInstance
 * puts the item into the fragment arguments under "data". onCreateView reads it back, clears its
 * isShowChoose flag and hands a one-element list to DailyRentPackageAdapter in a vertical
 * RecyclerView. The close icon dismisses the dialog.
 */
package com.telnerex.dalrebex.vehicle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.DailyRentPackageAdapter
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.DailyPackageItemInfo
import com.telnerex.module_base.widget.ReCycleViewItem

class PackAgeItemDiaog : BaseDialogFragment() {
    companion object {
        /**
         * Use this to build the dialog: onCreateView casts the "data" argument to a non-null
         * DailyPackageItemInfo, so an instance made without it throws. Android keeps arguments
         * when it recreates the fragment.
         */
        fun newInstance(data: DailyPackageItemInfo): PackAgeItemDiaog{

            var args = Bundle()
            val dialog = PackAgeItemDiaog()
            args.putSerializable("data", data)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // The transparent background lets the inflated layout draw its own shape, and MATCH_PARENT
        // on both axes makes the window cover the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.vehicle_advance_packge_item,container,false)
        val rvRightsContainer = view.findViewById<RecyclerView>(R.id.rv_package_item)
        val ivClose = view.findViewById<ImageView>(R.id.iv_package_item_close)

        ivClose.setOnClickListener {
            dismiss()
        }
        rvRightsContainer.let {
            it.layoutManager =LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false)
            val reCycleViewItem=ReCycleViewItem(20)
            it.addItemDecoration(reCycleViewItem)
            val list = arrayListOf<DailyPackageItemInfo>()
            val dataBean : DailyPackageItemInfo
            // The cast goes to a non-null type, so a missing "data" entry fails here and does not
            // yield null.
            dataBean = arguments?.getSerializable("data") as DailyPackageItemInfo
            // Cleared before the item reaches the adapter, because this dialog only displays the
            // package and offers no choice.
            dataBean.isShowChoose=false
            list.add(dataBean)
            it.adapter= DailyRentPackageAdapter(list,0,0f)
        }
        return view
    }
}
