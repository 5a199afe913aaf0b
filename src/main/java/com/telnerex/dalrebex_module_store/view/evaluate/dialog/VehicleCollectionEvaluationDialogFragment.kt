/*
 * Shows three evaluation buttons. Each one closes the dialog and then calls the matching method of
 * the callback given to setCallBack. If no callback is set, a tap only closes the dialog.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.interfaces.VehicleCollectionEvaluationCallBack

/**
 * Asks how the pick-up of the car went (route "/store/fragment/VehicleCollectionEvaluation",
 * argument "type"): poor, general or satisfactory. The choice goes to the callback and closes
 * the dialog.
 */
class VehicleCollectionEvaluationDialogFragment : DialogFragment() {
    /**
     * This plain field is not saved, so a dialog recreated by the system has no callback until
     * setCallBack is called again.
     */
    private var callBack: VehicleCollectionEvaluationCallBack? = null

    fun setCallBack(callBack: VehicleCollectionEvaluationCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_vehicle_collection_evaluation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_evaluation_poor).setOnClickListener {
            // dismissAllowingStateLoss does not throw when the host's state is already saved. The
            // dismissal is queued, so the callback call below still runs on this instance.
            dismissAllowingStateLoss()
            callBack?.poorEvaluationClick()
        }
        view.findViewById<TextView>(R.id.tv_evaluation_general).setOnClickListener {
            dismissAllowingStateLoss()
            callBack?.generalEvaluationClick()
        }
        view.findViewById<TextView>(R.id.tv_evaluation_satisfactory).setOnClickListener {
            dismissAllowingStateLoss()
            callBack?.satisfactoryEvaluationClick()
        }
    }
}
