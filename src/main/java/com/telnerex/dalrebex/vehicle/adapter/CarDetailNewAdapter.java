/*
 * Renders a list of FeePackage pricing offers as flip cards in a RecyclerView, each with a front
 * face of price rows and a back face of three explanatory lines. setData supplies the packages and
 * a map keyed by package type, and a non-empty value in that map switches a card to discount
 * styling. onBindViewHolder picks a layout by package type (1 is standard billing, 4 formats its
 * number before 折, any other type is a package) and builds sized, bold price labels through the
 * getSpannableText helpers, which share the priceNum scratch map. Which card shows its back is
 * tracked in two static CommonConfig fields, clickFeePosition and cliclFeeLastPosition, which tap
 * handlers and rebinds read and rewrite in a fixed handoff order. A frame animation decorates the
 * first row when its package is flagged best.
 */
package com.telnerex.dalrebex.vehicle.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.FrameAnimation;
import com.telnerex.module_base.widget.ShadowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders are recycled across positions and package types, so binding resets the shared rows to
 * GONE and lets each branch reopen only the rows it fills.
 */
public class CarDetailNewAdapter extends RecyclerView.Adapter<CarDetailNewAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount can run before setData; setData stores the caller's list
     * reference as given.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();
    private Context context;
    /**
     * Read only when choosing the back-face text, where the value 2 suppresses the start-fee
     * explanation on non-best cards.
     */
    private int usevehiclemodel;
    /**
     * Keyed by package type as a decimal string; a non-empty value for a card's type selects the
     * discount backgrounds and shows both shadow layouts. setData replaces it together with the
     * list.
     */
    private Map<String, String> discountPackageTypeMap = new ArrayMap<>();
    /**
     * Scratch map reused by every getSpannableText helper: it maps each price piece to the
     * "start,end" character offsets of that piece in the formatted text. Each helper clears it
     * first, so only the current call's offsets drive its spans, and equal price pieces collapse
     * into one entry.
     */
    private Map<String, String> priceNum = new HashMap<>();//单个数字的下标
    /**
     * True between the best-package animation's start and end callbacks; a bind of the best row
     * skips scheduling another animation while it is true.
     */
    private boolean isShowing = false;
    /**
     * Holds the most recently created best-package animation; each scheduled start replaces it.
     */
    private FrameAnimation frameAnimation;

    /**
     * Loaded once and applied to the numeric TextViews on every bind.
     */
    private Typeface regularTypeFace = null;


    /**
     * usevehiclemodel is stored as given and only affects the back-face text.
     */
    public CarDetailNewAdapter(Context context, int usevehiclemodel) {
        this.context = context;
        this.usevehiclemodel = usevehiclemodel;
        // Reading the font from assets here keeps that asset load out of onBindViewHolder, which
        // runs for every row that scrolls into view.
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");//DINPro-Regular

    }

    @NonNull
    @Override
    public CarDetailNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the item layout's params are applied.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.vehicle_item_car_detail_new, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Works in three stages: badge, background and back-face text; then a reset of shared rows and
     * price filling by package type; then choosing the visible face from the shared flip state and
     * installing tap listeners that capture this bind's position.
     */
    @Override
    public void onBindViewHolder(@NonNull final CarDetailNewAdapter.ViewHolder holder, final int position) {
        // Guards against a null or empty list; the face selection and listeners after this block
        // are set up regardless.
        if (null != feePackageList && feePackageList.size() > 0) {
            //是否是最优套餐
            if (position == 0 && feePackageList.get(0).getIsBest() == 1) {
                // Only position 0 can carry the badge, and only when its package has isBest equal
                // to 1; every other row clears and hides the image so a recycled holder does not
                // keep the badge.
                holder.img_best_package.setVisibility(View.VISIBLE);
                Log.e("isShowing11--",""+isShowing);
                if(!isShowing) {
                    // Creation of the animation is posted 10 ms later through a Handler on the
                    // binding thread; isShowing turns true only once FrameAnimation reports its
                    // start.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getRes resolves the frame drawables from the bestpackagenew array;
                            // 15 and false are passed straight to FrameAnimation.
                            frameAnimation = new FrameAnimation(holder.img_best_package,getRes(), 15, false);
                            frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                                @Override
                                public void onAnimationStart() {
                                    // The listener only toggles isShowing; onAnimationRepeat
                                    // leaves it unchanged.
                                    isShowing = true;
                                    Log.e("isShowing22--",""+isShowing);
                                }

                                @Override
                                public void onAnimationEnd() {
                                    isShowing = false;
                                    Log.e("isShowing233--",""+isShowing);
                                }

                                @Override
                                public void onAnimationRepeat() {

                                }
                            });
                        }
                    },10);
                }
            } else {
                // Clearing the drawable, not just hiding the view, removes any frame left on a
                // holder that was last bound to position 0.
                holder.img_best_package.setImageDrawable(null);
                holder.img_best_package.setVisibility(View.INVISIBLE);
            }
            //设置背景
            if (!TextUtils.isEmpty(discountPackageTypeMap.get(String.valueOf(feePackageList.get(position).getPackageType()))) && !TextUtils.isEmpty(discountPackageTypeMap.get(String.valueOf(feePackageList.get(position).getPackageType())))) {
                // A non-empty discount entry for this card's package type switches to the discount
                // background and shows both shadow layouts; otherwise the plain background is used
                // and the shadows are removed from layout with GONE.
                holder.ry_bg.setBackground(context.getResources().getDrawable(R.drawable.base_front_bg));
                holder.sy_bg.setVisibility(View.VISIBLE);
                holder.sy_bg_back.setVisibility(View.VISIBLE);
            } else {
                holder.ry_bg.setBackground(context.getResources().getDrawable(R.drawable.base_bg_front));
                holder.sy_bg.setVisibility(View.GONE);
                holder.sy_bg_back.setVisibility(View.GONE);
            }
            //设置提示背景
            if (feePackageList.get(position).getIsBest() == 1) {
                // The back-face panel background follows the same discount test, with separate
                // drawables for best and non-best cards, giving four combinations.
                if (!TextUtils.isEmpty(discountPackageTypeMap.get(String.valueOf(feePackageList.get(position).getPackageType()))))
                    holder.ll_msg.setBackground(context.getResources().getDrawable(R.drawable.base_item_card_bg));
                else
                    holder.ll_msg.setBackground(context.getResources().getDrawable(R.drawable.item_card_bg_nomal));
                // Best cards explain smart matching on the back face whatever their package type.
                holder.tv_msg_title.setText("什么是智能匹配？");
                holder.tv_msg1.setText("根据用车时长智能匹配最优惠套餐");
                holder.tv_msg2.setText("无可用套餐时按标准计费");
                holder.tv_msg3.setText("智能匹配逻辑不包含优惠券部分");
            } else {
                if (!TextUtils.isEmpty(discountPackageTypeMap.get(String.valueOf(feePackageList.get(position).getPackageType()))))
                    holder.ll_msg.setBackground(context.getResources().getDrawable(R.drawable.base_item_card_bg_normal));
                else
                    holder.ll_msg.setBackground(context.getResources().getDrawable(R.drawable.item_card_bg_normal2));

                // Cards with a start price get the start-fee explanation unless usevehiclemodel is
                // 2; every other non-best card, including any with usevehiclemodel 2, gets the
                // package-overrun explanation.
                if (!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && usevehiclemodel != 2) {
                    holder.tv_msg_title.setText("费用说明");
                    holder.tv_msg1.setText("该产品最低按起步费收取");
                    holder.tv_msg2.setText("超出起步费按标准计费");
                    holder.tv_msg3.setText("每日计费不超过包日价");
                } else {
                    holder.tv_msg_title.setText("费用说明");
                    holder.tv_msg1.setText("未满足套餐价格按标准计费");
                    holder.tv_msg2.setText("超出套餐时长：套餐价+标准计费");
                    holder.tv_msg3.setText("用车2天以上需收取预付款");
                }

            }

            // Typefaces are set on every bind because a holder may arrive from any package-type
            // branch.
            holder.tv_new_price.setTypeface(regularTypeFace);
            holder.tv_start_time.setTypeface(regularTypeFace);
            holder.tv_old_price.setTypeface(regularTypeFace);
            holder.tv_start_price.setTypeface(regularTypeFace);
            holder.tv_start_time.setTypeface(regularTypeFace);
            holder.tv_start_price2.setTypeface(regularTypeFace);
            holder.tv_over_price.setTypeface(regularTypeFace);
            holder.tv_over_price2.setTypeface(regularTypeFace);
            holder.tv_over_day_price.setTypeface(regularTypeFace);
            holder.tv_over_day_price2.setTypeface(regularTypeFace);
            // Reset before branching: each branch below turns on only the rows it fills, so
            // anything left GONE here stays hidden for that card, for example rl_old_price on a
            // package card whose reduceAmount is 0.
            holder.ll_start_price.setVisibility(View.GONE);
            holder.ll_new_view.setVisibility(View.GONE);
            holder.ll_old_view.setVisibility(View.GONE);
            holder.rl_new_price.setVisibility(View.GONE);
            holder.rl_old_price.setVisibility(View.GONE);
            // Strike-through is added to the existing paint flags of these views, and cleared on
            // tv_old_price until a branch below sets it.
            holder.tv_start_price2.setPaintFlags(holder.tv_start_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_over_price2.setPaintFlags(holder.tv_over_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_over_day_price2.setPaintFlags(holder.tv_over_day_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_new_price2.setPaintFlags(holder.tv_new_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_old_price2.setPaintFlags(holder.tv_old_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // tv_old_price also carries unstruck daily and average prices, so its strike flag has
            // to be removed before the branches that need it plain.
            holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Any package type other than 1 is drawn as a package card; type 1 is standard billing
            // in the else branch.
            if (feePackageList.get(position).getPackageType() != 1) {
                // Package cards pass 12 for the left padding where standard billing passes 10;
                // both pass 5 for the bottom.
                int leftpadding = Tools.dip2px(context, 12);
                int bottompadding = Tools.dip2px(context, 5);
                holder.ry_bg.setPadding(leftpadding, 0, 0, bottompadding);
                holder.tv_includ_start_fee.setVisibility(View.GONE);
                // Package cards take their title from appDisplayName, while standard billing uses
                // a fixed title.
                holder.tv_package_title.setText(feePackageList.get(position).getAppDisplayName());
                // Only types 2 and 3 show the package time description; type 4 reuses package_time
                // below for its minimum-spend hint.
                if (feePackageList.get(position).getPackageType() == 2 || feePackageList.get(position).getPackageType() == 3) {
                    holder.package_time.setText(feePackageList.get(position).getPackageTimeDesc());
                    holder.package_time.setVisibility(View.VISIBLE);
                } else {
                    holder.package_time.setVisibility(View.GONE);
                }
                // The main price row is shown for every package card, and its text is set to empty
                // when price or priceDesc is empty so a recycled row shows nothing stale.
                holder.rl_new_price.setVisibility(View.VISIBLE);
                // Type 4 formats through getSpannableText2, which finds the price followed by 折;
                // other package types use getSpannableText, which finds it followed by 元. The
                // price is passed with a trailing space, so priceDesc must place that character
                // directly after %s for the lookup to match.
                if (feePackageList.get(position).getPackageType() != 4) {
                    if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                        SpannableString spannableString = getSpannableText(feePackageList.get(position).getPrice() + " ", feePackageList.get(position).getPriceDesc());
                        if (null != spannableString) {
                            holder.tv_new_price.setText(spannableString);
                        } else {
                            holder.tv_new_price.setText("");
                        }
                    } else {
                        holder.tv_new_price.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                        SpannableString spannableString = getSpannableText2(feePackageList.get(position).getPrice() + " ", feePackageList.get(position).getPriceDesc());
                        if (null != spannableString) {
                            holder.tv_new_price.setText(spannableString);
                        } else {
                            holder.tv_new_price.setText("");
                        }
                    } else {
                        holder.tv_new_price.setText("");
                    }
                    // A positive minPrice adds a minimum-spend hint with the value appended as
                    // Java prints it; at 0 or below the line is hidden.
                    if (feePackageList.get(position).getMinPrice() > 0) {
                        holder.package_time.setText("或租车费满" + feePackageList.get(position).getMinPrice()+ "元可用");
                        holder.package_time.setVisibility(View.VISIBLE);
                    } else {
                        holder.package_time.setVisibility(View.GONE);
                    }
                }
                // A positive reduceAmount shows a second, reference price taken from
                // originalAmount: type 4 shows it unstruck as a daily minimum, other types show it
                // struck through.
                if (feePackageList.get(position).getReduceAmount() > 0) {
                    if (feePackageList.get(position).getPackageType() == 4) {
                        // Example: for an originalAmount printing as 88 the text is 日均最低 88 元;
                        // getSpannableText1 finds "88 元" at index 5, makes characters 5 to 8 bold
                        // at 12sp and sets the prefix and the trailing 元 at 10sp.
                        SpannableString spannableString = getSpannableText1(feePackageList.get(position).getOriginalAmount() + " ", "日均最低 %s元");
                        holder.rl_old_price.setVisibility(View.VISIBLE);
                        holder.tv_old_price.setText(spannableString);
                        holder.tv_old_price.setTextColor(context.getResources().getColor(R.color.color_666666));
                        holder.tv_old_price.setVisibility(View.VISIBLE);
                        holder.tv_old_unit.setTextColor(context.getResources().getColor(R.color.color_666666));
                        // The unit view is hidden here because the template already ends in 元.
                        holder.tv_old_unit.setVisibility(View.GONE);
                        holder.tv_old_unit.setTextSize(9);
                        holder.tv_old_unit.setText(" 元");
                    } else {
                        holder.rl_old_price.setVisibility(View.VISIBLE);
                        // The whole amount is bolded and struck through, while 元 sits in
                        // tv_old_unit, which carries no strike flag.
                        SpannableString ss = new SpannableString(feePackageList.get(position).getOriginalAmount() + "");
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.tv_old_price.setText(ss);
                        holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.tv_old_price.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                        holder.tv_old_price.setVisibility(View.VISIBLE);
                        // Sizes and colours are set on each path because type 4, other packages
                        // and standard billing style tv_old_price and tv_old_unit differently and
                        // holders move between them.
                        holder.tv_old_price.setTextSize(12);
                        holder.tv_old_unit.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                        holder.tv_old_unit.setVisibility(View.VISIBLE);
                        holder.tv_old_unit.setTextSize(9);
                        holder.tv_old_unit.setText(" 元");
                    }
                }
            } else {
                // Standard billing passes 10 as left padding instead of 12.
                int leftpadding = Tools.dip2px(context, 10);
                int bottompadding = Tools.dip2px(context, 5);
                holder.ry_bg.setPadding(leftpadding, 0, 0, bottompadding);
                holder.tv_package_title.setText("标准计费");
                holder.package_time.setVisibility(View.GONE);
                // With both a start price and its description, the card shows the start-fee block
                // with overrun, daily and start rows; without them it falls back to the per-unit
                // and per-day layout further down.
                if (!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                    holder.ll_start_price.setVisibility(View.VISIBLE);
                    // The reference price row is hidden in the start-fee layout, which puts its
                    // prices in the overrun and start rows instead.
                    holder.rl_old_price.setVisibility(View.GONE);
                    holder.tv_includ_start_fee.setVisibility(View.VISIBLE);
                    // compareTo != 1 means zero or negative. When neither the daily nor the
                    // per-unit underline price is positive, the per-unit and daily rates are
                    // merged into tv_over_price and the separate daily row is hidden; otherwise
                    // they are split so each rate has its own row.
                    if (feePackageList.get(position).getDayUnderlinePrice().compareTo(new BigDecimal("0")) != 1 && feePackageList.get(position).getTimeUnitUnderlinePrice().compareTo(new BigDecimal("0")) != 1) {
                        if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                            // price and dayPrice are joined with a comma so getSpannableText3
                            // splits them into two format arguments, one for the %s in priceDesc
                            // and one for the appended %s元/天. With values printing as 1 and 200
                            // and a priceDesc of %s元/分钟, the text becomes 超出按 1 元/分钟  200 元/天, and
                            // each number with its trailing space is bolded.
                            SpannableString spannableString = getSpannableText3(feePackageList.get(position).getPrice() + " ," + feePackageList.get(position).getDayPrice() + " ", "超出按 " + feePackageList.get(position).getPriceDesc() + "  %s元/天");
                            holder.tv_over_price.setText(spannableString);
                            holder.tv_over_price.setTextColor(context.getResources().getColor(R.color.color_666666));
                            holder.tv_over_day_price.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                            // A single argument here, passed without a trailing space, so
                            // priceDesc must place 元 directly after %s for the span lookup to
                            // match.
                            SpannableString spannableString = getSpannableText3("" + feePackageList.get(position).getPrice(), "超出按 " + feePackageList.get(position).getPriceDesc());
                            holder.tv_over_price.setText(spannableString);
                            holder.tv_over_price.setTextColor(context.getResources().getColor(R.color.color_666666));
                        }
                        // The daily rate gets its own row in this case, filled further down from
                        // dayPrice.
                        holder.tv_over_day_price.setVisibility(View.VISIBLE);
                    }
                    // A positive per-unit underline price shows the struck-through overrun price
                    // row next to the overrun rate.
                    if (feePackageList.get(position).getTimeUnitUnderlinePrice().compareTo(new BigDecimal("0")) == 1) {
                        holder.ll_over_prive_view.setVisibility(View.VISIBLE);
                        // With a minimum time unit of 1 the underline price is shown per unit,
                        // reusing the unit text of priceDesc; with larger units the price is
                        // multiplied out and shown as a plain 元 amount.
                        if (feePackageList.get(position).getMinimumTimeUnit() == 1) {
                            holder.tv_over_price2.setText(feePackageList.get(position).getTimeUnitUnderlinePrice().stripTrailingZeros().toPlainString() + "");
                            // replace strips every %s, so a priceDesc of %s元/分钟 leaves 元/分钟 as the
                            // unit.
                            String unit = feePackageList.get(position).getPriceDesc().replace("%s", "");
                            holder.tv_over_price2_unit.setText(unit);
                        } else {
                            // Example: an underline price of 0.50 and a minimum time unit of 30
                            // give 0.50 × 30 = 15.00, which stripTrailingZeros and toPlainString
                            // print as 15; toPlainString also keeps a result such as 100 from
                            // printing as 1E+2.
                            BigDecimal finalAmount = new BigDecimal(feePackageList.get(position).getMinimumTimeUnit());
                            BigDecimal finalAmoun = feePackageList.get(position).getTimeUnitUnderlinePrice().multiply(finalAmount);
                            holder.tv_over_price2.setText(finalAmoun.stripTrailingZeros().toPlainString() + "");
                            holder.tv_over_price2_unit.setText("元");
                        }
                    } else {
                        holder.ll_over_prive_view.setVisibility(View.GONE);
                    }
                    // A dayPrice of 0 or below leaves the daily row empty.
                    if (feePackageList.get(position).getDayPrice() > 0) {
                        SpannableString spannableString = getSpannableText3(feePackageList.get(position).getDayPrice() + " ", "%s元/天");
                        holder.tv_over_day_price.setText(spannableString);
                        holder.tv_over_day_price.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {
                        holder.tv_over_day_price.setText("");
                    }
                    // Each underline row is decided on its own: the daily and start underline rows
                    // appear only when their own value is positive.
                    if (feePackageList.get(position).getDayUnderlinePrice().compareTo(new BigDecimal("0")) == 1) {
                        holder.ll_over_day_view.setVisibility(View.VISIBLE);
                        holder.tv_over_day_price2.setText(feePackageList.get(position).getDayUnderlinePrice().stripTrailingZeros().toPlainString() + "");
                        holder.tv_over_day_price2_unit.setText("元/天");
                    } else {
                        holder.ll_over_day_view.setVisibility(View.GONE);
                    }
                    // The start underline row uses the same positive test, with 元 as its unit.
                    if (feePackageList.get(position).getStartUnderlinePrice().compareTo(new BigDecimal("0")) == 1) {
                        holder.ll_start_view.setVisibility(View.VISIBLE);
                        holder.tv_start_price2.setText(feePackageList.get(position).getStartUnderlinePrice().stripTrailingZeros().toPlainString() + "");
                        holder.tv_start_unit2.setText("元");
                    } else {
                        holder.ll_start_view.setVisibility(View.GONE);
                    }

                    // startMinute is split into whole hours and leftover minutes to build the
                    // included-time note next to the start price; at 0 or below no note is shown.
                    if (feePackageList.get(position).getStartMinute() > 0) {
                        // Example: 90 minutes gives h 1 and min 30; 45 minutes gives h 0 and min
                        // 45.
                        int h = feePackageList.get(position).getStartMinute() / 60;
                        int min = feePackageList.get(position).getStartMinute() % 60;
                        holder.tv_start_time.setTextSize(9);
                        if (h > 0) {
                            if (min > 0) {
                                // Hours plus minutes show one decimal place: 90 minutes gives 1 +
                                // 30/60 = 1.5, shown as （含1.5小时）, and 100 minutes gives 1.666…,
                                // which DecimalFormat rounds to 1.7.
                                DecimalFormat df = new DecimalFormat("##0.0");
                                String st = df.format(h + min / 60f);
                                holder.tv_start_time.setText("（含" + st + "小时）");
                                if(!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                                    // This case formats through getSpannableText4; the other
                                    // start-time cases use getSpannableText5, which takes the same
                                    // steps.
                                    SpannableString spannableString = getSpannableText4(feePackageList.get(position).getStartPrice() + "", "起步费%s元");
                                    if (spannableString != null) {
                                        holder.tv_start_price.setText(spannableString);
                                        holder.tv_start_price.setTextColor(context.getResources().getColor(R.color.color_333333));
                                    }
                                }
                            } else {
                                // Whole hours print without decimals, e.g. 120 minutes gives
                                // （含2小时）.
                                holder.tv_start_time.setText("（含" + h + "小时）");
                                if(!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                                    // Example: a start price of 30 gives 起步费30元; "30元" is found at
                                    // index 3, so characters 0 to 3 are 10sp, 3 to 5 bold at 12sp
                                    // and the final 元 10sp.
                                    SpannableString spannableString = getSpannableText5(feePackageList.get(position).getStartPrice() + "", "起步费%s元");
                                    if (spannableString != null) {
                                        holder.tv_start_price.setText(spannableString);
                                        holder.tv_start_price.setTextColor(context.getResources().getColor(R.color.color_333333));
                                    }
                                }
                            }
                        } else if (min > 0) {
                            // Under an hour the note is in minutes, e.g. 45 minutes gives （含45分钟）.
                            holder.tv_start_time.setText("（含" + min + "分钟）");
                            if(!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                                SpannableString spannableString = getSpannableText5(feePackageList.get(position).getStartPrice() + "", "起步费%s元");
                                if (spannableString != null) {
                                    holder.tv_start_price.setText(spannableString);
                                    holder.tv_start_price.setTextColor(context.getResources().getColor(R.color.color_333333));
                                }
                            }
                        } else {
                            holder.tv_start_time.setText("");
                            if(!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                                SpannableString spannableString = getSpannableText5(feePackageList.get(position).getStartPrice() + "", "起步费%s元");
                                if (spannableString != null) {
                                    holder.tv_start_price.setText(spannableString);
                                    holder.tv_start_price.setTextColor(context.getResources().getColor(R.color.color_333333));
                                }
                            }
                        }
                        holder.tv_start_time.setTextSize(9);
                    } else {
                        // Without a positive startMinute the note is cleared, but the start price
                        // is still formatted.
                        if(!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                            SpannableString spannableString = getSpannableText5(feePackageList.get(position).getStartPrice() + "", "起步费%s元");
                            if (spannableString != null) {
                                holder.tv_start_price.setText(spannableString);
                                holder.tv_start_price.setTextColor(context.getResources().getColor(R.color.color_333333));
                            }
                        }
                        holder.tv_start_time.setText("");
                    }
                } else {
                    // No start price: the standard rate goes in tv_new_price and the daily rate
                    // reuses the tv_old_price row, which stays unstruck because its strike flag
                    // was removed above.
                    if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                        SpannableString spannableString = getSpannableText(feePackageList.get(position).getPrice() + " ", feePackageList.get(position).getPriceDesc());
                        if (null != spannableString) {
                            holder.tv_new_price.setText(spannableString);
                        }
                    }
                    // Same per-unit underline rule as the start-fee layout, written into the
                    // ll_new_view row instead.
                    if (feePackageList.get(position).getTimeUnitUnderlinePrice().compareTo(new BigDecimal("0")) == 1) {
                        holder.ll_new_view.setVisibility(View.VISIBLE);
                        if (feePackageList.get(position).getMinimumTimeUnit() == 1) {
                            holder.tv_new_price2.setText(feePackageList.get(position).getTimeUnitUnderlinePrice().stripTrailingZeros().toPlainString() + "");
                            String unit = feePackageList.get(position).getPriceDesc().replace("%s", "");
                            holder.tv_new_price2_unit.setText(unit);
                        } else {
                            BigDecimal finalAmount = new BigDecimal(feePackageList.get(position).getMinimumTimeUnit());
                            BigDecimal finalAmoun = feePackageList.get(position).getTimeUnitUnderlinePrice().multiply(finalAmount);
                            holder.tv_new_price2.setText(finalAmoun.stripTrailingZeros().toPlainString() + "");
                            holder.tv_new_price2_unit.setText("元");
                        }
                    } else {
                        holder.ll_new_view.setVisibility(View.GONE);
                    }
                    // Both price rows were reset to GONE above, and this layout needs both.
                    holder.rl_new_price.setVisibility(View.VISIBLE);
                    holder.rl_old_price.setVisibility(View.VISIBLE);
                    holder.tv_old_price.setVisibility(View.VISIBLE);
                    // dayPrice is shown bold with tv_old_price at 12sp and a 元/天 unit at 10sp in
                    // tv_old_unit.
                    SpannableString ss = new SpannableString(feePackageList.get(position).getDayPrice() + "");
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tv_old_price.setText(ss);
                    holder.tv_old_price.setTextSize(12);
                    holder.tv_old_price.setTextColor(context.getResources().getColor(R.color.color_666666));
                    holder.tv_old_unit.setTextColor(context.getResources().getColor(R.color.color_666666));
                    holder.tv_old_unit.setVisibility(View.VISIBLE);
                    holder.tv_old_unit.setTextSize(10);
                    holder.tv_old_unit.setText(" 元/天");
                    // The includes-start-fee marker belongs only to the start-fee layout.
                    holder.tv_includ_start_fee.setVisibility(View.GONE);

                    // The struck-through daily price row appears only for a positive day underline
                    // price.
                    if (feePackageList.get(position).getDayUnderlinePrice().compareTo(new BigDecimal("0")) == 1) {
                        holder.ll_old_view.setVisibility(View.VISIBLE);
                        holder.tv_old_price2.setText(feePackageList.get(position).getDayUnderlinePrice().stripTrailingZeros().toPlainString() + "");
                        holder.tv_old_price2_unit.setText(" 元/天");
                    } else {
                        holder.ll_old_view.setVisibility(View.GONE);
                    }
                }
            }
        }
        //处理点击事件
        if (CommonConfig.clickFeePosition == position && CommonConfig.cliclFeeLastPosition != 101)//说明当前点击的是这个
        {
            // Reached when another card's front tap has handed over the open marker and rebinds
            // this card through notifyItemChanged. It flips back to the front and hands the open
            // marker to the card saved in cliclFeeLastPosition.
            doHideAndShowAnimation2(holder.back, holder.front);
            setCameraDistance(holder.back, holder.front);
            // Order matters: the pending position is copied into clickFeePosition before
            // cliclFeeLastPosition goes back to 101. Example: with card 2 open, tapping card 5
            // flips 5 and stores it as pending; card 2 rebinds here, flips to front, and
            // clickFeePosition becomes 5.
            CommonConfig.clickFeePosition = CommonConfig.cliclFeeLastPosition;
            CommonConfig.cliclFeeLastPosition = 101;
        } else if (CommonConfig.clickFeePosition == position || CommonConfig.cliclFeeLastPosition == position) {
            showFace(holder.back, holder.front);
        } else {
            // Every other row shows its front, which also resets a recycled holder last bound to
            // an open card.
            showFace(holder.front, holder.back);
        }

        // Listeners are replaced on every bind and capture this bind's position;
        // setOnClickListener also makes the view clickable again after a flip has set it
        // unclickable.
        holder.front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 100 is the value treated here as no card open: a front tap while another card is
                // open starts a handoff, while a tap with nothing open opens this card directly.
                if (CommonConfig.clickFeePosition != 100) //说明当前已经打开一个背面
                {
                    // A front tap on the card already marked open does nothing except the
                    // analytics below.
                    if (CommonConfig.clickFeePosition != position)//两个不相等，说明又另一个已经打开了
                    {
                        doHideAndShowAnimation(holder.front, holder.back);
                        setCameraDistance(holder.front, holder.back);
                        // cliclFeeLastPosition must hold this position before notifyItemChanged,
                        // because the rebind of the previously open card reads it to flip that
                        // card back and hand the open marker to this one.
                        CommonConfig.cliclFeeLastPosition = position;
                        notifyItemChanged(CommonConfig.clickFeePosition);
                    }
                } else {
                    doHideAndShowAnimation(holder.front, holder.back);
                    setCameraDistance(holder.front, holder.back);
                    // Nothing was open, so this card becomes the open one and no other row needs
                    // rebinding.
                    CommonConfig.clickFeePosition = position;
                }


                // The tap is reported with the package's display name whether or not a flip
                // happened.
                ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + feePackageList.get(position).getAppDisplayName(), "点击套餐");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this card to its front; unlike the handoff path, no other row is rebound.
                doHideAndShowAnimation2(holder.back, holder.front);
                setCameraDistance(holder.back, holder.front);
                // Both markers return to their idle values, 100 for no open card and 101 for no
                // pending handoff.
                CommonConfig.clickFeePosition = 100;
                CommonConfig.cliclFeeLastPosition = 101;

                ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + feePackageList.get(position).getAppDisplayName(), "点击套餐");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Replaces both the list and the discount map, then rebinds every row; the flip markers in
     * CommonConfig are left unchanged, so an open position carries over to the new data.
     */
    public void setData(List<FeePackage> feePackageList, Map<String, String> discountPackageTypeMap) {
        this.feePackageList = feePackageList;
        this.discountPackageTypeMap = discountPackageTypeMap;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Depends on feePackageList being non-null, as setData stores whatever list it receives.
        return feePackageList.size();
    }

    /**
     * Caches every view of one item so binds only set values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout ry_bg;
        ShadowLayout sy_bg;
        ShadowLayout sy_bg_back;
        FrameLayout front;
        FrameLayout back;
        LinearLayout ll_msg;
        ImageView img_best_package;
        TextView tv_package_title;
        TextView tv_includ_start_fee;
        LinearLayout ll_start_price;//起步费
        LinearLayout ll_new_view;
        LinearLayout ll_old_view;
        LinearLayout ll_start_view;
        RelativeLayout rl_new_price;
        RelativeLayout rl_old_price;
        TextView tv_new_price;
        TextView tv_new_price2;
        TextView tv_new_price2_unit;
        TextView package_time;
        TextView tv_start_time;
        TextView tv_old_price;
        TextView tv_old_price2;
        TextView tv_old_price2_unit;
        TextView tv_start_price;
        TextView tv_start_price2;
        LinearLayout ll_over_prive_view;//超出收费view
        LinearLayout ll_over_day_view;//超出每天收费view
        TextView tv_over_price;//超出部分
        TextView tv_over_price2;//超出部分收费
        TextView tv_over_price2_unit;//超出部分收费单位
        TextView tv_over_day_price;//超过一天部分
        TextView tv_over_day_price2;//超过一天部分
        TextView tv_over_day_price2_unit;//超过一天部分单位
        TextView tv_old_unit;
        TextView tv_msg_title;
        TextView tv_msg1;//第一个提示
        TextView tv_msg2;//第2个提示
        TextView tv_msg3;//第3个提示
        TextView tv_start_unit2;

        /**
         * Runs once per inflated item, so findViewById is not repeated on each bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ry_bg = itemView.findViewById(R.id.ry_bg);
            sy_bg = itemView.findViewById(R.id.sy_bg);
            sy_bg_back = itemView.findViewById(R.id.sy_bg_back);
            front = itemView.findViewById(R.id.front);
            back = itemView.findViewById(R.id.back);
            ll_msg = itemView.findViewById(R.id.ll_msg);
            img_best_package = itemView.findViewById(R.id.img_best_package);
            tv_package_title = itemView.findViewById(R.id.tv_package_title);
            tv_includ_start_fee = itemView.findViewById(R.id.tv_includ_start_fee);
            ll_start_price = itemView.findViewById(R.id.ll_start_price);
            ll_new_view = itemView.findViewById(R.id.ll_new_view);
            ll_old_view = itemView.findViewById(R.id.ll_old_view);
            ll_start_view = itemView.findViewById(R.id.ll_start_view);
            // rl_new_price is looked up under the id ry_new_price.
            rl_new_price = itemView.findViewById(R.id.ry_new_price);
            rl_old_price = itemView.findViewById(R.id.rl_old_price);
            package_time = itemView.findViewById(R.id.package_time);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_old_price = itemView.findViewById(R.id.tv_old_price);
            tv_old_unit = itemView.findViewById(R.id.tv_old_unit);
            tv_start_price = itemView.findViewById(R.id.tv_start_price);
            tv_new_price = itemView.findViewById(R.id.tv_new_price);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            tv_msg1 = itemView.findViewById(R.id.tv_msg1);
            tv_msg2 = itemView.findViewById(R.id.tv_msg2);
            tv_msg3 = itemView.findViewById(R.id.tv_msg3);
            tv_new_price2 = itemView.findViewById(R.id.tv_new_price2);
            tv_new_price2_unit = itemView.findViewById(R.id.tv_new_price2_unit);
            tv_old_price2 = itemView.findViewById(R.id.tv_old_price2);
            tv_old_price2_unit = itemView.findViewById(R.id.tv_old_price2_unit);
            tv_start_price2 = itemView.findViewById(R.id.tv_start_price2);
            ll_over_prive_view = itemView.findViewById(R.id.ll_over_prive_view);
            ll_over_day_view = itemView.findViewById(R.id.ll_over_day_view);
            tv_over_day_price2 = itemView.findViewById(R.id.tv_over_day_price2);
            tv_over_day_price2_unit = itemView.findViewById(R.id.tv_over_day_price2_unit);
            tv_over_price = itemView.findViewById(R.id.tv_over_price);
            tv_over_price2 = itemView.findViewById(R.id.tv_over_price2);
            tv_over_day_price = itemView.findViewById(R.id.tv_over_day_price);
            tv_start_unit2 = itemView.findViewById(R.id.tv_start_unit2);
            tv_over_price2_unit = itemView.findViewById(R.id.tv_over_price2_unit);
        }
    }

    /**
     * 开启反转动画
     *
     * @param fontView 正面
     * @param backView 背面
     */
    public void doHideAndShowAnimation(final View fontView, final View backView) {
        //正、反面旋转动画
        fontView.animate().withStartAction(new Runnable() {
                    // Two-stage flip, each stage lasting 300 ms: the front turns from 0° to 90°
                    // while visible, then the faces swap alpha and the back turns from -90° to 0°,
                    // for 600 ms in all.
                    @Override
                    public void run() {
                        // Both faces are unclickable for the whole flip, so a second tap cannot
                        // start a competing animation on the same card.
                        fontView.setClickable(false);
                        backView.setClickable(false);
                        fontView.setRotationY(0);
                        fontView.setAlpha(1);
                        backView.setAlpha(0);
                        // Starting the back at -90° makes its turn end at 0°, facing the viewer.
                        backView.setRotationY(-90);//默认隐藏

                    }
                }).rotationY(90)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // At 90° the front is edge-on, so swapping alpha at this point hides the
                        // switch of faces.
                        fontView.setAlpha(0);
                        backView.setAlpha(1);
                        backView.animate().rotationY(0).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Only the back regains clickability; the front stays unclickable
                                // until the reverse flip or a rebind sets its listener again.
                                backView.setClickable(true);
                            }
                        }).start();

                    }
                }).setDuration(300)
                .start();
    }


    public void doHideAndShowAnimation2(final View backView, final View fontView) {
        // Mirror of doHideAndShowAnimation with the back passed first: the back turns from 0° to
        // -90°, then the front turns from 90° to 0°, each over 300 ms.
        backView.animate().withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        fontView.setClickable(false);
                        backView.setClickable(false);
                        // The front is placed at 90° so its turn back to 0° continues the rotation
                        // the back started.
                        backView.setRotationY(0);
                        backView.setAlpha(1);
                        fontView.setAlpha(0);
                        fontView.setRotationY(90);//默认隐藏

                    }
                }).rotationY(-90)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        backView.setAlpha(0);
                        fontView.setAlpha(1);
                        // Only the front regains clickability when its turn finishes; the back
                        // stays unclickable until a rebind sets its listener again.
                        fontView.animate().rotationY(0).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                fontView.setClickable(true);
                            }
                        }).start();
                    }
                }).setDuration(300)
                .start();

    }

    /**
     * 给摄像机及拍摄距离设置最佳值
     * 3D翻转时 参数设置
     */
    private void setCameraDistance(View front, View back) {
        int distance = 16000;
        // The distance is multiplied by screen density so the perspective of the Y rotation looks
        // alike across screens, e.g. 16000 × 3.0 = 48000 on a density-3 screen; a larger distance
        // reduces the distortion of a face while it turns.
        float scale = context.getResources().getDisplayMetrics().density * distance;
        front.setCameraDistance(scale);
        back.setCameraDistance(scale);
    }

    private void showFace(View shownView, View hiddenView) {
        // Cancelling first stops a flip still running on a recycled holder from overriding these
        // values, and ViewPropertyAnimator runs end actions only when an animation ends normally,
        // so a pending face swap is dropped too.
        shownView.animate().cancel();
        hiddenView.animate().cancel();
        shownView.setRotationY(0);
        shownView.setAlpha(1);
        // The hidden face is left at 0° and hidden by alpha alone; the flip methods set their own
        // start rotations, so this does not disturb a later flip.
        hiddenView.setRotationY(0);
        hiddenView.setAlpha(0);
    }

    private int[] getRes() {
        // Turns the bestpackagenew typed array into drawable ids for FrameAnimation; an entry that
        // is not a resource becomes -1, and recycle releases the TypedArray, as TypedArray
        // requires.
        TypedArray ar = context.getResources().obtainTypedArray(R.array.bestpackagenew);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, -1);
        }
        ar.recycle();
        return resIds;
    }


    /**
     * 更改字体大小
     *
     * @param price 价格数字
     * @param desc  描述
     */
    private SpannableString getSpannableText(String price, String desc) {
        // Formats desc with the comma-separated pieces of price, then bolds each piece at 20sp and
        // sets everything after the piece to 10sp, leaving the text before it at the TextView
        // size. Example: price "99 " and desc %s元/天 give 99 元/天; "99 元" is found at 0, so
        // characters 0 to 3 are bold at 20sp and 3 to 6 are 10sp.
        priceNum.clear();
        // Commas split price into separate format arguments, so each %s in desc takes one piece in
        // order.
        String[] arrPrice = price.split(",");
        String descInfo = "" + desc;
        // The String[] is passed as the varargs array, so piece i fills the i-th %s; a desc with
        // more %s than pieces throws MissingFormatArgumentException.
        String resultHtml = String.format(descInfo, arrPrice);
        // A dash in the text adds a line break after the first slash, e.g. 1-2 元/天 becomes 1-2 元/
        // with 天 on the next line; this step needs a slash in the text.
        if (resultHtml.contains("-")) {
            String[] aStr = resultHtml.split("/");
            resultHtml = aStr[0] + "/\n" + aStr[1];
        }
        for (int i = 0; i < arrPrice.length; i++) {
            // The span starts where the piece is directly followed by 元 and ends before 元, so desc
            // must put 元 right after %s; offsets are stored as a "start,end" string keyed by the
            // piece.
            String start = "" + resultHtml.indexOf(arrPrice[i].toString() + "元");
            String end = "" + (resultHtml.indexOf(arrPrice[i].toString() + "元") + arrPrice[i].toString().length());
            priceNum.put(arrPrice[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(resultHtml);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] value = entry.getValue().split(",");
            //粗体
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //改变字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), Integer.parseInt(value[1]), resultHtml.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 更改字体大小 日均最优价格展示
     *
     * @param price 价格数字
     * @param desc  描述
     */
    private SpannableString getSpannableText1(String price, String desc) {
        // Same formatting and lookup as getSpannableText, but sized for a secondary line: text
        // before the number at 10sp, the number bold at 12sp and the rest at 10sp. It serves the
        // 日均最低 average-price line.
        priceNum.clear();
        String[] arrPrice = price.split(",");
        String descInfo = "" + desc;
        String resultHtml = String.format(descInfo, arrPrice);
        if (resultHtml.contains("-")) {
            String[] aStr = resultHtml.split("/");
            resultHtml = aStr[0] + "/\n" + aStr[1];
        }
        for (int i = 0; i < arrPrice.length; i++) {
            String start = "" + resultHtml.indexOf(arrPrice[i].toString() + "元");
            String end = "" + (resultHtml.indexOf(arrPrice[i].toString() + "元") + arrPrice[i].toString().length());
            priceNum.put(arrPrice[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(resultHtml);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] value = entry.getValue().split(",");
            //粗体
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //改变字体大小
            if(Integer.parseInt(value[0])!=0){
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, Integer.parseInt(value[0]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), Integer.parseInt(value[1]), resultHtml.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 更改字体大小
     *
     * @param price 价格数字
     * @param desc  描述
     */
    private SpannableString getSpannableText5(String price, String desc) {
        // Same steps as getSpannableText1, used here for the 起步费%s元 start-fee label.
        priceNum.clear();
        String[] arrPrice = price.split(",");
        String descInfo = "" + desc;
        String resultHtml = String.format(descInfo, arrPrice);
        if (resultHtml.contains("-")) {
            String[] aStr = resultHtml.split("/");
            resultHtml = aStr[0] + "/\n" + aStr[1];
        }
        for (int i = 0; i < arrPrice.length; i++) {
            String start = "" + resultHtml.indexOf(arrPrice[i].toString() + "元");
            String end = "" + (resultHtml.indexOf(arrPrice[i].toString() + "元") + arrPrice[i].toString().length());
            priceNum.put(arrPrice[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(resultHtml);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] value = entry.getValue().split(",");
            //粗体
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //改变字体大小
            if(Integer.parseInt(value[0])!=0){
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, Integer.parseInt(value[0]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), Integer.parseInt(value[1]), resultHtml.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 更改字体大小
     *
     * @param price 价格数字
     * @param desc  描述
     */
    private SpannableString getSpannableText4(String price, String desc) {
        // Same steps as getSpannableText5; onBindViewHolder uses it only when the start time has
        // both hours and minutes.
        priceNum.clear();
        String[] arrPrice = price.split(",");
        String descInfo = "" + desc;
        String resultHtml = String.format(descInfo, arrPrice);
        if (resultHtml.contains("-")) {
            String[] aStr = resultHtml.split("/");
            resultHtml = aStr[0] + "/\n" + aStr[1];
        }
        for (int i = 0; i < arrPrice.length; i++) {
            String start = "" + resultHtml.indexOf(arrPrice[i].toString() + "元");
            String end = "" + (resultHtml.indexOf(arrPrice[i].toString() + "元") + arrPrice[i].toString().length());
            priceNum.put(arrPrice[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(resultHtml);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] value = entry.getValue().split(",");
            //粗体
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //改变字体大小
            if(Integer.parseInt(value[0])!=0){
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, Integer.parseInt(value[0]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), Integer.parseInt(value[1]), resultHtml.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 更改字体大小
     *
     * @param price 价格数字
     * @param desc  描述
     */
    private SpannableString getSpannableText2(String price, String desc) {
        // Variant for type 4 packages: the piece is found where 折 follows it instead of 元, there
        // is no line break on dashes, and sizes match getSpannableText. Example: price "8.5 " and
        // desc %s折 give 8.5 折; the piece is found at 0, so characters 0 to 4 are bold at 20sp and
        // the 折 is 10sp.
        priceNum.clear();
        String[] arrPrice = price.split(",");
        String descInfo = "" + desc;
        String resultHtml = String.format(descInfo, arrPrice);
        for (int i = 0; i < arrPrice.length; i++) {
            String start = "" + resultHtml.indexOf(arrPrice[i].toString() + "折");
            String end = "" + (resultHtml.indexOf(arrPrice[i].toString() + "折") + arrPrice[i].toString().length());
            priceNum.put(arrPrice[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(resultHtml);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] value = entry.getValue().split(",");
            //粗体
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //改变字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), Integer.parseInt(value[1]), resultHtml.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    /**
     * 更改字体大小
     *
     * @param price 价格数字
     * @param desc  描述
     */
    private SpannableString getSpannableText3(String price, String desc) {
        // Like getSpannableText5, but the 10sp prefix span is added even when the piece starts at
        // 0, where it covers no characters; onBindViewHolder uses it for the overrun and daily
        // rates of standard billing.
        priceNum.clear();
        String[] arrPrice = price.split(",");
        String descInfo = "" + desc;
        String resultHtml = String.format(descInfo, arrPrice);
        if (resultHtml.contains("-")) {
            String[] aStr = resultHtml.split("/");
            resultHtml = aStr[0] + "/\n" + aStr[1];
        }
        for (int i = 0; i < arrPrice.length; i++) {
            String start = "" + resultHtml.indexOf(arrPrice[i].toString() + "元");
            String end = "" + (resultHtml.indexOf(arrPrice[i].toString() + "元") + arrPrice[i].toString().length());
            priceNum.put(arrPrice[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(resultHtml);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] value = entry.getValue().split(",");
            //粗体
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //改变字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, Integer.parseInt(value[0]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), Integer.parseInt(value[1]), resultHtml.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


}
