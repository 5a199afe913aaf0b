/*
 * Builds the pages of a ViewPager from a list of layout resource ids, inflating each page and
 * filling it from whichever of the nullable response objects that layout needs. instantiateItem
 * picks a branch by layout id, binds text, decides whether a marquee should scroll, and wires
 * clicks that either post navigation events on the shared bus or report a dismissal string through
 * the callback. removeLayout swaps in a copy of the list without one index and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every page is then
 * destroyed and rebuilt from the current list order.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.GetCancelOrderNoticeListRes
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceRes
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationNewFragment
import com.telnerex.module_base.entity.Announcement
import com.telnerex.module_base.entity.UnprocessedIllegalCount
import com.telnerex.module_base.entity.storerent.PageStaticInterfaceRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StartMainFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_user.fragment.NewLoginFragment
import com.telnerex.mylibrary.event.BusManager
import com.xiaweizi.marquee.MarqueeTextView
import me.yokeyword.fragmentation.SupportFragment

/**
 * The order of layouts is the page order. A layout id that matches no branch is still inflated and
 * added, only without bound data. Every response object may be null, and each branch reads it
 * through safe calls.
 */
class MultiAnnouncementAdapter(
    private val context: Context,
    private var layouts: List<Int>,
    private val pageStaticInterfaceRes: PageStaticInterfaceRes?,
    private val pageDynamicInterfaceRes: PageDynamicInterfaceRes?,
    private val announcement: Announcement?,
    private val unprocessedIllegalCount: UnprocessedIllegalCount?,
    private val getCancelOrderNoticeListRes: GetCancelOrderNoticeListRes?,
    private val callback: ((String) -> Unit)?
) : PagerAdapter() {
    /**
     * The count follows the layout list, which changes only through removeLayout.
     */
    override fun getCount(): Int = layouts.size

    /**
     * instantiateItem returns the inflated view itself as the page key, so a page matches only its
     * own view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * Marking every page as changed makes notifyDataSetChanged rebuild all pages instead of
     * keeping cached ones. Without it, a removed layout could stay on screen at its old position.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * The view is inflated without attaching, then added to the container by hand at the end. That
     * same view is returned as the key that destroyItem removes.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutRes = layouts[position]

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutRes, container, false)

        when (layoutRes) {
            R.layout.item_announcement -> {
                val ivClose = view.findViewById<ImageView>(R.id.ivClose)
                val marqueeText = view.findViewById<MarqueeTextView>(R.id.marquee)
                val tvAnnouncementContent = view.findViewById<TextView>(R.id.tvAnnouncementContent)
                val ivArrow = view.findViewById<ImageView>(R.id.ivArrow)

                tvAnnouncementContent.text = announcement?.announcementContent
                marqueeText.text = announcement?.announcementContent
                
                // Without a url, the full-width marquee shows and the static text and arrow are
                // hidden. With a url, the static text and arrow show instead.
                if (announcement?.url.isNullOrEmpty()) {
                    ivArrow.gone()
                    tvAnnouncementContent.gone()
                    marqueeText.visible()


                    val paint: TextPaint = marqueeText.getPaint()
                    // 测量文字宽度
                    val textWidth = paint.measureText("${announcement?.announcementContent}").toInt()
                    // 满屏TextView的宽度
                    // 屏幕宽度减去左右边距材料宽度
                    val overTextViewWidth = Tools.getScreenWidth(context) - Tools.dp2px(context, 20f) - Tools.dp2px(context, 14f) - Tools.dp2px(context, 12f) * 2 - Tools.dp2px(context, 6f) * 2
                    Log.e("marquee", "$textWidth----$overTextViewWidth----")
                    // Scrolling starts only when the measured text is wider than the screen minus
                    // fixed dp margins. For example, a 1080px screen at density 3 leaves
                    // 1080-60-42-72-36 = 870px, so 900px of text scrolls and 800px stays still.
                    if (textWidth > overTextViewWidth) {//textView中文字大于满屏tv的宽
                        marqueeText.startScroll()//开始滚动
                    }
                } else {
                    ivArrow.visible()
                    tvAnnouncementContent.visible()
                    marqueeText.gone()
                }


                // Only "1" is reported here; the adapter does not drop the page itself, so the
                // caller decides whether to call removeLayout.
                ivClose.click {
                    callback?.invoke("1")


                    layouts.size
                }
                ivArrow.click {
                    // The arrow is visible only when a url exists, and the check is repeated here
                    // before navigating.
                    if (!announcement?.url.isNullOrEmpty()) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(MyWebFragment.newInstance(announcement?.url, "详情")))
                    }
                }

            }
            R.layout.item_announcement_no_arrow -> {
                val ivClose = view.findViewById<ImageView>(R.id.ivClose)
                val marqueeText = view.findViewById<MarqueeTextView>(R.id.marquee)
                val list = getCancelOrderNoticeListRes?.cancelNoticeList
                // Only the first cancel notice is shown. A null or empty list gives an empty
                // string, which measures 0 wide and never scrolls.
                val announcementContent = if (list.isNullOrEmpty()) "" else getCancelOrderNoticeListRes?.cancelNoticeList?.get(0)
                marqueeText.text = announcementContent
                val paint: TextPaint = marqueeText.getPaint()
                // 测量文字宽度
                val textWidth = paint.measureText(announcementContent).toInt()
                // 满屏TextView的宽度
                // 屏幕宽度减去左右边距材料宽度
                val overTextViewWidth = Tools.getScreenWidth(context) - Tools.dp2px(context, 20f) - Tools.dp2px(context, 12f) * 2 - Tools.dp2px(context, 6f) * 2
                Log.e("marquee", "$textWidth----$overTextViewWidth----")
                if (textWidth > overTextViewWidth) {//textView中文字大于满屏tv的宽
                    marqueeText.startScroll()//开始滚动
                }

                ivClose.click {
                    // This page reports "2", letting the caller tell which banner was closed.
                    callback?.invoke("2")
                }
            }

            R.layout.item_announcement_lingquan -> {
                val tvLingQuanTip = view.findViewById<TextView>(R.id.tvLingQuanTip)
                val tvLingQuanAmount = view.findViewById<TextView>(R.id.tvLingQuanAmount)
                val tvLingQuanRight = view.findViewById<TextView>(R.id.tvLingQuanRight)
                // The token is read when the page is built to choose the tip, and read again on
                // click, so the login state at click time picks the destination.
                if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
                    tvLingQuanTip.text = "注册并完成认证，送"
                } else {
                    tvLingQuanTip.text = "完成认证，送"
                }
                tvLingQuanAmount.text = Tools.subZeroAndDot(pageStaticInterfaceRes?.registerRewardAmount)
                tvLingQuanRight.click {
                    if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(NewLoginFragment.newInstance(false) as SupportFragment))
                    } else {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startUserInfoFragment("MultiAnnouncementFragment")))
                    }
                }
            }

            R.layout.item_announcement_weizhang -> {
                val tvWeiZhangLeft = view.findViewById<TextView>(R.id.tvWeiZhangLeft)
                val tvWeiZhangRight = view.findViewById<TextView>(R.id.tvWeiZhangRight)
                // Example: illegalCount 1 and riskOrderCount 1 give a total of 2 and the plural
                // text. Counts of 1 and 0 take the single-item text. With both at 0, no text is
                // set and the layout's own text remains.
                val totalWeiZhang = (unprocessedIllegalCount?.illegalCount ?: 0) + (unprocessedIllegalCount?.riskOrderCount ?: 0)
                if (totalWeiZhang > 1 || (unprocessedIllegalCount?.illegalCount
                        ?: 0) > 1 || (unprocessedIllegalCount?.riskOrderCount ?: 0) > 1
                ) {
                    tvWeiZhangLeft?.text = "您有多笔违章待处理"
                } else {
                    // This is reached only when the total is at most 1, and illegalCount is
                    // checked before riskOrderCount.
                    if (unprocessedIllegalCount?.illegalCount == 1) {
                        tvWeiZhangLeft?.text = "您有 1 笔违章待处理"
                    } else if (unprocessedIllegalCount?.riskOrderCount == 1) {
                        tvWeiZhangLeft?.text = "您有 1 笔违章违约金待支付"
                    }
                }
                tvWeiZhangRight.click {
                    BusManager.getBus().post(StartMainFragmentEvent(RouteUtils.getViolationFragment()))
                }


            }

            R.layout.item_announcement_refund_fail -> {
                val tvRefundFailLeft = view.findViewById<TextView>(R.id.tvRefundFailLeft)
                val tvRefundFailRight = view.findViewById<TextView>(R.id.tvRefundFailRight)
                val returnFailList = pageDynamicInterfaceRes?.queryReturnFailContractIdRes?.contractIds
                // The count shown is the number of contract ids returned.
                tvRefundFailLeft.text = "您有 ${returnFailList?.size} 笔订单费用退还失败"
                tvRefundFailRight.click {
                    // Only the first contract id opens. Ids containing "MC" or "MD" go to the
                    // end-trip detail screen, and all other ids go to the order detail screen.
                    if (returnFailList != null && returnFailList.isNotEmpty() && !TextUtils.isEmpty(returnFailList[0])) {
                        val contractId = returnFailList[0]
                        if (contractId.contains("MC") || contractId.contains("MD")) {
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getEndTripDetailFragment(contractId, 0)))
                        } else {
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getOrderDetailFragment(contractId, "", "", "", "", "", "", null, 0, null)))
                        }
                    }
                }
            }

            R.layout.item_announcement_evaluate -> {
                val tvEvaluateLeft = view.findViewById<TextView>(R.id.tvEvaluateLeft)
                val tvEvaluateRight = view.findViewById<TextView>(R.id.tvEvaluateRight)
                val queryNotEvaluateContractIdRes = pageDynamicInterfaceRes?.queryNotEvaluateContractIdRes
                // totalCredit is wrapped in a colored font span that Html.fromHtml turns into
                // styled text.
                tvEvaluateLeft.text = Html.fromHtml("您有 <font color='#F4914F'>${queryNotEvaluateContractIdRes?.totalCredit}</font> 评价积分待领取", Html.FROM_HTML_MODE_COMPACT)
                tvEvaluateRight.click {
                    val contractIds = queryNotEvaluateContractIdRes?.contractIds
                    // A null or empty id list makes the click do nothing; otherwise the first id
                    // is opened for evaluation.
                    if (contractIds != null && contractIds.isNotEmpty()) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(SubmitEvaluationNewFragment.newInstance(contractIds[0])))
                    }
                }
            }
        }
        // The view must be added here because it was inflated with attachToRoot false.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view returned by instantiateItem, so the cast holds for pages this adapter
        // created.
        container.removeView(obj as View)
    }

    fun removeLayout(position: Int) {
        // An index outside the list is ignored, and nothing is refreshed.
        if (position >= 0 && position < layouts.size) {
            // filterIndexed builds a new list, so the list passed to the constructor is left
            // unchanged. For example, removeLayout(1) on [A,B,C] gives [A,C], and the count drops
            // from 3 to 2.
            layouts = layouts.filterIndexed { index, _ -> index != position }
            notifyDataSetChanged()
        }
    }
}
