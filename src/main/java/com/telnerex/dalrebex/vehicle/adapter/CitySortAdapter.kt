/*
 * Shows a list of cities in a RecyclerView, where each row is a city name and a letter header
 * appears only on the first row of its letter group. onBindViewHolder gets a row's group key from
 * getSectionForPosition, which is the char code of the first character of letters. It then asks
 * getPositionForSection for the first row with that key and shows the header only where the two
 * positions agree. Rows must be sorted by letters for each letter to get a single header.
 * updateList replaces the whole list and redraws every row.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.CityInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.Locale

class CitySortAdapter(
    private val mContext: Context, private var mData: List<CityInfo>) : RecyclerView.Adapter<CitySortAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Null until setOnItemClickListener is called; until then a tap on a name is only passed to
     * SensorsDataAutoTrackHelper.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.group_member_item, parent, false)
        val holder: ViewHolder = ViewHolder(view)
        holder.tvTag = view.findViewById<View>(R.id.catalog) as TextView
        holder.tvName = view.findViewById<View>(R.id.title) as TextView
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Example: a row whose letters is "B" gives 66; if row 3 is the first row that
        // getPositionForSection finds with 66, only row 3 shows the B header.
        val section: Int = getSectionForPosition(position)
        //如果当前的position等于该分类下indexList的第一个的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvTag?.setVisibility(View.VISIBLE)
            holder.tvTag?.setText(mData[position].letters)
        } else {
            holder.tvTag?.setVisibility(View.GONE)
        }

        holder.tvName?.setText(mData[position].cityName)
        holder.tvName?.setOnClickListener(View.OnClickListener { view ->
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(mData.get(position))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    interface OnItemClickListener {
        fun onItemClick(cityInfo: CityInfo?)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    fun updateList(list: List<CityInfo>) {
        mData = list
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any {
        return mData[position]
    }

    //通过选中的位置获取字母表位置
    fun getSectionForPosition(position: Int): Int {
        // letters must be non-empty, since its first char is read; the key is that char's raw
        // code, in the case it is stored.
        return mData[position].letters.toCharArray()[0].toInt()
    }

    //根据字母表位置获取选中的位置
    fun getPositionForSection(section: Int?): Int {
        // Linear scan from the top, so the first match wins; returns -1 when section is null or no
        // row matches.
        for (i in 0 until itemCount) {
            val sortStr: String = mData[i].letters.uppercase(Locale.getDefault())
            val firstChar: Char = sortStr.toCharArray()[0]
            if (section != null) {
                if (firstChar.toInt() == section) {
                    return i
                }
            }
        }
        return -1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvTag: TextView? = null
        internal var tvName: TextView? = null
    }
}
