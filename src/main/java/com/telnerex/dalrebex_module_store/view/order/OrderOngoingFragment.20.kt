package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.flutter.StoreRecordFlutterFragment
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

class OrderOngoingFragment : BaseFragment() {

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null
    private var oilType = 0

    companion object {
        fun newInstance(contractId: String): OrderOngoingFragment {
            val fragment = OrderOngoingFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Opens the store record page; app versions from 5.12.0 on use the Flutter page
    private fun onContractInfo(orderInfo: ContractOrderInfo?) {
        if (null != orderInfo) {
            val lst = orderInfo.orderInfo
            // A null or empty order list posts nothing.
            if (lst.isNullOrEmpty()) return
            // Only the first order's version decides which page opens.
            val appVersion = lst!![0].appVersion
            if (Tools.compareToVersion(appVersion, "5.12.0") >= 0) {
                // Type is 2 only when both remaining days and remaining hours are zero or below,
                // with a missing value counted as 0; for example, 0 days and 3 hours gives 1.
                val type = if (((currentStoreContractRes?.remainOrOverDaysNew ?: 0) <=0) && (currentStoreContractRes?.remainOrOverHoursNew ?: 0) <=0) 2 else 1
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFlutterFragment.newInstance(
                                currentStoreContractRes?.contractId!! , oilType,
                                type,
                                currentStoreContractRes?.contractStatus ?: 0,
                                currentStoreContractRes?.distributionType ?: 1)

                        )
                    )
            } else {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFragment.newInstance(
                                currentStoreContractRes?.contractId!!,
                                true,currentStoreContractRes?.contractStatus,oilType)

                        )
                    )
            }
        }
    }

    private fun onBooleanEvent(aBoolean: Boolean?) {
        // Any non-null value opens the fee page, false as well as true; it is skipped only while
        // no contract is loaded.
        if (null != aBoolean && currentStoreContractRes != null) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    ServiceFeePayFragment.newInstance(
                        currentStoreContractRes?.contractId
                    )
                )
            )
        }
    }

    fun rerent(){
        // The local copy gives every check below one value, even if the field is reassigned
        // meanwhile.
        var currentStoreContractRes = currentStoreContractRes
        // The tracking call runs before any branch, so every attempt is recorded; it needs the
        // fragment's view to exist.
        ToolsAnalysysBury.setContinueRentInfo(
            currentStoreContractRes,
            view!!.findViewById<TextView>(R.id.tv_oof_car_no)?.text.toString(),
            view!!.findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString()
        )

        if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) {
            if (currentStoreContractRes?.choosePickUpService == 1) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RenewalStoreFragment.newInstance(
                            currentStoreContractRes?.contractId,
                            1
                        )
                    )
                )
            } else {
                // The dialog is built on first use and then reused for later calls.
                if (dialogRentChooseDoorToDoor == null) {
                    dialogRentChooseDoorToDoor = DialogRentChooseDoorToDoor(_mActivity)
                }
                dialogRentChooseDoorToDoor?.show()
            }
        } else {
            if (currentStoreContractRes?.choosePickUpService == 1) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RenewalStoreFragment.newInstance(
                            currentStoreContractRes?.contractId,
                            1
                        )
                    )
                )
            } else {
                // Without pick-up service, this branch posts no page and raises the dialog event
                // instead.
                dialogDismissEvent(DialogSureEvent(171))
            }
        }
    }
}
