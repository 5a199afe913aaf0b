/*
 * Shows a purchase prompt with a price passed in through the arguments and reports the user's
 * decision over the event bus. onViewCreated restores the price and two flags, shows the price,
 * then wires the buttons. Both decision buttons post AddChargeCareFreeEvent with the choice.
 * checkType5 and haveType4 then pick between a close with false alone and a close with true
 * followed by CreateOrderEvent(false).
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.event.AddChargeCareFreeEvent
import com.telnerex.module_base.event.CloseBuyChargeCareFreeOrBestServiceFragment
import com.telnerex.module_base.event.CreateOrderEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

class BuyChargeCareFreeFragment : BaseFragment() {
    var chargeCareFreeAmount:String=""
    /**
     * Together with haveType4, this picks the branch the decision buttons take; both stay false
     * when there are no arguments.
     */
    private var checkType5 : Boolean = false
    private var haveType4 : Boolean = false

    /**
     * Returns a no-op animator, so the prompt opens and closes without a transition.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    companion object {
        fun newInstance(chargeCareFreeAmount : String,
                        checkType5 : Boolean,
                        haveType4 : Boolean): BuyChargeCareFreeFragment {
            val bundle = Bundle()
            bundle.putString("chargeCareFreeAmount",chargeCareFreeAmount)
            bundle.putBoolean("checkType5",checkType5)
            bundle.putBoolean("haveType4",haveType4)
            val fragment = BuyChargeCareFreeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_charge_carefree
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the price text is left unset and both flags stay false, so the buttons
        // take the close-with-true branch.
        if(arguments!=null){
            chargeCareFreeAmount = arguments?.getString("chargeCareFreeAmount","0") ?: "0"
            checkType5 = arguments?.getBoolean("checkType5") ?: false
            haveType4 = arguments?.getBoolean("haveType4") ?: false
            // The raw string stays in chargeCareFreeAmount; only the displayed text goes through
            // Tools.subZeroAndDot.
            requireView().findViewById<MediumBoldTextView>(R.id.tvChargeCareFreeAmount).text = Tools.subZeroAndDot(chargeCareFreeAmount)
        }
        initListener()
    }

    private fun initListener() {
        //关闭按钮
        val tvClose = requireView().findViewById<TextView>(R.id.tvClose)
        tvClose.click {
            BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(true))
        }
        // 不购买
        val tvNoBuy = requireView().findViewById<TextView>(R.id.tvNoBuy)
        tvNoBuy.click {
            BusManager.getBus().post(AddChargeCareFreeEvent(false))
            //如果走这里 还选中了5，说明现在开通了4
           if(checkType5 && haveType4){
                BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(false))
           }else{
               BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(true))
               BusManager.getBus().post(CreateOrderEvent(false))
           }
        }
        // 购买
        val tvBuy = requireView().findViewById<TextView>(R.id.tvBuy)
        tvBuy.click {
            BusManager.getBus().post(AddChargeCareFreeEvent(true))
            // Same branching as no-buy; the else branch still posts CreateOrderEvent(false) after
            // a buy.
            if(checkType5 && haveType4){
                BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(false))
            }else{
                BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(true))
                BusManager.getBus().post(CreateOrderEvent(false))
            }
        }
    }
}
