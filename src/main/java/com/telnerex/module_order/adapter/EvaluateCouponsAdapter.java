/*
 * Binds the reward coupons listed after an evaluation, one card per RewardCouponInfo from the list
 * passed to the constructor. Each card shows a count badge, the name and the first description
 * line. Its type icon is chosen from serviceType and, for other service types, from rentMethod.
 * Its amount is either a whole number of 元 or a discount in 折.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.RewardCouponInfo;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCouponsAdapter extends RecyclerView.Adapter<EvaluateCouponsAdapter.ViewHolder>{

    /**
     * The empty list is replaced in the constructor by the caller's list, which onBindViewHolder
     * and getItemCount read directly.
     */
    private  List<RewardCouponInfo>rewardCouponInfos=new ArrayList<>();
    private Context context;


    public EvaluateCouponsAdapter(Context context,List<RewardCouponInfo> rewardCouponInfos){
        this.context=context;
        this.rewardCouponInfos=rewardCouponInfos;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_coupons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RewardCouponInfo rewardCouponInfo = rewardCouponInfos.get(position);
        // The count text is always set but shown only for more than one coupon: 3 shows 3张, while
        // a quantity of 1 hides the badge.
        holder.tvEvaluateCount.setText(rewardCouponInfo.getQuantity()+"张");
        if (rewardCouponInfo.getQuantity()>1){
            holder.tvEvaluateCount.setVisibility(View.VISIBLE);
        }else {
            holder.tvEvaluateCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rewardCouponInfo.getCouponName())){
            holder.tvEvaluateName.setText(rewardCouponInfo.getCouponName());
        }else {
            holder.tvEvaluateName.setText("");
        }

        // Lists of one or two entries both show only entry 0; an empty list hides the description
        // line.
        List<String> space2 = rewardCouponInfo.getSpace2();
        if (space2!=null){
            if (space2.size() == 2) {
                holder.tvEvaluateDescribe.setText("" + space2.get(0));
                holder.tvEvaluateDescribe.setVisibility(View.VISIBLE);
            } else if (space2.size() == 1) {
                holder.tvEvaluateDescribe.setText("" + space2.get(0));
                holder.tvEvaluateDescribe.setVisibility(View.VISIBLE);
            } else if(space2.size()==0){
                holder.tvEvaluateDescribe.setVisibility(View.GONE);
            }
        }

        // Service types 0, 2 and 3 map straight to icons; any other value falls back to the
        // rentMethod string, where "0", "2" and "3" have their own icons and anything else gets
        // the same icon as type 0.
        int serviceType = rewardCouponInfo.getServiceType();
        if (serviceType==0){
            holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_tongyong);
        }else if (serviceType==2){
            holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_duanzu);
        }else if (serviceType==3){
            holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_changzu);
        }else {
            String rentMethod = rewardCouponInfo.getRentMethod();
            if (rentMethod.equals("0")){
                holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_fenshi);
            }else if (rentMethod.equals("2")){
                holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_rizu);
            }else if (rentMethod.equals("3")){
                holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_yuyuerizu);
            }else {
                holder.ivEvaluateType.setImageResource(R.drawable.base_evaluate_tongyong);
            }
        }

        // Amount coupons show their int amount as it is. Discounts are stored in tenths: 80
        // shows "8" and 85 shows "8.5", followed by 折.
        if(rewardCouponInfo.getCouponType()==1){ //1金额
            int couponAmount = rewardCouponInfo.getCouponAmount();
            holder.tvEvaluateAmount.setText(""+couponAmount);
            holder.tvEvaluateYuan.setText("元");
        }else { //折扣
            // Whole multiples of 10 go through int division so the text has no decimal part; the
            // float path would show "8.0" for 80.
            if (rewardCouponInfo.getDiscountRate() % 10 == 0) {
                int discountRate = rewardCouponInfo.getDiscountRate();
                int i = discountRate / 10;
                holder.tvEvaluateAmount.setText(""+i);
            } else {
                float discountRate = (float) rewardCouponInfo.getDiscountRate();
                float ff = discountRate / 10;
                holder.tvEvaluateAmount.setText("" + ff);
            }
            holder.tvEvaluateYuan.setText("折");
        }
        // Fake bold is set on the amount's Paint on each bind, which thickens the drawn glyphs
        // without needing a bold font.
        Paint paint = holder.tvEvaluateAmount.getPaint();
        if (paint!=null){
            paint.setFakeBoldText(true);
        }
    }

    @Override
    public int getItemCount() {
        return rewardCouponInfos.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvEvaluateAmount;
        private TextView tvEvaluateYuan;
        private TextView tvEvaluateName;
        private TextView tvEvaluateCount;
        private TextView tvEvaluateDescribe;
        private ImageView ivEvaluateType;
        public ViewHolder(View itemView) {
            super(itemView);
            tvEvaluateAmount = itemView.findViewById(R.id.tv_evaluate_amount);
            tvEvaluateYuan = itemView.findViewById(R.id.tv_evaluate_yuan);
            tvEvaluateName = itemView.findViewById(R.id.tv_evaluate_name);
            tvEvaluateCount = itemView.findViewById(R.id.tv_evaluate_count);
            tvEvaluateDescribe = itemView.findViewById(R.id.tv_evaluate_describe);
            ivEvaluateType = itemView.findViewById(R.id.iv_evaluate_type);
        }
    }
}
