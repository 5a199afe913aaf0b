package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

class OrderOngoingFragment : BaseFragment() {

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private var recordViewModel: StoreRecordViewModel? = null
    private var uvpOofGreenTipShow: Boolean = false
    
    //处理寻车指令发送结果：0 为成功，其余（含 null）为失败
    private fun onFindCarResult(fragment: OrderOngoingFragment, integer: Int?) {
        // Success and failure run the same timeline. First a "sending" tip is shown and the wave
        // plays. At 2000 ms the tip switches to the result text. At 3000 ms the tip is hidden or
        // swapped for the pager, and the wave stops.
        if (integer!=null && integer == 0) {
            // The analytics event gets true with an empty message here. The failure branch sends
            // false with a fixed failure message.
            ToolsAnalysysBury.findCar(
                fragment._mActivity as Context,
                fragment.currentStoreContractRes,
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString(),
                true,
                ""
            )
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.playAnimation()
            // repeatCount is set right after playAnimation so the wave keeps looping until the
            // 3000 ms callback cancels it.
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.repeatCount = 1000
            // A null or empty findCarWay falls back to the text without the parenthesised way. The
            // value is read again at each step rather than cached.
            if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                fragment.requireView()
                    .findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送中...")
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令发送中...")
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                ?.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setTextColor(fragment._mActivity.resources.getColor(R.color.color_3EB2F2))
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
            // The pager is hidden while the tip is showing, so only one of the two is visible at a
            // time.
            fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                ?.visibility =
                View.GONE
            // Both delays are timed from this same moment, so the result text stays up for about
            // 1000 ms (3000 − 2000) before the final step. Handler() with no Looper argument binds
            // to the calling thread's Looper.
            Handler().postDelayed({
                // The look animation is stopped at the 2000 ms step, separately from the wave,
                // which stops at 3000 ms.
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)
                    ?.cancelAnimation()
                if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送成功！")
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令发送成功！")
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_2BB869))
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility =
                    View.GONE
            }, 2000)
            Handler().postDelayed({
                // The pager comes back only when uvpOofGreenTipShow is set and distributionType is
                // 1. The tip is then made INVISIBLE rather than GONE, so it keeps its layout space
                // under the pager.
                if (fragment.uvpOofGreenTipShow && fragment.currentStoreContractRes?.distributionType == 1) {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.INVISIBLE
                } else {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.GONE
                    }
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.cancelAnimation()
                // After cancelling, the wave is left on its halfway frame rather than wherever the
                // loop stopped.
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.progress = 0.5f
                // Buttons are re-enabled only here, once the whole 3000 ms sequence has finished,
                // in both branches.
                fragment.setButtonClickEnabled(true)
            }, 3000)
        }else{
            ToolsAnalysysBury.findCar(
                fragment._mActivity as Context,
                fragment.currentStoreContractRes,
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString(),
                false,
                "寻车指令发送失败"
            )
            // On failure the "sending" tip and wave still play first. The failure text only
            // appears at the 2000 ms step.
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.playAnimation()
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.repeatCount = 1000
            if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                fragment.requireView()
                    .findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送中...")
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令发送中...")
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                ?.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setTextColor(fragment._mActivity.resources.getColor(R.color.color_3EB2F2))
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
            fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility =
                View.GONE
            Handler().postDelayed({
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)
                    ?.cancelAnimation()
                if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送失败！")
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令发送失败！")
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.visibility = View.VISIBLE
                // Only the text and its colour differ from the success result. Visibility and the
                // 3000 ms cleanup are the same.
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_EF2727))
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                    ?.visibility = View.GONE
            }, 2000)
            Handler().postDelayed({
                if (fragment.uvpOofGreenTipShow && fragment.currentStoreContractRes?.distributionType == 1) {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.INVISIBLE
                } else {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.GONE
                }
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.cancelAnimation()
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.progress = 0.5f
                fragment.setButtonClickEnabled(true)
            }, 3000)
        }
    }
}
