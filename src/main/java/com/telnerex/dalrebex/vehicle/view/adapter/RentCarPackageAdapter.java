/*
 * Turns a list of FeePackage items into RecyclerView rows. Each row uses one of four price
 * layouts, picked by package type and by which start-price fields are filled. setData and
 * refreData replace the list and set a refresh flag. That flag decides whether the badge on a best
 * first package fades in or simply appears. Rows are expanded and highlighted when the first
 * package is marked best or a package is marked clicked. The adapter only reads the isClick value
 * and never changes it. Tapping a row posts a ClickPackageEvent carrying the package id on the
 * BusManager bus.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.ClickPackageEvent;
import com.telnerex.module_base.utils.TextPriceUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The two per-kilometre prices come from the constructor and apply to every row. The list, the
 * discount map and the refresh flag are replaced through setData and refreData, each of which
 * triggers a full rebind.
 */
public class RentCarPackageAdapter extends RecyclerView.Adapter<RentCarPackageAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setData or refreData assigns a list.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();
    /**
     * Keyed by the package type written as a decimal string; onBindViewHolder looks rows up in it
     * for the discount label.
     */
    private Map<String,String> discountPackageTypeMap = new ArrayMap<>();
    /**
     * Set to true by the badge fade animator when it starts and to false when it ends, so binds
     * during a running fade schedule no new one.
     */
    private boolean isShowing = false;
    private float mileageUnitUnderlinePrice;
    /**
     * A value above zero means mileage is billed separately. Every layout then appends a
     * per-kilometre note, or the phrase about mileage being charged extra.
     */
    private float mileageUnitPrice;
    private Context context;
    private  Typeface regularTypeFace = null;
    private Typeface blodTypeface = null;
    /**
     * Set to 0 by setData, which allows the badge fade animation, and to 1 by refreData, which
     * shows the badge at once.
     */
    private int refresh = 0;

    /**
     * Both typefaces are loaded from assets once, here, and reused on every bind instead of being
     * read again per row.
     */
    public RentCarPackageAdapter(Context context, float mileageUnitPrice, float mileageUnitUnderlinePrice) {
        this.context = context;
        this.mileageUnitUnderlinePrice = mileageUnitUnderlinePrice;
        this.mileageUnitPrice = mileageUnitPrice;
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
        blodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
    }

    /**
     * Stores the given list and map references as they are, resets the flag to the animated-badge
     * mode and rebinds all rows.
     */
    public void setData(List<FeePackage> feePackageList,Map<String,String> discountPackageTypeMap) {
        this.feePackageList = feePackageList;
        this.discountPackageTypeMap = discountPackageTypeMap;
        refresh = 0;
        notifyDataSetChanged();
    }

    /**
     * Leaves the discount map untouched and switches to refresh mode, so the best badge appears
     * without the fade.
     */
    public void refreData(List<FeePackage> feePackageList){
        this.feePackageList = feePackageList;
        refresh = 1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_package,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With a null or empty list nothing is bound, which also keeps get(position) calls below
        // from running.
        if(feePackageList!=null&&feePackageList.size()>0){
            // Typefaces are reapplied on every bind: regular for plain price text, bold for the
            // emphasized new and discount prices.
            holder.tv_standard_price.setTypeface(regularTypeFace);
            holder.tv_standard_old_price.setTypeface(regularTypeFace);
            holder.tv_start_price.setTypeface(regularTypeFace);
            holder.tv_over_start_price.setTypeface(regularTypeFace);
            holder.tv_old_price.setTypeface(regularTypeFace);
            holder.tv_new_price.setTypeface(blodTypeface);
            holder.tv_day_price.setTypeface(regularTypeFace);
            holder.tv_discount.setTypeface(blodTypeface);
            holder.tv_over_desc.setTypeface(Typeface.DEFAULT_BOLD);

            //最优套餐且是第一个套餐特殊处理
            if (position == 0 && feePackageList.get(0).getIsBest() == 1) {
                // The best first row is always drawn expanded: the arrow is rotated to 180, the
                // outer frame is highlighted, the inner background is removed (resource 0) and the
                // separator is shown.
                holder.img_detail.animate().rotation(180);
                holder.ll_total_package.setBackgroundResource(R.drawable.vehicle_time_package_kuang);
                holder.rl_package_content.setBackgroundResource(0);
                holder.line_over.setVisibility(View.VISIBLE);
                // A standard package (type 1) shows its detail area and arrow only when it has a
                // description. Other types always show details but keep the arrow invisible, since
                // there is nothing to toggle.
                if (feePackageList.get(0).getPackageType() == 1){
                    if (TextUtils.isEmpty(feePackageList.get(position).getPackageDesc())){
                        holder.ll_detail.setVisibility(View.GONE);
                        holder.img_detail.setVisibility(View.INVISIBLE);
                    }else {
                        holder.ll_detail.setVisibility(View.VISIBLE);
                        holder.img_detail.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.ll_detail.setVisibility(View.VISIBLE);
                    holder.img_detail.setVisibility(View.INVISIBLE);
                }

                // In refresh mode the badge is shown directly; the fade below runs only in setData
                // mode.
                if(refresh == 1){//刷新状态显示最优套餐图片
                    holder.img_best_package.setVisibility(View.VISIBLE);
                }
                // The cast assumes fy_package_detail sits in a LinearLayout. The best row gets an
                // 8dp bottom margin, while other rows get 2dp further down. Params are set again
                // so the change is laid out.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.fy_package_detail.getLayoutParams();
                layoutParams.bottomMargin = Tools.dip2px(context,8);
                holder.fy_package_detail.setLayoutParams(layoutParams);
                if(!isShowing){
                    if(refresh == 0){ //只在setData加载后展示动画，refreData刷新不展示
                        // Posts to the current thread's looper, which is the main thread during
                        // binding, with a 10ms delay before the badge is made visible and faded
                        // in.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.img_best_package.setVisibility(View.VISIBLE);
                                // Animates alpha from 0 to 1 over 500ms on the badge view of the
                                // holder captured at bind time.
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.img_best_package, "alpha", 0f, 1f);
                                animator1.setDuration(500);
                                animator1.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        isShowing = true;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Android also calls onAnimationEnd after a cancel, so
                                        // isShowing is reset here in that case too, even though
                                        // onAnimationCancel is empty.
                                        isShowing = false;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                animator1.start();
                            }
                        },10);
                    }
                }

            }else{
                // Ordinary rows reset every style the best branch may have set on a recycled
                // holder: background, content outline and separator. The badge and margin are
                // reset after this.
                holder.ll_total_package.setBackgroundResource(R.drawable.base_f3f6f8_shape_8);
                holder.rl_package_content.setBackgroundResource(R.drawable.base_2c4155_stroke_8);
                holder.line_over.setVisibility(View.GONE);
                // isClick == 1 marks the expanded row. Non-standard types always expand and rotate
                // the arrow to 180. A standard package expands only if it has a description, and
                // otherwise hides both the detail area and the arrow.
                if(feePackageList.get(position).getIsClick() == 1){
                    if (feePackageList.get(position).getPackageType()!=1){
                        holder.ll_detail.setVisibility(View.VISIBLE);
                        holder.img_detail.setVisibility(View.VISIBLE);
                        holder.img_detail.animate().rotation(180);
                    }else if (TextUtils.isEmpty(feePackageList.get(position).getPackageDesc())){
                        holder.ll_detail.setVisibility(View.GONE);
                        holder.img_detail.setVisibility(View.INVISIBLE);
                    }else {
                        holder.ll_detail.setVisibility(View.VISIBLE);
                        holder.img_detail.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(feePackageList.get(position).getPackageType() == 1){
                        if (TextUtils.isEmpty(feePackageList.get(position).getPackageDesc())){
                            holder.img_detail.setVisibility(View.INVISIBLE);
                        }else{
                            holder.img_detail.setVisibility(View.VISIBLE);
                        }
                    }else{
                        holder.img_detail.setVisibility(View.VISIBLE);
                    }
                    // Collapsed rows always hide details and turn the arrow back to 0. Just before
                    // this, the arrow is made INVISIBLE (keeping its space) only for a standard
                    // package without a description.
                    holder.ll_detail.setVisibility(View.GONE);
                    holder.img_detail.animate().rotation(0);
                }

                // Hidden here so a holder last used for the best row does not carry its badge
                // over.
                holder.img_best_package.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.fy_package_detail.getLayoutParams();
                layoutParams.bottomMargin = Tools.dip2px(context,2);
                holder.fy_package_detail.setLayoutParams(layoutParams);

            }


            // The description text is shown only when non-empty; otherwise the view is removed
            // from layout.
            if (TextUtils.isEmpty(feePackageList.get(position).getPackageDesc())){
                holder.tv_package_desc.setVisibility(View.GONE);
            }else {
                holder.tv_package_desc.setText(feePackageList.get(position).getPackageDesc());
                holder.tv_package_desc.setVisibility(View.VISIBLE);
            }

            //热门套餐
            if (feePackageList.get(position).getIsRecommend() == 0) {
                setRightDrawable(0, Tools.dip2px(context, 21), Tools.dip2px(context, 12), holder.tv_app_display_name);
            } else {
                setRightDrawable(R.drawable.icon_hot_package, Tools.dip2px(context, 21), Tools.dip2px(context, 12), holder.tv_app_display_name);
            }
            //折扣套餐标签
            if (TextUtils.isEmpty(discountPackageTypeMap.get(String.valueOf(feePackageList.get(position).getPackageType())))) {
                holder.tv_discount_package.setVisibility(View.GONE);
            } else {
                holder.tv_discount_package.setVisibility(View.GONE);
            }

            //套餐类型
            int packageType = feePackageList.get(position).getPackageType();
            if(packageType != 1){ //非标准套餐
                holder.tv_over_desc.setVisibility(View.VISIBLE);
                holder.tv_app_display_name.setText(feePackageList.get(position).getAppDisplayName());
                if (feePackageList.get(position).getPackageType() == 4) {
                    holder.ll_standard_price.setVisibility(View.GONE);
                    holder.ll_standard_over.setVisibility(View.GONE);
                    holder.ry_base_price.setVisibility(View.GONE);
                    holder.ry_discount.setVisibility(View.VISIBLE);
                    // The original amount, plus a trailing space, is the argument for the %s slot
                    // in the daily-minimum template. A null result from TextPriceUtils leaves the
                    // previous text in place.
                    SpannableString spannableString = TextPriceUtils.getSpannableText2(feePackageList.get(position).getOriginalAmount() + " ", "日均最低%s元");
                    if (spannableString != null) {
                        holder.tv_day_price.setText(spannableString);
                    }
                    holder.tv_discount.setText(feePackageList.get(position).getPrice());
                    // A positive minPrice adds the spending threshold, and the mileage note is
                    // appended when mileage is billed. With neither, the line is cleared and
                    // hidden.
                    if (feePackageList.get(position).getMinPrice() > 0) {
                        if (mileageUnitPrice > 0) {
                            holder.tv_package_time_desc.setText("或租车费满" + feePackageList.get(position).getMinPrice() + "元可用 里程费另计");
                            holder.tv_package_time_desc.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_package_time_desc.setText("或租车费满" + feePackageList.get(position).getMinPrice() + "元可用");
                            holder.tv_package_time_desc.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mileageUnitPrice > 0) {
                            holder.tv_package_time_desc.setText("里程费另计");
                            holder.tv_package_time_desc.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_package_time_desc.setText("");
                            holder.tv_package_time_desc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.ll_standard_price.setVisibility(View.GONE);
                    holder.ll_standard_over.setVisibility(View.GONE);
                    holder.ry_discount.setVisibility(View.GONE);
                    holder.ry_base_price.setVisibility(View.VISIBLE);
                    // Shows the original amount struck through, next to the current price set just
                    // below.
                    holder.tv_old_price.setText(feePackageList.get(position).getOriginalAmount() + "元");
                    // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags, such as
                    // anti-aliasing, that the TextView already had.
                    holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_new_price.setText(feePackageList.get(position).getPrice());
                    // When mileage is billed, the time description is always shown with the
                    // mileage note appended, even if the description itself is empty.
                    if (mileageUnitPrice > 0) {
                        holder.tv_package_time_desc.setText(feePackageList.get(position).getPackageTimeDesc() + " 里程费另计");
                        holder.tv_package_time_desc.setVisibility(View.VISIBLE);
                    } else {
                        if (TextUtils.isEmpty(feePackageList.get(position).getPackageTimeDesc())) {
                            holder.tv_package_time_desc.setVisibility(View.GONE);
                            holder.tv_package_time_desc.setText(feePackageList.get(position).getPackageTimeDesc());
                        } else {
                            holder.tv_package_time_desc.setVisibility(View.VISIBLE);
                            holder.tv_package_time_desc.setText(feePackageList.get(position).getPackageTimeDesc());
                        }
                    }
                }
            }else{  //标准套餐
                // Standard packages use a fixed display name and never show the time-description
                // line or the over-limit description view.
                holder.tv_over_desc.setVisibility(View.GONE);
                holder.tv_app_display_name.setText("标准计费");
                holder.tv_package_time_desc.setVisibility(View.GONE);
                holder.tv_package_time_desc.setText("");
                // The start-price layout needs both the start price and its description to be
                // non-empty; otherwise the plain standard-price layout is used.
                if (!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                    holder.ll_standard_over.setVisibility(View.VISIBLE);
                    holder.ll_standard_price.setVisibility(View.GONE);
                    holder.ry_discount.setVisibility(View.GONE);
                    holder.ry_base_price.setVisibility(View.GONE);
                    String startTime = "";
                    // Splits startMinute into hours and minutes. For example, 90 gives 1 and 30,
                    // shown as hours plus minutes, and 120 gives hours only. 45 gives minutes
                    // only. A value of 0 or less leaves startTime empty.
                    if (feePackageList.get(position).getStartMinute() > 0) {
                        int hour = feePackageList.get(position).getStartMinute() / 60;
                        int minute = feePackageList.get(position).getStartMinute() % 60;
                        if (hour > 0) {
                            if(minute>0){
                                startTime = "（含" + hour + "小时" + minute + "分钟）";
                            }else {
                                startTime = "（含" + hour + "小时）";
                            }
                        } else if(minute>0) {
                            startTime = "（含" + minute + "分钟）";
                        }
                    }
                    if (mileageUnitPrice > 0) {
                        // Goes through String.valueOf so the float's short decimal form is used.
                        // stripTrailingZeros plus toPlainString turns 2.0 into "2" and 20.0 into
                        // "20" rather than "2E+1".
                        startTime = startTime + " + " + new BigDecimal(String.valueOf(mileageUnitPrice)).stripTrailingZeros().toPlainString() + "元/公里";
                    }
                    if (!TextUtils.isEmpty(feePackageList.get(position).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getStartPriceDesc())) {
                        SpannableString spannableString = TextPriceUtils.getSpannableText2(feePackageList.get(position).getStartPrice() + "", "起步费%s元" + startTime);
                        if (spannableString != null) {
                            holder.tv_start_price.setText(spannableString);
                        }
                    }
                    if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                        // The price and the day price are joined into one argument string,
                        // separated by " ,". The over-limit template wraps the price description
                        // and carries a single %s slot.
                        SpannableString spannableString = TextPriceUtils.getSpannableText2(feePackageList.get(position).getPrice() + " ," + feePackageList.get(position).getDayPrice() + " ", "超出按 " + feePackageList.get(position).getPriceDesc() + "  %s元/天");
                        if (spannableString != null) {
                            holder.tv_over_start_price.setText(spannableString);
                        }
                    }
                } else {
                    holder.ll_standard_price.setVisibility(View.VISIBLE);
                    holder.ll_standard_over.setVisibility(View.GONE);
                    holder.ry_discount.setVisibility(View.GONE);
                    holder.ry_base_price.setVisibility(View.GONE);
                    String day_price = "";
                    // The day price is added only when positive, so with neither a day price nor
                    // mileage the line shows just the price and its description.
                    if (feePackageList.get(position).getDayPrice() > 0) {
                        day_price = feePackageList.get(position).getDayPrice() + "元/天";
                    }
                    // Both branches format the same way; the only difference is that day_price
                    // gains the per-kilometre suffix when mileage is billed.
                    if (mileageUnitPrice > 0) {
                        day_price = day_price + " + " + new BigDecimal(String.valueOf(mileageUnitPrice)).stripTrailingZeros().toPlainString() + "元/公里";
                        SpannableString spannableString = TextPriceUtils.getSpannableText2(feePackageList.get(position).getPrice() + "", feePackageList.get(position).getPriceDesc() + " " + day_price);
                        if (spannableString != null) {
                            holder.tv_standard_price.setText(spannableString);
                        }
                    } else {
                        SpannableString spannableString = TextPriceUtils.getSpannableText2(feePackageList.get(position).getPrice() + "", feePackageList.get(position).getPriceDesc() + " " + day_price);
                        if (spannableString != null) {
                            holder.tv_standard_price.setText(spannableString);
                        }
                    }
                    String underLineTimeUnitPrice = "";
                    String underLineDayUnitPrice = "";
                    String underLineMileageUnitPrice = "";
                    // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly above zero.
                    // The unit is the price description with its %s placeholder removed.
                    if (feePackageList.get(position).getTimeUnitUnderlinePrice().compareTo(BigDecimal.ZERO) == 1) {
                        underLineTimeUnitPrice = feePackageList.get(position).getTimeUnitUnderlinePrice().stripTrailingZeros().toPlainString()+ feePackageList.get(position).getPriceDesc().replace("%s", "");
                    }
                    if (feePackageList.get(position).getDayUnderlinePrice().compareTo(BigDecimal.ZERO) == 1) {
                        underLineDayUnitPrice = feePackageList.get(position).getDayUnderlinePrice().stripTrailingZeros().toPlainString() + "元/天";
                    }
                    // Uses the same float-to-plain-string conversion as the current mileage price,
                    // so 0.50f prints as "0.5".
                    if (mileageUnitUnderlinePrice > 0) {
                        underLineMileageUnitPrice = new BigDecimal(String.valueOf(mileageUnitUnderlinePrice)).stripTrailingZeros().toPlainString() + "元/公里";
                    }
                    // The struck-through line is hidden only when all three old prices are empty.
                    // Otherwise the parts are joined with single spaces, so empty parts leave
                    // extra spaces.
                    if (TextUtils.isEmpty(underLineTimeUnitPrice) && TextUtils.isEmpty(underLineDayUnitPrice) && TextUtils.isEmpty(underLineMileageUnitPrice)) {
                        holder.tv_standard_old_price.setVisibility(View.GONE);
                    } else {
                        holder.tv_standard_old_price.setVisibility(View.VISIBLE);
                        holder.tv_standard_old_price.setText(underLineTimeUnitPrice + " " + underLineDayUnitPrice + " " + underLineMileageUnitPrice);
                        holder.tv_standard_old_price.getPaint().setFlags(holder.tv_standard_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            }
            // Each bind replaces the previous listener, and the listener reads the list with the
            // position captured at bind time.
            holder.ll_total_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusManager.getBus().post(new ClickPackageEvent(feePackageList.get(position).getPackageId()));
                    // Reports the click view to the analytics auto-track helper after the event
                    // has been posted.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }




    @Override
    public int getItemCount() {
        // Counts whichever list setData or refreData last assigned.
        return feePackageList.size();
    }



    /**
     * Looks up every child view once when the holder is created, so binding only assigns values.
     * Field names match the layout ids they are found by.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        FrameLayout fy_package_detail;
        ImageView img_best_package;
        ImageView img_detail;
        TextView tv_discount_package;
        TextView tv_app_display_name;
        TextView tv_package_time_desc;
        TextView tv_standard_price;
        TextView tv_standard_old_price;
        TextView tv_start_price;
        TextView tv_over_start_price;
        TextView tv_old_price;
        TextView tv_new_price;
        TextView tv_day_price;
        TextView tv_discount;
        TextView tv_over_desc;
        TextView tv_package_desc;
        LinearLayout ll_standard_over;
        LinearLayout ll_detail;
        RelativeLayout ry_base_price;
        RelativeLayout ry_discount;
        LinearLayout ll_standard_price;
        LinearLayout ll_total_package;
        View line_over;
        RelativeLayout rl_package_content;
        public ViewHolder(View itemView) {
            super(itemView);
            fy_package_detail = (FrameLayout) itemView.findViewById(R.id.fy_package_detail);
            img_best_package = (ImageView) itemView.findViewById(R.id.img_best_package);
            img_detail = (ImageView) itemView.findViewById(R.id.img_detail);
            tv_discount_package = (TextView) itemView.findViewById(R.id.tv_discount_package);
            tv_app_display_name = (TextView) itemView.findViewById(R.id.tv_app_display_name);
            tv_package_time_desc = (TextView) itemView.findViewById(R.id.tv_package_time_desc);
            tv_standard_price = (TextView) itemView.findViewById(R.id.tv_standard_price);
            tv_standard_old_price = (TextView) itemView.findViewById(R.id.tv_standard_old_price);
            tv_start_price = (TextView) itemView.findViewById(R.id.tv_start_price);
            tv_over_start_price = (TextView) itemView.findViewById(R.id.tv_over_start_price);
            tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
            tv_new_price = (TextView) itemView.findViewById(R.id.tv_new_price);
            tv_day_price = (TextView) itemView.findViewById(R.id.tv_day_price);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            tv_over_desc = (TextView) itemView.findViewById(R.id.tv_over_desc);
            tv_package_desc = (TextView) itemView.findViewById(R.id.tv_package_desc);
            ll_standard_over = (LinearLayout) itemView.findViewById(R.id.ll_standard_over);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            ry_base_price = (RelativeLayout) itemView.findViewById(R.id.ry_base_price);
            ry_discount = (RelativeLayout) itemView.findViewById(R.id.ry_discount);
            ll_standard_price = (LinearLayout) itemView.findViewById(R.id.ll_standard_price);
            ll_total_package = (LinearLayout) itemView.findViewById(R.id.ll_total_package);
            // Kept as a plain View because only its visibility is changed, by the best and
            // ordinary row branches.
            line_over = itemView.findViewById(R.id.line_over);
            rl_package_content = (RelativeLayout) itemView.findViewById(R.id.rl_package_content);
        }
    }


    /**
     * @param drawableId 图标id
     * @param width      宽
     * @param height     高
     * @param textView   目标TextView
     */
    private void setRightDrawable(int drawableId, int width, int height, TextView textView) {
        // An id of 0 clears all compound drawables, which is how non-recommended rows drop the hot
        // icon.
        if (drawableId != 0) {
            Drawable drawable1 = context.getResources().getDrawable(drawableId);
            // setCompoundDrawables draws using the drawable's own bounds, so the pixel size must
            // be set here before it is attached.
            drawable1.setBounds(0, 0, width, height);
            textView.setCompoundDrawables(null, null, drawable1, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }

    }
}
