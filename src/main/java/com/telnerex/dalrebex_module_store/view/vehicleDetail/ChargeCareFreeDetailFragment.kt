/*
 * Shows a charge-service detail page whose amount label, bottom bar and confirm button depend on
 * an integer type passed in the newInstance arguments. onViewCreated reads those arguments, sets
 * up the views, creates the view model in initLiveData, loads the detail image with Glide, and
 * wires the back and confirm clicks. For type 1, confirm posts AddChargeCareFreeEvent(true) on the
 * bus and pops the page. For type 2, confirm asks the view model to add the service; when its pay
 * LiveData emits a non-null value, the page pops and posts an event that opens
 * ServiceFeePayFragment for the same contractId.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.order.ServiceFeePayFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.event.AddChargeCareFreeEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager

class ChargeCareFreeDetailFragment : BaseFragment() {

    companion object {
        /**
         * contractId defaults to an empty string, and onViewCreated reads every key with a
         * default, so missing arguments leave type 0 and empty strings.
         */
        fun newInstance(type: Int, chargeWayAmount: String, contractId: String = ""): ChargeCareFreeDetailFragment {
            val args = Bundle()
            args.putInt("type", type)
            args.putString("chargeWayAmount", chargeWayAmount)
            args.putString("contractId", contractId)
            val fragment = ChargeCareFreeDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The mode set by the caller: 0 hides the bottom bar, 1 and 2 give the confirm button an
     * action, and any other value shows a disabled button.
     */
    private var type: Int = 0
    private var viewModel:StorePickViewModel?=null
    private var contractId:String = ""
    private var chargeWayAmount:String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_charge_carefree_detail
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * initView is empty, so all setup happens here, once the view exists and requireView() can
     * return it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type", 0)
            contractId = bundle.getString("contractId", "")
            chargeWayAmount = bundle.getString("chargeWayAmount", "")
            requireView().findViewById<MediumBoldTextView>(R.id.tvAmount).text = Tools.subZeroAndDot(chargeWayAmount)

            if(type == 0){
                requireView().findViewById<ConstraintLayout>(R.id.clBottom).gone()
            }else if(type == 1){
                // Type 1 shows the bottom bar only when an amount was passed; an empty
                // chargeWayAmount hides it.
                if(TextUtils.isEmpty(chargeWayAmount)){
                    requireView().findViewById<ConstraintLayout>(R.id.clBottom).gone()
                }else{
                    requireView().findViewById<ConstraintLayout>(R.id.clBottom).visible()
                }
                requireView().findViewById<MediumBoldTextView>(R.id.tvConfirm).text = "加购服务费"
            }else if(type ==2 ){
                requireView().findViewById<MediumBoldTextView>(R.id.tvConfirm).text = "立即购买"
                requireView().findViewById<ConstraintLayout>(R.id.clBottom).visible()
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.tvConfirm).text = "联系下单人加购"
                requireView().findViewById<MediumBoldTextView>(R.id.tvConfirm).isEnabled = false
                requireView().findViewById<MediumBoldTextView>(R.id.tvConfirm).alpha = 0.3f
                requireView().findViewById<ConstraintLayout>(R.id.clBottom).visible()
            }
        }
        // This must run before any confirm tap, so that viewModel is set when type 2 calls
        // addChargeWayService.
        initLiveData()

        // Glide delivers the bitmap asynchronously, so view?. covers the case where the view is
        // already gone, and a null bitmap is ignored.
        Glide.with(_mActivity).load(CommonConfig.chargeAddress).asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                if(resource!=null){
                    view?.findViewById<ImageView>(R.id.ivChargeCareFreeDetail)?.setImageBitmap(resource)
                }
            }

        })

        requireView().findViewById<ComTitleView>(R.id.titleViewChargeDetail).setBackClick {
            pop()
        }

        requireView().findViewById<MediumBoldTextView>(R.id.tvConfirm).click {
            if(type ==1){
                BusManager.getBus().post(AddChargeCareFreeEvent(true))
                pop()
            }
            if(type ==2){
                chargeWayAmount.toDoubleOrNull()?.let { viewModel?.addChargeWayService(contractId, it) }
            }
        }
    }
    private fun initLiveData() {
        viewModel = StorePickViewModel(_mActivity as Context)
        // Any non-null emission is treated as success: the page pops itself and then posts the
        // event that opens the payment page for contractId.
        viewModel?.toPayChargeCarefreeLiveData?.observe(this, Observer {
            if(it!=null){
                pop()
                BusManager.getBus().post(StartMainBrotherFragmentEvent(ServiceFeePayFragment.newInstance(contractId)))
            }
        })

        // Null or empty error messages are skipped; only non-empty ones appear as a toast.
        viewModel?.errorMsg?.observe(this, Observer {
            if (!TextUtils.isEmpty(it)) ToastNoicon.getToastView(_mActivity as Context, it)
        })
    }
}
