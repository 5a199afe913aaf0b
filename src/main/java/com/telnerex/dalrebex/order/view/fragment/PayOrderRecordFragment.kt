/*
 * Shows an order's cost breakdown in two switchable tabs: a trip-detail tab (type 1) and a
 * payment-detail tab (type 2). The trip tab lists real fees plus parking, return, cross-area,
 * pickup, delivery and fuel rows; the payment tab lists past payments and a refund note. initView
 * reads the arguments, styles the views, asks OrderViewModule for the fee detail and the payment
 * history, and registers one LiveData observer per result to fill the adapters and rows. Those
 * observers also store the show flags, oilPrice, hasRefundAmount and payItem, which changeTitleUI
 * reads to restore row visibility when a tab is tapped in initEvent. Until the observers have
 * fired, these fields keep their defaults, so a tab switch at that point hides the optional rows.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.ares.account.di.orderPrefsModule
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.adapter.PayMethodRecordAdapter
import com.telnerex.dalrebex.order.adapter.PayOrderRecordAdapter
import com.telnerex.dalrebex.order.di.httpClientModule
import com.telnerex.dalrebex.order.di.orderKodeinModule
import com.telnerex.dalrebex.order.di.serviceManagerModule
import com.telnerex.dalrebex.order.entity.PayOrderRecordBean
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.adapter.OrderDetailsParkAdapter
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.ParkRecordItem
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.xiaweizi.marquee.MarqueeTextView

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

/**
 * 描述  支付详情列表
 */
class PayOrderRecordFragment : BaseFragment(), KodeinAware {
    /**
     * Resolved lazily from the kodein graph below on first access, which happens in initView.
     */
    private val orderViewModule: OrderViewModule by instance()
    /**
     * Holds the last payment history list from the payment observer. changeTitleUI(2) uses its
     * size to choose between the list and the empty-state view; it stays null until data arrives.
     */
    var payItem: List<PayOrderRecordBean>? = null
    /**
     * Set once in initView from the font asset and applied to the amount text views.
     */
    private var regularTypeFace: Typeface? = null
    /**
     * Order key sent to both view-model queries; it is null if the arguments lack it.
     */
    private var orderSeq: String? = ""
    /**
     * Caller tag. When it equals "OrderDetailListFragment", the order info is not read from the
     * arguments and the point-view block (parking, return, cross-area) is hidden.
     */
    private var flag: String? = ""
    /**
     * Current tab. initView sets it to 2 for rentType 1, and tab clicks change it later; the
     * payment observer reads it to decide the refund and empty-state views.
     */
    private var type = 1 //1 行程明细 2 支付明细
    /**
     * Read with Bundle.getInt, which yields 0 for a missing key, so it is null only when arguments
     * is null. Any value other than 1 opens the trip tab.
     */
    private var rentType: Int? = 0
    /**
     * Created on the first fee-detail result and reused afterwards, so later results only swap the
     * list and notify.
     */
    private var payOrderRecordAdapter: PayOrderRecordAdapter? = null
    /**
     * Follows the same create-once pattern as the trip adapter, here for the payment history list.
     */
    private var payMethodRecordAdapter: PayMethodRecordAdapter? = null
    /**
     * 0/1 flag that is 1 when the last fee result had a positive new-pickup service amount;
     * changeTitleUI(1) uses it to show ll_new_pick_fee again.
     */
    private var showNewPick = 0
    /**
     * 0/1 flag for the ll_send_late block. Any of the send-overtime, pickup-cancel or
     * pickup-overtime amounts sets it, and it is cleared when all three are non-positive.
     */
    private var showSendLate = 0
    /**
     * 0/1 flag for the send-fill row, set when reductionAmount is positive.
     */
    private var showSendFill = 0
    /**
     * Copied from the fee result. changeTitleUI(1) dereferences it with !! and shows the fuel row
     * only when it is above 0; it starts at 0f, so the row stays hidden before data arrives.
     */
    private var oilPrice: Float? = 0.0f
    /**
     * Copied from the payment result; a nonzero value means the refund note is shown on the
     * payment tab.
     */
    private var hasRefundAmount = 0
    /**
     * Read from the arguments and handed to PayOrderRecordAdapter on every fee result.
     */
    var rentMethod: Int? = 0
    companion object PayOrderRecordFragmentNewInstance {
        /**
         * Puts only orderSeq and tag in the bundle. rentType and rentMethod then read as 0, so
         * such an instance opens on the trip tab, and no orderInfo is supplied.
         */
        fun newInstance(orderSeq: String, tag: String): PayOrderRecordFragment {
            val fragment = PayOrderRecordFragment()
            val bundle = Bundle()
            bundle.putString("orderSeq", orderSeq)
            bundle.putString("tag", tag)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy graph that extends the parent container with the http, service-manager, order and
     * order-prefs modules. It is built on the first instance() lookup, which is the first read of
     * orderViewModule.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(httpClientModule)
        import(serviceManagerModule)
        import(orderKodeinModule)
        import(orderPrefsModule)
    }

    /**
     * Layout inflated by the base fragment; every findViewById below looks inside it.
     */
    override val layoutId: Int = R.layout.fragment_pay_order_record

    override fun hasToolbar(): Boolean  = false

    override fun userEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs the whole setup in order: arguments, fonts, marquee, tab choice and queries, then the
     * two observers. The observers use this fragment as lifecycle owner, so results that arrive
     * later still update the view.
     */
    override fun initView(view: View?) {

        //加载 DINPro-Medium.otf 字体
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        // getString gives null for a missing key, and that null is passed to the queries as is.
        orderSeq = arguments?.getString("orderSeq")
        flag = arguments?.getString("tag")
        rentType = arguments?.getInt("rentType")
        rentMethod = arguments?.getInt("rentMethod")
        // equals on a nullable String is Kotlin's null-safe equals, so a null tag counts as
        // different and the order info is read. The cast to OrderInfo throws if the stored
        // Serializable is another type.
        if (!flag.equals("OrderDetailListFragment")){
            arguments?.getSerializable("orderInfo")?.let { currentOrderInfo = it as OrderInfo }
        }
        // Amount text views get the DIN font; these non-null casts throw if an id is missing from
        // the layout.
        var tv_park_price: TextView = requireView().findViewById(R.id.tv_park_price) as TextView
        tv_park_price.typeface = regularTypeFace
        //金额大字体
        var tv_record_return_fee: TextView = requireView().findViewById(R.id.tv_record_return_fee) as TextView
        tv_record_return_fee.typeface = regularTypeFace
        var tv_record_cross_fee: TextView = requireView().findViewById(R.id.tv_record_cross_fee) as TextView
        tv_record_cross_fee.typeface = regularTypeFace
        // These rows are cast to nullable and set through ?., so the code tolerates a layout
        // without them.
        var tv_send_late_price: TextView? = requireView().findViewById(R.id.tv_send_late_price) as TextView?
        tv_send_late_price?.typeface = regularTypeFace
        var tv_pick_late_price: TextView? = requireView().findViewById(R.id.tv_pick_late_price) as TextView?
        tv_pick_late_price?.typeface = regularTypeFace
        var tv_send_fill_price: TextView? = requireView().findViewById(R.id.tv_send_fill_price) as TextView?
        tv_send_fill_price?.typeface = regularTypeFace
        var tv_new_pick_price: TextView? = requireView().findViewById(R.id.tv_new_pick_price) as TextView?
        tv_new_pick_price?.typeface = regularTypeFace
        var tv_pick_cancel_price: TextView? = requireView().findViewById(R.id.tv_pick_cancel_price) as TextView?
        tv_pick_cancel_price?.typeface = regularTypeFace

        //支付详情 和 行程明细 字体
        var driving_record_tv: TextView? = requireView().findViewById(R.id.driving_record_tv) as TextView?
        driving_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // The trip label starts bold and the payment label normal; changeTitleUI swaps the weights
        // on each tab switch.
        var paymethod_record_tv: TextView? = requireView().findViewById(R.id.paymethod_record_tv) as TextView?
        paymethod_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        // Section titles for the shop, fuel and delivery blocks are made bold.
        var tv_shop_service1: TextView = requireView().findViewById(R.id.tv_shop_service1) as TextView
        tv_shop_service1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        var tv_shop_service2: TextView = requireView().findViewById(R.id.tv_shop_service2) as TextView
        tv_shop_service2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        var tv_oil_service1: TextView = requireView().findViewById(R.id.tv_oil_service1) as TextView
        tv_oil_service1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        var tv_oil_service2: TextView = requireView().findViewById(R.id.tv_oil_service2) as TextView
        tv_oil_service2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        var tv_send1: TextView = requireView().findViewById(R.id.tv_send1) as TextView
        tv_send1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        var tv_send2: TextView = requireView().findViewById(R.id.tv_send2) as TextView
        tv_send2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // Marquee notice shown above the trip list.
        val marqueeTextView = requireView().findViewById(R.id.tv_marquee) as MarqueeTextView
        marqueeTextView.text = "超时租金不享受折扣卡优惠！若继续用车，请续租，可享受折扣卡优惠"
        val p = marqueeTextView.paint
        // 获取文字宽度
        val textWidth = p.measureText("超时租金不享受折扣卡优惠！若继续用车，请续租，可享受折扣卡优惠" + "").toInt()
        // 执行文字滚动
        if (textWidth > Tools.getScreenWidth(_mActivity) - Tools.dp2px(_mActivity, 19f)) {
            // Scrolls only when the measured text is wider than the screen width minus 19dp;
            // shorter text stays still.
            marqueeTextView.startScroll()
        }
        // rentType 1 shows only the payment tab: the trip header and list are hidden and the
        // payment header is disabled. Any other value opens the trip tab and requests the real-fee
        // detail; only this branch sends that request.
        if (rentType==null||rentType != 1){
            requireView().findViewById<MarqueeTextView>(R.id.tv_marquee).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.driving_record).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.paymethod_record).setEnabled(true)
            requireView().findViewById<RecyclerView>(R.id.rv_driving_record).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_pay_method_record).visibility = View.GONE
            orderViewModule.queryPayOrderRecordRealFeeDetail(orderSeq)
        }else{
            // Setting type to 2 here makes the payment observer apply the refund-note and
            // empty-state rules for this tab.
            type = 2
            requireView().findViewById<LinearLayout>(R.id.driving_record).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.paymethod_record).setEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rv_driving_record).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_pay_method_record).visibility = View.VISIBLE
        }
        // Payment history is requested in both branches, so the payment observer is fed whichever
        // tab opens first.
        orderViewModule.querypayedHistory(orderSeq)
        // Fee-detail observer: refreshes the trip list, then each optional fee row, recording the
        // flags that changeTitleUI reads later. Rows are shown or hidden on every result, so a
        // later result with a zero amount hides a row that an earlier one showed.
        orderViewModule.queryDrivingRecordFeeDetailSuccess.observe(this,
                Observer { orderRealFeeDetailInfo ->
                    if (orderRealFeeDetailInfo != null) {
                        // The first result sets the layout manager and the adapter; later ones
                        // reuse the adapter and call notifyDataSetChanged.
                        if (payOrderRecordAdapter == null) {
                            requireView().findViewById<RecyclerView>(R.id.rv_driving_record)?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
                            payOrderRecordAdapter = PayOrderRecordAdapter()
                            requireView().findViewById<RecyclerView>(R.id.rv_driving_record)?.adapter = payOrderRecordAdapter
                            payOrderRecordAdapter?.realFeeList = orderRealFeeDetailInfo!!.realFeeList
                            payOrderRecordAdapter?.rentMethod = rentMethod
                        } else {
                            payOrderRecordAdapter?.realFeeList = orderRealFeeDetailInfo!!.realFeeList
                            payOrderRecordAdapter?.rentMethod = rentMethod
                            payOrderRecordAdapter?.notifyDataSetChanged()
                        }

                        // The point-view block (parking, return, cross-area) appears only for
                        // callers other than OrderDetailListFragment; for that caller the else
                        // branch hides it.
                        if (!flag.equals("OrderDetailListFragment")) {
                            requireView().findViewById<LinearLayout>(R.id.ll_point_view).visibility = View.VISIBLE
                            val park = orderRealFeeDetailInfo!!.parkAmountDto
                            // The parking row appears only for a positive fee; a null dto or a fee
                            // of 0 hides the row, its list and its arrow.
                            if (park != null && park.parkingFee > 0) {
                                requireView().findViewById<LinearLayout>(R.id.ll_park_fee).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_park_price).text = "${Tools.getDecimalF(park.parkingFee)}元"
                                //列表数据
                                requireView().findViewById<RecyclerView>(R.id.rv_park_price).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.iv_park_arrow).visibility = View.VISIBLE
                                // Flattens shops into one list with view types: 0 is a shop
                                // header, 1 a fee line and 2 a divider between shops. Example:
                                // shop A with two records and shop B with one give A, line, line,
                                // divider, B, line — six rows.
                                if (!park.parkPriceItemDtoList.isNullOrEmpty()) {
                                    requireView().findViewById<RecyclerView>(R.id.rv_park_price).layoutManager = LinearLayoutManager(this.context)
                                    val data = mutableListOf<ParkRecordItem>()
                                    for (i in park.parkPriceItemDtoList.indices) {
                                        data.add(ParkRecordItem(park.parkPriceItemDtoList[i].shopName, "", null, 0))
                                        if (!park.parkPriceItemDtoList[i].parkRecordItemList.isEmpty()) {
                                            park.parkPriceItemDtoList[i].parkRecordItemList.forEach { parkRecordItem ->
                                                data.add(ParkRecordItem("", parkRecordItem.desStr, parkRecordItem.orderAmount, 1))
                                            }
                                        }
                                        // The size − 1 check skips the divider after the final
                                        // shop.
                                        if (i != park.parkPriceItemDtoList.size - 1) {
                                            data.add(ParkRecordItem("", "", null, 2))
                                        }
                                    }
                                    // A new adapter is built on every result rather than reused.
                                    val adapter = OrderDetailsParkAdapter(data)
                                    requireView().findViewById<RecyclerView>(R.id.rv_park_price).adapter = adapter
                                }
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_park_fee).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.rv_park_price).visibility = View.GONE
                                requireView().findViewById<ImageView>(R.id.iv_park_arrow).visibility = View.GONE
                            }
                            requireView().findViewById<LinearLayout>(R.id.ll_return_fee).visibility = View.VISIBLE
                            // Return fee comes from the order info; a missing order or dto shows 0
                            // through the ?: 0.0f fallback.
                            requireView().findViewById<TextView>(R.id.tv_record_return_fee).text = "${Tools.getDecimalF(currentOrderInfo?.returnVehicleInfoDto?.returnVehAmount ?: 0.0f)}元"
                            //判断是否是同区
                            var isFlag = currentOrderInfo?.returnVehicleInfoDto?.shopType==1
                            // shopType 1 counts as the same area. A null order info or dto makes
                            // isFlag false, so the cross-area row is shown with 0.
                            if (!isFlag) {
                                requireView().findViewById<LinearLayout>(R.id.ll_cross_fee).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_record_cross_fee).text = "${Tools.getDecimalF(currentOrderInfo?.returnVehicleInfoDto?.crossAmount ?: 0.0f)}元"
                                // When isSmqcSerivce is 1, the return-fee row that was just shown
                                // is hidden and only the cross-area fee is kept.
                                if (currentOrderInfo!=null&&currentOrderInfo!!.isSmqcSerivce == 1){
                                    //跨区不计算 还车费用，但是计算跨区费用
                                    requireView().findViewById<LinearLayout>(R.id.ll_return_fee).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tvVehicleServiceHint).text = "跨区服务费，按实际还车情况收取"
                                }else{
                                    //跨区与还车费用一起计算
                                    requireView().findViewById<TextView>(R.id.tvVehicleServiceHint).text = "还车、跨区服务费，按实际还车时间和还车网点的费用收取"
                                }
                            } else {
                                //还车费用含有跨区费用
                                requireView().findViewById<LinearLayout>(R.id.ll_cross_fee).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tvVehicleServiceHint).text = "还车服务费，按实际还车时间和还车网点的费用收取"
                            }
                        } else {
                            // For OrderDetailListFragment the whole point block is hidden.
                            requireView().findViewById<LinearLayout>(R.id.ll_point_view).visibility = View.GONE
                        }

                        //新取车费
                        val pickUpServerDto = orderRealFeeDetailInfo!!.pickUpServerDto
                        // The new-pickup row appears only for a positive smqcServiceAmount; the
                        // null check on the layout allows the row to be absent from the layout.
                        if (pickUpServerDto != null && pickUpServerDto.smqcServiceAmount > 0) {
                            if (requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee) != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee).visibility = View.VISIBLE
                            }
                            showNewPick = 1
                            // Built from the string form so that BigDecimal keeps the decimal
                            // digits as printed rather than the binary float value.
                            var dis = BigDecimal(pickUpServerDto.distance.toString())//距离：（公里）
                            var distanceStr = ""
                            // Above 1 the distance is truncated to one decimal, e.g. 3.78 gives
                            // "3.7公里". Between 0 and 1 it becomes whole metres, e.g. 0.456 gives
                            // 456 and exactly 1 gives 1000; a distance of 0 or less leaves the
                            // text empty.
                            if (pickUpServerDto.distance > 1) {
                                distanceStr = BigDecimal(pickUpServerDto.distance.toString()).setScale(1, RoundingMode.DOWN).toString() + "公里"
                            } else if (pickUpServerDto.distance > 0) {
                                distanceStr = dis.multiply(BigDecimal(1000)).toInt().toString() + "米"
                            }
                            requireView().findViewById<TextView>(R.id.tv_new_pick_distance)?.text = distanceStr
                            requireView().findViewById<TextView>(R.id.tv_new_pick_price)?.text = "${Tools.getDecimalF(pickUpServerDto.smqcServiceAmount)}元"
                            val start = pickUpServerDto.createTime
                            // createTime is passed to DateNewUtil.getDateStr with pattern
                            // yyyyMMddHHmmss, and that result to getFormatDateStr with the display
                            // pattern MM月dd日 HH:mm.
                            var pickStartTime = DateNewUtil.getDateStr(start, "yyyyMMddHHmmss")
                            var timeStr = DateNewUtil.getFormatDateStr(pickStartTime, "MM月dd日 HH:mm")
                            requireView().findViewById<TextView>(R.id.tv_new_pick_time)?.text = timeStr
                        } else {
                            // 新取车费
                            if (requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee) != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee).visibility = View.GONE
                            }
                            // Clearing the flag lets changeTitleUI(1) keep the row hidden after a
                            // tab switch.
                            showNewPick = 0
                        }

                        //新送车加满费
                        val sendDamagesAmountDto = orderRealFeeDetailInfo.sendDamagesAmountDto
                        // The send-fill row uses reductionAmount from the same dto that carries
                        // the send-overtime amount below.
                        if (sendDamagesAmountDto != null && sendDamagesAmountDto.reductionAmount > 0) {
                            showSendFill = 1
                            if (requireView().findViewById<LinearLayout>(R.id.ll_send_fill) != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_send_fill).visibility = View.VISIBLE
                            }
                            requireView().findViewById<TextView>(R.id.tv_send_fill_price)?.text = "${Tools.getDecimalF(sendDamagesAmountDto.reductionAmount)}元"
                        } else {
                            if (requireView().findViewById<LinearLayout>(R.id.ll_send_fill) != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_send_fill).visibility = View.GONE
                            }
                            showSendFill = 0
                        }

                        //送车超时费
                        if (sendDamagesAmountDto != null && sendDamagesAmountDto.useDamagesAmount > 0) {
                            // This block and the next two each show ll_send_late plus their own
                            // sub-row. Their else branches hide only the sub-row, and the combined
                            // check below decides the parent block.
                            showSendLate = 1
                            requireView().findViewById<LinearLayout>(R.id.ll_send_late)?.visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_send_fee)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_send_late_time)?.text = sendDamagesAmountDto.overTimeDesc
                            requireView().findViewById<TextView>(R.id.tv_send_late_price)?.text = "${Tools.getDecimalF(sendDamagesAmountDto.useDamagesAmount)}元"
                        } else {
                            if (requireView().findViewById<LinearLayout>(R.id.ll_send_fee) != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_send_fee).visibility = View.GONE
                            }
                        }

                        //取车取消费
                        if (pickUpServerDto != null && pickUpServerDto.pickCancelDamageAmount > 0) {
                            showSendLate = 1
                            requireView().findViewById<LinearLayout>(R.id.ll_send_late)?.visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_pick_fee)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_pick_cancel_price)?.text = "${Tools.getDecimalF(pickUpServerDto.pickCancelDamageAmount)}元"
                        } else {
                            if (requireView().findViewById<FrameLayout>(R.id.fl_pick_fee) != null) {
                                requireView().findViewById<FrameLayout>(R.id.fl_pick_fee).visibility = View.GONE
                            }
                        }

                        //取车超时费
                        if (pickUpServerDto != null && pickUpServerDto.pickOverTimeDamageAmount > 0) {
                            showSendLate = 1
                            requireView().findViewById<LinearLayout>(R.id.ll_send_late)?.visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_pick_late)?.visibility = View.VISIBLE
                            // The pickup overtime amount is shown as an estimate, with the 预估
                            // prefix.
                            requireView().findViewById<TextView>(R.id.tv_pick_late_price)?.text = "预估${Tools.getDecimalF(pickUpServerDto.pickOverTimeDamageAmount)}元"
                        } else {
                            if (requireView().findViewById<FrameLayout>(R.id.fl_pick_late) != null) {
                                requireView().findViewById<FrameLayout>(R.id.fl_pick_late).visibility = View.GONE
                            }
                        }
                        // Runs after the three blocks above and overrides their showSendLate. The
                        // send overtime, pick cancel and pick overtime amounts are tested here.
                        if ((sendDamagesAmountDto?.useDamagesAmount ?: 0.0f) <= 0
                                && (pickUpServerDto?.pickCancelDamageAmount ?: 0.0f) <= 0
                                && (pickUpServerDto?.pickOverTimeDamageAmount ?: 0.0f) <= 0
                        ) {
                            // Example: send overtime 0, pickup cancel 0 and pickup overtime 12.5
                            // fail this test, so the block stays visible with only fl_pick_late
                            // showing.
                            if (requireView().findViewById<LinearLayout>(R.id.ll_send_late) != null) {
                                requireView().findViewById<LinearLayout>(R.id.ll_send_late).visibility = View.GONE
                            }
                            showSendLate = 0
                        }
                        // Stored for changeTitleUI, which re-derives the fuel row's visibility
                        // from it when the user switches back to the trip tab.
                        oilPrice = orderRealFeeDetailInfo!!.oilPrice
                        if (orderRealFeeDetailInfo!!.oilPrice > 0) {
                            requireView().findViewById<LinearLayout>(R.id.pay_record_fuel_fee_ll).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.pay_record_fuel_fee_ll).visibility = View.GONE
                        }
                        // The label text is set even when the row is hidden; the price goes
                        // through Tools.subZeroAndDot before display.
                        requireView().findViewById<TextView>(R.id.pay_record_fuel_fee_tv).text = "今日" + orderRealFeeDetailInfo!!.oilLabel + "号汽油价格：" + Tools.subZeroAndDot(orderRealFeeDetailInfo!!.oilPrice) + "元/升"
                    }
                }
        )

        // Payment observer: fills the payment list with the same create-once adapter pattern and
        // stores the list and refund flag for changeTitleUI. It updates the refund and empty-state
        // views per tab, as shown below.
        orderViewModule.queryPayOrderRecordFeeDetailSuccess.observe(this,
                Observer { payOrderRecordBeans ->
                    if (payOrderRecordBeans != null) {
                        if (payMethodRecordAdapter == null) {
                            requireView().findViewById<RecyclerView>(R.id.rv_pay_method_record)?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
                            payMethodRecordAdapter = PayMethodRecordAdapter()
                            requireView().findViewById<RecyclerView>(R.id.rv_pay_method_record)?.adapter = payMethodRecordAdapter
                            payMethodRecordAdapter?.dataList = payOrderRecordBeans!!.payedHistoryList
                        } else {
                            payMethodRecordAdapter?.dataList = payOrderRecordBeans!!.payedHistoryList
                            payMethodRecordAdapter?.notifyDataSetChanged()
                        }
                        payItem = payOrderRecordBeans!!.payedHistoryList
                        hasRefundAmount = payOrderRecordBeans!!.hasRefundAmount
                        // On the trip tab the refund note stays hidden. ll_no_data is left
                        // untouched here, and changeTitleUI(1) hides it.
                        if (type == 1){
                            requireView().findViewById<TextView>(R.id.refund_cost_tv).visibility = View.GONE
                        }else{
                            if (payOrderRecordBeans!!.hasRefundAmount==0){
                                requireView().findViewById<TextView>(R.id.refund_cost_tv).visibility = View.GONE
                            }else{
                                requireView().findViewById<TextView>(R.id.refund_cost_tv).visibility = View.VISIBLE
                            }
                            // ?: binds tighter than >, so a null list counts as size 0 and shows
                            // the empty state.
                            if (payItem?.size?:0 > 0) {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                            }
                        }

                    }
                }
        )
    }

    /**
     * Each control's click stream uses throttleFirst, which drops further taps within one second
     * of the first. AutoDispose ends each subscription at ON_DESTROY.
     */
    override fun initEvent() {
        requireView().findViewById<ImageView>(R.id.iv_record_close).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Closes this fragment through the base class's pop.
                    pop()
                }
        requireView().findViewById<LinearLayout>(R.id.driving_record).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // type is set before changeTitleUI so that later payment results apply the
                    // rules of the tab now shown.
                    type = 1
                    changeTitleUI(1)
                }
        requireView().findViewById<LinearLayout>(R.id.paymethod_record).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    type = 2
                    changeTitleUI(2)
                }
        requireView().findViewById<ImageView>(R.id.iv_park_service).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // The explanation page URL is the questionUrl address from ApiUtils with a
                    // parking-fee query appended. It is opened by posting a
                    // StartMainBrotherFragmentEvent on the bus.
                    val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=parkingfee"
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url,"停车服务费说明","parkingfee",1)))
                }
        requireView().findViewById<ImageView>(R.id.iv_return_service).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                val url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                // Opens the return-shop fee page only when planReturnStoreSeq is above 0;
                // otherwise the tap does nothing.
                if (currentOrderInfo?.returnVehicleInfoDto != null && currentOrderInfo?.returnVehicleInfoDto!!.planReturnStoreSeq > 0) {
                    // 一周服务费
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startReturnShopFee(
                        url, currentOrderInfo?.returnVehicleInfoDto?.planReturnStoreSeq!!, "一周服务费详情", 0,"")))
                }
            }
        requireView().findViewById<ImageView>(R.id.iv_cross_service).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The cross-area fee page gets the vin, pickup store and vehicle model from the
                // current order info, the last two converted to strings.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getAreaFeeNew(
                    currentOrderInfo?.vehicleInfoDto?.vin,
                    currentOrderInfo?.pickupVehicleInfoDto?.pickupStoreSeq.toString(),
                    currentOrderInfo?.vehicleInfoDto?.vehicleModelSeq.toString()
                )))
            }
    }

    /**
     * Applies one tab's visibility and label weights. Type 1 rebuilds the optional trip rows from
     * the flags stored by the fee observer; type 2 hides those rows and shows the payment list and
     * refund note; any other value changes nothing.
     */
    private fun changeTitleUI(type: Int) {
        when (type) {
            1 -> {
                //行程明细详情
                requireView().findViewById<View>(R.id.driving_record_line).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.paymethod_record_line).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_driving_record).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_pay_method_record).visibility = View.GONE
                //行程明细中不需要显示退款成本费用
                requireView().findViewById<TextView>(R.id.refund_cost_tv).visibility = View.GONE
                // oilPrice is non-null here because it starts at 0f and is only assigned the
                // result's Float oilPrice.
                if (oilPrice!!>0){
                    requireView().findViewById<LinearLayout>(R.id.pay_record_fuel_fee_ll).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.pay_record_fuel_fee_ll).visibility = View.GONE
                }
                // The point view is shown again only for callers other than
                // OrderDetailListFragment; for that caller it is left as it was.
                if (!flag.equals("OrderDetailListFragment")) {
                    requireView().findViewById<LinearLayout>(R.id.ll_point_view).visibility = View.VISIBLE
                }
                // The stored flags, not fresh data, decide these rows, so they match the last fee
                // result even after a visit to the payment tab.
                if (showSendLate == 1) {
                    requireView().findViewById<LinearLayout>(R.id.ll_send_late).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_send_late).visibility = View.GONE
                }
                if (showSendFill == 1) {
                    requireView().findViewById<LinearLayout>(R.id.ll_send_fill).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_send_fill).visibility = View.GONE
                }
                if (showNewPick == 1) {
                    requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee).visibility = View.GONE
                }
                var driving_record_tv: TextView? = requireView().findViewById(R.id.driving_record_tv) as TextView?
                driving_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                var paymethod_record_tv: TextView? = requireView().findViewById(R.id.paymethod_record_tv) as TextView?
                paymethod_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // The empty-state view belongs to the payment tab, so it is always hidden here.
                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
            }
            2 -> {
                //支付类型详情
                requireView().findViewById<View>(R.id.driving_record_line).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.paymethod_record_line).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_driving_record).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_pay_method_record).visibility = View.VISIBLE
                // Trip-only rows are hidden here; changeTitleUI(1) restores them from the flags.
                requireView().findViewById<LinearLayout>(R.id.ll_send_late).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_send_fill).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_new_pick_fee).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.pay_record_fuel_fee_ll).visibility = View.GONE
                //支付类型明细中需要显示退款成本费用，根据hasRefundAmount来确定是否显示
                if (hasRefundAmount==0){
                    requireView().findViewById<TextView>(R.id.refund_cost_tv).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.refund_cost_tv).visibility = View.VISIBLE
                }
                requireView().findViewById<LinearLayout>(R.id.ll_point_view).visibility = View.GONE
                var driving_record_tv: TextView? = requireView().findViewById(R.id.driving_record_tv) as TextView?
                driving_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                var paymethod_record_tv: TextView? = requireView().findViewById(R.id.paymethod_record_tv) as TextView?
                paymethod_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // Same empty-state rule as in the payment observer: an absent or empty history
                // shows ll_no_data.
                if (payItem?.size?:0 > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Order details from the arguments. It stays null for OrderDetailListFragment callers or when
     * none was passed, and the point-view rows and the return and cross-area click handlers read
     * it with null checks.
     */
    private var currentOrderInfo: OrderInfo? = null
}
