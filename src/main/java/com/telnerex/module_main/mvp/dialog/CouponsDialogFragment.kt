package com.telnerex.module_main.mvp.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.telnerex.module_base.entity.OrderCouponDto
import com.telnerex.module_base.event.GuideAuthorizeEvent
import com.telnerex.module_base.event.HuodongEvent
import com.telnerex.module_base.event.IdentitySuccessEvent
import com.telnerex.module_main.R
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Full-screen dialog that builds one row per coupon from its arguments and sets its header, footer
 * and close-button behaviour from the "comFlag" string argument. The same flag picks which coupon
 * fields are read and which bus event is posted on close.
 */
class CouponsDialogFragment : DialogFragment() {
    private lateinit var mainHongbaoBg: ImageView
    private lateinit var mainHongbaoCouponsLl: LinearLayout
    private lateinit var mainHongbaoCloseRl: RelativeLayout
    private lateinit var ivCouponDialogBottom: TextView
    private lateinit var tv_coupon_dialog_hint: TextView
    private lateinit var tv_coupon_dialog_title: TextView
    /**
     * Filled from the "couponInfo" argument in initView; it stays null when that argument is
     * absent, and then no rows are built.
     */
    var couponsList: List<OrderCouponDto>? = null
    /**
     * Count of coupons, set only when the list is present; it picks the background and is shown in
     * the "couponViews" hint, where it reads 0 if no list was passed.
     */
    var size = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is made transparent so that only the inflated layout's own background and
        // coupon image show around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view: View = inflater.inflate(R.layout.order_dialog_coupon, container, false)
        // Lets the user dismiss the dialog by back press or outside touch, without the close
        // handler, so no bus event is posted in that case.
        isCancelable = true
        mainHongbaoBg = view.findViewById(R.id.iv_coupon_dialog_bg)
        mainHongbaoCouponsLl = view.findViewById(R.id.main_hongbao_coupons_ll)
        mainHongbaoCloseRl = view.findViewById(R.id.main_hongbao_close_rl)
        ivCouponDialogBottom = view.findViewById(R.id.iv_coupon_dialog_bottom)
        tv_coupon_dialog_hint = view.findViewById(R.id.tv_coupon_dialog_hint)
        tv_coupon_dialog_title = view.findViewById(R.id.tv_coupon_dialog_title)
        // Must run after every findViewById above, because initView writes to these lateinit views
        // and would throw if any were still unset.
        initView()
        return view
    }

    private fun initView() {
        // Every later choice depends on this flag: the date source, the amount field, the header
        // texts and the event posted on close.
        val comFlag = arguments?.getString("comFlag") as String
        // Loaded once and shared by the three numeric TextViews of every row.
        val typeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        // Read as a Serializable, so whatever list was put under "couponInfo" is cast back to a
        // list of OrderCouponDto here.
        couponsList = arguments?.getSerializable("couponInfo") as List<OrderCouponDto>?
        if (couponsList != null) {
            // Clears any rows already in the container, so a second build does not stack new rows
            // under old ones.
            mainHongbaoCouponsLl.removeAllViews()
            size = couponsList?.size!!
            // Two or more coupons use the second background image; one coupon uses the first.
            if (size > 1) {
                mainHongbaoBg.setImageResource(R.drawable.base_coupon_bg2)
            } else {
                mainHongbaoBg.setImageResource(R.drawable.base_coupon_bg1)
            }
            for (item in couponsList!!) {
                // Inflated without a parent, so the row only gets its layout params when addView
                // attaches it below.
                val oneView = LayoutInflater.from(activity)
                    .inflate(R.layout.main_dialog_order_coupons, null)
                val tvCouponTitle: TextView = oneView.findViewById(R.id.tv_coupon_title)
                val tvCouponDate: TextView = oneView.findViewById(R.id.tv_coupon_date)
                val rlCoupon: RelativeLayout = oneView.findViewById(R.id.rl_coupon_face_value)
                val tvCouponMoney: TextView = oneView.findViewById(R.id.tv_coupon_face_value)
                val tvCouponMoney2: TextView = oneView.findViewById(R.id.tv_coupon_can_use)
                val tvDiscount: TextView = oneView.findViewById(R.id.tv_coupon_discount_word)
                val tvToGet: TextView = oneView.findViewById(R.id.tv_coupon_to_get)
                val tvCouponSmallMoney: TextView = oneView.findViewById(R.id.tv_coupon_small_value)
                tvCouponMoney.setTypeface(typeface)
                tvCouponSmallMoney.setTypeface(typeface)
                tvDiscount.setTypeface(typeface)
                tvCouponTitle.text = item.couponName
                // Dots in both dates become slashes for the non-"couponViews" date text; a null
                // date stays null.
                val replace = item.startDate?.replace(".", "/")
                val replace2 = item.endDate?.replace(".", "/")
                // "couponViews" shows the DTO's ready-made range string instead of building one
                // from the start and end dates.
                if (comFlag == "couponViews") {
                    tvCouponDate.text = item.expireDateFromTo
                } else {
                    tvCouponDate.text = "$replace-$replace2"
                }
                // Only type 0 fills in the amount texts; any other type shows the same blocks, but
                // the row's value TextViews keep their layout defaults.
                if (item.type == 0) {
                    rlCoupon.setVisibility(View.VISIBLE)
                    tvToGet.setVisibility(View.GONE)
                    // couponType 1 is a fixed amount. The amount is cut to a whole number, so 20.9
                    // shows as "20". "couponViews" reads couponAmount, other flags read
                    // couponValue.
                    if (item.couponType == 1) {
                        tvDiscount.text = "元"
                        if (comFlag == "couponViews") {
                            tvCouponMoney.setText(item.couponAmount.toInt().toString())
                        } else {
                            tvCouponMoney.setText(item.couponValue.toInt().toString())
                        }
                        // The spend threshold line appears only when minAmount is at least 1; for
                        // example, 100 gives the threshold text with 100 in it.
                        if (item.minAmount >= 1) {
                            tvCouponMoney2.setVisibility(View.VISIBLE)
                            tvCouponMoney2.setText("满" + item.minAmount + "元可用")
                        } else {
                            tvCouponMoney2.setVisibility(View.GONE)
                        }
                    } else {
                        // discountRate is in tenths of the shown figure. 80 divides evenly and
                        // shows "8"; 85 becomes 8.5f, whose string "8.5" splits into a big "8" and
                        // a small ".5".
                        if (item.discountRate % 10 == 0) {
                            tvCouponMoney.setText((item.discountRate / 10).toString())
                        } else {
                            // split e.g. "8.5" into integer part and decimal part
                            var tmp_data =
                                (item.discountRate.toFloat() / 10).toString();
                            var value =
                                tmp_data.split(".");
                            if (value.isNotEmpty()) {
                                tvCouponMoney.setText(value.get(0))
                                tvCouponSmallMoney.setText("." + value.get(1))
                            }

                        }

                        // Every couponType other than 1 is treated as a discount and gets this
                        // unit word.
                        tvDiscount.text = "折"
                        // The cap line follows the same field choice as the fixed-amount branch
                        // and hides when the cap is below 1.
                        if (comFlag == "couponViews") {
                            if (item.couponAmount >= 1) {
                                tvCouponMoney2.setVisibility(View.VISIBLE)
                                tvCouponMoney2.setText("折扣最多抵扣" + item.couponAmount.toInt() + "元")
                            } else {
                                tvCouponMoney2.setVisibility(View.GONE)
                            }
                        } else {
                            if (item.couponValue >= 1) {
                                tvCouponMoney2.setVisibility(View.VISIBLE)
                                tvCouponMoney2.setText("折扣最多抵扣" + item.couponValue.toInt() + "元")
                            } else {
                                tvCouponMoney2.setVisibility(View.GONE)
                            }
                        }
                    }
                } else {
                    // Non-zero types leave the face-value block visible and the "to get" text
                    // hidden, matching type 0.
                    rlCoupon.setVisibility(View.VISIBLE)
                    tvToGet.setVisibility(View.GONE)
                }
                // Rows are added in list order, so the dialog shows coupons in the order the
                // caller passed them.
                mainHongbaoCouponsLl.addView(oneView)
            }
        }

        // Header and footer texts depend only on comFlag. Any flag other than the three named
        // ones, including a missing list case, takes the else branch.
        when (comFlag) {
            "couponViews" -> {

//                数量到账
                tv_coupon_dialog_hint.setText(size.toString() + "张优惠券已到账")
                tv_coupon_dialog_hint.textSize = 14f
                tv_coupon_dialog_hint.setTextColor(resources.getColor(R.color.color_FFFFFF))
                tv_coupon_dialog_title.setText("")
                ivCouponDialogBottom.setText("优惠券稍后存入“个人中心-我的钱包”中")
                tv_coupon_dialog_title.visibility = View.INVISIBLE
            }
            "userVerify" -> {
                //认证成功
                tv_coupon_dialog_hint.setText("恭喜您认证成功")
                tv_coupon_dialog_hint.textSize = 14f
                tv_coupon_dialog_hint.setTextColor(resources.getColor(R.color.color_FFFFFF))
                tv_coupon_dialog_title.setText("租车券即将到账")
                tv_coupon_dialog_title.textSize = 16f
                tv_coupon_dialog_title.setTextColor(resources.getColor(R.color.color_FFFFFF))
                ivCouponDialogBottom.setText("优惠券稍后存入“个人中心-我的钱包”中")
                tv_coupon_dialog_title.visibility = View.VISIBLE
            }
            "newRegister" -> {
                //注册成功
                tv_coupon_dialog_hint.setText("恭喜您注册成功")
                tv_coupon_dialog_hint.textSize = 14f
                tv_coupon_dialog_hint.setTextColor(resources.getColor(R.color.color_FFFFFF))
                tv_coupon_dialog_title.setText("租车券即将到账")
                tv_coupon_dialog_title.textSize = 16f
                tv_coupon_dialog_title.setTextColor(resources.getColor(R.color.color_FFFFFF))
                ivCouponDialogBottom.setText("优惠券稍后存入“个人中心-我的钱包”中")
                tv_coupon_dialog_title.visibility = View.VISIBLE
            }
            else -> {
                // activity
                tv_coupon_dialog_hint.setText("恭喜恭喜")
                tv_coupon_dialog_hint.textSize = 14f
                tv_coupon_dialog_hint.setTextColor(resources.getColor(R.color.color_FFFFFF))
                tv_coupon_dialog_title.setText("优惠券福利驾到")
                tv_coupon_dialog_title.textSize = 16f
                tv_coupon_dialog_title.setTextColor(resources.getColor(R.color.color_FFFFFF))
                ivCouponDialogBottom.setText("优惠券稍后存入“个人中心-我的钱包”中")
                tv_coupon_dialog_title.visibility = View.VISIBLE
            }
        }
        // The flag decides which event is posted before dismissal; "couponViews" and unknown flags
        // all post HuodongEvent.
        mainHongbaoCloseRl.setOnClickListener {
            when (comFlag) {
                "newRegister" -> {
                    BusManager.getBus().post(GuideAuthorizeEvent())
                    dismiss()
                }
                "userVerify" -> {
                    BusManager.getBus().post(IdentitySuccessEvent())
                    dismiss()
                }
                else -> {
                    BusManager.getBus().post(HuodongEvent())
                    dismiss()
                }
            }
            // The click is still reported to analytics after dismiss() has been requested, since
            // dismissal does not stop this handler.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Sized here rather than in onCreateView because the dialog window only takes layout params
     * reliably once it is being shown; MATCH_PARENT on both axes makes it full screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * This override and the ones below pass each lifecycle or visibility change to
     * FragmentTrackHelper after the superclass call, so tracking sees the state the fragment has
     * already entered.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Forwarded as well for hosts that still drive visibility through this hint rather than
     * through lifecycle states.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
