/*
 * Shows provision group names as tappable tags, with exactly the tag at clickPosition drawn in the
 * color_48D391 style and every other tag in the color_2c4155 style. A tap moves clickPosition to
 * the tapped row, redraws all rows and passes the index to QuestionTypeClick.refresh. changeData
 * lets the caller swap the list and the selection together. A null context passed in later would
 * fail at the first bind because binding reads its resources.
 */
package com.telnerex.module_main.mvp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.entity.ProvisionGroupsBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QuestionTypeAdapter(
    context: Context,
    var list: List<ProvisionGroupsBean>,
) : RecyclerView.Adapter<QuestionTypeAdapter.ViewHolder>() {

    var context: Context? = context
    var questionTypeClick: QuestionTypeClick? = null
    /**
     * Index of the highlighted row, starting at 0 so the first tag begins selected. A value that
     * is not a valid row index highlights no tag.
     */
    var clickPosition = 0

    fun setClick(questionTypeClick: QuestionTypeClick?) {
        this.questionTypeClick = questionTypeClick
    }

    /**
     * For a non-empty list, the new list and selection are applied together before the redraw. For
     * an empty list the rows are cleared, position is ignored, and clickPosition keeps its old
     * value.
     */
    fun changeData(position: Int, list: List<ProvisionGroupsBean>) {
        if (list.isNotEmpty()) {
            this.list = list
            clickPosition = position
            notifyDataSetChanged()
        } else {
            this.list = mutableListOf()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //从父容器 parent 中取得条目布局
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_filter_vehicle_type,
            parent, false
        )
        return ViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //根据存储的位置等于当前position来改变
        if (clickPosition == position) {
            // Both the text color and the background are set in each branch because holders are
            // reused; a holder that showed the selected tag must get the unselected style back
            // when it is bound to another row.
            holder.tvGroupName.setTextColor(context!!.resources.getColor(R.color.color_48D391))
            holder.tvGroupName.setBackgroundResource(R.drawable.shape_color_transparent_stroke_48d391_corner4)
        } else {
            holder.tvGroupName.setTextColor(context!!.resources.getColor(R.color.color_2c4155))
            holder.tvGroupName.setBackgroundResource(R.drawable.shape_color_transparent_stroke_992c4155_corner4)
        }
        val groupName = list[position].groupName
        // A null groupName shows as empty text.
        holder.tvGroupName.text = groupName ?: ""
        // notifyDataSetChanged is needed so the previously highlighted row is rebound with the
        // unselected style. The listener is told only after the selection has moved.
        holder.tvGroupName.setOnClickListener {
            clickPosition = position
            notifyDataSetChanged()
            questionTypeClick?.refresh(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGroupName: TextView =
            itemView.findViewById(R.id.tvFilterVehicleTypeName) as TextView
    }

    interface QuestionTypeClick {
        fun refresh(position: Int)
    }
}
