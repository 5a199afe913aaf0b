/*
 * Shows a bottom card with one shop's name and address and lets the user confirm that shop. The
 * shop arrives as a serialized "shopInfo" argument and is read once the view exists, because both
 * the text binding and the button binding look up views. A confirming click, throttled to one per
 * second, triggers back navigation and then posts ShopCardBottomDataEvent with the shop. Two
 * subscribed events act on the card: one removes the fragment and the other swaps in a new shop,
 * then redraws the text and rebinds the button.
 */
package com.telnerex.module_main.mvp.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.telnerex.module_main.R
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class ChargeFaultShopCardBottomFragment : BaseFragment() {
    /**
     * Holds the shop currently shown, and refreshData replaces it only when an event carries a
     * non-null shop.
     */
    var shopInfo: ShopInfo? = null
    override fun getLayoutId(): Int {
        return R.layout.main_module_fragment_charge_fault_shopcard
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one newInstance writes. If the argument is missing or null, both
        // texts are set to null and clicks post nothing.
        shopInfo = arguments?.getSerializable("shopInfo") as ShopInfo?
        initData(shopInfo)
        initEvent(shopInfo)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    private fun initData(shopInfo: ShopInfo?) {
        requireView().findViewById<TextView>(R.id.chargeFaultShopName).text = shopInfo?.shopName
        requireView().findViewById<TextView>(R.id.chargeFaultAddress).text = shopInfo?.address
    }

    private fun initEvent(shopInfo: ShopInfo?) {
        // throttleFirst keeps only the first click in each one-second window. For example, taps at
        // 0.0s and 0.4s post one event. AutoDispose ends the subscription at ON_DESTROY.
        requireView().findViewById<Button>(R.id.setChargeFaultBtn)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { o->
                if (shopInfo != null) {
                    _mActivity.onBackPressed()
                    // The shop posted is the parameter captured when this binding was made, not
                    // the field.
                    BusManager.getBus().post(ShopCardBottomDataEvent(shopInfo))
                }
            }
    }

    @Subscribe
    fun remove(removeReturnShopInfoCardEvent: RemoveReturnShopInfoCardEvent){
        // commitAllowingStateLoss lets removal run even after the fragment's state has been saved.
        // Nothing happens while the fragment is detached from a manager.
        if (fragmentManager != null) {
            fragmentManager!!.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    @Subscribe
    fun refreshData(refreshReturnShopInfoCardEvent: RefreshReturnShopInfoCardEvent){
        // An event without a shop is ignored, so the current card stays as it is.
        if (refreshReturnShopInfoCardEvent.shopInfo != null){
            shopInfo = refreshReturnShopInfoCardEvent.shopInfo
            initData(refreshReturnShopInfoCardEvent.shopInfo)
            initEvent(refreshReturnShopInfoCardEvent.shopInfo)
        }
    }

    companion object {
        fun newInstance(shopInfo: ShopInfo?): ChargeFaultShopCardBottomFragment {
            val chargeFaultShopCardBottomFragment = ChargeFaultShopCardBottomFragment()
            val bundle = Bundle()
            // ShopInfo must be Serializable to be stored here, and a null shop is stored as null.
            bundle.putSerializable("shopInfo", shopInfo)
            chargeFaultShopCardBottomFragment.arguments = bundle
            return chargeFaultShopCardBottomFragment
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()//底部弹出式动画
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
