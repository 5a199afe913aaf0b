/*
 * Shows rescue service evaluations in a RecyclerView and sets up each row's rating bar from its
 * rescueAssessStatus: 0 is closed after a timeout, 1 is open for rating, and 2 is already rated.
 * Callers assign the list property directly; nothing here refreshes the rows on assignment. On
 * open rows, rating changes go to itemRatingChangeListener together with the row's id. The contact
 * button asks for CALL_PHONE and then opens the dialer with the row's phone. The context is cast
 * to Activity for that permission request, so it must be one.
 */
package com.telnerex.module_order.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.entity.RescueAssessInfo
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.RatingBar
import com.telnerex.module_order.R
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil

class RescueEvaluateAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used for analytics, the permission request, starting the dialer and the toast. Only an
     * Activity works here, because the contact click casts it.
     */
    private val context: Context
    /**
     * A null list counts as empty in getItemCount.
     */
    var list: List<RescueAssessInfo>? = null
    /**
     * Can also be set through setOnRatingChangeListener. While it is null, rating changes only
     * update the score text.
     */
    var itemRatingChangeListener: OnRatingChangeListener? = null

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_resuce_evaluate, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The status is compared after toInt(). A null status, or a value other than 0, 1 or
            // 2, leaves the tip, the contact button and the rating bar as the recycled view last
            // had them; only the time, the click listener and the rating listener are still set.
            val status = list?.get(position)?.rescueAssessStatus
            // A closed row turns off both click and touch rating and dims the bar to 30% alpha, so
            // it reads as inactive.
            if (status != null && status.toInt() == 0) {
                holder.tv_rescue_tip.setText("已超时，评价已关闭")
                holder.tv_contact_rescue.setVisibility(View.GONE)
                holder.rb_rescue_score.setClickRating(false)
                holder.rb_rescue_score.setClickable(false)
                holder.rb_rescue_score.setTouchRating(false)
                holder.rb_rescue_score.setAlpha(0.3f)
            } else if (status != null && status.toInt() == 1) {
                holder.tv_rescue_tip.setText("评价本次救援服务")
                holder.tv_contact_rescue.setVisibility(View.VISIBLE)
                // The bar is reset to five empty stars on every bind. A score the user picked but
                // that was not saved into the list is therefore lost when the row is rebound.
                holder.rb_rescue_score.setMaxCount(5)
                holder.rb_rescue_score.setCount(0)
                setScoreText(0, holder.tv_era_score)
                holder.rb_rescue_score.setClickRating(true)
                holder.rb_rescue_score.setClickable(true)
                holder.rb_rescue_score.setTouchRating(true)
                holder.rb_rescue_score.setAlpha(1.0f)
            } else if (status != null && status.toInt() == 2) {
                holder.tv_rescue_tip.setText("已评价")
                holder.tv_contact_rescue.setVisibility(View.GONE)
                val star = list?.get(position)?.star
                if (star != 0) {
                    setScoreText(star!!, holder.tv_era_score)
                    // The maximum is set to the stored score, so a 3-star rating shows exactly
                    // three filled stars and no empty ones.
                    holder.rb_rescue_score.setMaxCount(star)
                    holder.rb_rescue_score.setCount(star)
                    holder.rb_rescue_score.setClickRating(false)
                    holder.rb_rescue_score.setClickable(false)
                    holder.rb_rescue_score.setTouchRating(false)
                } else {
                    // A rated row with a zero score stays tappable. Because the rating listener
                    // forwards only for status 1, taps here change nothing but the score text.
                    holder.rb_rescue_score.setClickRating(true)
                    holder.rb_rescue_score.setClickable(true)
                    holder.rb_rescue_score.setTouchRating(true)
                }
                holder.rb_rescue_score.setAlpha(1.0f)
            }
            holder.tv_rescue_time.setText(list?.get(position)?.assessTime)
            // The listener is replaced on each bind and reads the list at the position captured at
            // bind time when it is tapped.
            holder.tv_contact_rescue.setOnClickListener {
                ToolsAnalysysBury.btn_click(context,"客户救援服务","","联系救援")
                // requestEach emits one result per requested permission; only CALL_PHONE is
                // requested here, so the subscriber runs once per tap.
                RxPermissions(context as Activity ).requestEach(android.Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                val phone = list?.get(position)?.phone
                                // ACTION_DIAL only fills the number into the dialer; the user
                                // still has to place the call.
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // If starting the dialer fails, for example because no app handles
                                // the intent, the exception is only printed.
                                try {
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                run {
                                    Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                    // After a refusal the user is sent to the settings page for
                                    // the package name given here, so they can grant the
                                    // permission by hand.
                                    DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing")
                                }
                            }
                        }
            }
            // The score text updates for any status, but the change reaches
            // itemRatingChangeListener only when the row's status is 1.
            holder.rb_rescue_score.setOnRatingChangeListener { ratingBar, preCount, curCount ->
                setScoreText(curCount, holder.tv_era_score)
                if (status != null && status.toInt() == 1) {
                    if (itemRatingChangeListener != null) {
                        // The id comes from the list at the position captured at bind time, read
                        // when the rating changes.
                        itemRatingChangeListener!!.onChange(ratingBar, preCount, curCount, list?.get(position)!!.id)
                    }
                }
            }
        }
    }

    fun setOnRatingChangeListener(itemRatingChangeListener: OnRatingChangeListener) {
        this.itemRatingChangeListener = itemRatingChangeListener
    }

    /**
     * Counts outside 0 to 5 match no branch and leave the previous text in place.
     */
    private fun setScoreText(curCount: Int, textView: TextView) {
        when (curCount) {
            0 -> textView.setText("")
            5 -> textView.setText("服务很热情  很专业")
            4 -> textView.setText("服务不错")
            3 -> textView.setText("服务有提升空间")
            2 -> textView.setText("服务不好  态度一般")
            1 -> textView.setText("服务不专业  态度恶劣")
        }
    }

    interface OnRatingChangeListener {
        fun onChange(ratingBar: RatingBar, preCount: Int, curCount: Int, id: Int)
    }

    /**
     * Looks up the row's views once per holder, so rebinding does not call findViewById again.
     */
    private inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_rescue_time: TextView
        val tv_rescue_tip: TextView
        val rb_rescue_score: RatingBar
        val tv_contact_rescue: TextView
        val tv_era_score: TextView

        init {
            tv_rescue_time = itemView.findViewById(R.id.tv_rescue_time)
            tv_rescue_tip = itemView.findViewById(R.id.tv_rescue_tip)
            rb_rescue_score = itemView.findViewById(R.id.rb_rescue_score)
            tv_contact_rescue = itemView.findViewById(R.id.tv_contact_rescue)
            tv_era_score = itemView.findViewById(R.id.tv_era_score)
        }
    }
}
