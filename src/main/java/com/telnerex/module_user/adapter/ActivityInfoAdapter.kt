/*
 * Renders personal-center activity cards from a list of ActivityDisplayInfo and turns a tap on a
 * card into a PersonalCenterTypeEvent on the shared bus, plus analytics calls. The adapter only
 * holds the list. Each ViewHolder reads the item at its position during bind and fills the title,
 * subtitle and background image, showing a placeholder view for any of them that is empty. The
 * click listener is set during bind and captures that item and its 1-based slot, so the event and
 * tracking values reflect the data as it was at bind time.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.ActivityDisplayInfo
import com.telnerex.module_user.event.PersonalCenterTypeEvent
import com.telnerex.mylibrary.event.BusManager
import kotlinx.android.synthetic.main.personal_center_activity_item.view.*

class ActivityInfoAdapter : RecyclerView.Adapter<ActivityInfoAdapter.ViewHolder>() {

    // Shared by getItemCount and every bind; null counts as an empty list and gives zero rows.
    var list: List<ActivityDisplayInfo>? = null

    // Only swaps the reference; no notify call is made here, so rows already on screen keep what
    // they showed until a notify method runs.
    fun changeData(dataList: List<ActivityDisplayInfo>?) {
        list = dataList
    }

    // Every row inflates the same item layout and keeps the parent's context, which bind later
    // uses for Glide and analytics.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.personal_center_activity_item, parent, false), parent.context)

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list, position)
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        fun bind(list: List<ActivityDisplayInfo>?, position: Int) {
            // With a null list, info is null, so all three placeholders show and the click
            // listener does nothing, because neither the linkType check nor the null check passes.
            val info = list?.get(position)
            // Each of the three blocks sets a real view and its placeholder to opposite
            // visibility, and both are set on every bind because a recycled holder keeps the
            // visibility left by an earlier item.
            if (!TextUtils.isEmpty(info?.cardMainTitle)) {
                itemView.tv_activity_title.text = info?.cardMainTitle
                itemView.tv_activity_title.visibility = View.VISIBLE
                itemView.tv_activity_title_placeholder.visibility = View.GONE
            } else {
                itemView.tv_activity_title.visibility = View.GONE
                itemView.tv_activity_title_placeholder.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(info?.cardSubtitle)) {
                itemView.tv_activity_tip.text = info?.cardSubtitle
                itemView.tv_activity_tip.visibility = View.VISIBLE
                itemView.tv_activity_tip_placeholder.visibility = View.GONE
            } else {
                itemView.tv_activity_tip.visibility = View.GONE
                itemView.tv_activity_tip_placeholder.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(info?.cardBackgroundPic)) {
                // Glide loads the image asynchronously into the card's image view, using the
                // holder's context.
                Glide.with(context).load(info?.cardBackgroundPic).into(itemView.iv_activity_item)
                itemView.iv_activity_item.visibility = View.VISIBLE
                itemView.iv_activity_item_placeholder.visibility = View.GONE
            } else {
                itemView.iv_activity_item.visibility = View.GONE
                itemView.iv_activity_item_placeholder.visibility = View.VISIBLE
            }


            // Analytics receive the slot counted from 1, so the first card reports "1".
            val location = position + 1
            itemView.rl_activity_item.setOnClickListener {
                // linkType 0 posts event type 0 carrying the link and the title. Any other
                // linkType on a non-null item, including null, falls through to the internal-page
                // branch.
                if (info?.linkType == 0) {
                    BusManager.getBus().post(PersonalCenterTypeEvent(0, info.urlLink, info.cardMainTitle))
                    ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                } else if (info != null) {
                    // internalPageType values 1 to 7 post the same number as the event type, while
                    // 8, 9 and 10 post 11, 12 and 13. Any other value, or null, matches no branch,
                    // so the tap does nothing.
                    when (info.internalPageType) {
                        1 -> {//任务中心
                            // Each branch logs an element click labelled with its page name under
                            // the "我的"/"BANNER" keys before posting the event.
                            ToolsAnalysysBury.element_click("我的", "BANNER", "任务中心", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(1))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        2 -> {//车型宝典
                            ToolsAnalysysBury.element_click("我的", "BANNER", "车型宝典", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(2))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        3 -> {//积分商城
                            ToolsAnalysysBury.element_click("我的", "BANNER", "积分商城", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(3))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        4 -> {//邀请好友
                            ToolsAnalysysBury.element_click("我的", "BANNER", "邀请好友", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(4))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        5 -> {//充值E币
                            ToolsAnalysysBury.element_click("我的", "BANNER", "充值E币", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(5))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        6 -> {//注册登录
                            ToolsAnalysysBury.element_click("我的", "BANNER", "注册登录", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(6))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        7 -> {//特惠购卡
                            ToolsAnalysysBury.element_click("我的", "BANNER", "特惠购卡", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(7))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        8 -> {//火爆活动
                            ToolsAnalysysBury.element_click("我的", "BANNER", "火爆活动", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(11))
                            ToolsAnalysysBury.operation_resource_click(context, "个人中心", info.id.toString(), info.cardMainTitle, location.toString(), info.urlLink, "", "")
                        }
                        // Branches 9 and 10 post the event and the element click but make no
                        // operation_resource_click call, unlike branches 1 to 8.
                        9 -> {//每日签到
                            ToolsAnalysysBury.element_click("我的", "BANNER", "每日签到", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(12))
                        }
                        10 -> {//特惠购卡
                            ToolsAnalysysBury.element_click("我的", "BANNER", "特惠购卡", "", "", "")
                            BusManager.getBus().post(PersonalCenterTypeEvent(13))
                        }
                    }
                }
            }
        }
    }
}
