/*
 * Shows a fuel dialog built from three integer arguments: the current fuel number, a fuel
 * percentage and the pick-up fuel number. onViewCreated reads these values and fills the text
 * views. It animates a wave gauge whose level comes from the percentage, clamped at the extremes.
 * It also sets two tip lines with HTML-coloured highlights and binds the OK button to dismiss the
 * dialog. The lifecycle overrides forward pause, resume, hidden and visibility changes to the
 * Sensors Analytics fragment helper. Arguments must be set before the view is created, or all
 * three values stay 0.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle

import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.widget.WaveHelper
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class OilDialogFragment : DialogFragment() {
    private var mWaveHelper: WaveHelper? = null
    private var blodTypeFace: Typeface? = null
    /**
     * These defaults of 0 remain in use when no arguments bundle was supplied.
     */
    private var oil: Int = 0
    private var fuelSoc: Int = 0
    private var pickUpOil: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_oil, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a bundle, tv_oil_number keeps its layout text, the gauge falls to the 0.1 branch
        // and the pick-up text shows "0".
        val bundle = arguments
        if (bundle != null) {
            oil = bundle.getInt("oil")
            fuelSoc = bundle.getInt("fuelSoc")
            pickUpOil = bundle.getInt("pickUpOil")
            val tvNumber = requireView().findViewById<TextView>(R.id.tv_oil_number)
            tvNumber?.text = oil.toString()
        }

        // The bold font is loaded on each view creation and applied only to the pick-up fuel text
        // below.
        blodTypeFace = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")

        // fuelSoc is read as a percentage: 45 gives 0.45, which is passed straight to the wave.
        // Exactly 0 is drawn as 0.1. Any value from 100 upward, for example 150 giving 1.5, is
        // drawn as 0.9.
        var percent = fuelSoc.div(100.0f)
        if (percent == 0.0f) {
            mWaveHelper = WaveHelper(requireView().findViewById(R.id.waveProgressbar), 0.1F)
            mWaveHelper!!.start()
        } else if (percent >= 1.0f) {
            mWaveHelper = WaveHelper(requireView().findViewById(R.id.waveProgressbar), 0.9F)
            mWaveHelper!!.start()
        } else {
            mWaveHelper = WaveHelper(requireView().findViewById(R.id.waveProgressbar), percent)
            mWaveHelper!!.start()
        }

        val pickOil = requireView().findViewById<TextView>(R.id.tv_pick_oil)
        pickOil?.typeface = blodTypeFace
        pickOil?.text = pickUpOil.toString()

        // Html.fromHtml renders the font tag, so the clause inside it appears in #F7B961 while the
        // rest keeps the view's colour.
        requireView().findViewById<TextView>(R.id.tv_oil_tip1).text =
                Html.fromHtml("还车时油量大于取车时油量，油量差额将以<font color='#F7B961'>现金形式退还至原支付账户</font>");
        requireView().findViewById<TextView>(R.id.tv_oil_tip2).text =
                Html.fromHtml("还车时油量小于取车时油量，将需要您在还车支付时<font color='#F7B961'>补差价</font>");

        val ok = requireView().findViewById<TextView>(R.id.tv_ok)
        if (ok != null) {
            // Taps are throttled to one per second, and the subscription ends at ON_DESTROY.
            ok.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        dismiss()
                    }
        }
        // View creation is reported to analytics only after every view above has been filled.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    // Sensors Analytics fragment tracking hooks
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
