/*
 * Shows a full-screen, four-step guide in which tapping a step's text hides that step's panel and
 * reveals the next one. On the last step, a tap closes the dialog and stores the integer 1 under
 * "dailycount" through ApiUtils. onStart makes the window transparent and full-screen.
 * onCreateView binds the views and sets up the step chain.
 */
package com.telnerex.dalrebex.vehicle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ApiUtils

class DailyRentGuideDialog : BaseDialogFragment() {
    /**
     * Step panels and their tap targets stay null until onCreateView binds them, which is why
     * every listener uses safe calls.
     */
    private var llStep1: LinearLayout? = null
    private var tvStep1: TextView? = null
    private var llStep2: LinearLayout? = null
    private var tvStep2: TextView? = null
    private var llStep3: LinearLayout? = null
    private var tvStep3: TextView? = null
    private var llStep4: LinearLayout? = null
    private var tvStep4: TextView? = null

    /**
     * The dialog's window exists by this point, so the transparent background and MATCH_PARENT
     * size set here take effect. The layout's own drawing then fills the screen.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_daily_rent_guide, container, false)
        llStep1 = root.findViewById(R.id.ll_step_1)
        tvStep1 = root.findViewById(R.id.tv_step1)
        llStep2 = root.findViewById(R.id.ll_step_2)
        tvStep2 = root.findViewById(R.id.tv_step2)
        llStep3 = root.findViewById(R.id.ll_step_3)
        tvStep3 = root.findViewById(R.id.tv_step3)
        llStep4 = root.findViewById(R.id.ll_step_4)
        tvStep4 = root.findViewById(R.id.tv_step4)

        // Each tap changes the visibility of only two panels, moving from 1 to 2, 2 to 3 and 3 to
        // 4. Which panel shows first is therefore decided by the layout file.
        tvStep1?.setOnClickListener {
            llStep1?.visibility = View.GONE
            llStep2?.visibility = View.VISIBLE
        }
        tvStep2?.setOnClickListener {
            llStep2?.visibility = View.GONE
            llStep3?.visibility = View.VISIBLE
        }
        tvStep3?.setOnClickListener {
            llStep3?.visibility = View.GONE
            llStep4?.visibility = View.VISIBLE
        }
        // The dialog is dismissed before the write, but the preference write still runs in the
        // same click handler.
        tvStep4?.setOnClickListener {
            dismiss()
            ApiUtils.setSharedPreferencesValueInt(context,"dailycount",1)
        }
        return root
    }

    companion object {
        /**
         * The bundle holds no values, so this dialog needs no inputs.
         */
        fun newInstance(): DailyRentGuideDialog {
            val args = Bundle()
            val dialog = DailyRentGuideDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
