/*
 * Binds a multi-type list of e-card rows, choosing one of five layouts by the item's type value
 * (0–4) registered in init. convert dispatches on the holder's view type. Types 3 and 4 (free
 * cards) look up views on the row directly and reset their optional views before each status
 * branch. Types 0–2 share price, discount and background setup, then branch per type. State shared
 * across binds is limited to a lazily loaded bold font and view tags that cache each view's
 * original color or text, so recycled rows can restore what earlier binds changed.
 */
package com.telnerex.module_user.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.CustomTypefaceSpan
import com.telnerex.module_base.widget.GradientColorTextView
import com.telnerex.module_user.R

/**
 * description ： 电子卡列表
 */
class ECardAdapter(data: List<ECardInfo>) :
    BaseMultiItemQuickAdapter<ECardInfo, BaseViewHolder>(data) {

    /**
     * The font is read from the app's assets on first access and then reused for every row. It
     * reads mContext, and its first access happens inside convert, after the adapter already has
     * its context.
     */
    private val boldTypeFace by lazy {
        Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Bold.otf")
    }

    /**
     * These type numbers must stay in step with the branches in convert. Types 3 and 4 have their
     * own branches, while 0, 1 and 2 go through the shared else branch and are told apart by its
     * inner switch.
     */
    init {
        // 普通的卡列表
        addItemType(0, R.layout.view_e_card_common_layout)
        // 我的卡列表
        addItemType(1, R.layout.item_my_card_detail)
        // 选择卡列表
        addItemType(2, R.layout.item_choose_e_card_layout)
        // 我的卡中的免费卡
        addItemType(3, R.layout.item_mycard_free_card)
        // 购买中心里的免费卡
        addItemType(4, R.layout.item_buy_free_card)
    }

    /**
     * A null holder returns at once. The item itself may be null, and most reads use safe calls
     * that fall back to 0, 0f or the text "null" inside string templates.
     */
    override fun convert(helper: BaseViewHolder?, item: ECardInfo?) {

        if (helper == null)
            return

        // The view type comes from the item's type value registered in init.
        when (helper.itemViewType) {

            // 我的卡中的免费卡
            3 -> {
                // Every findViewById in this block resolves against this row's own item view.
                helper.itemView.let { itemView ->
                    itemView.apply {
                        findViewById<TextView>(R.id.tvFreeCardTip).typeface = boldTypeFace
                        findViewById<TextView>(R.id.tvFreeCardName).typeface = boldTypeFace
                        // 随行卡状态
                        findViewById<TextView>(R.id.tvFreeCardStatus).typeface = boldTypeFace
                        // The status text color can be greyed later in this branch, so its
                        // original color must be captured before anything changes it.
                        val tvFreeCardStatus = findViewById<TextView>(R.id.tvFreeCardStatus)
                        // On first bind the view's original ColorStateList is stored in its tag,
                        // and on every bind it is written back. Without this, a row greyed to
                        // #AAAAAA for an inactive card would stay grey when recycled for an active
                        // one.
                        if (tvFreeCardStatus.tag == null) tvFreeCardStatus.tag = tvFreeCardStatus.textColors
                        (tvFreeCardStatus.tag as? ColorStateList)?.let { tvFreeCardStatus.setTextColor(it) }
                        findViewById<TextView>(R.id.tvFreeCardName).text = item?.cardName
                        // “再次赠送”标签
                        val tvGive = findViewById<TextView>(R.id.tvGive)
                        // The gift tag, expiring tag, remaining days, use-car button and top alpha
                        // are all reset here. Each status branch below then only has to turn on
                        // its own views.
                        gone(tvGive)
                        // 快到有效期标签
                        val tvFreeCardOverTime = findViewById<TextView>(R.id.tvFreeCardOverTime)
                        gone(tvFreeCardOverTime)
                        findViewById<ConstraintLayout>(R.id.clTop).alpha = 1f

                        // The background loads from backUrl, with the same bundled image as
                        // placeholder and as fallback when the load fails.
                        Glide.with(mContext)
                            .load(item?.backUrl)
                            .placeholder(R.mipmap.icon_mycard_free_card_bg)
                            .error(R.mipmap.icon_mycard_free_card_bg)
                            .into(helper.getView<ImageView>(R.id.ivFreeCardBg))

                        // 剩余租期***天，天前面加粗加大
                        val sb = SpannableStringBuilder(
                            "剩余租期${item?.availableDays}天"
                        )
                        // The prefix "剩余租期" is four characters and the suffix "天" is one, so the
                        // range 4 to length-1 covers exactly the day count. For example, 15 days
                        // gives a string of length 7, and the span covers indices 4–6, the "15".
                        sb.setSpan(
                            CustomTypefaceSpan("", boldTypeFace), 4, sb.length - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Same range as the bold span. The true flag makes 18 a size in dip rather
                        // than raw pixels.
                        sb.setSpan(
                            AbsoluteSizeSpan(18, true), 4,
                            sb.length - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // The text is built before the view is hidden. The active and frozen
                        // branches can then show it without rebuilding it.
                        findViewById<TextView>(R.id.tvRemainLeaseTermDays).text = sb
                        // 剩余租期字样
                        val tvRemainLeaseTermDays =
                            findViewById<TextView>(R.id.tvRemainLeaseTermDays)
                        gone(tvRemainLeaseTermDays)
                        // 立即用车
                        val tvToUseCar = findViewById<TextView>(R.id.tvToUseCar)
                        gone(tvToUseCar)
                        // Registers the button for the adapter's item-child click callback on
                        // every bind, whether or not it ends up visible.
                        helper.addOnClickListener(R.id.tvToUseCar)

                        // Status 1 is the active card. Any other value, including null, dims the
                        // top area and greys the status text, and the inner switch then picks the
                        // label and date prefix.
                        when (item?.suiXiangCardUseStatus) {

                            1    -> {
                                // 生效中
                                findViewById<TextView>(R.id.tvFreeCardStatus).text = "生效中"
                                // Active cards show the expiry date with the same prefix the
                                // expired and frozen cases use.
                                findViewById<TextView>(R.id.tvFreeCardPeriodValid).text =
                                    "有效期至 ${item.expiresTime}"

                                // 再次赠送标签
                                if (item?.sendStatus == 1) {
                                    // The gift tag appears only when sendStatus is 1, and only for
                                    // active cards.
                                    val tvGive = findViewById<TextView>(R.id.tvGive)
                                    visible(tvGive)
                                }
                                // 快到有效期标签
                                if (item?.overTime == 1) {
                                    // The expiring tag appears only when overTime is 1, and only
                                    // for active cards.
                                    val tvFreeCardOverTime =
                                        findViewById<TextView>(R.id.tvFreeCardOverTime)
                                    visible(tvFreeCardOverTime)
                                }
                                // 剩余天数
                                val tvRemainLeaseTermDays =
                                    findViewById<TextView>(R.id.tvRemainLeaseTermDays)
                                visible(tvRemainLeaseTermDays)
                                // The use-car button needs an active card with at least one day
                                // left. At 0 days the row still shows "0" days but no button.
                                if (item.availableDays > 0) {
                                    val tvToUseCar = findViewById<TextView>(R.id.tvToUseCar)
                                    visible(tvToUseCar)
                                }
                            }

                            else -> {
                                // 非生效中：半透明、状态置灰
                                findViewById<ConstraintLayout>(R.id.clTop).alpha = 0.5f
                                // This overrides the color cached in the tag. The restore near the
                                // top of this branch undoes it on the next bind of this holder.
                                findViewById<TextView>(R.id.tvFreeCardStatus).setTextColor(
                                    Color.parseColor("#AAAAAA")
                                )

                                // Statuses 2, 6, 7, 4 and 5 all read as expired but differ in date
                                // prefix. Statuses 3 and 8 are frozen. Any unlisted value keeps
                                // only the dimmed styling applied above.
                                when (item?.suiXiangCardUseStatus) {
                                    // 已失效：有效期至
                                    2, 6, 7 -> {
                                        findViewById<TextView>(R.id.tvFreeCardStatus).text = "已失效"
                                        findViewById<TextView>(R.id.tvFreeCardPeriodValid).text =
                                            "有效期至 ${item.expiresTime}"
                                    }
                                    // 冻结：有效期至
                                    3, 8 -> {
                                        findViewById<TextView>(R.id.tvFreeCardStatus).text = "已冻结"
                                        findViewById<TextView>(R.id.tvFreeCardPeriodValid).text =
                                            "有效期至 ${item.expiresTime}"

                                        // 剩余天数
                                        val tvRemainLeaseTermDays =
                                            findViewById<TextView>(R.id.tvRemainLeaseTermDays)
                                        // Frozen cards, unlike expired ones, still show the
                                        // remaining lease days built earlier.
                                        visible(tvRemainLeaseTermDays)
                                    }
                                    // 退卡日期
                                    4    -> {
                                        // A returned card uses the refund-date prefix in front of
                                        // expiresTime.
                                        findViewById<TextView>(R.id.tvFreeCardStatus).text = "已失效"
                                        findViewById<TextView>(R.id.tvFreeCardPeriodValid).text =
                                            "退卡日期 ${item.expiresTime}"
                                    }
                                    // 作废日期
                                    5    -> {
                                        // A voided card uses the void-date prefix in front of
                                        // expiresTime.
                                        findViewById<TextView>(R.id.tvFreeCardStatus).text = "已失效"
                                        findViewById<TextView>(R.id.tvFreeCardPeriodValid).text =
                                            "作废日期 ${item.expiresTime}"
                                    }
                                }
                            }
                        }

                    }


                }
            }

            // 购买中心里的免费卡
            4 -> {
                // Binds the static parts first (fonts, title, validity text, price, starting days,
                // background), then buyCardStatus picks which action area is shown.
                helper.itemView.let { itemView ->
                    itemView.apply {
                        // The title is a GradientColorTextView, given the bold font and a
                        // two-color gradient before its text is set.
                        findViewById<GradientColorTextView>(R.id.gradientTvTitle).typeface =
                            boldTypeFace

                        findViewById<TextView>(R.id.tvAmount).typeface =
                            boldTypeFace
                        // 渐变色文字
                        findViewById<GradientColorTextView>(R.id.gradientTvTitle).setGradientColor(
                            Color.parseColor("#976517"), Color.parseColor("#3B211A"),
                        )

                        // The title text is the card name. The validity line below concatenates
                        // validDays and allCityAndAllModelTip directly, with no separator.
                        findViewById<GradientColorTextView>(R.id.gradientTvTitle).text =
                            item?.cardName

                        // 买后多少天有效，是否支持所有城市、车型
                        findViewById<TextView>(R.id.tvValid).text =
                            "购买后${item?.validDays}有效${item?.allCityAndAllModelTip}"
                        // 金额
                        findViewById<TextView>(R.id.tvAmount).text =
                            Tools.getDecimalF(item?.salesPrice ?: 0f)
                        // 多少天起
                        findViewById<TextView>(R.id.tvFromFewDays).text = "${item?.days}天起"

                        // The background uses its own bundled image as both placeholder and error
                        // fallback, separate from the one used in type 3.
                        Glide.with(mContext).load(item?.backUrl)
                            .placeholder(R.mipmap.icon_free_card_bg)
                            .error(R.mipmap.icon_free_card_bg)
                            .into(helper.getView<ImageView>(R.id.ivFreeCardBg))

                        // Statuses 1–5 each call resetWidget first. The buy button, purchased
                        // views and reminder area then show only as the branch chooses, and text
                        // or alpha changed by status 4 or 5 is put back.
                        when (item?.buyCardStatus) {
                            // 马上购买
                            1    -> {
                                resetWidget(this)
                                // Status 1 shows only the buy-now view.
                                val tvBuyNow = findViewById<TextView>(R.id.tvBuyNow)
                                visible(tvBuyNow)
                            }

                            // 已购买
                            2    -> {
                                // Status 2 shows the purchased background and label, with the
                                // label's original layout text restored by resetWidget.
                                resetWidget(this)
                                val tvHasBuyBg = findViewById<TextView>(R.id.tvHasBuyBg)
                                visible(tvHasBuyBg)
                                val tvHasBuy = findViewById<TextView>(R.id.tvHasBuy)
                                visible(tvHasBuy)
                            }
                            // 即将开抢
                            3    -> {
                                resetWidget(this)
                                // Status 3 shows the reminder area at full opacity with its
                                // original reminder text.
                                val rlSaleRemind = findViewById<RelativeLayout>(R.id.rlSaleRemind)
                                visible(rlSaleRemind)

                                // The bold span always stops before the two-character suffix "开抢".
                                // When the text contains "日", the first two characters are also
                                // left in the regular font. For example, if getSaleTime returned
                                // five characters without "日", the string has length 7 and the
                                // span covers indices 0–4.
                                val sb = SpannableStringBuilder(
                                    "${Tools.getSaleTime(item.startTime)}开抢"
                                )
                                if (!sb.contains("日")) {
                                    // 字符串中不包含日的时候，取第 0 位到 length-2，(末尾是"开抢")
                                    sb.setSpan(
                                        CustomTypefaceSpan("", boldTypeFace), 0, sb.length - 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                } else {
                                    // 字符串中包含日的时候，取第 2 位到 length-2
                                    sb.setSpan(
                                        CustomTypefaceSpan("", boldTypeFace), 2, sb.length - 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }

                                // The TextView receives the builder with its span, so the partial
                                // bolding reaches the screen.
                                findViewById<TextView>(R.id.tvSaleTime).text =
                                    sb

                            }
                            // 已设置
                            4    -> {
                                resetWidget(this)
                                val rlSaleRemind = findViewById<RelativeLayout>(R.id.rlSaleRemind)
                                // Status 4 shows the same reminder area as status 3, but dimmed
                                // and relabelled. resetWidget sets alpha back to 1 and restores
                                // the label on the next bind.
                                visible(rlSaleRemind)
                                // 透明度
                                findViewById<RelativeLayout>(R.id.rlSaleRemind).alpha = 0.5f
                                // 已设置
                                findViewById<TextView>(R.id.tvSaleRemind).text = "已设置"

                                // Same sale-time text and span rule as status 3.
                                val sb = SpannableStringBuilder(
                                    "${Tools.getSaleTime(item.startTime)}开抢"
                                )
                                if (!sb.contains("日")) {
                                    // 字符串中不包含日的时候，取第 0 位到 length-2，(末尾是"开抢")
                                    sb.setSpan(
                                        CustomTypefaceSpan("", boldTypeFace), 0, sb.length - 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                } else {
                                    // 字符串中包含日的时候，取第 2 位到 length-2
                                    sb.setSpan(
                                        CustomTypefaceSpan("", boldTypeFace), 2, sb.length - 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }

                                // The reminder-set row shows its start time with the same partial
                                // bolding as status 3.
                                findViewById<TextView>(R.id.tvSaleTime).text =
                                    sb

                            }
                            // 已达上限
                            5    -> {
                                // Status 5 reuses the purchased views with a limit message.
                                // restoreInitialText in resetWidget brings back the layout's
                                // wording if the row is later bound as status 2.
                                resetWidget(this)
                                val tvHasBuyBg = findViewById<TextView>(R.id.tvHasBuyBg)
                                visible(tvHasBuyBg)
                                val tvHasBuy = findViewById<TextView>(R.id.tvHasBuy)
                                visible(tvHasBuy)
                                // This text is stored nowhere else. Only the copy cached in the
                                // tag by the earlier resetWidget call can restore the original.
                                findViewById<TextView>(R.id.tvHasBuy).text = "该卡已达购买上限"
                            }
                        }
                    }

                }
            }

            else -> {

                // Shared setup for types 0, 1 and 2: title weight, discount, and the background
                // and tag chosen by card group.
                helper.setTypeface(R.id.tvECardTitle, Typeface.DEFAULT_BOLD)
                // The discount is passed through Tools.division with 10, then
                // ComUtility.objectToFloat, then Tools.getDecimalF before display. A null discount
                // enters as 0.
                helper.setText(
                    R.id.tvDisCount,
                    Tools.getDecimalF(
                        ComUtility.objectToFloat(Tools.division(item?.discount ?: 0, 10))
                    )
                )
                // Only the discount number uses the asset font. The title above uses the system
                // bold face.
                helper.setTypeface(R.id.tvDisCount, boldTypeFace)
                // setVisible(false) leaves the view invisible but keeping its space, unlike
                // setGone(false). A discount of 0 or null hides both the number and its
                // description this way.
                helper.setVisible(R.id.tvDisCount, (item?.discount ?: 0) > 0)
                helper.setVisible(R.id.tvDisCountDesc, (item?.discount ?: 0) > 0)

                // Groups 0 and 3 load their background from backUrl and pick a period tag from
                // cardType. Every other group gets the fixed company tag and the green background.
                if (item?.cardGroup == 0 || item?.cardGroup == 3) {
                    //加载背景图片
                    Glide.with(mContext).load(item.backUrl)
                        .placeholder(R.drawable.user_e_card_bg_black)
                        .error(R.drawable.user_e_card_bg_black)
                        .into(helper.getView<ImageView>(R.id.ivCardBg))
                    // The tag is shown first, and the else branch below hides it again for card
                    // types other than 0, 1 and 2.
                    helper.setGone(R.id.tvECardMonth, true)
                    // cardType 0, 1 and 2 select the week, month and quarter tag backgrounds.
                    when (item.cardType) {

                        0    -> {
                            helper.setBackgroundRes(
                                R.id.tvECardMonth,
                                R.drawable.user_e_card_week_tag
                            )
                        }

                        1    -> {
                            helper.setBackgroundRes(
                                R.id.tvECardMonth,
                                R.drawable.user_e_card_month_tag
                            )
                        }

                        2    -> {
                            helper.setBackgroundRes(
                                R.id.tvECardMonth,
                                R.drawable.user_e_card_quarter_tag
                            )
                        }

                        else -> {
                            // For any other cardType the tag view is removed from layout entirely.
                            helper.setGone(R.id.tvECardMonth, false)
                        }
                    }
                } else {
                    // Non-0/3 groups always show the tag with the company background, whatever
                    // their cardType.
                    helper.setGone(R.id.tvECardMonth, true)
                    helper.setBackgroundRes(
                        R.id.tvECardMonth,
                        R.drawable.user_e_card_company_tag
                    )
                    // The green background is a local drawable, so these groups never load
                    // backUrl.
                    helper.setImageResource(
                        R.id.ivCardBg,
                        R.drawable.user_e_card_bg_green
                    )
                }

                // Second switch on the same view type, for the parts that differ between the
                // selection list (2), my cards (1) and the common list (0).
                when (helper.itemViewType) {

                    // 选择卡列表
                    2    -> {

                        // 横线
                        val tvECardOldPrice =
                            helper.getView<TextView>(R.id.tvECardOldPrice)
                        // The strike-through bit is OR-ed into the view's own Paint on every bind.
                        // Setting it again is harmless, and this adapter never clears it.
                        tvECardOldPrice?.paint?.isAntiAlias = true
                        // The OR keeps any flags the paint already has, such as anti-aliasing, and
                        // only adds the strike-through bit.
                        tvECardOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                        // 现价
                        helper.setText(
                            R.id.tvECardNewPrice, Tools.getDecimalF(
                                item?.salesPrice ?: 0f
                            )
                        )
                        // 原价
                        helper.setText(
                            R.id.tvECardOldPrice,
                            Tools.getDecimalF(item?.underlinePrice ?: 0f) + "元"
                        )
                        // 0:表示不显示原价（即没有原价）
                        helper.setGone(
                            R.id.tvECardOldPrice,
                            (item?.underlinePrice ?: 0f) > 0f
                        )

                        // 卡的名字
                        helper.setText(R.id.tvECardTitle, "${item?.cardName}")
                        // 设置字体加粗
                        helper.setTypeface(R.id.tvECardNewPrice, boldTypeFace)
                        // 隐藏购买按钮
                        helper.setVisible(R.id.btECardBuy, false)
                        // The details link is routed to the adapter's item-child click callback.
                        // The buy button is hidden instead of wired.
                        helper.addOnClickListener(R.id.tvCardChooseDetail)
                        // 是否显示底部线为 false
                        helper.setGone(R.id.viewLine, false)

                        // 选中逻辑
                        // 如果没有选中，则设置未选中样式，否则设置选中样式
                        if (item?.isChecked!!) {
                            // The selected or unselected drawable follows isChecked. The chooser
                            // icon is shown in both cases.
                            helper.setImageResource(R.id.ivCardChoose, R.drawable.user_card_selected)
                            // 显示 选中/未选中 按钮
                            helper.setGone(R.id.ivCardChoose, true)

                        } else {
                            // Unchecked rows use the unselected drawable in the same image view.
                            helper.setImageResource(
                                R.id.ivCardChoose,
                                R.drawable.user_card_unselect
                            )
                            // The chooser icon is shown in both states, so only the drawable tells
                            // them apart.
                            helper.setGone(R.id.ivCardChoose, true)
                        }

                    }
                    // 我的卡列表
                    1 -> {

                        // 卡的名字
                        helper.setText(R.id.tvECardTitle, "${item?.cardName}")
                        // The detail link is always shown in the my-cards list.
                        helper.setGone(R.id.tvECardDetail, true)
                        // The divider hides only on the last row. For example, with three cards,
                        // positions 0 and 1 show it and position 2 does not.
                        helper.setGone(R.id.viewLine, helper.adapterPosition != data.size - 1)
                        // The status label uses the system bold face, not the asset font.
                        helper.setTypeface(R.id.tvECardStatus, Typeface.DEFAULT_BOLD)
                        // Registers the renewal button for the item-child click callback even when
                        // it ends up hidden below.
                        helper.addOnClickListener(R.id.btECardRenewal)
                        // An empty or null expiresTime removes the date line, rather than showing
                        // the prefix followed by nothing or "null".
                        if (TextUtils.isEmpty(item?.expiresTime)) {
                            helper.setGone(R.id.tvECardDate, false)
                        } else {
                            helper.setGone(R.id.tvECardDate, true)
                            helper.setText(R.id.tvECardDate, "有效期至 ${item?.expiresTime}")
                        }

                        // 旺季折扣
                        helper.setText(
                            R.id.tvPeakSeasonDiscountDesc,
                            "（旺季" +
                                    Tools.getDecimalF(
                                        ComUtility.objectToFloat(
                                            Tools.division(
                                                item?.peakSeasonDiscount ?: 0,
                                                10
                                            )
                                        )
                                    ) + "折）"
                        )
                        // The peak-season note becomes invisible, keeping its space, when the
                        // discount is 0 or null.
                        helper.setVisible(
                            R.id.tvPeakSeasonDiscountDesc,
                            (item?.peakSeasonDiscount ?: 0) > 0
                        )

                        // cardUseStatus 1 gets active styling. Any other value, including null,
                        // gets expired styling with a cover and grey text.
                        when (item?.cardUseStatus) {
                            1    -> {
                                // 状态
                                helper.setText(R.id.tvECardStatus, "生效中")
                                // 买卡状态遮罩层
                                helper.setGone(R.id.viewCover, false)
                                // The expiring label needs both overTime 1 and cardGroup 3.
                                helper.setGone(
                                    R.id.tvCardOverTime,
                                    item.overTime == 1 && item.cardGroup == 3
                                )
                                // Colors are set explicitly on every active bind because the
                                // expired branch greys these same views on recycled holders.
                                helper.setTextColor(R.id.tvECardStatus, ContextCompat.getColor(mContext, R.color.color_333333))
                                helper.setTextColor(R.id.tvECardDate, ContextCompat.getColor(mContext, R.color.color_666666))

                                // cardStatus decides between renewal and a reason. Status 1 shows
                                // renewal only for group 3 and hides the reason. Statuses 2–4 hide
                                // renewal and show their reason text only for group 3.
                                when (item.cardStatus) {
                                    // 开放购买
                                    1    -> helper.setGone(
                                        R.id.btECardRenewal,
                                        item.cardGroup == 3
                                    ).also {
                                        // With purchase open there is no reason to show, so the
                                        // reason text is removed.
                                        helper.setGone(R.id.tvCardCantBuy, false)
                                    }
                                    // 从商城下架后，卡仍在有效期内
                                    2    -> {
                                        // Delisted cards that are still valid cannot be renewed.
                                        helper.setGone(R.id.btECardRenewal, false)
                                        helper.setGone(R.id.tvCardCantBuy, item.cardGroup == 3)
                                        helper.setText(R.id.tvCardCantBuy, "此卡已从商城下架")
                                    }
                                    // 达到此卡购买上限
                                    3    -> {
                                        // Reaching the purchase limit hides renewal, and the
                                        // reason line appears only for group 3.
                                        helper.setGone(R.id.btECardRenewal, false)
                                        helper.setGone(R.id.tvCardCantBuy, item.cardGroup == 3)
                                        helper.setText(R.id.tvCardCantBuy, "您已达到了此卡的购买上限")
                                    }
                                    // 库存被占
                                    4    -> {
                                        // Occupied stock hides renewal, and the reason line
                                        // appears only for group 3.
                                        helper.setGone(R.id.btECardRenewal, false)
                                        helper.setGone(R.id.tvCardCantBuy, item.cardGroup == 3)
                                        helper.setText(R.id.tvCardCantBuy, "库存被占，稍后试试")
                                    }
                                }

                            }
                            else -> {
                                // 状态
                                helper.setText(R.id.tvECardStatus, "已失效")
                                // 买卡状态遮罩层
                                helper.setGone(R.id.viewCover, true)
                                // 快到有效期（置灰不显示）
                                helper.setGone(R.id.tvCardOverTime, false)
                                // 开放购买且 cardGroup 为 3 时显示重新购买
                                helper.setGone(
                                    R.id.btECardRenewal,
                                    item?.cardStatus == 1 && item.cardGroup == 3
                                )
                                // Expired rows never show the reason line. Repurchase availability
                                // is carried only by the renewal button above.
                                helper.setGone(R.id.tvCardCantBuy, false)
                                // Status and date turn grey on expired rows, and the active branch
                                // sets them back.
                                helper.setTextColor(
                                    R.id.tvECardStatus, ContextCompat.getColor(
                                        mContext, R.color.color_aaaaaa
                                    )
                                )
                                // The date line turns grey with the status, even if it was hidden
                                // above for an empty expiresTime.
                                helper.setTextColor(
                                    R.id.tvECardDate, ContextCompat.getColor(
                                        mContext, R.color.color_aaaaaa
                                    )
                                )
                            }
                        }

                    }
                    // 普通的卡列表
                    0    -> {

                        // Type 0 is the store list: title, remind and buy clicks, prices, then
                        // flash-sale or purchase-limit state.
                        helper.setText(R.id.tvECardTitle, "${item?.cardName}")
                        // 提醒按钮
                        helper.addOnClickListener(R.id.btECardRemind)
                        // 购买按钮
                        helper.addOnClickListener(R.id.btECardBuy)

                        // 现价
                        helper.setTypeface(R.id.tvECardNewPrice, boldTypeFace)

                        // 横线
                        val tvECardOldPrice =
                            helper.getView<TextView>(R.id.tvECardOldPrice)
                        // Same persistent strike-through on the view's Paint as in the selection
                        // list.
                        tvECardOldPrice?.paint?.isAntiAlias = true
                        tvECardOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

                        // 现价
                        helper.setText(
                            R.id.tvECardNewPrice, Tools.getDecimalF(
                                item?.salesPrice ?: 0f
                            )
                        )
                        // 原价
                        helper.setText(
                            R.id.tvECardOldPrice,
                            Tools.getDecimalF(item?.underlinePrice ?: 0f) + "元"
                        )
                        // 0:表示不显示原价（即没有原价）
                        helper.setGone(
                            R.id.tvECardOldPrice,
                            (item?.underlinePrice ?: 0f) > 0f
                        )


                        // 如果是抢购中，则显示抢购组和开抢时间
                        if (item?.activityStatus == 1) {
                            // During a flash sale the sale area is shown and the buy button is
                            // removed. Exactly one of remind or reminded is visible, chosen by
                            // saleRemind equal to 1.
                            helper.setGone(R.id.llECardRob, true)
                            helper.setGone(R.id.btECardBuy, false)
                            helper.setGone(R.id.btECardRemind, 1 != (item.saleRemind))
                            helper.setGone(R.id.btECardReminded, 1 == (item.saleRemind))
                            // Same "开抢" suffix as the free-card rows, but without the partial bold
                            // span.
                            helper.setText(
                                R.id.tvECardRobTime,
                                "${Tools.getSaleTime(item.startTime)}开抢"
                            )
                            // The not-buyable message is always hidden during a flash sale,
                            // whatever purchaseLimitFlag holds.
                            helper.setGone(R.id.tvECardNotBuy, false)

                        } else {
                            // Outside a flash sale, purchaseLimitFlag chooses: 0 shows buy, 1
                            // shows the limit message, 2 shows the occupied-stock message.
                            helper.setGone(R.id.llECardRob, false)
                            // 0:可购买 1已达购买上限 2库存被占
                            when (item?.purchaseLimitFlag) {
                                0    -> {
                                    // Buyable: the buy button shows and the message view is
                                    // removed.
                                    helper.setGone(R.id.btECardBuy, true)
                                    helper.setGone(R.id.tvECardNotBuy, false)
                                }

                                1    -> {
                                    // At the limit the buy button is removed and the message view
                                    // shows the limit text.
                                    helper.setGone(R.id.btECardBuy, false)
                                    helper.setGone(R.id.tvECardNotBuy, true)
                                    helper.setText(R.id.tvECardNotBuy, "您已达到了此卡的购买上限")
                                }

                                2    -> {
                                    // With stock occupied the buy button is removed and the
                                    // message view shows the retry text.
                                    helper.setGone(R.id.btECardBuy, false)
                                    helper.setGone(R.id.tvECardNotBuy, true)
                                    helper.setText(R.id.tvECardNotBuy, "库存被占，稍后试试")
                                }
                            }

                        }
                    }
                }


            }

        }


    }

    /**
     * Returns the buy-center action area to a neutral state. It passes the buy, purchased and
     * reminder views to gone, sets the reminder alpha back to 1, and restores both labels'
     * original texts. Branches of buyCardStatus call it before showing their own views.
     */
    private fun resetWidget(itemView: View) {
        val tvBuyNow = itemView.findViewById<TextView>(R.id.tvBuyNow)
        gone(tvBuyNow)
        val tvHasBuyBg = itemView.findViewById<TextView>(R.id.tvHasBuyBg)
        gone(tvHasBuyBg)
        val tvHasBuy = itemView.findViewById<TextView>(R.id.tvHasBuy)
        gone(tvHasBuy)
        // Restores the purchased label after status 5 replaced it. On the first call the tag
        // caches whatever text the view holds at that moment.
        restoreInitialText(tvHasBuy)
        val rlSaleRemind = itemView.findViewById<RelativeLayout>(R.id.rlSaleRemind)
        gone(rlSaleRemind)
        // Undoes the 0.5 alpha that status 4 applies to this same view.
        rlSaleRemind.alpha = 1f
        // Undoes the "已设置" text that status 4 writes.
        restoreInitialText(itemView.findViewById<TextView>(R.id.tvSaleRemind))

    }

    /**
     * The first call stores the view's current text in its tag, and every later call writes that
     * stored text back. The cached text is the layout's own only if no branch has changed the view
     * before its first reset.
     */
    private fun restoreInitialText(textView: TextView) {
        // Once set, the tag is never refreshed, so the cached text stays fixed for the life of
        // this view.
        if (textView.tag == null) textView.tag = textView.text
        (textView.tag as? CharSequence)?.let { textView.text = it }
    }
}
