/*
 * Asks for a ground lock number. On confirm it posts the number as an Int on stopGroundLiveData of
 * the activity-scoped OrderBaseOperationViewModule and closes; cancel only closes.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.utils.toast
import com.telnerex.dalrebex.order.viewmodule.OrderBaseOperationViewModule

class GroundLockDialogFragment : DialogFragment() {
    private var baseOperationViewModel: OrderBaseOperationViewModule? = null


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_ground_lock, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            baseOperationViewModel = ViewModelProviders.of(activity!!).get(OrderBaseOperationViewModule::class.java)
        }
        requireView().findViewById<TextView>(R.id.cancle_tv)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.sure_tv)?.setOnClickListener {
            // Empty input shows a toast and leaves the dialog open so the user can retry.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.ground_number_et).text)){
                context?.toast("请输入地锁编号")
            }else{
                // toInt() throws on text that is not a whole number or is out of Int range, for
                // example "99999999999".
                baseOperationViewModel?.stopGroundLiveData?.postValue(requireView().findViewById<EditText>(R.id.ground_number_et).text.toString().toInt())
                // The dialog dismisses only after the value has been posted.
                dismiss()
            }
        }
    }
}
