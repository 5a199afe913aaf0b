/*
 * Shows picked photos as rounded thumbnails, each with a close button, followed by an upload tile
 * while fewer than five photos are held. getItemCount and getItemViewType follow the same rule:
 * for n photos with n < 5 there are n + 1 items and position n is the upload tile, and for n ≥ 5
 * there are n image items only. Three separate listeners receive thumbnail taps, close taps and
 * upload-tile taps, each with the tapped position. The adapter only reads the list it was given,
 * so the caller must change it and notify the adapter.
 */
package com.telnerex.module_main.mvp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telnerex.module_base.widget.RoundAngleImageView
import com.telnerex.module_order.R
import com.telnerex.takephoto.model.TImage
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File

class SuggestionAdapter(private val context: Context, private val images: List<TImage>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the difference between these two values matters; onCreateViewHolder treats any type
     * other than ITEM_TYPE_IMAGE as the upload tile.
     */
    private val ITEM_TYPE_IMAGE = 1
    private val ITEM_TYPE_UPLOAD = 2
    private var itemClickListener: OnItemClickListener? = null
    private var itemDeleteClickListener: OnItemClickListener? = null
    private var takeItemClickListener: OnItemClickListener? = null
    /**
     * When true, the choose hint is shown on the upload tile while no photos are held; it starts
     * as true.
     */
    private var flag = true

    fun setTakeItemClickListener(takeItemClickListener: OnItemClickListener) {
        this.takeItemClickListener = takeItemClickListener
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setItemDeleteClickListener(itemDeleteClickListener: OnItemClickListener) {
        this.itemDeleteClickListener = itemDeleteClickListener
    }

    /**
     * flag is read only while the upload tile is being bound, so a change appears once that tile
     * is bound again.
     */
    fun setCloseFlag(flag: Boolean) {
        this.flag = flag
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, pos: Int)
    }

    // 不足5张时，最后一项为上传入口
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 photos, positions 0–2 are images and position 3 is the upload tile; with
        // 5 photos, all five positions are images.
        return if (images.size<5) {
            if (position == images.size) ITEM_TYPE_UPLOAD else ITEM_TYPE_IMAGE
        } else {
            ITEM_TYPE_IMAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType==ITEM_TYPE_IMAGE) {
            return OneViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_car_evaluate_native5, parent, false)
            )
        }else{
            return TwoViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_car_evaluate_native4, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // This must agree with getItemViewType on when the extra slot exists; for example, 0
        // photos gives a single item, the upload tile.
        return if (images.size<5){
            images.size+1
        } else {
            images.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OneViewHolder){
            // With a null originalPath no load is started, and the thumbnail view is left as it
            // was.
            if (images[position].originalPath != null)
                Glide.with(context).load(File(images[position].originalPath)).into(holder.iv_cena_pic)
            // Close and thumbnail taps only report the bind-time position to their listeners; the
            // adapter itself removes or opens nothing.
            holder.iv_cena_pic_close.setOnClickListener{ v ->
                itemDeleteClickListener?.onItemClick(v, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            holder.iv_cena_pic.setOnClickListener { v ->
                itemClickListener?.onItemClick(v, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }else{
            (holder as TwoViewHolder).ll_sf_take_photo.setOnClickListener { v ->
                takeItemClickListener?.onItemClick(v, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Only an empty list lets flag show the choose hint. With any photos the tile shows a
            // count such as 3/5 and the hint is hidden.
            if (images.isEmpty()) {
                holder.tv_cenf_pic_num.text = "上传照片"
                if (flag) {
                    holder.tv_cenf_choose.visibility = View.VISIBLE
                } else {
                    holder.tv_cenf_choose.visibility = View.GONE
                }
            } else {
                holder.tv_cenf_pic_num.text = "${images.size}/5"
                holder.tv_cenf_choose.visibility = View.GONE
            }
        }
    }

    private inner class OneViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_cena_pic_close: ImageView = itemView.findViewById(R.id.iv_cena_pic_close)
        val iv_cena_pic: RoundAngleImageView = itemView.findViewById(R.id.iv_cena_pic)
        init {
            // Rounding is set once per holder, so rebinding does not repeat it.
            iv_cena_pic.setRound(5,5)
        }
    }

    private inner class TwoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_cenf_choose: TextView = itemView.findViewById(R.id.tv_cenf_choose)
        val tv_cenf_pic_num: TextView = itemView.findViewById(R.id.tv_cenf_pic_num)
        val ll_sf_take_photo: LinearLayout = itemView.findViewById(R.id.ll_sf_take_photo)
    }
}
