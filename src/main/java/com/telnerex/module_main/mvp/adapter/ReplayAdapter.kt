/*
 * Lists replies as read-only rows, each showing a reply message and its reply time taken as given
 * from a ReplyInfo. The list is fixed at construction, and no click handling is attached to any
 * row.
 */
package com.telnerex.module_main.mvp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.entity.ReplyInfo

class ReplayAdapter(private val context: Context, private val list: List<ReplyInfo>) :
    RecyclerView.Adapter<ReplayAdapter.OneViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneViewHolder {
        return OneViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feedback_record_replay, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: OneViewHolder, position: Int) {
        // The message is prefixed with six spaces, which indents the start of its text.
        holder.replayReedBack.text = "      "+ list[position].replyMessage
        // replyTime is shown unchanged, with no formatting.
        holder.replayReedBackTime.text = list[position].replyTime

    }

    /**
     * Both text views are looked up once per holder, so binding only sets their text.
     */
    inner class OneViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val replayReedBack: TextView =
            itemView.findViewById(R.id.replayReedBack)

        val replayReedBackTime: TextView =
            itemView.findViewById(R.id.replayReedBackTime)
    }

}
