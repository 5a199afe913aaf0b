/*
 * Binds appointment package entries into rows that show a name, a recommend badge, a discount
 * description and a styled amount. The amount goes through getSpannableText, which builds the
 * "number元" text and makes the number bold at 16dp and the unit 11dp. priceNum is a shared scratch
 * map that is cleared at the start of every getSpannableText call, so it holds only the spans for
 * the row being bound.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.AppointPackageInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewAppointPackageAdapter extends RecyclerView.Adapter<NewAppointPackageAdapter.ViewHolder> {
    private Context context;
    /**
     * Stays null until setData, and getItemCount reads its size, so setData must run before the
     * list is laid out.
     */
    private List<AppointPackageInfo> appointPackageInfoList;
    private Map<String, String> priceNum = new HashMap<String, String>();

    public NewAppointPackageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AppointPackageInfo> appointPackageInfoList) {
        this.appointPackageInfoList = appointPackageInfoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AppointPackageInfo info = appointPackageInfoList.get(position);
        if (info != null) {
            // An empty name clears whatever text the recycled holder last showed. A null amount
            // does the same for the amount text.
            if (!TextUtils.isEmpty(info.getPackageName())) {
                holder.tv_package_name.setText(info.getPackageName());
            } else {
                holder.tv_package_name.setText("");
            }
            // A recommend flag of 0 hides the badge; any other value shows it.
            if (info.getRecommendFlag() == 0) {
                holder.tv_activity_icon.setVisibility(View.GONE);
            } else {
                holder.tv_activity_icon.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(info.getDiscontDesc())) {
                holder.tv_discont_desc.setText("");
            } else {
                holder.tv_discont_desc.setText(info.getDiscontDesc());
            }

            if (info.getAmount() != null) {
                // compareTo ignores scale, so 0.00 is caught here and shows as "0". Other amounts
                // drop trailing zeros and exponent form, so 12.50 shows "12.5" and 1E+2 shows
                // "100".
                if (info.getAmount().compareTo(new BigDecimal(0)) == 0) {
                    SpannableString spannableString = getSpannableText("0", "%s元");
                    holder.tv_package_amount.setText(spannableString);
                } else {
                    SpannableString spannableString = getSpannableText(info.getAmount().stripTrailingZeros().toPlainString(), "%s元");
                    holder.tv_package_amount.setText(spannableString);
                }
            } else {
                holder.tv_package_amount.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return appointPackageInfoList.size();
    }

    // 数字加粗放大，单位缩小
    private SpannableString getSpannableText(String amount, String format) {
        priceNum.clear();
        // The amount is split on commas and each piece fills one %s in the format; with "%s元" only
        // the first piece is used.
        String[] argArray = amount.split(",");
        String text = String.format("" + format, argArray);
        // When the text contains a hyphen it is split on "/" and a line break is inserted after
        // the first slash.
        if (text.contains("-")) {
            String[] split = text.split("/");
            text = split[0] + "/\n" + split[1];
        }
        for (int i = 0; i < argArray.length; i++) {
            // The start is where the piece followed by 元 first appears, and the end is the start
            // plus the piece length; for "12.5元" that is 0 and 4. Identical pieces share one map
            // key, so they collapse into one entry.
            String star = "" + text.indexOf(argArray[i].toString() + "元");
            String end = (text.indexOf(argArray[i].toString() + "元") + argArray[i].toString().length()) + "";
            priceNum.put(argArray[i].toString(), star + "," + end);
        }
        SpannableString ss = new SpannableString(text);

        Set<Map.Entry<String, String>> entrySet = priceNum.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String[] numberStrings = entry.getValue().split(",");

            // Bold and 16dp cover the number, and 11dp covers everything from its end to the end
            // of the text; for "12.5元" the spans are 0–4 and 4–5.
            ss.setSpan(new StyleSpan(Typeface.BOLD), Integer.parseInt(numberStrings[0]), Integer.parseInt(numberStrings[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(16, true), Integer.parseInt(numberStrings[0]), Integer.parseInt(numberStrings[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(11, true), Integer.parseInt(numberStrings[1]), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_package_name, tv_activity_icon, tv_discont_desc, tv_package_amount;

        public ViewHolder(View view) {
            super(view);
            tv_package_name = view.findViewById(R.id.tv_package_name);
            tv_activity_icon = view.findViewById(R.id.tv_activity_icon);
            tv_discont_desc = view.findViewById(R.id.tv_discont_desc);
            tv_package_amount = view.findViewById(R.id.tv_package_amount);
        }

    }

}
