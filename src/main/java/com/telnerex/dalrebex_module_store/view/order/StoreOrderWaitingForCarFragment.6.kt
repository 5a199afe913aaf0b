package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.reframe.base.view.fragment.BaseFragment

class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var idcardSuccess = false//实名认证
    private var driverSuccess = false//驾驶员认证
    private var viewModel: StorePickViewModel? = null

    //实名认证
    private fun onIdCardChanged(fragment: StoreOrderWaitingForCarFragment, bean: IdCardIdentityBean?) {
        // The bean argument is not read; the state comes from idCardLiveData, and nothing changes
        // while that value is null.
        if (viewModel?.idCardLiveData?.value != null) {
            var idCardInfo = viewModel?.idCardLiveData?.value
            // Any state outside both lists leaves the views and idcardSuccess as they were.
            when (idCardInfo!!.state) {
                1, 2, 5, 7 -> {
                    // view!! throws if this runs while the fragment has no view.
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_idcard).visibility = View.VISIBLE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_idcard_finish).visibility = View.GONE
                    idcardSuccess = false
                }
                3, 4, 6 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_idcard).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_idcard_finish).visibility = View.VISIBLE
                    idcardSuccess = true
                }
            }

        }
    }

    //驾驶员认证
    private fun onDriverLicenseChanged(fragment: StoreOrderWaitingForCarFragment, info: DriverLicenseInfo?) {
        // The info argument is not read; only driverLiveData's current value drives the views and
        // driverSuccess.
        if (viewModel?.driverLiveData?.value != null) {
            var driverLicenseInfo = viewModel?.driverLiveData?.value
            // Unlisted states change nothing here either.
            when (driverLicenseInfo!!.state) {
                1, 4, 6 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_driver).visibility = View.VISIBLE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_driver_finfish).visibility = View.GONE
                    driverSuccess = false
                }
                2, 3, 5 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_driver).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_driver_finfish).visibility = View.VISIBLE
                    driverSuccess = true
                }
            }

        }
    }

}
