/*
 * Shows the cost detail of one store order, identified by contractId: a fee breakdown, discount
 * rows, payment methods, refund entries and a second tab with payment history. initView reads the
 * arguments, starts requests on StoreCostDetailViewModel and CommonVm, and registers observers.
 * The detail observer flattens the response into mFeeList, mPaywayList and mRefundList, which are
 * the same list instances the lazily built adapters wrap. initEvent wires the clicks: closing,
 * expanding the pay-way list with an arrow rotation, switching tabs, and opening a rent-detail or
 * model-rule screen. currentUserRole sits in the companion object, so every instance shares it.
 */
package com.telnerex.dalrebex_module_store.view.detail

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreOrderDetailAdapter12
import com.telnerex.dalrebex_module_store.adapter.StoreOrderRefundAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreRecordPayMethodAdapter
import com.telnerex.dalrebex_module_store.view.flutter.StoreGridViewFeeFlutterFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreCostDetailViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.FlutterFeeDetail
import com.telnerex.module_base.entity.RentDetail
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.StoreDetailFee12
import com.telnerex.module_base.entity.StoreDetailRefundFee
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.fragment_store_order_detail12.*

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Expects arguments from newInstance; without them contractId stays empty and
 * orderDistributionType stays 1, and the requests in initView are still sent with the empty id.
 */
class StoreOrderDetailFragment12 : BaseFragment() {

    /**
     * The child container is built lazily on first access and extends parentKodein, so the
     * parent's bindings stay reachable from it.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }


    /**
     * True while rv_payway is shown. It starts false and is flipped only after each click has been
     * handled, so setArrowAnimal always sees the state from before the toggle.
     */
    private var expands = false
    /**
     * Bold face loaded in initView and moved between the two tab titles; assigning null to the
     * other title returns it to the default face.
     */
    var blodTypeFace: Typeface? = null


    private var historyAdapter: StoreRecordPayMethodAdapter? = null

    private var refundListAdapter: StoreOrderRefundAdapter? = null

    /**
     * Latest detail response, cached by the detail observer so the rent-detail click registered in
     * initView can read it later without going back to the LiveData.
     */
    var searchContractDetailInfoRes : SearchContractDetailInfoRes? = null

    override val layoutId: Int = R.layout.fragment_store_order_detail12

    /**
     * Registers all click handling; the pay-way and tab handlers only change visibility and
     * typefaces and do no loading of their own.
     */
    override fun initEvent(view: View?) {
        super.initEvent(view)
        iv_close.setOnClickListener {
            pop() 
        }
        // Flips rv_payway between GONE and VISIBLE based on the state before the click.
        ll_payway.setOnClickListener {
            if(expands){
                rv_payway.visibility = View.GONE
            }else{
                rv_payway.visibility = View.VISIBLE
            }

            // Must run before expands is negated, because the animation direction is chosen from
            // the old value.
            setArrowAnimal()

            expands = !expands
        }
        // detailFeeAdapter is a lazy property, so this access creates the adapter if initView has
        // not touched it yet.
        detailFeeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_overtime_desc->{
                    // The answer arrives in the searchCurrentStoreContractRes observer in
                    // initView, which posts StoreModelRuleFragment; viewModel is assigned in
                    // initView, and while it is null the safe call skips the request.
                    viewModel?.searchCurrentStoreContract(contractId)
                }
                R.id.tv_info_fee->{
                    //租金详情
                    var rentDetailStr = ""
                    var rentDetail : List<RentDetail>? = null

                    // Reads the current LiveData value directly, so until the detail request has
                    // answered the value is null and the click opens nothing.
                    var rentAmountInfo = storeCostDetailViewModel?.detailInfoRes?.value?.rent
                    if(rentAmountInfo != null){
                        val rentAmountItem = rentAmountInfo.rentAmountItem
                        if(rentAmountItem != null && rentAmountItem.isNotEmpty()){
                            //套餐
                            for (item in rentAmountItem) {
                                // 套餐费用
                                if (item.feeType == 2) {
                                    // Takes the first rent item whose feeType is 2 and stops; any
                                    // later item with the same feeType is ignored.
                                    rentDetailStr = item.amount
                                    rentDetail = item.rentDetail
                                    break
                                }
                            }
                        }
                    }

                    var isShow = false

                    // The screen opens only when that item has a non-empty rentDetail list; with
                    // no match, or an empty list, the click does nothing.
                    if(rentDetail != null && rentDetail!!.isNotEmpty()){
                        isShow = true
                    }

                    if(isShow){
                        val rentDetailFlutterBean = FlutterFeeDetail(rentDetailStr,rentDetail)

                        // Opens the Flutter fee screen by posting StartMainBrotherFragmentEvent on
                        // the bus instead of starting it from this fragment.
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreGridViewFeeFlutterFragment.newInstance(rentDetailFlutterBean)))
                    }
                }
            }
        }

        tv_fee_title.setOnClickListener {
            //费用明细
            sv_fee.visibility = View.VISIBLE
            // The fee tab and the history tab are exclusive: one of sv_fee and
            // rv_store_pay_history is shown, together with its underline view.
            rv_store_pay_history.visibility = View.GONE

            tv_fee_title_line.visibility = View.VISIBLE
            tv_fee_history_line.visibility = View.GONE

            // The selected title gets blodTypeFace, the other one gets null, which resets it to
            // the default face.
            tv_fee_title.typeface = blodTypeFace
            tv_fee_history.typeface = null
        }

        // Mirror of the fee-tab handler, showing the payment history list filled by initHistory.
        tv_fee_history.setOnClickListener {
            //历史交易
            sv_fee.visibility = View.GONE
            rv_store_pay_history.visibility = View.VISIBLE

            tv_fee_title_line.visibility = View.GONE
            tv_fee_history_line.visibility = View.VISIBLE

            tv_fee_title.typeface = null
            tv_fee_history.typeface = blodTypeFace
        }
    }

    /**
     * Rotates iv_arrow about its own center (pivot 0.5 of its width and height) once, over 500 ms,
     * with a linear interpolator.
     */
    private fun setArrowAnimal() {
        // expands still holds the old state here: true means the list is being hidden and the
        // arrow turns from -180 back to 0; false means it is being shown and the arrow turns from
        // 0 to 180.
        if (expands) {
            //这是箭头向上的动画
            val animation = RotateAnimation(
                -180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.interpolator = LinearInterpolator()
            animation.duration = 500
            animation.repeatCount = 0
            // fillAfter keeps the final angle after the animation ends, so the arrow stays turned
            // until the next click starts the opposite rotation.
            animation.fillAfter = true
            iv_arrow.startAnimation(animation)
        } else {
            //这是箭头向下的动画
            val animation = RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.interpolator = LinearInterpolator()
            animation.duration = 500
            animation.repeatCount = 0
            animation.fillAfter = true
            iv_arrow.startAnimation(animation)
        }
    }

    /**
     * Sets up the lists, reads the arguments, fires the requests and attaches every observer; the
     * detail observer does most of the work.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // Loaded from the asset font file; the tab handlers in initEvent use this instance.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        rv_vehicle_fee.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_vehicle_fee.adapter = detailFeeAdapter
        rv_payway.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_payway.adapter = paywayAdapter
        // The refund adapter is built over mRefundList itself, the list the detail observer later
        // appends to.
        refundListAdapter = StoreOrderRefundAdapter(_mActivity,mRefundList)
        rv_refund.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_refund.adapter = refundListAdapter

        // Built directly from the activity; its result LiveData is observed further down in this
        // method.
        viewModel = StorePickViewModel(_mActivity)

        if (arguments != null) {
            // A missing contractId becomes an empty string. getInt returns 0 when the key is
            // absent, which overwrites the field default of 1.
            contractId = arguments!!.getString("contractId") ?: ""
            orderDistributionType = arguments!!.getInt("orderDistributionType")

        }

        // The requests go out before their observers are attached. LiveData hands its latest value
        // to an observer when that observer becomes active, so an answer is still delivered if it
        // came in first.
        commonVm.getCarUserOrBuyerInfo(contractId)

        storeCostDetailViewModel = StoreCostDetailViewModel(_mActivity)

        storeCostDetailViewModel?.searchContractDetailInfo(contractId)

        // Has to run after storeCostDetailViewModel is assigned, because it observes
        // searchPayedHistoryRes through a safe call and would otherwise attach nothing.
        initHistory()

        // contractId is a non-null String, so the elvis fallback never applies.
        storeCostDetailViewModel?.searchPayedHistory(contractId ?: "")

        // Only non-empty messages reach the toast.
        storeCostDetailViewModel?.errorMsg?.observe(this, androidx.lifecycle.Observer {
            if(!TextUtils.isEmpty(it)){
                ToastUtil.showToast(it)
            }
        })

        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this,androidx.lifecycle.Observer {
            if(it != null){
                // Elvis binds tighter than ==, so a null isSeparate counts as 1 and leaves
                // currentUserRole unchanged. Only the value 2 copies the role, and a null role
                // becomes 0.
                if(it.isSeparate ?: 1 == 2){
                    currentUserRole = it.currentUserRole ?: 0
                }
            }
        })

        // Each non-null emission caches the response, appends rows to mFeeList, mPaywayList and
        // mRefundList, and hands those lists to their adapters.
        storeCostDetailViewModel?.detailInfoRes?.observe(this, androidx.lifecycle.Observer {
            if(it != null){
                searchContractDetailInfoRes = it

                //金额
                val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
                // A null realAmount shows as an empty text. The typeface is loaded again here
                // instead of reusing blodTypeFace.
                tv_real_amount.text = it.realAmount ?: ""
                tv_real_amount.typeface = typeFace

                //优惠
                //车牌立减
                if(!TextUtils.isEmpty(it.reduceUpgradeVehicleAmount)){
                    // A discount row shows only when its string is non-empty and parses to more
                    // than zero, so "0.00" hides it. view_store_reduce is made visible by any of
                    // the four discounts and is never hidden in this code.
                    if((it.reduceUpgradeVehicleAmount?.toFloat() ?: 0f) > 0){
                        //有车牌立减
                        view_store_reduce.visibility = View.VISIBLE
                        rl_vehicle_reduce.visibility = View.VISIBLE
                        // The raw string is wrapped with a leading minus and the 元 suffix, without
                        // further formatting.
                        tv_vehicleDiscount.text = "-" + it.reduceUpgradeVehicleAmount + "元"
                    }else{
                        rl_vehicle_reduce.visibility = View.GONE
                    }
                }else{
                    rl_vehicle_reduce.visibility = View.GONE
                }

                //门店优惠
                if(!TextUtils.isEmpty(it.storeDiscountTotalAmount)){
                    if((it.storeDiscountTotalAmount?.toFloat() ?: 0f) > 0){
                        //有门店优惠
                        view_store_reduce.visibility = View.VISIBLE
                        rl_store_reduce.visibility = View.VISIBLE
                        tv_storeDiscount.text = "-" + it.storeDiscountTotalAmount + "元"
                    }else{
                        rl_store_reduce.visibility = View.GONE
                    }
                }else{
                    rl_store_reduce.visibility = View.GONE
                }

                //客户优惠
                if(!TextUtils.isEmpty(it.customerDiscountTotalAmount)){
                    if((it.customerDiscountTotalAmount?.toFloat() ?: 0f) > 0){
                        //有客户优惠
                        view_store_reduce.visibility = View.VISIBLE
                        rl_customer_reduce.visibility = View.VISIBLE
                        tv_customerDiscount.text = "-" + it.customerDiscountTotalAmount + "元"
                    }else{
                        rl_customer_reduce.visibility = View.GONE
                    }
                }else{
                    rl_customer_reduce.visibility = View.GONE
                }

                //车辆，保险升级价格优惠
                if(!TextUtils.isEmpty(it.supplyAmount)){
                    if((it.supplyAmount?.toFloat() ?: 0f) > 0){
                        //有立减
                        view_store_reduce.visibility = View.VISIBLE
                        rl_addinfo_reduce.visibility = View.VISIBLE
                        // Unlike the other three discounts, this row gets no minus sign, and its
                        // amount goes through Tools.subZeroAndDot.
                        tv_addinfoDiscount.text =  Tools.subZeroAndDot(it.supplyAmount) + "元"
                    }else{
                        rl_addinfo_reduce.visibility = View.GONE
                    }
                }else{
                    rl_addinfo_reduce.visibility = View.GONE
                }

                /*费用明细*/
                //租金
                val rentAmountInfo = it.rent

                if(rentAmountInfo != null){
                    val rentAmountItem = rentAmountInfo?.rentAmountItem
                    // When rent has items, a type-1 row with rentAmount as given goes first, then
                    // one type-2 row per item that has an amount.
                    if(rentAmountItem != null && rentAmountItem.isNotEmpty()){
                        //车辆租金（总租金）
                        mFeeList.add(StoreDetailFee12(1,0,"车辆租金","",rentAmountInfo?.rentAmount ?: ""))
                        for (item in rentAmountItem) {
                            // Items with an empty amount are skipped; every other amount is
                            // expected to be numeric, since toFloat parses it.
                            if (!TextUtils.isEmpty(item.amount)) {
                                // Rent rows also carry isUseEarlyBird, the item's feeType and
                                // true, which plain service rows leave out.
                                mFeeList.add(
                                    StoreDetailFee12(
                                        2,
                                        0,
                                        item.feeName, item.feeDesc,
                                        Tools.getDecimalF(item.amount.toFloat()),
                                        item.isUseEarlyBird, null, item.feeType,true
                                    )
                                )
                            }
                        }
                    }
                }

                //油量差值费
                val oilSubInfo = it.oilSubInfo
                // A group is added only when amountType is 3 and totalAmount is strictly above
                // zero (compareTo returns 1). A total of "0", or a negative one, adds nothing,
                // even when per-vehicle items exist.
                if(oilSubInfo != null && oilSubInfo?.amountType == 3){
                    val totalAmount = oilSubInfo.totalAmount
                    if(totalAmount != null && !TextUtils.isEmpty(totalAmount) && BigDecimal(totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(StoreDetailFee12(1,0,"油量差值费","",oilSubInfo?.totalAmount ?: ""))
                        if(oilSubInfo.fuelSubAmountItemInfo != null && oilSubInfo.fuelSubAmountItemInfo.isNotEmpty()){
                            for (index in 0 until oilSubInfo.fuelSubAmountItemInfo.size) {
                                // Each vehicle line is built as vehicleNo, then " +" for type 2 or
                                // a single space otherwise, then percent and %. The amount is
                                // prefixed 退 for type 2 and 补 otherwise. Example: A1, type 2, 20,
                                // 15 gives "A1 +20%" and "退15".
                                mFeeList.add(StoreDetailFee12(2,0,"油量差值",oilSubInfo.fuelSubAmountItemInfo.get(index).vehicleNo + (if (oilSubInfo.fuelSubAmountItemInfo.get(index).type == 2) " +" else " ") + oilSubInfo.fuelSubAmountItemInfo.get(index).percent + "%",(if (oilSubInfo.fuelSubAmountItemInfo.get(index).type == 2) "退" else "补") + oilSubInfo.fuelSubAmountItemInfo.get(index).amount))
                            }
                        }
                    }
                }

                //电量差值费
                val eleSubInfo = it.eleSubInfo
                // Same layout as the oil group, gated on amountType 25, and it reads the
                // per-vehicle items from the same fuelSubAmountItemInfo field.
                if(eleSubInfo != null && eleSubInfo?.amountType == 25){
                    val totalAmount = eleSubInfo.totalAmount
                    if(totalAmount != null && !TextUtils.isEmpty(totalAmount) && BigDecimal(totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(StoreDetailFee12(1,0,"电量差值费","",eleSubInfo?.totalAmount ?: ""))
                        if(eleSubInfo.fuelSubAmountItemInfo != null && eleSubInfo.fuelSubAmountItemInfo.isNotEmpty()){
                            for (index in 0 until eleSubInfo.fuelSubAmountItemInfo.size) {
                                mFeeList.add(StoreDetailFee12(2,0,"电量差值",eleSubInfo.fuelSubAmountItemInfo.get(index).vehicleNo + (if (eleSubInfo.fuelSubAmountItemInfo.get(index).type == 2) " +" else " ") + eleSubInfo.fuelSubAmountItemInfo.get(index).percent + "%",(if (eleSubInfo.fuelSubAmountItemInfo.get(index).type == 2) "退" else "补") + eleSubInfo.fuelSubAmountItemInfo.get(index).amount))
                            }
                        }
                    }
                }

                //保障服务费
                val assureService = it.assureService
                // The header takes serviceAmount as given, even when some items are then dropped
                // for an empty amount; item amounts go through Tools.getDecimalF.
                if(assureService != null){
                    val serviceAmountItem = assureService?.serviceAmountItem
                    if(serviceAmountItem != null && serviceAmountItem.isNotEmpty()){
                        mFeeList.add(StoreDetailFee12(1,0,"保障服务费","",assureService?.serviceAmount ?: ""))
                        for (item in serviceAmountItem) {
                            if (!TextUtils.isEmpty(item.amount)) {
                                mFeeList.add(
                                    StoreDetailFee12(
                                        2,
                                        0,
                                        item?.feeName ?: "", item?.desc ?: "",
                                        Tools.getDecimalF(item.amount.toFloat()),
                                    )
                                )
                            }
                        }
                    }
                }
                
                //门店手续费
                val storeProcedures = it.storeProcedures
                // Same header-plus-items layout as the guarantee service group, read from
                // storeProcedures.
                if(storeProcedures != null){
                    val serviceAmountItem = storeProcedures?.serviceAmountItem
                    if(serviceAmountItem != null && serviceAmountItem.isNotEmpty()){
                        mFeeList.add(StoreDetailFee12(1,0,"门店手续费","",storeProcedures?.serviceAmount ?: ""))
                        for (item in serviceAmountItem) {
                            if (!TextUtils.isEmpty(item.amount)) {
                                mFeeList.add(
                                    StoreDetailFee12(
                                        2,
                                        0,
                                        item?.feeName ?: "", item?.desc ?: "",
                                        Tools.getDecimalF(item.amount.toFloat()),
                                    )
                                )
                            }
                        }
                    }
                }
                
                //增值业务服务费
                val valueAddService = it.valueAddService
                // Same layout again, read from valueAddService, under its own header label.
                if(valueAddService != null){
                    val serviceAmountItem = valueAddService?.serviceAmountItem
                    if(serviceAmountItem != null && serviceAmountItem.isNotEmpty()){
                        mFeeList.add(StoreDetailFee12(1,0,"增值业务费","",valueAddService?.serviceAmount ?: ""))
                        for (item in serviceAmountItem) {
                            if (!TextUtils.isEmpty(item.amount)) {
                                mFeeList.add(
                                    StoreDetailFee12(
                                        2,
                                        0,
                                        item?.feeName ?: "", item?.desc ?: "",
                                        Tools.getDecimalF(item.amount.toFloat()),
                                    )
                                )
                            }
                        }
                    }
                }

                //增值服务
                val addService = it.addService
                // Items from addService, addOilServiceInfo and addEleServiceInfo are gathered in
                // mList and summed in addFeeAmount, so one header carrying their total can be
                // placed before them.
                val mList = mutableListOf<StoreDetailFee12>()
                var addFeeAmount = BigDecimal(0)

                if(addService != null){
                    val serviceAmountItem = addService?.serviceAmountItem
                    if(serviceAmountItem != null && serviceAmountItem.isNotEmpty()){
                        for (item in serviceAmountItem) {
                            if (!TextUtils.isEmpty(item.amount)) {
                                mList.add(
                                    StoreDetailFee12(
                                        2,
                                        0,
                                        item.feeName, item.desc,
                                        Tools.getDecimalF(item.amount.toFloat()),
                                    )
                                )
                                // The sum uses the raw amount string through BigDecimal, not the
                                // formatted value shown in the row.
                                addFeeAmount = addFeeAmount.add(BigDecimal(item.amount))
                            }

                        }
                    }
                }

                val addOilServiceInfo = it.addOilServiceInfo
                if(addOilServiceInfo != null && addOilServiceInfo.addFuelServiceAmountItemInfo != null){
                    if(addOilServiceInfo.addFuelServiceAmountItemInfo.isNotEmpty()){
                        for (item in addOilServiceInfo.addFuelServiceAmountItemInfo){
                            if(item.amount != null && !TextUtils.isEmpty(item.amount)){
                                // Fuel service rows keep zero amounts (compareTo returns 1 or 0),
                                // while the charging loop below keeps only positive ones. The
                                // amount is shown unformatted and the vehicle number takes the
                                // description slot.
                                if(BigDecimal(item.amount).compareTo(BigDecimal.ZERO) == 1 || BigDecimal(item.amount).compareTo(BigDecimal.ZERO) == 0){
                                    mList.add(
                                        StoreDetailFee12(
                                            2,
                                            0,
                                            "加油服务费", item.vehicleNo,
                                            item.amount
                                        )
                                    )
                                    addFeeAmount = addFeeAmount.add(BigDecimal(item.amount))
                                }
                            }
                        }
                    }
                }

                val addEleServiceInfo = it.addEleServiceInfo
                if(addEleServiceInfo != null && addEleServiceInfo.addFuelServiceAmountItemInfo != null){
                    if(addEleServiceInfo.addFuelServiceAmountItemInfo.isNotEmpty()){
                        for (item in addEleServiceInfo.addFuelServiceAmountItemInfo){
                            if(item.amount != null && !TextUtils.isEmpty(item.amount)){
                                // Strictly positive only, so a charging fee of "0" adds neither a
                                // row nor anything to the total.
                                if(BigDecimal(item.amount).compareTo(BigDecimal.ZERO) == 1){
                                    mList.add(
                                        StoreDetailFee12(
                                            2,
                                            0,
                                            "充电服务费", item.vehicleNo,
                                            item.amount
                                        )
                                    )
                                    addFeeAmount = addFeeAmount.add(BigDecimal(item.amount))
                                }
                            }
                        }
                    }
                }

                if(mList.size > 0){
                    // The total is cut to two decimals with DOWN, then trailing zeros are
                    // stripped. Example: 10.50 + 5.005 = 15.505 becomes 15.50 and prints as
                    // "15.5", and 20.00 prints as "20". The header appears only if at least one
                    // item passed its filter.
                    mFeeList.add(StoreDetailFee12(1,0,"增值服务费","",addFeeAmount.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()))
                    mFeeList.addAll(mList)
                }

                //违约金
                val damage = it.damage
                // The header needs a non-empty damageAmount, but the item rows below are added
                // whether or not the header was.
                if(damage != null){
                    if(!TextUtils.isEmpty(damage.damageAmount)){
                        mFeeList.add(StoreDetailFee12(1,0,"违约金","",Tools.getDecimalF(damage.damageAmount.toFloat())))
                    }
                    
                    val damageAmountItem = damage?.damageAmountItem
                    if(damageAmountItem != null && damageAmountItem.isNotEmpty()){
                        for (item in damageAmountItem) {
                            // Damage items show unitPrice in the amount slot, with an empty
                            // description.
                            mFeeList.add(StoreDetailFee12(2,0,item.feeName,"",item.unitPrice))
                            // An item with amountType 13 and a non-empty desc gets an extra row of
                            // type 13 that holds only that desc.
                            if (item.amountType == 13 && !TextUtils.isEmpty(item.desc)) {
                                    mFeeList.add(
                                        StoreDetailFee12(
                                            13,
                                            0,
                                            "", item.desc,
                                            ""
                                        )
                                    )
                            }
                        }
                    }
                }

                //折扣用车金额调整
                val vipDiscountAmount = it.vipDiscountAmount
                if(!TextUtils.isEmpty(vipDiscountAmount)){
                    // Added only when the value is strictly above zero; it is shown as a minus
                    // sign followed by the Tools.subZeroAndDot result.
                    if(vipDiscountAmount != null && BigDecimal(vipDiscountAmount).compareTo(BigDecimal.ZERO) == 1){
                        mFeeList.add(StoreDetailFee12(1,0,"折扣用车金额调整","","-" + Tools.subZeroAndDot(vipDiscountAmount)))
                    }
                }

                //立减
                val exemptionList = it.exemptionList
                if(exemptionList != null && exemptionList.isNotEmpty()){
                    for (item in exemptionList) {
                        // Each exemption becomes a type-3 row, with its amount turned to text
                        // through toString.
                        mFeeList.add(StoreDetailFee12(3,0,item.name,"",item.amount.toString()))
                    }
                }

                // The distribution type read from the arguments is handed over before the rows are
                // replaced.
                detailFeeAdapter.setData(orderDistributionType)
                detailFeeAdapter.setNewData(mFeeList)

                //支付方式
                val payInfo = it?.payInfo

                // One type-2 row per payment entry, with payWay as the name and payAmount as the
                // value.
                if(payInfo != null && payInfo.isNotEmpty()){
                    for (item in payInfo) {
                        mPaywayList.add(StoreDetailFee12(2,0,item.payWay,"",item.payAmount))
                    }
                }else{
                    // With no pay info the whole pay-way toggle is hidden, and setNewData below
                    // then receives the list as it stands.
                    ll_payway.visibility = View.GONE
                }

                paywayAdapter.setNewData(mPaywayList)


                //退还信息
                val refundInfo = it?.refundInfo

                // Each refund entry adds a type-1 row, and tv_refundInfo is shown only when at
                // least one entry exists.
                if(refundInfo != null && refundInfo.isNotEmpty()){
                    tv_refundInfo.visibility = View.VISIBLE
                    for (item in refundInfo) {
                        mRefundList.add(StoreDetailRefundFee(1,item.refundTitle,item.refundStatus,item.refundAmount, item.refundType))
                        // refundStatus is compared as the string "3"; such an entry is followed by
                        // a type-2 row that carries accountInfo.
                        if(item.refundStatus ==  "3"){
                            mRefundList.add(StoreDetailRefundFee(2,"退还账户","",item.accountInfo))
                        }
                    }

                    // The adapter already wraps mRefundList from its construction, and this call
                    // refreshes it with the appended rows.
                    refundListAdapter?.setNewData(mRefundList)
                }else{
                    tv_refundInfo.visibility = View.GONE
                }
            }

        })


        // Handles the answer to searchCurrentStoreContract fired from initEvent. It posts
        // StoreModelRuleFragment with 4 as the first argument, null fields defaulted to "", 0 or
        // 0L, and an empty string in the seventh position.
        viewModel?.searchCurrentStoreContractRes?.observe(this, androidx.lifecycle.Observer {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModelRuleFragment.newInstance(4,it?.planPickUpOrgCode ?: "",it?.planPickUpStoreId ?: 0L,it?.contractId ?: "",it?.goodsModelId ?: 0,it?.vin ?: "","",it?.planReturnOrgCode ?: "",it?.planReturnDateTime ?: "")))
        })

        // Sets the item-child listener on the same adapter again. This version reads the cached
        // searchContractDetailInfoRes and has no tv_overtime_desc branch.
        detailFeeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
               R.id.tv_info_fee->{
                   //租金详情
                   var rentDetail : List<RentDetail>? = null
                   var rentDetailStr = ""

                   // Uses the response cached by the detail observer; it is null until the first
                   // emission, and then nothing opens.
                   var rentAmountInfo = searchContractDetailInfoRes?.rent

                   if(rentAmountInfo != null){
                       val rentAmountItem = rentAmountInfo.rentAmountItem
                       if(rentAmountItem != null && rentAmountItem.isNotEmpty()){
                           //套餐
                           for (item in rentAmountItem) {
                               // 套餐费用
                               if (item.feeType == 2) {
                                   rentDetailStr = item.amount
                                   rentDetail = item.rentDetail
                                   break
                               }
                           }
                       }
                   }

                   var isShow = false

                   if(rentDetail != null && rentDetail!!.isNotEmpty()){
                       isShow = true
                   }

                   if(isShow){
                       val rentDetailFlutterBean = FlutterFeeDetail(rentDetailStr,rentDetail)

                       // Started through extraTransaction().startDontHideSelf on this fragment
                       // rather than by posting a bus event.
                       extraTransaction().startDontHideSelf(StoreGridViewFeeFlutterFragment.newInstance(rentDetailFlutterBean)
                       )
                   }
               }
            }
        }
    }

    /**
     * The adapters wrap the mFeeList and mPaywayList instances themselves, and they are created on
     * first access in initView or initEvent. The second argument is passed to
     * StoreOrderDetailAdapter12 as given.
     */
    private val detailFeeAdapter by lazy { StoreOrderDetailAdapter12(mFeeList,1) }
    private val exemptionFeeAdapter by lazy { StoreOrderDetailAdapter12(mFeeList,2) }
    private val paywayAdapter by lazy { StoreOrderDetailAdapter12(mPaywayList,2) }

    /**
     * Sets up the history tab and observes searchPayedHistoryRes; the request itself is sent from
     * initView after this call.
     */
    private fun initHistory(){
        rv_store_pay_history.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        historyAdapter = StoreRecordPayMethodAdapter()
        rv_store_pay_history.adapter = historyAdapter

        storeCostDetailViewModel?.searchPayedHistoryRes?.observe(this, androidx.lifecycle.Observer {
            if(it != null){
                // The whole list is replaced with payedHistory and redrawn; a null response is
                // ignored and the previous rows stay.
                historyAdapter?.dataList = it.payedHistory
                historyAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Assigned in initView; before that, every safe call on it does nothing.
     */
    var viewModel : StorePickViewModel? = null

    /**
     * Assigned in initView before initHistory runs and before the detail request is sent.
     */
    var storeCostDetailViewModel : StoreCostDetailViewModel? = null

    /**
     * These list instances are held by the adapters and appended to by the detail observer.
     */
    private val mFeeList = mutableListOf<StoreDetailFee12>()
    private val exemptionFeeList = mutableListOf<StoreDetailFee12>()
    private val mPaywayList = mutableListOf<StoreDetailFee12>()
    private val mRefundList = mutableListOf<StoreDetailRefundFee>()


    /**
     * Filled from the arguments in initView and passed to all three contract requests.
     */
    var contractId: String = ""
    var orderDistributionType = 1

    /**
     * Created lazily on first use in initView, where both its request and its observer are
     * attached.
     */
    private val commonVm: CommonVm by lazy { CommonVm(_mActivity) }

    override fun hasToolbar(): Boolean = false
    companion object {
        /**
         * Stores both values under the same keys that initView reads back.
         */
        fun newInstance(
            contractId:String,
            orderDistributionType:Int,
        ): StoreOrderDetailFragment12 {
            val args = Bundle()
            args.putString("contractId",contractId)
            args.putInt("orderDistributionType",orderDistributionType)
            val fragment = StoreOrderDetailFragment12()
            fragment.arguments = args
            return fragment
        }

        /**
         * Lives in the companion object, so a single value is shared by all instances and outlives
         * any one of them. The CommonVm observer writes it only when isSeparate is 2.
         */
        var currentUserRole = 0

    }
}
