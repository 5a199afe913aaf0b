/*
 * Binds a list of feedback records. Each row shows a title, a plate number or shop name, an
 * optional parking slot, a description, a horizontal strip of image thumbnails and a vertical list
 * of replies. onBindViewHolder splits the comma-separated image URLs and toggles each section's
 * visibility. It then builds fresh child adapters and layout managers for the nested lists, and
 * fills the text fields through setData. The two adapter fields hold only the adapters of the most
 * recently bound row.
 */
package com.telnerex.module_main.mvp.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.entity.FeedBackInfo
import com.telnerex.module_main.mvp.entity.ReplyInfo

class FeedBackRecordAdapter(
    private val context: Context,
    private val feedbackList: List<FeedBackInfo>
) : RecyclerView.Adapter<FeedBackRecordAdapter.FeedBackViewHolder>() {
    /**
     * Overwritten on every bind that has images, so it refers to the last bound row, not to any
     * particular one.
     */
    private var imageAdapter: ImageAdapter? = null
    private var replayAdapter: ReplayAdapter? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedBackViewHolder {
        return FeedBackViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_feedback_record,
                parent,
                false
            )
        )
    }


    override fun getItemCount(): Int {
        return feedbackList.size
    }

    override fun onBindViewHolder(holder: FeedBackViewHolder, position: Int) {
        if (feedbackList != null) {
            // Splitting drops empty entries: "a.jpg,,b.jpg," becomes [a.jpg, b.jpg].
            val stringToList: List<String> =
                feedbackList[position].imageUrls.split(",").filter { it.isNotEmpty() }.toList()


            // Visibility is decided on the raw URL string, while the strip is filled from the
            // split list.
            if (feedbackList[position].imageUrls != null && feedbackList[position].imageUrls.isNotEmpty()) {
                holder.feedBackImgRV.visibility = View.VISIBLE
                initAdapter(holder, stringToList)
            } else {
                holder.feedBackImgRV.visibility = View.GONE
            }
            if (feedbackList[position].replyInfoList != null && feedbackList[position].replyInfoList.isNotEmpty()) {
                holder.replayReedBackLL.visibility = View.VISIBLE
                // The replies list gets a new adapter on every bind, so a recycled holder never
                // keeps another record's replies.
                initReplayAdapter(holder, feedbackList[position].replyInfoList)
            } else {
                holder.replayReedBackLL.visibility = View.GONE
            }

            // Text fields are filled on every bind, whatever the visibility of the image and reply
            // sections.
            setData(holder, feedbackList[position])
        }

    }

    /**
     * Maps reportType 0 to 3 to a fixed title. Any other value leaves the title empty.
     */
    private fun setData(holder: FeedBackViewHolder, info: FeedBackInfo) {
        var feedBackTitle = ""
        when (info.reportType) {
            0 -> feedBackTitle = "网点推荐"
            1 -> feedBackTitle = "车辆故障"
            2 -> feedBackTitle = "充电桩故障"
            3 -> feedBackTitle = "反馈记录"
        }
        holder.feedBackTitle.text = feedBackTitle

        // Type 2 shows the shop name and all other types show the vehicle number. The divider
        // before it hides when that text is empty.
        val text: String? = if (info.reportType == 2) info.shopName else info.vehicleNo
        if (TextUtils.isEmpty(text)) {
            holder.feedBackViewLine.visibility = View.GONE
        } else {
            holder.feedBackViewLine.visibility = View.VISIBLE
        }
        holder.feedBackVehicleNo.text = text
        //初始化车位号
        if (info.reportType == 2) {
            // The parking-slot row is visible only for type 2, though its text is set for every
            // type.
            holder.parkNumLL.visibility = View.VISIBLE
        } else {
            holder.parkNumLL.visibility = View.GONE
        }

        holder.parkNumTV.text = info.parkNum
        holder.feedBackDesc.text = info.feedbackDesc
    }

    /**
     * Configures the image strip and installs a new ImageAdapter built from this row's URL list.
     */
    private fun initAdapter(holder: FeedBackViewHolder, images: List<String>) {
        if (holder.feedBackImgRV != null) {
            //设置固定大小
            holder.feedBackImgRV!!.setHasFixedSize(true)
        }
        if (holder.feedBackImgRV != null) {
            //不滚动
            holder.feedBackImgRV!!.isNestedScrollingEnabled = false
        }
        if (holder.feedBackImgRV != null) {
            //设置动画
            holder.feedBackImgRV!!.itemAnimator = DefaultItemAnimator()
        }
        val gridLayoutManager = LinearLayoutManager(context)
        // Horizontal orientation puts the thumbnails in one scrolling row.
        gridLayoutManager.orientation = RecyclerView.HORIZONTAL
        if (holder.feedBackImgRV != null) {
            holder.feedBackImgRV!!.layoutManager = gridLayoutManager
        }

        imageAdapter = ImageAdapter(context, images)
        if (holder.feedBackImgRV != null) {
            holder.feedBackImgRV!!.adapter = imageAdapter
        }

        //点击事件
        imageAdapter?.setItemClickListener(object : ImageAdapter.OnItemClickListener {
            // images is this row's list captured by the closure, so the preview opens the URL that
            // was tapped.
            override fun onItemClick(view: View, position: Int) {
                RouteUtils.startPreviewPhoto(context, images[position])
            }
        })

    }

    /**
     * Same setup as the image strip, but vertical, for this row's replies.
     */
    private fun initReplayAdapter(holder: FeedBackViewHolder, replyInfoList: List<ReplyInfo>) {
        if (holder.feedBackReplayRV != null) {
            //设置固定大小
            holder.feedBackReplayRV!!.setHasFixedSize(true)
        }
        if (holder.feedBackReplayRV != null) {
            //不滚动
            holder.feedBackReplayRV!!.isNestedScrollingEnabled = false
        }
        if (holder.feedBackReplayRV != null) {
            /* 设置动画 */
            holder.feedBackReplayRV!!.itemAnimator = DefaultItemAnimator()
        }
        val gridLayoutManager = LinearLayoutManager(context)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        if (holder.feedBackReplayRV != null) {
            holder.feedBackReplayRV!!.layoutManager = gridLayoutManager
        }

        replayAdapter = ReplayAdapter(context, replyInfoList)
        if (holder.feedBackReplayRV != null) {
            holder.feedBackReplayRV!!.adapter = replayAdapter
        }

    }


    /**
     * Every child view is looked up once, when the holder is created, and reused on each bind.
     */
    inner class FeedBackViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val feedBackTitle: TextView = itemView.findViewById(R.id.feedBackTitle)//标题
        val feedBackViewLine: View =
            itemView.findViewById(R.id.feedBackViewLine) //车牌号前面的竖线
        val feedBackVehicleNo: TextView = itemView.findViewById(R.id.feedBackVehicleNo) //车牌号
        val feedBackDesc: TextView = itemView.findViewById(R.id.feedBackDesc)
        val replayReedBackLL: LinearLayout = itemView.findViewById(R.id.replayReedBackLL)

        val feedBackViewLine2: View =
            itemView.findViewById(R.id.feedBackViewLine2) //分段的竖线
        val feedBackImgRV: RecyclerView = itemView.findViewById(R.id.feedBackImgRV) //图片

        val parkNumLL: LinearLayout =
            itemView.findViewById(R.id.parkNumLL) //停车位布局
        val parkNumTV: TextView =
            itemView.findViewById(R.id.parkNumTV) //停车位名字

        val feedBackReplayRV: RecyclerView = itemView.findViewById(R.id.feedBackReplayRV) //回复
    }
}
