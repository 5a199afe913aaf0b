package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.text.TextUtils
import com.telnerex.dalrebex.order.dialog.ChangeCarDialog
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.MainOrderViewModule
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.mqtt.MqttClient
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_main_order_prompt.*
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class MainOrderPromptFragment : BaseFragment() {
    private val mainOrderViewModule by lazy { MainOrderViewModule() }
    /**
     * Creating these view models lazily means _mActivity is read on first use, not when the
     * fragment is constructed.
     */
    private val depositVM by lazy { DepositVM(_mActivity) }
    private val userVM by lazy { UserVM(_mActivity) }
    private val commonVm by lazy { CommonVm(_mActivity) }

    private var employeePhone: String = ""
    private var orderInfo: OrderInfo? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var storeDetail: GetStoreDetailInfoForAppRes? = null


    private var type: Int = 0
    private var orderStatus: Int = 0
    private var blodTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var changeCarDialog: ChangeCarDialog? = null
    override val layoutId: Int = R.layout.fragment_main_order_prompt
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null

    /**
     * Extending parentKodein makes the parent's bindings resolvable from this fragment.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun initView() {
        // createFromAsset throws if the font file is missing from assets, and both typefaces are
        // reloaded every time initView runs.
        blodTypeFace =
            Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf") //加载字体
        mediumTypeFace =
            Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf") //加载字体
        tvAmount?.setTypeface(blodTypeFace)
        tv_pay_time?.setTypeface(mediumTypeFace)
        // Marquee scrolling needs all three settings: single-line text, MARQUEE ellipsizing, and
        // the view being selected. Without isSelected the text is only truncated and does not
        // move. The same applies to tvUseMsg and tvOverTimeMsg below.
        tvPrepareMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvPrepareMsg?.setSingleLine(true)
        tvPrepareMsg?.isSelected = true
        tvUseMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvUseMsg?.setSingleLine(true)
        tvUseMsg?.isSelected = true
        tvOverTimeMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvOverTimeMsg?.setSingleLine(true)
        tvOverTimeMsg?.isSelected = true
        MqttClient.buildMqttService(_mActivity)

        initData()
        initClickEvent()

    }

}
