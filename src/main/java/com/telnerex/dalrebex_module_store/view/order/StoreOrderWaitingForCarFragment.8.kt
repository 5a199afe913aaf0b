package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreImgViewPager
import com.telnerex.dalrebex_module_store.view.flutter.StoreRecordFlutterFragment
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.deposit.ReplenishDepositRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.util.Objects

/**
 * Shows a store order awaiting car pickup; store details, pickup guide images and distance are
 * filled in from storeDetail and currentStoreContractRes.
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    internal var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var storeImgViewPager: StoreImgViewPager? = null
    private var totalPage: Int = 0
    private var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null
    private var contractId: String? = null

    companion object {

        @JvmStatic
        fun newInstance(contractId: String) =
            StoreOrderWaitingForCarFragment()
                .apply {
                    // The contract id is stored under the key "contractId", so it must be read
                    // back with the same key.
                    arguments = Bundle().apply {
                        putString("contractId", contractId)
                    }
                }
    }

    private fun onContractOrderLoaded(info: ContractOrderInfo?) {
        info?.run {
            // Only the first order's appVersion picks the page: at or above 5.12.0 opens the
            // Flutter record page, anything lower the native one.
            if (orderInfo.isNullOrEmpty().not()) {
                if (Tools.compareToVersion(
                        orderInfo?.get(0)?.appVersion,
                        "5.12.0")>=0) {
                    // Both branches expect currentStoreContractRes to hold a contractId by this
                    // point.
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFlutterFragment.newInstance(
                                currentStoreContractRes?.contractId!!,
                                vehicleDetailInfoForApp?.oilType ?: 0,
                                2,
                                currentStoreContractRes?.contractStatus ?: 0,
                                currentStoreContractRes?.distributionType ?: 1
                            )
                        )
                    )
                }
                else{
                    //走native
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFragment.newInstance(
                                currentStoreContractRes?.contractId!!,
                                false,
                                currentStoreContractRes?.contractStatus,
                                vehicleDetailInfoForApp?.oilType
                            )
                        )
                    )
                }
            }
        }
    }

    private fun onReplenishDepositLoaded(res: ReplenishDepositRes?) {
        res?.run {
            val chargeAccountInput = ChargeAccountInput()
            val payOrderReq = PayOrderReq()
            payOrderReq.payOrderNo = payOrderNo
            chargeAccountInput.token = ApiUtils.getToken(_mActivity)
            chargeAccountInput.payOrderReq = payOrderReq
            chargeAccountInput.chargeType = 2
            // A null amount is paid as 0 while amount itself is passed on unchanged.
            chargeAccountInput.realPayment = amount?.toFloat() ?: 0f
            chargeAccountInput.amount = amount
            // Without a loaded contract, orderSeq is sent as an empty string.
            chargeAccountInput.orderSeq = currentStoreContractRes?.contractId ?: ""
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    PayMethodsFragment.newInstance(
                        chargeAccountInput,
                        2
                    )
                )
            )
        }
    }

    private fun onDepositConfirmed(b: Boolean?) {
        // run only skips a null result, so both true and false go on to the fee page when a
        // contract is loaded.
        b?.run {
            if (currentStoreContractRes != null) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        ServiceFeePayFragment.newInstance(
                            currentStoreContractRes?.contractId
                        )
                    )
                )
            }
        }
    }

    private fun setStorePagerImg() {
        storeDetail?.run {
            view!!.findViewById<TextView>(R.id.tv_pick_store_address).text = detailAddress
            view!!.findViewById<TextView>(R.id.tv_pick_store_address).visibility = View.VISIBLE
            if (pickUpStoreGuide.isNullOrEmpty().not()) {
                val imgList = ArrayList<String>()
                // Each image URL is ossPrefixUrl followed by fileUrl, so both must be set for a
                // valid address.
                storeDetail?.pickUpStoreGuide?.forEach {
                    imgList.add("${ossPrefixUrl}${it.fileUrl}")
                }
                totalPage = imgList.size
                storeImgViewPager = StoreImgViewPager(imgList)
                view!!.findViewById<ViewPager>(R.id.vp_store).adapter = storeImgViewPager
                // Tapping an image does whatever the pickup-store label does when clicked.
                storeImgViewPager?.setOnImageClick {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_pick_store).callOnClick()
                }
                view!!.findViewById<LinearLayout>(R.id.ll_store_location).visibility = View.VISIBLE

                val currentLatLng = MapUtil.getCurrentLocation()
                // Distance is shown only when a current location exists; the store coordinates
                // must parse to numbers.
                if (Objects.nonNull(currentLatLng)){
                    val distance = MapUtil.getDistanceFromAToB(
                        currentLatLng,
                        LatLng(ComUtility.objectToDouble(storeDetail?.baiduLatitude)!!,
                            ComUtility.objectToDouble(storeDetail?.baiduLongitude)!!)
                    )
                    // Under 1000 shows metres, e.g. 850 gives "850m"; above 99000 shows ">99km";
                    // exactly 99000 still uses the km branch.
                    if (distance < 1000) {
                        view!!.findViewById<TextView>(R.id.tv_store_distance).text = "${distance}m"
                    }else if (distance > 99 * 1000){
                        view!!.findViewById<TextView>(R.id.tv_store_distance).text = ">99km"
                    }else {
                        // The distance is divided by 1000 before formatting, e.g. 12345 becomes
                        // 12.345.
                        view!!.findViewById<TextView>(R.id.tv_store_distance).text = "${Tools.getDecimalOneZero(distance / 1000f)}km"
                    }
                }

                //初始化轮播图后，设置page
                view!!.findViewById<RelativeLayout>(R.id.rl_vp_store).visibility = View.VISIBLE
                // The pager starts on the first image, so the counter begins at 1 of the list
                // size.
                view!!.findViewById<TextView>(R.id.tv_store_page).text="1"+"/${imgList.size}"
            }
        }
    }

    /**
     * storePhone wins over storeTel; for a comma list the first entry is used, e.g. "a,b" gives
     * "a". With no storeDetail or on any error, an empty string is returned.
     */
    fun getRealPhone(): String {
        try {
            if (storeDetail != null) {
                if (!TextUtils.isEmpty(storeDetail?.storePhone)) {
                    if (storeDetail?.storePhone!!.contains(",")) {
                        return storeDetail?.storePhone!!.split(",")[0]
                    }
                    return storeDetail?.storePhone!!
                } else if (!TextUtils.isEmpty(storeDetail?.storeTel)) {
                    if (storeDetail?.storeTel!!.contains(",")) {
                        return storeDetail?.storeTel!!.split(",")[0]
                    }
                    return storeDetail?.storeTel!!
                } else {
                    return "4000000000"
                }
            }else{
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }


}
