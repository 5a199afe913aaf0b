/*
 * Lists RecordInfoMationBean messages as tappable text rows, with selected rows in green at 22sp
 * and the others in grey at 18sp. The adapter holds the list, a selected position, a selected key
 * and a listener, and passes all four into ViewHolder.bind each time a row is bound, so changes to
 * them show only when rows are rebound. A tap reports the row's key, message and bound position to
 * the listener.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.entity.RecordInfoMationBean
import com.telnerex.module_user.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList

class UserInfoMationAdapter : RecyclerView.Adapter<UserInfoMationAdapter.ViewHolder>() {
    var list: ArrayList<RecordInfoMationBean>? = null
    var selectType:Int? = 0
    var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Defaults to 0, so the first row is highlighted until a different position or null is set.
     */
    var mPosition:Int? =0
    fun setSelectedPosition(position:Int?){
        this.mPosition = position
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.userinformation_item_record, parent, false)
        return ViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list, position,mPosition,selectType,mOnItemClickListener)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        fun bind(list: ArrayList<RecordInfoMationBean>?, position: Int,mPosition:Int?,selectType:Int?,mOnItemClickListener: OnItemClickListener?) {
            val bean = list?.get(position)
            itemView.findViewById<TextView>(R.id.tv_record_content).text = bean?.message
            // A row is highlighted when it is at mPosition or when its key equals selectType; with
            // mPosition 2 and selectType 5, both row 2 and any row keyed 5 turn green. A null
            // mPosition leaves only the key match.
            if (mPosition!=null&&position==mPosition){
                itemView.findViewById<TextView>(R.id.tv_record_content).setTextColor(context.resources.getColor(R.color.color_38B43C))
                itemView.findViewById<TextView>(R.id.tv_record_content).textSize = 22f
            }else{
                if (bean?.key==selectType){
                    itemView.findViewById<TextView>(R.id.tv_record_content).setTextColor(context.resources.getColor(R.color.color_38B43C))
                    itemView.findViewById<TextView>(R.id.tv_record_content).textSize = 22f
                }else{
                    itemView.findViewById<TextView>(R.id.tv_record_content).setTextColor(context.resources.getColor(R.color.color_888888))
                    itemView.findViewById<TextView>(R.id.tv_record_content).textSize = 18f
                }
            }
            // The listener and position are the ones captured at this bind; a listener set later
            // reaches this row only after it is rebound.
            itemView.findViewById<TextView>(R.id.tv_record_content).setOnClickListener {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean?.key,bean?.message,position)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(key:Int?,message: String?,position:Int?)
    }
}
