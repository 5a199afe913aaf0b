/*
 * Shows a bottom-anchored dialog where the user types a damage description for type 1 or 2.
 * newInstance stores the type and dataSize in the arguments, and onCreateView reads them back.
 * onCreateView then fills the editor with the text saved earlier for that type and sets the
 * confirm button's state by hand. A text watcher keeps carDamageStr trimmed, updates the counter
 * and enables the confirm button once the text reaches five characters. The confirm button, the
 * close button and touches on the window all hide the keyboard and post CarDamageDescInfoEvent;
 * only confirm also saves the text.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.event.CarDamageDescInfoEvent
import com.telnerex.module_base.event.DamageBtnEnable
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

class CarDamageDescDialog : BaseDialogFragment() {

    private var damage_ed: EditText? = null
    private var damage_count_tv: TextView? = null
    private var damage_desc_sure: TextView? = null
    private var car_damage_close: ImageView? = null

    /**
     * Only 1 and 2 pick a stored string and a preference key. Any other value skips loading and
     * saving but still posts events.
     */
    private var carDamageType: Int? = 0 // 1、外部   2、内部
    /**
     * Used only as the payload of DamageBtnEnable events.
     */
    private var dataSize: Int? = 0
    /**
     * Holds the trimmed editor text after each edit, and confirm saves this value.
     */
    private var carDamageStr: String? = ""

    companion object {
        /**
         * The bundle keys must match the getInt keys in onCreateView; the later carDamageType!!
         * reads rely on these arguments being set.
         */
        fun newInstance(carDamageType: Int, dataSize: Int): CarDamageDescDialog {
            val fragment = CarDamageDescDialog()
            val bundle = Bundle()
            bundle.putInt("carDamageType", carDamageType)
            bundle.putInt("dataSize", dataSize)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the inflated layout to draw a background.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view: View = inflater.inflate(R.layout.vehicle_fragment_cardamage_desc, container, false)
        isCancelable = true // 允许点击空白处关闭页面

        damage_ed = view.findViewById(R.id.damage_ed)
        damage_count_tv = view.findViewById(R.id.damage_count_tv)
        damage_desc_sure = view.findViewById(R.id.damage_desc_sure)
        car_damage_close = view.findViewById(R.id.car_damage_close)

        // getInt returns 0 for a missing key, but null arguments make both fields null.
        carDamageType = arguments?.getInt("carDamageType")
        dataSize = arguments?.getInt("dataSize")



        damage_ed?.requestFocus()
        damage_ed?.isFocusable = true
        damage_ed?.isFocusableInTouchMode = true
        showSoftInput(damage_ed)
        initSoftInputListener()


        // Loads the description saved for this type so the user can keep editing it.
        if (carDamageType == 1) {
            carDamageStr = ApiUtils.getCarDamageExternalStr(context)
        } else if (carDamageType == 2){
            carDamageStr = ApiUtils.getCarDamageInternalStr(context)
        }

        // The watcher is not attached until initEvent, so this setText does not trigger it. That
        // is why the button and counter states are set here by hand.
        if (!TextUtils.isEmpty(carDamageStr)) {
            damage_ed?.setText(carDamageStr)
            damage_ed?.setSelection(
                damage_ed?.text.toString().length
            )

            // This uses the same five-character rule as the watcher. A saved "abcd" leaves confirm
            // disabled at alpha 0.3.
            if (damage_ed?.text.toString().length >= 5) {
                damage_desc_sure?.isEnabled = true
                damage_desc_sure?.alpha = 1.0f
            } else {
                damage_desc_sure?.isEnabled = false
                damage_desc_sure?.alpha = 0.3f
            }
            damage_count_tv?.text =  carDamageStr?.length.toString() + "/200"
        }

        initEvent()
        return view
    }

    private fun initEvent() {
        damage_desc_sure?.setOnClickListener {
            if (carDamageType == 1) {
                // Saves the trimmed text under the key for this type. Nothing here dismisses the
                // dialog; the posted event is the only signal sent.
                ApiUtils.setSharedPreferencesValue(context, "carDamageExternalStr", carDamageStr)
            } else if (carDamageType == 2){
                ApiUtils.setSharedPreferencesValue(context, "carDamageInternalStr", carDamageStr)
            }
            Tools.hideInput(damage_ed, _mActivity)
            BusManager.getBus().post(CarDamageDescInfoEvent(carDamageType!!))
        }
        car_damage_close?.setOnClickListener {
            Tools.hideInput(damage_ed, _mActivity)
            BusManager.getBus().post(CarDamageDescInfoEvent(carDamageType!!))
        }
        damage_ed?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimming means "  ab  " counts as 2 characters for both the counter and the
                // threshold.
                carDamageStr = s.toString().trim()

                damage_count_tv?.text =  carDamageStr?.length.toString() + "/200"

                // The toast fires only when the trimmed length is exactly 200.
                if (carDamageStr?.length == 200) {
                    ToastUtil.showToast("已达到输入上限")
                }

                if (carDamageStr!!.length >= 5) {
                    damage_desc_sure?.isEnabled = true
                    damage_desc_sure?.alpha = 1.0f
                } else {
                    damage_desc_sure?.isEnabled = false
                    damage_desc_sure?.alpha = 0.3f
                }

                // Only type 2 posts DamageBtnEnable, and it does so on every edit.
                if (carDamageType == 2) {
                    BusManager.getBus().post(DamageBtnEnable(carDamageType!!, dataSize!!))
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Anchors the window at the bottom with full width and no decor padding.
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度会填满屏幕
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    private fun initSoftInputListener() {
        // Any touch reaching the decor view hides the keyboard and posts the event. Returning
        // false leaves the touch unconsumed.
        dialog?.window?.decorView?.setOnTouchListener { _, _ ->
            Tools.hideInput(damage_ed, _mActivity)
            BusManager.getBus().post(CarDamageDescInfoEvent(carDamageType!!))
            false
        }
    }
}
