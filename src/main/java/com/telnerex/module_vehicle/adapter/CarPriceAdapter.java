/*
 * Shows up to five fee packages in an adapter-backed list, formatting each row's price and
 * discount text. The fifth row carries a link to the full list. setDate keeps the full list, a
 * five-item view of it used for display, and a second list. Clicking the link passes that second
 * list to BillingPackageFragment by posting an event on the bus. getView reuses row views through
 * a ViewHolder stored in the view tag. Prices are formatted with getSpannableText2 for packageType
 * 4 and with getSpannableText for the other types.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.StartFragmentFromCarMain;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.BillingPackageFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPriceAdapter extends BaseAdapter {

    /**
     * Rows actually shown: the first five of feePackages, held as a subList view that reflects
     * changes to the underlying list.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();

    /**
     * Full list from the last setDate call; only its size is read, to decide whether the link
     * appears.
     */
    private List<FeePackage> feePackages = new ArrayList<>();
    /**
     * List handed to BillingPackageFragment on click; its size minus one is the count shown in the
     * link text.
     */
    private List<FeePackage> feePackageOldList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Holder of the row currently being bound; reassigned on every getView call.
     */
    private ViewHolder viewHolder = null;
    private int mPosition = 0;
    Map<String, String> priceNum = new HashMap<>();

    static class ViewHolder {
        LinearLayout ry_package;
        TextView tv_feeTitle;
        TextView tv_price;
        TextView tv_reduce_amount;
        TextView package_time;
        View view_line;
        TextView more_fee;
        TextView package_minPrice;
        TextView tv_discountPriceDesc;
    }

    public CarPriceAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * list must be non-null. The list then redraws; for example, 8 packages show rows 0 to 4.
     */
    public void setDate(List<FeePackage> list, List<FeePackage> oldList) {
        this.feePackages = list;
        if (list.size() > 5) {
            feePackageList = list.subList(0, 5);
        } else {
            feePackageList = list;
        }
        this.feePackageOldList = oldList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return feePackageList.size();
    }

    @Override
    public Object getItem(int position) {
        return feePackageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        mPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent ignores the layout's root layout params. Caching the holder
        // in the view tag lets recycled views skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_price_package, null);
            viewHolder.ry_package = convertView.findViewById(R.id.ry_package);
            viewHolder.tv_feeTitle = convertView.findViewById(R.id.tv_feeTitle);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_reduce_amount = convertView.findViewById(R.id.tv_reduce_amount);
            viewHolder.package_time = convertView.findViewById(R.id.package_time);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.more_fee = convertView.findViewById(R.id.more_fee);
            viewHolder.package_minPrice = convertView.findViewById(R.id.package_minPrice);
            viewHolder.tv_discountPriceDesc = convertView.findViewById(R.id.tv_discountPriceDesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // packageType 1 (standard billing) collapses the whole row content; the fields below are
        // bound only for package types.
        if (feePackageList.get(position).getPackageType() == 1) {//标准计费
            viewHolder.ry_package.setVisibility(View.GONE);
        } else {//套餐
            viewHolder.tv_feeTitle.setText(feePackageList.get(position).getAppDisplayName());

            // Only packageType 2 shows the duration text.
            if (feePackageList.get(position).getPackageType() == 2) {
                viewHolder.package_time.setText(feePackageList.get(position).getPackageTimeDesc());
                viewHolder.package_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.package_time.setVisibility(View.GONE);
            }

            // packageType 4 prices are discount rates matched by 折, while the other types are
            // amounts matched by 元. A missing price or template empties the price text.
            if (feePackageList.get(position).getPackageType() == 4) {
                if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                    SpannableString tempString = getSpannableText2(feePackageList.get(position).getPrice(), feePackageList.get(position).getPriceDesc());
                    if (tempString != null) {
                        viewHolder.tv_price.setText(tempString);
                    } else {
                        viewHolder.tv_price.setText("");
                    }
                } else {
                    viewHolder.tv_price.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                    SpannableString tempString = getSpannableText(feePackageList.get(position).getPrice(), feePackageList.get(position).getPriceDesc(), position);
                    if (tempString != null) {
                        viewHolder.tv_price.setText(tempString);
                    } else {
                        viewHolder.tv_price.setText("");
                    }
                } else {
                    viewHolder.tv_price.setText("");
                }
            }

            // Visibility is restored here because a recycled view may come from a standard-billing
            // row that was hidden.
            viewHolder.ry_package.setVisibility(View.VISIBLE);


            // Type 4 shows a plain daily-minimum line, and other types show the original amount
            // struck through. Without a reduction the text is emptied.
            if (feePackageList.get(position).getReduceAmount() > 0) {
                if (feePackageList.get(position).getPackageType() == 4) {
                    viewHolder.tv_discountPriceDesc.setText("日均最低" + feePackageList.get(position).getOriginalAmount() + "元");
                    viewHolder.tv_discountPriceDesc.setTextColor(context.getResources().getColor(R.color.gray_4));
                    viewHolder.tv_discountPriceDesc.getPaint().setFlags(viewHolder.tv_discountPriceDesc.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.tv_discountPriceDesc.setText(feePackageList.get(position).getOriginalAmount() + "元");
                    viewHolder.tv_discountPriceDesc.getPaint().setFlags(viewHolder.tv_discountPriceDesc.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    viewHolder.tv_discountPriceDesc.setTextColor(context.getResources().getColor(R.color.title_sliver));
                }
            } else {
                viewHolder.tv_discountPriceDesc.setText("");
            }

            if (feePackageList.get(position).getMinPrice() > 0) {
                viewHolder.package_minPrice.setText("或租车费满" + feePackageList.get(position).getMinPrice() + "元可用");
                viewHolder.package_minPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.package_minPrice.setVisibility(View.GONE);
            }




            // The link appears only on the fifth visible row, and only when the full list has more
            // than five items. For example, 8 packages with an old list of 9 show "查看全部(8)" on row
            // 4.
            if (position == feePackageList.size() - 1 && position >= 4 && feePackages.size() > 5) {
                viewHolder.more_fee.setVisibility(View.VISIBLE);
                int num = feePackageOldList.size() - 1;
                viewHolder.more_fee.setText("查看全部(" + num + ")");
            } else {
                viewHolder.more_fee.setVisibility(View.GONE);
            }


            // A new listener is set on every bind. It reads feePackageOldList when clicked, so it
            // opens the list from the latest setDate call.
            viewHolder.more_fee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusManager.getBus().post(new StartFragmentFromCarMain(BillingPackageFragment.newInstance(feePackageOldList)));
                    // Reports the click to the Sensors Data auto-tracking helper after the event
                    // is posted.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return convertView;
    }

    /**
     * 动态改变价格大小
     *
     * @param price     逗号分隔的动态金额
     * @param priceDesc 格式化模板
     * @return 放大金额后的文本
     */
    private SpannableString getSpannableText(String price, String priceDesc, int position) {
        // Formats priceDesc with the comma-separated amounts and enlarges each amount followed by
        // 元 to 14sp without changing its color.
        priceNum.clear();
        String spanString;
        String[] strs = price.split(",");//动态数组
        spanString = String.format(priceDesc + "", strs);
        // Text containing a dash is broken after its first slash. Only the parts before and after
        // that slash are kept, so the text must contain a slash. Example: price "10,20" with
        // template "%s元-%s元/天" gives "10元-20元/\n天", with spans [0,2) and [4,6).
        if (spanString.contains("-")) {
            String[] split = spanString.split("/");
            spanString = split[0] + "/\n" + split[1];
        }
        for (int i = 0; i < strs.length; i++) {
            // Positions are searched after the line break is inserted, so they match the displayed
            // text.
            int start = spanString.indexOf(strs[i].toString() + "元");
            int end = spanString.indexOf(strs[i].toString() + "元") + strs[i].toString().length();
            priceNum.put(strs[i].toString(), start + "," + end);
        }
        SpannableString spanStr = new SpannableString(spanString);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] split = entry.getValue().split(",");
            spanStr.setSpan(new AbsoluteSizeSpan(14, true), Integer.parseInt(split[0]), Integer.parseInt(split[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }


    /**
     * Works like getSpannableText but matches amounts followed by 折 and does no line breaking. The
     * template must contain each amount followed by 折, or indexOf gives -1 and a negative span
     * start.
     */
    private SpannableString getSpannableText2(String price, String priceDesc) {
        priceNum.clear();
        String spanString;
        String[] strs = price.split(",");//动态数组
        spanString = String.format(priceDesc + "", strs);
        for (int i = 0; i < strs.length; i++) {
            int start = spanString.indexOf(strs[i].toString() + "折");
            int end = spanString.indexOf(strs[i].toString() + "折") + strs[i].toString().length();
            priceNum.put(strs[i].toString(), start + "," + end);
        }
        SpannableString spanStr = new SpannableString(spanString);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] split = entry.getValue().split(",");
            spanStr.setSpan(new AbsoluteSizeSpan(14, true), Integer.parseInt(split[0]), Integer.parseInt(split[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }
}
