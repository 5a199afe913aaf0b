/*
 * Turns a list of fee packages into the rows of a billing list, and builds price text with each
 * price drawn in a highlight colour. getChargingPackage gives each package a fee type, keeps the
 * type-1 package as the basic package and filters the list by isSelect. It then calls
 * notifyDataAdapter, which creates the adapter on first use and refills it, and finally hands the
 * basic package to the view. The adapter, dataList and bestPackageId persist between calls, so
 * each call replaces the rows shown and does not add to them.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.BillingPackageAdapter;
import com.telnerex.module_vehicle.mvp.view.BillingPackageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingPackagePresenter extends BasePresenter<BillingPackageView> {
    private Context context;
    private List<FeePackage> dataList = new ArrayList<>();
    private BillingPackageAdapter adapter;
    /**
     * Replaced on every getChargingPackage call and passed to the adapter with the rows, even when
     * the package list turns out to be empty and no refresh happens.
     */
    private FeePackage bestPackageId;
    /**
     * Starts as an empty FeePackage and is reset for each non-empty input, so the view receives an
     * empty package when no entry has fee type 1.
     */
    private FeePackage basicFeePackage = new FeePackage();

    public BillingPackagePresenter(Context context) {
        this.context = context;
    }

    /**
     * With isSelect true every package is shown, including the basic one; with false the type-1
     * package is left out of the rows. A null or empty list changes nothing except bestPackageId,
     * and neither the adapter nor the view is called.
     */
    public void getChargingPackage(List<FeePackage> feePackages, boolean isSelect, FeePackage mBestPackageId) {
        bestPackageId = mBestPackageId;
        List<FeePackage> tollFeePackage = new ArrayList<>();
        if (feePackages != null && feePackages.size() > 0) {
            basicFeePackage = new FeePackage();
            for (int i = 0; i < feePackages.size(); i++) {
                FeePackage fp = feePackages.get(i);
                int pricePackageType = feePackages.get(i).getPricePackageType();
                int packageType = feePackages.get(i).getPackageType();
                // A fee type is set only when exactly one of the two types is non-zero; for
                // example pricePackageType 3 with packageType 0 gives fee type 3. When both are
                // zero or both are non-zero, the package keeps the fee type it already had.
                if (pricePackageType != 0 && packageType == 0) {
                    fp.setFeeType(pricePackageType);
                } else if (pricePackageType == 0 && packageType != 0) {
                    fp.setFeeType(packageType);
                }
                // When several entries have fee type 1, the last one in the list becomes the basic
                // package.
                if (fp.getFeeType() == 1) {
                    basicFeePackage = fp;
                    // The view's goneLine is called only when this basic package is the sole entry
                    // in the input.
                    if (feePackages != null && feePackages.size() == 1 && view != null) {
                        view.goneLine();
                    }
                }
                if (isSelect) {
                    tollFeePackage.add(fp);
                } else {
                    if (fp.getFeeType() != 1) {
                        tollFeePackage.add(fp);
                    }
                }
            }
            dataList = tollFeePackage;
            notifyDataAdapter(isSelect);
            if (view != null) view.setBasicPriceView(basicFeePackage);
        }
    }

    /**
     * The adapter is built once, and setAdapter is called only at that moment, so a view that is
     * null then is not given the adapter by later calls.
     */
    private void notifyDataAdapter(boolean isSelect) {
        if (adapter == null) {
            adapter = new BillingPackageAdapter(context);
            if (view != null) {
                view.setAdapter(adapter);
            }
        }
        adapter.changeData(dataList, isSelect, bestPackageId);
        adapter.notifyDataSetChanged();
    }
    //判断text的内容
    Map<String, String> priceNum = new HashMap<>();
    /**
     * For example, totalPrice "30,50" and text "%s元 + %s元" format to "30元 + 50元". For "30",
     * indexOf("30元") is 0 and the end is 0 + 2, so only the digits are coloured and the 元 sign is
     * not. An empty string comes back only when both arguments are empty.
     */
    public SpannableString getSpannableText(String totalPrice, String text) {
        if (TextUtils.isEmpty(totalPrice)&&TextUtils.isEmpty(text)){
            return new SpannableString("");
        }
        priceNum.clear();
        String[] split = totalPrice.split(",");

        // The split array is passed as varargs, so the prices fill the %s slots in order, and
        // prices beyond the number of slots are ignored by format.
        String format = String.format("" + text, split);
        for (int i = 0; i < split.length; i++) {
            // indexOf finds the first occurrence only, and equal prices share one map key, so a
            // repeated price is coloured once, at its first place.
            String a = "" + format.indexOf(split[i].toString() + "元");
            String b = "" + (format.indexOf(split[i].toString() + "元") + split[i].toString().length());
            priceNum.put(split[i].toString(), a + "," + b);
        }
        SpannableString spannableString = new SpannableString(format);
        //颜色填充 setSpan开始
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] split1 = entry.getValue().split(",");


            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range takes the colour
            // and text inserted at its end does not.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_title)), Integer.parseInt(split1[0]), Integer.parseInt(split1[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }
}
