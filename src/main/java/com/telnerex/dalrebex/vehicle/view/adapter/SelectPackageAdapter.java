/*
 * Renders daily rental packages as selectable cards and, when a different usable card is tapped,
 * posts that choice through the event bus. setData replaces every input list and the chosen
 * package id, then redraws all rows. onBindViewHolder reads that shared state to decide each row's
 * opacity, check mark, price text and expanded cost breakdown. Usable rows (isCanUse 0) stay at
 * full opacity, and the row whose id equals chooseId shows its day and amount split; unusable rows
 * are dimmed, and only the first of them shows the long-rental row. The three formatting helpers
 * build size-styled price text and share one scratch map, which each call clears first.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.DailyPackageItemInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.event.DailyOrderPackageEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPackageAdapter extends RecyclerView.Adapter<SelectPackageAdapter.ViewHolder> {
    /**
     * Used both to load the font assets and to fetch the check-mark drawables while binding.
     */
    private Context context;
    /**
     * Rows to show; its size is the item count, and every bind and click reads it by adapter
     * position.
     */
    private List<DailyPackageItemInfo> dailyOrderPackageList = new ArrayList<>();
    private List<DailyPackageItemInfo> canUseConfigList = new ArrayList<>();
    /**
     * Only its emptiness is read, as the first visibility setting for the long-rental row.
     */
    private List<DailyPackageItemInfo> longTimeConfig = new ArrayList<>();
    /**
     * Daily-average entries; a usable row shows its average and total only when some entry's
     * packageId equals the row's id.
     */
    private List<DailyPackageAverage> list = new ArrayList<>();
    /**
     * Id of the selected package; 0 means nothing is selected, so every usable row gets the
     * unchecked mark and no breakdown.
     */
    private long chooseId;
    /**
     * Scratch map from a number's text to its span range stored as "start,end".
     */
    private Map<String, String> priceNum = new HashMap<>();
    /**
     * Only checked for null; when it is null, the selected row's breakdown texts are left as they
     * were.
     */
    private QueryDailyPackAgeInfo dailyOrderPackage;
    private int isCanUse=0;

    /**
     * Both faces are created once in the constructor, so binding reuses them instead of reading
     * the assets for every row.
     */
    private Typeface boldTypeFace = null;
    private Typeface regularTypeFace = null;

    public SelectPackageAdapter(Context context) {
        this.context = context;
        //加粗字体
        boldTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
        //普通字体
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
    }

    public void setData(List<DailyPackageItemInfo> dailyOrderPackageList, List<DailyPackageItemInfo> canUseConfigList,
                        List<DailyPackageItemInfo> longTimeConfig, List<DailyPackageAverage> list,long chooseId,QueryDailyPackAgeInfo dailyOrderPackage) {
        // The lists are kept by reference, not copied.
        this.dailyOrderPackageList = dailyOrderPackageList;
        this.canUseConfigList = canUseConfigList;
        this.longTimeConfig = longTimeConfig;
        this.list = list;
        this.chooseId = chooseId;
        this.dailyOrderPackage = dailyOrderPackage;
        isCanUse=0;
        // Every row is rebound, so positions captured by earlier click listeners match the new
        // list again. The highlight moves only through a new call here with another chooseId,
        // because a tap never changes chooseId.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectPackageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_package, parent, false);
        return new SelectPackageAdapter.ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull SelectPackageAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
//判断是否有长租用户可以使用套餐配置
        if(longTimeConfig.size()==0){
            holder.ll_long_time.setVisibility(View.GONE);
        }else {
            holder.ll_long_time.setVisibility(View.VISIBLE);
        }
        // The enterprise badge is hidden on every row.
        holder.tv_zk_qiye.setVisibility(View.GONE);
        if (dailyOrderPackageList.size() > 0) {
            if (dailyOrderPackageList.get(position).getIsCanUse() == 0) {
                // Binding a usable item sets the flag back to 0.
                isCanUse=dailyOrderPackageList.get(position).getIsCanUse();
                holder.ll_long_time.setVisibility(View.GONE);
                // Full opacity restores a recycled row that an unusable item had dimmed before.
                holder.ry_choosed_package.setAlpha(1);
                holder.img_select_tc.setVisibility(View.VISIBLE);
                // Hidden and cleared first, so a row whose id has no average entry shows neither
                // the average nor the total.
                holder.tv_unit_amount.setVisibility(View.GONE);
                holder.tv_total_price.setText("");
                //日均价列表中有该套餐id时显示日均价和总价
                for (DailyPackageAverage dailyPackageAverage : list) {
                    if (dailyOrderPackageList.get(position).getId() == dailyPackageAverage.getPackageId()) {
                        // The shown average and total come from the row item itself, not from the
                        // matching average entry.
                        float averageAmounts = dailyOrderPackageList.get(position).getAverageAmount();
                        holder.tv_unit_amount.setVisibility(View.VISIBLE);
                        String averageAmount = Tools.getDecimalF(averageAmounts);
                        holder.tv_unit_amount.setText("日均"+averageAmount+"元");
                        holder.tv_unit_amount.setTypeface(regularTypeFace);
                        float totalOriginAmounts=dailyOrderPackageList.get(position).getTotalOriginAmount();
                        // Example: a total of 120.0 becomes "120.0", is stripped to "120", and
                        // shows as "120元" with 16dip digits and a 12dip unit.
                        SpannableString spannableText3 = getSpannableText3(new BigDecimal(totalOriginAmounts + "").stripTrailingZeros().toPlainString(), "%s元");
                        holder.tv_total_price.setText(spannableText3);
                        holder.tv_total_price.setTypeface(boldTypeFace);
                    }
                }
            } else {
                //只在第一个不可用套餐上显示长租提示
                if(isFirstUnusable(position)){
                    holder.ll_long_time.setVisibility(View.VISIBLE);
                    isCanUse=1;
                }else {
                    holder.ll_long_time.setVisibility(View.GONE);
                }
                // Unusable rows are dimmed to half opacity and never show the average or total
                // price.
                holder.ry_choosed_package.setAlpha(0.5f);
                holder.img_select_tc.setVisibility(View.VISIBLE);
                holder.tv_unit_amount.setVisibility(View.GONE);
                holder.tv_total_price.setText("");
            }
            // Any nonzero recommend flag shows the hot badge.
            if (dailyOrderPackageList.get(position).getRecommendFlag() == 0) {
                holder.img_hot.setVisibility(View.GONE);
            } else {
                holder.img_hot.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(dailyOrderPackageList.get(position).getPackageName())) {
                holder.tv_package_name.setText(dailyOrderPackageList.get(position).getPackageName());
            } else {
                holder.tv_package_name.setText("");
            }
            // Type 1 is a discount package and shows its rate as a number with 折; other types show
            // a price in 元.
            if (dailyOrderPackageList.get(position).getPackageType() == 1) {
                // Example: a rate of 85 gives 8.5 and "8.5折"; 80 gives 8.0, which is stripped to
                // "8折". The value goes through float, so String.valueOf prints float's short form.
                double d = dailyOrderPackageList.get(position).getDiscountRate() / 10.0;
                String price = String.valueOf((float) (d));
                SpannableString spannableText2 = getSpannableText2(new BigDecimal(price).stripTrailingZeros().toPlainString(), "%s折");
                holder.tv_package_price.setText(spannableText2);
                holder.tv_package_price.setTypeface(regularTypeFace);
            } else {
                // A zero price skips the BigDecimal step and shows the literal "0元".
                if (dailyOrderPackageList.get(position).getTotalPrice() != 0) {
                    SpannableString spannableText = getSpannableText(new BigDecimal(dailyOrderPackageList.get(position).getTotalPrice() + "").stripTrailingZeros().
                            toPlainString(), "%s元");
                    holder.tv_package_price.setText(spannableText);
                } else {
                    SpannableString spannableText = getSpannableText("0", "%s元");
                    holder.tv_package_price.setText(spannableText);
                }
                holder.tv_package_price.setTypeface(regularTypeFace);
            }
            if (!TextUtils.isEmpty(dailyOrderPackageList.get(position).getPackageDesc())) {
                holder.tv_package_desc.setText(dailyOrderPackageList.get(position).getPackageDesc());
            } else {
                holder.tv_package_desc.setText("");
            }
            // The check mark and breakdown depend on usability and on whether this row is the
            // selected one.
            if (dailyOrderPackageList.get(position).getIsCanUse() == 0) {
                if (chooseId == 0) {
                    holder.img_select_tc.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_check));
                    holder.ll_package_desc.setVisibility(View.GONE);
                    holder.view_standard_amount_desc_line.setVisibility(View.GONE);
                    holder.ry_choosed_package.setBackground(null);
                } else {
                    if (dailyOrderPackageList.get(position).getId() == chooseId) {
                        holder.img_select_tc.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_chose));
                        holder.ll_package_desc.setVisibility(View.VISIBLE);
                        holder.view_standard_amount_desc_line.setVisibility(View.VISIBLE);
                        // A selected package with zero package amount and zero out-of-standard
                        // amount hides the breakdown it has just shown.
                        if (dailyOrderPackageList.get(position).getPackageAmount() == 0 && dailyOrderPackageList.get(position).getOutStandardAmount() == 0) {
                            holder.ll_package_desc.setVisibility(View.GONE);
                            holder.view_standard_amount_desc_line.setVisibility(View.GONE);
                        } else {
                            if(dailyOrderPackage!=null){
                                // Example: 3 days at 150.0 with no overflow shows "3天(" and
                                // "150元)". With 2 extra days at 80 it shows "150元)+标准计费" and then
                                // "2天(" "80元)".
                                if(dailyOrderPackageList.get(position).getOutStandardAmount()==0){
                                    holder.tvPackageOverDesc.setText(dailyOrderPackageList.get(position).getPackageDayNum()+"天(");
                                    holder.tv_package_day.setText(new BigDecimal(dailyOrderPackageList.get(position).getPackageAmount()  + "").
                                            stripTrailingZeros().toPlainString() + "元" + ")");
                                    holder.tvPackageStand.setText("");
                                    holder.tv_standard_day.setText("");
                                }else {
                                    holder.tvPackageOverDesc.setText(dailyOrderPackageList.get(position).getPackageDayNum()+"天(");
                                    holder.tv_package_day.setText(new BigDecimal(dailyOrderPackageList.get(position).getPackageAmount()  + "").
                                            stripTrailingZeros().toPlainString() + "元" + ")"+"+"+"标准计费");
                                    holder.tvPackageStand.setText(dailyOrderPackageList.get(position).getOutStandardDayNum()+"天(");
                                    holder.tv_standard_day.setText(new BigDecimal(dailyOrderPackageList.get(position).getOutStandardAmount() + "").
                                            stripTrailingZeros().toPlainString() + "元" + ")");
                                }
                            }

                        }

                    } else {
                        holder.img_select_tc.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_check));
                        holder.ry_choosed_package.setBackground(null);
                        holder.ll_package_desc.setVisibility(View.GONE);
                        holder.view_standard_amount_desc_line.setVisibility(View.GONE);
                    }
                }
            } else {
                // Unusable rows get the disabled icon and never expand, even if their id equals
                // chooseId.
                holder.img_select_tc.setBackground(context.getResources().getDrawable(R.drawable.icon_enable_click));
                holder.ll_package_desc.setVisibility(View.GONE);
                holder.view_standard_amount_desc_line.setVisibility(View.GONE);
            }
        }
        // The listener is set again on each bind and keeps the position from bind time.
        holder.ry_choosed_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只有选择另一个可用套餐时才发出事件
                if (dailyOrderPackageList.get(position).getId() != chooseId && dailyOrderPackageList.get(position).getIsCanUse() == 0) {
                    int i;
                    // The event's last argument is 0 for discount packages and 1 for all others.
                    if (dailyOrderPackageList.get(position).getPackageType() == 1) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                    BusManager.getBus().post(new DailyOrderPackageEvent(dailyOrderPackageList.get(position).getId(), dailyOrderPackageList.get(position).getPackageName(),
                            dailyOrderPackageList.get(position).getPackageType(), i));
                }
                // Analytics tracking runs on every tap, including taps that post no event.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns true when no row before position is unusable. It is called only for an unusable row,
     * so a true result marks the first such row. It scans from index 0 on every call.
     */
    private boolean isFirstUnusable(int position) {
        for (int i = 0; i < position; i++) {
            if (dailyOrderPackageList.get(i).getIsCanUse() != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // Only the package list sets the row count; the other input lists never add rows.
        return dailyOrderPackageList.size();
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated so that binding only
     * sets their properties.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ShadowLayout sy_can_use_config;
        RelativeLayout ry_choosed_package;
        ImageView img_hot;//热销
        TextView tv_package_name;//套餐名称
        TextView tv_package_price;//套餐价格或折扣率
        ImageView img_select_tc;//是否选择
        TextView tv_total_price;//总价
        TextView tv_package_desc;//套餐说明
        LinearLayout ll_package_desc;
        View view_standard_amount_desc_line;
        TextView tvPackageOverDesc;//套餐天数
        TextView tv_package_day;//套餐费用
        TextView tvPackageStand;//标准计费天数
        TextView tv_standard_day;//标准计费费用
        LinearLayout ll_long_time;
        ImageView tv_zk_qiye;
        TextView tv_unit_amount;//日均价

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sy_can_use_config = itemView.findViewById(R.id.sy_can_use_config);
            ry_choosed_package = itemView.findViewById(R.id.ry_choosed_package);
            img_hot = itemView.findViewById(R.id.img_hot);
            tv_package_name = itemView.findViewById(R.id.tv_package_name);
            tv_package_price = itemView.findViewById(R.id.tv_package_price);
            img_select_tc = itemView.findViewById(R.id.img_select_tc);
            tv_total_price = itemView.findViewById(R.id.tv_total_price);
            tv_package_desc = itemView.findViewById(R.id.tv_package_desc);
            ll_package_desc = itemView.findViewById(R.id.ll_package_desc);
            view_standard_amount_desc_line = itemView.findViewById(R.id.view_standard_amount_desc_line);
            tvPackageOverDesc = itemView.findViewById(R.id.tvPackageOverDesc);
            tv_package_day = itemView.findViewById(R.id.tv_package_day);
            tvPackageStand = itemView.findViewById(R.id.tvPackageStand);
            tv_standard_day = itemView.findViewById(R.id.tv_standard_day);
            ll_long_time = itemView.findViewById(R.id.ll_long_time);
            tv_zk_qiye = itemView.findViewById(R.id.tv_zk_qiye);
            tv_unit_amount = itemView.findViewById(R.id.tv_unit_amount);
        }
    }

    /**
     * 格式化金额
     */
    private SpannableString getSpannableText(String prices, String sType) {
        // The shared map is emptied first, so ranges from an earlier call never add spans to this
        // text.
        priceNum.clear();
        // Callers pass a single number, so the split gives one piece. String.format gets the array
        // as varargs, and %s takes its first element.
        String[] prics = prices.split(",");
        String price = String.format("" + sType, prics);//最终显示
        if (price.contains("-")) {
            String[] splitPrice = price.split("/");
            price = splitPrice[0] + "/\n" + splitPrice[1];
        }
        for (int i = 0; i < prics.length; i++) {
            // The start is where the number followed by 元 first appears; the end adds the number's
            // length, so the first span stops just before 元.
            prices = "" + price.indexOf(prics[i].toString() + "元");
            String pricesLength = "" + (price.indexOf(prics[i].toString() + "元") + prics[i].toString().length());
            // Entries are keyed by the number text, so a repeated number keeps only one range.
            priceNum.put(prics[i].toString(), prices + "," + pricesLength);
        }
        SpannableString spannableString = new SpannableString(price);
        for (Map.Entry<String, String> stringStringEntry : priceNum.entrySet()) {
            String[] finalNum = stringStringEntry.getValue().split(",");
            //AbsoluteSizeSpan 字体大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
            // Example: "150元" gets 11dip on "150" at 0 to 3 and 10dip on "元" at 3 to 4.
            spannableString.setSpan(absoluteSizeSpan, Integer.parseInt(finalNum[0]), Integer.parseInt(finalNum[1]), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(10, true);
            spannableString.setSpan(absoluteSizeSpan1, Integer.parseInt(finalNum[1]), price.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 格式化金额(折扣)
     */
    private SpannableString getSpannableText2(String prices, String sType) {
        // Works the same way as getSpannableText but looks for 折 after the number and has no
        // minus-sign step.
        priceNum.clear();
        String[] prics = prices.split(",");
        String price = String.format("" + sType, prics);//最终显示
        for (int i = 0; i < prics.length; i++) {
            // The start is where the number followed by 折 first appears; the end is the start plus
            // the number's length.
            prices = "" + price.indexOf(prics[i].toString() + "折");
            String pricesLength = "" + (price.indexOf(prics[i].toString() + "折") + prics[i].toString().length());
            priceNum.put(prics[i].toString(), prices + "," + pricesLength);
        }
        SpannableString spannableString = new SpannableString(price);
        for (Map.Entry<String, String> stringStringEntry : priceNum.entrySet()) {
            String[] finalNum = stringStringEntry.getValue().split(",");
            //AbsoluteSizeSpan 字体大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
            // Example: "8.5折" gets 11dip on "8.5" at 0 to 3 and 10dip on "折" at 3 to 4.
            spannableString.setSpan(absoluteSizeSpan, Integer.parseInt(finalNum[0]), Integer.parseInt(finalNum[1]), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(10, true);
            spannableString.setSpan(absoluteSizeSpan1, Integer.parseInt(finalNum[1]), price.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 格式化金额(日套餐总额字体放大)
     */
    private SpannableString getSpannableText3(String prices, String sType) {
        // Builds the same ranges as getSpannableText but with larger sizes, for the total price
        // line.
        priceNum.clear();
        String[] prics = prices.split(",");
        String price = String.format("" + sType, prics);//最终显示
        if (price.contains("-")) {
            String[] splitPrice = price.split("/");
            price = splitPrice[0] + "/\n" + splitPrice[1];
        }
        for (int i = 0; i < prics.length; i++) {
            prices = "" + price.indexOf(prics[i].toString() + "元");
            String pricesLength = "" + (price.indexOf(prics[i].toString() + "元") + prics[i].toString().length());
            priceNum.put(prics[i].toString(), prices + "," + pricesLength);
        }
        SpannableString spannableString = new SpannableString(price);
        for (Map.Entry<String, String> stringStringEntry : priceNum.entrySet()) {
            String[] finalNum = stringStringEntry.getValue().split(",");
            //AbsoluteSizeSpan 字体大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            // Example: "120元" gets 16dip on "120" at 0 to 3, and the next span sets 12dip on "元"
            // at 3 to 4.
            spannableString.setSpan(absoluteSizeSpan, Integer.parseInt(finalNum[0]), Integer.parseInt(finalNum[1]), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(absoluteSizeSpan1, Integer.parseInt(finalNum[1]), price.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
