/*
 * Renders fee packages as RecyclerView rows, choosing titles, prices, badges and a vertical
 * progress track for each row. changeData stores the list, a mode flag and a reference package,
 * and records the index of the first item flagged as best match. It does not notify the
 * RecyclerView, so the caller has to trigger the refresh. Each bind goes through Holder.setData,
 * which reads those adapter fields and formats amounts with getSpannableText. With the mode flag
 * on, rows are laid out as a timeline around the best-match row; with it off, rows show a match
 * badge keyed to the reference package or to the item's own best flag.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_vehicle.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingPackageAdapter extends RecyclerView.Adapter<BillingPackageAdapter.Holder> {

    private List<FeePackage> feePackageList = null;
    private boolean showStatusItem;
    /**
     * Scratch map shared by every getSpannableText call. It is cleared on entry, then filled with
     * each amount's text mapped to a "start,end" index pair. Keys are the amount strings, so two
     * equal amounts produce one entry.
     */
    Map<String, String> priceNum = new HashMap<>();
    private Context context;
    /**
     * Reference package whose id is compared with each row's id, but only when showStatusItem is
     * false. It may be null, and then only the row's own isBest flag can turn the badge on.
     */
    private FeePackage bestPackageId;//当前匹配的套餐


    /**
     * Index of the first item with isBestMatch in the last list passed to changeData. Rows before
     * it are drawn dimmed, with gray track pieces. If no item matches, or the list is empty, the
     * previous value (0 at first) is kept.
     */
    private int bestPosition;//当前套餐位置


    public BillingPackageAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces all binding state at once, and the list is kept by reference. Call
     * notifyDataSetChanged afterwards, because nothing here refreshes the view.
     */
    public void changeData(List<FeePackage> list, boolean showStatusItem,FeePackage bestPackageId) {
        this.feePackageList = list;
        this.showStatusItem = showStatusItem;
        this.bestPackageId = bestPackageId;

        //获取当前选中的套餐的位置
        if (list != null && list.size() > 0) {
            // The break keeps the first match; for example, flags [false, true, true] give
            // bestPosition 1.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isBestMatch()) {
                    bestPosition = i;
                    break;
                }
            }
        }
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_billing_package, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first changeData call, shows an empty list instead of
        // throwing.
        return feePackageList == null ? 0 : feePackageList.size();
    }


    /**
     * Holds the views of one item_billing_package row. As an inner class it reads the adapter's
     * list, flags and bestPosition directly, so it binds against the latest changeData state.
     */
    class Holder extends RecyclerView.ViewHolder {

        private TextView tvBillingTitle,tvBillingTitle1, tvBillingTitle0, tvBillingCost, tvBillingTime, tvBillingQuota, tv_bill_minPrice,tv_discountPriceDesc;
        private View viewBillingLine;
        private LinearLayout billPackageLl;

        private RelativeLayout billPackageLeftLl;
        private TextView tvBestIcon;
        private ImageView billPackageTopImg, billPackageBottomImg, billPackageCenterImg;
        private ImageView billPackageDotImg;



        /**
         * Looks up each child view once per holder, so rebinding during scrolling does no view
         * searches.
         */
        private Holder(View v) {
            super(v);
            tvBillingTitle = (TextView) v.findViewById(R.id.tv_billing_title);
            tvBillingTitle1 = (TextView) v.findViewById(R.id.tv_billing_title1);
            tvBillingTitle0 = (TextView) v.findViewById(R.id.tv_billing_title0);
            tvBillingCost = (TextView) v.findViewById(R.id.tv_billing_cost);
            tvBillingTime = (TextView) v.findViewById(R.id.tv_billing_time);
            tv_bill_minPrice = (TextView)v.findViewById(R.id.tv_bill_minPrice);
            tvBillingQuota = (TextView) v.findViewById(R.id.tv_billing_quota);
            viewBillingLine = v.findViewById(R.id.view_billing_line);
            billPackageLl = (LinearLayout) v.findViewById(R.id.bill_package_ll);
            tvBestIcon = (TextView) v.findViewById(R.id.tv_best_icon);
            billPackageLeftLl = (RelativeLayout) v.findViewById(R.id.bill_package_left_ll);
            billPackageTopImg = (ImageView) v.findViewById(R.id.bill_package_top_img);
            billPackageBottomImg = (ImageView) v.findViewById(R.id.bill_package_bottom_img);
            billPackageCenterImg = (ImageView) v.findViewById(R.id.bill_package_center_img);
            billPackageDotImg = (ImageView) v.findViewById(R.id.bill_package_dot_img);
            tv_discountPriceDesc = (TextView) v.findViewById(R.id.tv_discountPriceDesc);

        }


        /**
         * Binds the row at position in this order: titles, cost and badge, discount text,
         * duration, divider, minimum spend, and finally the timeline track when showStatusItem is
         * on. Nothing is bound while the list is null.
         */
        private void setData(int position) {
            if (feePackageList != null) {
                FeePackage fp = feePackageList.get(position);

                if (showStatusItem) {
                    // feeType 1 is standard billing. The header becomes a fixed label, and two
                    // optional lines show the start price and the rate charged beyond it.
                    if (fp.getFeeType() == 1) {//标准计费
                        tvBillingTitle0.setText("标准计费:");

                        // The start-price line appears only when both the amounts and the template
                        // are non-empty.
                        if (!TextUtils.isEmpty(fp.getStartPrice()) && !TextUtils.isEmpty(fp.getStartPriceDesc())) {
                            SpannableString tempString = getSpannableText(fp.getFeeType(), fp.getStartPrice(), fp.getStartPriceDesc());
                            // Concatenating with "" turns the span text into a plain String. This
                            // view therefore shows the formatted wording without the enlarged,
                            // colored amounts.
                            tvBillingTitle.setText("" + tempString);
                            tvBillingTitle.setVisibility(View.VISIBLE);
                        } else {
                            tvBillingTitle.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(fp.getPrice()) && !TextUtils.isEmpty(fp.getPriceDesc())) {
                            SpannableString tempString = getSpannableText(fp.getFeeType(), fp.getPrice(), fp.getPriceDesc());
                            String price = "";
                            // A positive day price appends a daily cap; for example, 50 gives
                            // ",50元/天". Zero or less adds nothing.
                            if (fp.getDayPrice() > 0) {
                                price = "," + fp.getDayPrice() + "元/天";
                            }
                            // When a start-price line sits above, this line is a small 10sp gray
                            // note prefixed with "超出按". Without one, it becomes the main 14sp line
                            // in the darker color.
                            if (!TextUtils.isEmpty(fp.getStartPrice()) && !TextUtils.isEmpty(fp.getStartPriceDesc())) {
                                tvBillingTitle1.setText("超出按 " + tempString + price);
                                tvBillingTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                tvBillingTitle1.setTextColor(context.getResources().getColor(R.color.color_999999));
                            } else {
                                tvBillingTitle1.setText(tempString + price);
                                tvBillingTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                tvBillingTitle1.setTextColor(context.getResources().getColor(R.color.color_333333));
                            }
                            tvBillingTitle1.setVisibility(View.VISIBLE);
                        } else {
                            tvBillingTitle1.setVisibility(View.GONE);
                        }
                    } else {//套餐计费
                        // Package billing hides both price lines and uses the package display name
                        // as the header. An empty name leaves the header text untouched.
                        tvBillingTitle.setVisibility(View.GONE);
                        tvBillingTitle1.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(fp.getAppDisplayName())) {
                            tvBillingTitle0.setText("" + fp.getAppDisplayName());
                        }
                    }

                } else {//套餐计费
                    // Without status mode, every row is treated as a package, whatever its
                    // feeType.
                    tvBillingTitle1.setVisibility(View.GONE);
                    tvBillingTitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(fp.getAppDisplayName())) {
                        tvBillingTitle0.setText("" + fp.getAppDisplayName());
                    }
                }


                // In status mode the cost column is hidden for standard billing. Outside status
                // mode the cost is always shown.
                if (showStatusItem) {
                    if (fp.getFeeType() == 1) {//标准计费
                        tvBillingCost.setVisibility(View.GONE);
                    } else {//套餐计费
                        tvBillingCost.setVisibility(View.VISIBLE);
                    }
                    // The real-time badge needs isBestMatch and a feeType other than 1. For
                    // feeType 1 the badge is first shown and then hidden, so it ends up hidden.
                    if (fp.isBestMatch()) {
                        tvBestIcon.setVisibility(View.VISIBLE);
                        tvBestIcon.setText("实时匹配");
                        if (fp.getFeeType() == 1) {//标准计费
                            tvBestIcon.setVisibility(View.GONE);
                        }
                    } else {
                        tvBestIcon.setVisibility(View.GONE);
                    }

                } else {
                    tvBillingCost.setVisibility(View.VISIBLE);

                    if (fp.getFeeType() == 1) {//标准计费
                        tvBestIcon.setVisibility(View.GONE);
                    }else if (bestPackageId != null && bestPackageId.getPackageId() == fp.getPackageId() || fp.getIsBest() == 1 ) {
                        tvBestIcon.setVisibility(View.VISIBLE);
                        tvBestIcon.setText("智能匹配");
                    } else {
                        tvBestIcon.setVisibility(View.GONE);
                    }
                }


                // The cost text is formatted for every row, including rows whose cost view was
                // hidden above.
                SpannableString tempString = getSpannableText(fp.getFeeType(), fp.getPrice(), fp.getPriceDesc());
                if (tempString != null) {
                    tvBillingCost.setText(tempString);
                } else {
                    tvBillingCost.setText("");
                }



                // A positive reduction shows the original amount next to the price.
                if (fp.getReduceAmount() > 0) {  //优惠金额
                    // feeType 4 shows a plain "daily minimum" line. The strike-through flag is
                    // cleared explicitly, because a recycled holder may still carry it from a
                    // struck-through row.
                    if (fp.getFeeType() == 4) {
                        tv_discountPriceDesc.setText("日均最低" + fp.getOriginalAmount() + "元");
                        tv_discountPriceDesc.setTextColor(context.getResources().getColor(R.color.gray_left));
                        tv_discountPriceDesc.getPaint().setFlags(tv_discountPriceDesc.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_discountPriceDesc.setVisibility(View.VISIBLE);
                    }else{

                        tv_discountPriceDesc.setText(fp.getOriginalAmount() + "元");
                        // Other types show the original amount struck through next to the reduced
                        // cost; for example, 30 gives "30元" with a line through it.
                        tv_discountPriceDesc.getPaint().setFlags(tv_discountPriceDesc.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        tv_discountPriceDesc.setTextColor(context.getResources().getColor(R.color.title_sliver));
                        tv_discountPriceDesc.setVisibility(View.VISIBLE);
                    }

                }

                // The duration text is shown as given, and the view collapses when the text is
                // empty.
                if (!TextUtils.isEmpty(fp.getPackageTimeDesc())) {
                    tvBillingTime.setVisibility(View.VISIBLE);
                    tvBillingTime.setText("" + fp.getPackageTimeDesc());
                } else {
                    tvBillingTime.setVisibility(View.GONE);
                }

                //最后一个item隐藏下划线
                if (position == feePackageList.size() - 1) {
                    viewBillingLine.setVisibility(View.GONE);
                } else {
                    viewBillingLine.setVisibility(View.VISIBLE);
                }

                // A positive minimum spend adds the alternative condition; for example, 100 gives
                // "或租车费满100元可用".
                if (fp.getMinPrice() > 0) {
                    tv_bill_minPrice.setText("或租车费满" + fp.getMinPrice() + "元可用");
                    tv_bill_minPrice.setVisibility(View.VISIBLE);
                } else {
                    tv_bill_minPrice.setVisibility(View.GONE);
                }

                if (showStatusItem) {
                    // The left column holds the track. It has a top connector, a bottom connector,
                    // and either a center icon for the best row or a dot for the others.
                    billPackageLeftLl.setVisibility(View.VISIBLE);

                    //为避免每次调用时进行重置所以将所有回复正常
                    tvBillingTitle.setAlpha(1);
                    // Opacity is restored before the branches below, because only rows before
                    // bestPosition lower it.
                    tvBillingCost.setAlpha(1);
                    tvBillingQuota.setAlpha(1);
                    tvBillingTime.setAlpha(1);
                    tv_bill_minPrice.setAlpha(1);
                    tv_discountPriceDesc.setAlpha(1);


                    // A lone row always gets the gray top, the best-package center and the green
                    // bottom images, whether or not it is the best match.
                    if (feePackageList.size() == 1) {

                        billPackageTopImg.setVisibility(View.VISIBLE);
                        billPackageBottomImg.setVisibility(View.VISIBLE);
                        if (fp.isBestMatch()) {
                            billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                            billPackageCenterImg.setImageResource(R.drawable.vehicle_best_package);
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                        } else {
                            billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                            billPackageCenterImg.setImageResource(R.drawable.vehicle_best_package);
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                        }

                    } else {

                        billPackageTopImg.setVisibility(View.VISIBLE);
                        billPackageBottomImg.setVisibility(View.VISIBLE);
                        // Rows before the best one form the passed-over part of the track. They
                        // get gray connectors, a white dot instead of the icon, and text at 60%
                        // opacity. The title keeps full opacity for standard billing.
                        if (position < bestPosition) {
                            billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                            billPackageCenterImg.setVisibility(View.GONE);
                            billPackageDotImg.setImageResource(R.drawable.vehicle_bestpackage_white_dot);
                            billPackageDotImg.setVisibility(View.VISIBLE);
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_gray);

                            //让不选中的字体变淡
                            if(fp.getFeeType() != 1){
                                tvBillingTitle.setAlpha(0.6f);
                            }
                            tvBillingCost.setAlpha(0.6f);
                            tvBillingQuota.setAlpha(0.6f);
                            tvBillingTime.setAlpha(0.6f);
                            tv_bill_minPrice.setAlpha(0.6f);
                            tv_discountPriceDesc.setAlpha(0.6f);
                        } else if (position == bestPosition) {
                            billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                            billPackageCenterImg.setImageResource(R.drawable.vehicle_best_package);
                            billPackageCenterImg.setVisibility(View.VISIBLE);
                            billPackageDotImg.setVisibility(View.GONE);
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                            billPackageLl.setAlpha(1);
                        } else {
                            // Rows after the best one lie on the green part of the track, with
                            // green connectors and a dot.
                            billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                            billPackageLl.setAlpha(1);
                            billPackageCenterImg.setVisibility(View.GONE);
                            billPackageDotImg.setVisibility(View.VISIBLE);
                            billPackageDotImg.setImageResource(R.drawable.vehicle_bestpackage_white_dot);
                        }

                        // The first row has nothing above it, so its top connector is made
                        // INVISIBLE, which keeps its space. Its bottom piece uses the top-end
                        // variant: green if the row is the best match, gray otherwise.
                        if (position == 0) {
                            billPackageTopImg.setVisibility(View.INVISIBLE);
                            if (fp.isBestMatch()) {
                                billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green_top);
                            } else {
                                billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_gray_top);
                            }

                        }
                        // The last row overrides its bottom piece with the end image. Example with
                        // 4 rows and bestPosition 2: rows 0 and 1 are gray, dimmed and dotted, and
                        // row 0 has no top piece. Row 2 carries the icon. Row 3 is green with a
                        // dot and the end image.
                        if (position == feePackageList.size() - 1) {
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bottom_green);
                        }


                    }


                }

            }
        }


    }


    /**
     * 动态改变价格颜色、大小
     *
     * @param feeType   计费类型，4 时按"折"匹配，否则按"元"匹配
     * @param price     逗号分隔的动态金额
     * @param priceDesc 格式化模板
     * @return 高亮金额后的文本
     */
    private SpannableString getSpannableText(int feeType, String price, String priceDesc) {
        // Formats priceDesc with the comma-separated amounts, then marks each amount in the result
        // in the title color at 18sp. Example: price "10,30" with template "%s元/小时，封顶%s元" gives
        // "10元/小时，封顶30元", with spans [0,2) and [9,11).
        priceNum.clear();
        String spanString;
        // price must be non-null. split yields one entry per amount and drops trailing empty
        // pieces.
        String[] strs = price.split(",");//动态数组
        // The String[] is passed as the varargs array, so its elements fill the template's
        // placeholders in order. format ignores surplus amounts but throws when the template needs
        // more arguments than there are amounts.
        spanString = String.format(priceDesc + "", strs);
        for (int i = 0; i < strs.length; i++) {
            if (feeType == 4) {
                // Each amount is found by its text followed by the unit: 折 for feeType 4, 元
                // otherwise. The span covers only the digits, and the first occurrence wins. The
                // template must contain that digits-plus-unit pair, since a missing one gives
                // indexOf -1 and so a negative start.
                int start = spanString.indexOf(strs[i].toString() + "折");
                int end = spanString.indexOf(strs[i].toString() + "折") + strs[i].toString().length();
                priceNum.put(strs[i].toString(), start + "," + end);
            } else {
                int start = spanString.indexOf(strs[i].toString() + "元");
                int end = spanString.indexOf(strs[i].toString() + "元") + strs[i].toString().length();
                priceNum.put(strs[i].toString(), start + "," + end);
            }
        }
        SpannableString spanStr = new SpannableString(spanString);
        // Both spans use the stored start and end as an inclusive-exclusive range. The size is in
        // dip because the second AbsoluteSizeSpan argument is true.
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] split = entry.getValue().split(",");
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_title)),
                    Integer.parseInt(split[0]), Integer.parseInt(split[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(18, true), Integer.parseInt(split[0]), Integer.parseInt(split[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

}
