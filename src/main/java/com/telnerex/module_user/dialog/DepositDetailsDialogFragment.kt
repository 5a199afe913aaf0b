/*
 * Shows a list of deposit account transaction details in a dialog. newInstance puts the list into
 * the arguments as a Serializable. onCreateView reads it back into depositDetailsInfos, sets up
 * the RecyclerView with a vertical layout and 24dp spacing, and hands the list to the lazily
 * created adapter. An empty list leaves the RecyclerView without a layout manager or adapter, so
 * no rows are drawn.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.itemdecoration.SpaceItemDecoration
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.DepositDetailsAdapter
import com.telnerex.module_user.entity.DepositDetailsInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.Serializable

/*
* 账户交易明细
* */
class DepositDetailsDialogFragment : BaseDialogFragment() {

    private val depositDetailsAdapter by lazy {
        DepositDetailsAdapter()
    }
    private var iv_dddf_close: ImageView? = null
    private var rv_dddf_details: RecyclerView? = null
    var depositDetailsInfos = arrayListOf<DepositDetailsInfo>()

    companion object {
        fun newInstance(data: List<DepositDetailsInfo>): DepositDetailsDialogFragment {
            val fragment = DepositDetailsDialogFragment()
            val args = Bundle()
            // Arguments outlive recreation, so the list is read again each time onCreateView runs.
            args.putSerializable("DepositDetailsInfo", data as Serializable)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both dialog and window are asserted non-null; clearing the background leaves only the
        // inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.fragment_despoit_details_dialog, container, false)
        val bundle = arguments
        if (bundle != null) {
            // Replaces the default empty list with the stored one each time the view is built.
            @Suppress("UNCHECKED_CAST") depositDetailsInfos =
                bundle.getSerializable("DepositDetailsInfo") as ArrayList<DepositDetailsInfo>
        }
        rv_dddf_details = rootView.findViewById(R.id.rv_dddf_details)
        iv_dddf_close = rootView.findViewById(R.id.iv_dddf_close)
        if (depositDetailsInfos.isNotEmpty()) {
            rv_dddf_details?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                // The 24dp value is converted to pixels for the current device before it goes to
                // SpaceItemDecoration.
                it.addItemDecoration(
                    SpaceItemDecoration(
                        Tools.dp2px(
                            it.context, 24f
                        ), 0
                    )
                )
                it.adapter = depositDetailsAdapter
            }
            depositDetailsAdapter.setNewData(depositDetailsInfos)
        }
        iv_dddf_close?.setOnClickListener {
            //供关闭 Fragment
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return rootView
    }
}
