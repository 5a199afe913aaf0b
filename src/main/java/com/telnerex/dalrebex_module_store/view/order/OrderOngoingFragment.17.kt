package com.telnerex.dalrebex_module_store.view.order

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.entity.ControlDoorResultInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

class OrderOngoingFragment : BaseFragment() {

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * Cleared when an open or close result arrives.
     */
    private var openOrCloseDooring: Boolean = false

    /**
     * Decides whether the pager replaces the text tip once the one-second result display ends.
     */
    private var uvpOofGreenTipShow: Boolean = false

    private var mOnGoingViewModule: OnGoingViewModule? = null

  companion object {
      fun hideLoadingEvent(notifyResetList: Boolean?) {
          // Posts BaseLoadingEvent(0, 0) on the shared bus; the argument does not change what is
          // posted.
          BusManager.getBus().post(BaseLoadingEvent(0, 0))
      }
  }

    /**
     * Observes with viewLifecycleOwner so results are delivered only while the fragment's view
     * exists.
     */
    override fun initData() {

        // Result of an open (1) / close (2) door request, or a hint (-2)
        mOnGoingViewModule?.controlDoorResultLiveData?.observe(this.viewLifecycleOwner, Observer<ControlDoorResultInfo> {

            if (it != null) {
                if (it.operationType == 1) {
                    setButtonClickEnabled(true)
                    // A finished open request re-enables the controls and clears the in-progress
                    // flag, whether or not it succeeded.
                    openOrCloseDooring = false
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_open_door)?.setAnimation("lottie_unlock.json")

                    // A repeat count of 0 plays the unlock animation once.
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_open_door)?.repeatCount = 0
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_open_door)?.playAnimation()

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.cancelAnimation()
                    // The wave is stopped and held at its midpoint frame.
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.progress = .5f

                    if (it.isSuccess) {
                        // The text tip is shown only for distributionType 1; a null contract or
                        // any other type hides it.
                        if(currentStoreContractRes?.distributionType == 1) {
                            // A null message shows as empty text.
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            // Green text marks success; the failure branch uses red on the same
                            // background.
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_2BB869))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        // The pager is hidden at once so the result text is what shows; the
                        // delayed block below may bring it back.
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    } else {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_EF2727))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    }

                    // After one second the result message gives way: the pager returns only when
                    // uvpOofGreenTipShow is set and distributionType is 1, otherwise both tip
                    // views end up GONE. The Handler takes the looper of the thread the observer
                    // runs on.
                    Handler().postDelayed({

                        if (uvpOofGreenTipShow) {
                            if(currentStoreContractRes?.distributionType == 1) {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.VISIBLE
                                // INVISIBLE rather than GONE keeps the text tip's space in the
                                // layout while the pager is shown.
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.INVISIBLE
                            } else {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                            }
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }

                    }, 1000)

                } else if (it.operationType == 2) {
                    // Same steps as an open result, but with the lock animation on the close-door
                    // view.
                    setButtonClickEnabled(true)
                    openOrCloseDooring = false
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_close_door)?.setAnimation("lottie_lock.json")

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_close_door)?.repeatCount = 0
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_close_door)?.playAnimation()

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.VISIBLE

                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.cancelAnimation()
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.progress = .5f

                    if (it.isSuccess) {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_2BB869))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    } else {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_EF2727))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    }

                    Handler().postDelayed({

                        if (uvpOofGreenTipShow) {
                            if(currentStoreContractRes?.distributionType == 1) {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.INVISIBLE
                            } else {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                            }
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }

                    }, 1000)

                } else if (it.operationType == -2) {
                    // A hint leaves the buttons, openOrCloseDooring and the door animations as
                    // they are, and has no delayed restore, so the pager stays hidden until a
                    // later open or close result brings it back.
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.VISIBLE
                    if(currentStoreContractRes?.distributionType == 1) {
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                        // Hints use blue text on their own background to set them apart from
                        // success and failure.
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_3EB2F2))
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                    }
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                }

                // Cleared after handling so LiveData does not redeliver this same result when an
                // observer attaches again; the null check above skips that cleared value.
                mOnGoingViewModule?.controlDoorResultLiveData?.value = null
            }
        })


    }

}
