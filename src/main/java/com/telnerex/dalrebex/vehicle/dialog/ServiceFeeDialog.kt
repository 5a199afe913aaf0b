/*
 * Lists service fees in a full-width dialog and reports the user's decision over BusManager as a
 * ServiceFeeDialogEvent. The fee list comes only through the constructor. onViewCreated logs an
 * exposure event, fills a RecyclerView through ServiceFeeDialogAdapter and wires three controls.
 * Confirm sends the adapter's chosen items, or the whole list when none are chosen. Cancel sends
 * an event without setting its list, and the close icon sends nothing. The adapter's check
 * callback keeps the confirm label in step with the selection.
 */
package com.telnerex.dalrebex.vehicle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.ServiceFeeDialogAdapter
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.event.ServiceFeeDialogEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager

class ServiceFeeDialog : DialogFragment {
    /**
     * Held only in this field and never written to arguments.
     */
    private var serviceList: List<ServiceFeeDialogBean>
    var adapter: ServiceFeeDialogAdapter? = null
    @JvmOverloads constructor(serviceList: List<ServiceFeeDialogBean> = ArrayList()){
        this.serviceList = serviceList
    }

    override fun onStart() {
        super.onStart()
        // Outside touches are ignored, so the dialog only closes through cancel, confirm or the
        // close icon.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
       return  inflater.inflate(R.layout.vehicle_service_fee_dialog,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        // The exposure event's fourth argument is empty only for a single type-4 fee. For example,
        // [type 4] sends "", while [type 4, type 1] sends the "未选择服务费" label.
        if(serviceList.size==1 && serviceList.get(0).type==4){//只有起步费一项的时候
            ToolsAnalysysBury.dialogShow(getContext(),"服务费整合弹窗","计费提示","","")
        }else{
            ToolsAnalysysBury.dialogShow(getContext(),"服务费整合弹窗","计费提示","未选择服务费","")
        }

        var rvServiceFee = view.findViewById<RecyclerView>(R.id.rv_service_fee_dialog)
        var tvSure= view.findViewById<TextView>(R.id.tv_sure)
        var tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        var viewGradient = view.findViewById<View>(R.id.view_gradient)
        var flFeeClose = view.findViewById<FrameLayout>(R.id.fl_fee_close)
        // The gradient appears only when there are more than two fees. With 3 fees it shows, and
        // with 2 fees it stays hidden.
        viewGradient.visibility = if(serviceList.size>2) View.VISIBLE else View.GONE
        rvServiceFee.layoutManager = LinearLayoutManager(context)
        adapter = ServiceFeeDialogAdapter(context!!,serviceList)
        rvServiceFee.adapter = adapter
        tvCancel.setOnClickListener {
            ToolsAnalysysBury.btn_click(getContext(),"服务费整合弹窗","","暂不购买")
            dismiss()
            // Posts a fresh event without setting serviceList, unlike confirm, which always fills
            // it.
            BusManager.getBus().post(ServiceFeeDialogEvent())
        }
        flFeeClose.setOnClickListener {
            // Dismisses only, with no event and no click tracking.
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
            val serviceFeeDialogEvent = ServiceFeeDialogEvent()
            var chooseList : List<ServiceFeeDialogBean>? = adapter?.getChooseList()
            // Either case also sets chooseList, so the analytics label below always describes what
            // was sent.
            if (chooseList == null || chooseList.isEmpty()) {
                serviceFeeDialogEvent.serviceList = serviceList // 默认全选
                chooseList = serviceList
            } else {
                serviceFeeDialogEvent.serviceList = chooseList
            }
            // Types 1–4 map to fixed names, and other types use feeName. "_" follows every item
            // when there is more than one. For example, types 1 and 3 give "日租服务费_车辆整备费_", while a
            // single fee gets no separator.
            val chooseFilter = StringBuilder()
            chooseList?.forEach{
                when (it.type) {// 日租服务费、畅行服务费、车辆整备费、起步费
                    1 -> chooseFilter.append("日租服务费")
                    2 -> chooseFilter.append("畅行服务费")
                    3 -> chooseFilter.append("车辆整备费")
                    4 -> chooseFilter.append("起步费")
                    else -> chooseFilter.append(it.feeName)
                }
                if (chooseList.size > 1) {
                    chooseFilter.append("_")
                }
            }
            // The label recorded is the button's current text, which the check listener below
            // switches.
            ToolsAnalysysBury.btn_click(getContext(),"服务费整合弹窗",chooseFilter.toString(),tvSure.text.toString())
            BusManager.getBus().post(serviceFeeDialogEvent)
        }
        adapter?.setCheckChangeListener(object : ServiceFeeDialogAdapter.CheckChangeListener{
            override fun choose(choose: Boolean) {
                    // Any checked item turns the button into "buy selected items", and no checked
                    // item restores "one-click buy recommended services".
                    tvSure.text = if(choose) "购买已选项目" else "一键购买推荐服务"
            }
        })
    }
}
