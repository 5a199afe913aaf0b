/*
 * Full-screen dialog fragment that shows one coupon's details from a PreCouponInfo passed in the
 * arguments. onStart makes the window transparent and match its parent. onCreateView inflates the
 * layout, reads the arguments, fills in amount and unit, name, up to two rule lines, up to two
 * limit lines and one row per tag. It fixes the scroll area's height when the tags are many or
 * long. The close icon dismisses the fragment.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.telnerex.dalrebex.order.R;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.PreCouponInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 类描述：优惠券信息展示弹窗
 */
public class RecordCouponsDialog extends BaseDialogFragment {

    private CouponNewInfo couponNewInfo;
    /**
     * Coupon shown by the dialog; stays null when the argument is missing, and then only the close
     * button is wired.
     */
    private PreCouponInfo preCouponInfo;
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The transparent background lets the layout draw its own card over a full-screen window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated through _mActivity without a parent; the container passed in by the framework
        // is not used.
        View viewDialog = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_record_coupons, null);
        ImageView ivClose=viewDialog.findViewById(R.id.iv_coupons_close);
        ImageView ivType=viewDialog.findViewById(R.id.iv_coupons_type);
        TextView tvCouponsAmount=viewDialog.findViewById(R.id.tv_coupons_amount);
        TextView tvCouponsYuan=viewDialog.findViewById(R.id.tv_coupons_yuan);
        TextView tvCouponsName=viewDialog.findViewById(R.id.tv_coupons_name);
        TextView tvCouponsRule1=viewDialog.findViewById(R.id.tv_coupons_rule1);
        TextView tvCouponsRule2=viewDialog.findViewById(R.id.tv_coupons_rule2);
        TextView tvCouponsLimit1=viewDialog.findViewById(R.id.tv_limit1);
        TextView tvCouponsLimit2=viewDialog.findViewById(R.id.tv_limit2);
        LinearLayout llRule=viewDialog.findViewById(R.id.ll_rules);
        NestedScrollView nestedScrollView=viewDialog.findViewById(R.id.nestedScrollView);
        Bundle bundle;
        if(getArguments()!=null){
            bundle=getArguments();
        }else{
            bundle=null;
        }
        if(bundle!=null){
            if(bundle.getSerializable("couponNewInfo")!=null){
                couponNewInfo= (CouponNewInfo) bundle.getSerializable("couponNewInfo");
            }


            if(bundle.getSerializable("preCouponInfo")!=null){
                preCouponInfo= (PreCouponInfo) bundle.getSerializable("preCouponInfo");
            }

        }

        // Every text below depends on preCouponInfo; without it the layout's default contents stay
        // in place.
        if (preCouponInfo != null) {

            preCouponInfo.getRentMethodGroup();
            // Coupon type 1 shows a fixed amount with the yuan unit. Every other type shows the
            // discount rate with the 折 unit.
            if (preCouponInfo.getCouponType() == 1) {
                tvCouponsAmount.setText(preCouponInfo.getCouponAmount() + "");
                tvCouponsYuan.setText("元");
            } else {
                // Rates divisible by 10 use integer division and others use float division, so 80
                // shows "8" and 85 shows "8.5".
                if ((preCouponInfo.getDiscountRate() % 10) == 0){
                    tvCouponsAmount.setText((preCouponInfo.getDiscountRate() / 10) + "");
                }else {
                    tvCouponsAmount.setText((preCouponInfo.getDiscountRate() / 10.0F) + "");
                }
                tvCouponsYuan.setText("折");
            }
            if (!TextUtils.isEmpty(preCouponInfo.getCouponName())) {
                tvCouponsName.setText(preCouponInfo.getCouponName());
            }else {
                tvCouponsName.setText("");
            }
            // Rule lines by list size: with two entries, each line shows only if its text is
            // non-empty. With one entry, it shows without an emptiness check. With zero entries or
            // a null list, both lines hide. Longer lists leave both views as the layout set them.
            if(preCouponInfo.getSpace2()!=null){
                if(preCouponInfo.getSpace2().size()==2){
                    if (!TextUtils.isEmpty(preCouponInfo.getSpace2().get(0))) {
                        tvCouponsRule1.setText(""+preCouponInfo.getSpace2().get(0));
                        tvCouponsRule1.setVisibility(View.VISIBLE);
                    }else {
                        tvCouponsRule1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(preCouponInfo.getSpace2().get(1))) {
                        tvCouponsRule2.setText(""+preCouponInfo.getSpace2().get(1));
                        tvCouponsRule2.setVisibility(View.VISIBLE);
                    }else {
                        tvCouponsRule2.setVisibility(View.GONE);
                    }
                }else if(preCouponInfo.getSpace2().size()==1){
                    tvCouponsRule1.setText(""+preCouponInfo.getSpace2().get(0));
                    tvCouponsRule1.setVisibility(View.VISIBLE);
                    tvCouponsRule2.setVisibility(View.GONE);
                }else if(preCouponInfo.getSpace2().size()==0){
                    tvCouponsRule1.setVisibility(View.GONE);
                    tvCouponsRule2.setVisibility(View.GONE);
                }
            }else {
                tvCouponsRule1.setVisibility(View.GONE);
                tvCouponsRule2.setVisibility(View.GONE);
            }
            // Limit lines follow the same size rules as the rule lines, but a null list leaves
            // both views untouched instead of hiding them.
            if(preCouponInfo.getSpace3()!=null){
                if(preCouponInfo.getSpace3().size()==2){
                    // 设置限制信息
                    if (!TextUtils.isEmpty(preCouponInfo.getSpace3().get(0))) {
                        tvCouponsLimit1.setText(""+preCouponInfo.getSpace3().get(0));
                        tvCouponsLimit1.setVisibility(View.VISIBLE);
                    }else {
                        tvCouponsLimit1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(preCouponInfo.getSpace3().get(1))) {
                        tvCouponsLimit2.setText(""+preCouponInfo.getSpace3().get(1));
                        tvCouponsLimit2.setVisibility(View.VISIBLE);
                    }else {
                        tvCouponsLimit2.setVisibility(View.GONE);
                    }
                }else  if(preCouponInfo.getSpace3().size()==1){
                    tvCouponsLimit1.setText(""+preCouponInfo.getSpace3().get(0));
                    tvCouponsLimit1.setVisibility(View.VISIBLE);
                    tvCouponsLimit2.setVisibility(View.GONE);
                }else  if(preCouponInfo.getSpace3().size()==0){
                    tvCouponsLimit1.setVisibility(View.GONE);
                    tvCouponsLimit2.setVisibility(View.GONE);
                }

            }
            if(preCouponInfo!=null && preCouponInfo.getCouponTags()!=null){
                int couponTagsSize=preCouponInfo.getCouponTags().size();
                StringBuffer stringBuffer=new StringBuffer();
                if(couponTagsSize>0){
                    // Old children are cleared only when at least one tag exists, so an empty tag
                    // list keeps the layout's own rows.
                    llRule.removeAllViews();
                    for(int i=0;i<couponTagsSize;i++){
                        String tagStr = preCouponInfo.getCouponTags().get(i);
                        View viewTag = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_record_item_tags, null);
                        TextView tvTag=(TextView)viewTag.findViewById(R.id.tv_recode_coupons_tag);
                        tvTag.setText(tagStr);
                        // Tag texts are joined only to measure their total length for the scroll
                        // check below.
                        stringBuffer.append(tagStr);
                        llRule.addView(viewTag);
                    }
                }

                // More than five tags or more than 200 characters fixes the scroll view at 364 dp
                // converted to pixels, for example 1092 px at density 3. Otherwise the layout's
                // own height stays.
                if (couponTagsSize > 5 || stringBuffer.toString().length() > 200) {//超过5行或200个字 出现滚动
                    float scale = getResources().getDisplayMetrics().density;
                    int heightPx = (int) (364 * scale);
                    ViewGroup.LayoutParams layoutParams = nestedScrollView.getLayoutParams();
                    layoutParams.height = heightPx;
                    nestedScrollView.setLayoutParams(layoutParams);
                }

            }

        }

        // Dismisses first and then reports the click to Sensors analytics.
        ivClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return viewDialog;
    }
}
