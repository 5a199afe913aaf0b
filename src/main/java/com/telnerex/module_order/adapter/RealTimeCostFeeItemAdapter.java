/*
 * Shows a real-time cost breakdown as a single card. The card holds a bold rent header with
 * rentAmount, the time-reduce text of the first fee item, and one child line per FeeItemList entry
 * with its title, price and an optional tag. notifyData supplies the list and the rent total
 * together and redraws; a null list is ignored and the rent total is left unchanged. getItemCount
 * is fixed at 1, so every fee item is drawn inside that one row rather than as separate rows.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class RealTimeCostFeeItemAdapter extends RecyclerView.Adapter<RealTimeCostFeeItemAdapter.Holder> {
    private List<FeeItemList> detailInfos = new ArrayList<>();
    private Context context;
    /**
     * Both fonts are loaded in the constructor. Holders read mediumTypeFace when they are created,
     * which happens only after construction, so the font is already set.
     */
    private Typeface mediumTypeFace=null;
    private Typeface regularTypeFace=null;

    class Holder extends RecyclerView.ViewHolder{
        private TextView mDetailTitleDecTv;
        private TextView mDetailTitlePriceTv;
        private LinearLayout mDetailChildContent;
        private TextView real_time_detail_time_reduce_dec_tv;

        public Holder(@NonNull View view) {
            super(view);
            mDetailTitleDecTv=view.findViewById(R.id.real_time_detail_title_dec_tv);
            mDetailTitlePriceTv=view.findViewById(R.id.real_time_detail_title_price_tv);
            mDetailTitlePriceTv.setTypeface(mediumTypeFace);
            mDetailChildContent=view.findViewById(R.id.real_time_detail_child_content);
            real_time_detail_time_reduce_dec_tv=view.findViewById(R.id.real_time_detail_time_reduce_dec_tv);

        }
    }

    public RealTimeCostFeeItemAdapter(Context context) {
        this.context = context;
        mediumTypeFace= Typeface.createFromAsset(context.getAssets(),"fonts/DINPro-Medium.otf");
        regularTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/DINPro-Regular.otf");

    }
    /**
     * Rent total for the header; it starts at 0 and is set only in notifyData, together with a
     * non-null list.
     */
    private float rentAmount;

    public void notifyData(List<FeeItemList> detailInfos, float rentAmount){
        if (detailInfos != null){
            this.detailInfos = detailInfos;
            this.rentAmount = rentAmount;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context).inflate(R.layout.real_time_item_detail_title,null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.mDetailTitleDecTv.setText("车辆租金");
        // Formatted by Tools.subZeroAndDot and then given the 元 suffix.
        holder.mDetailTitlePriceTv.setText(Tools.subZeroAndDot(rentAmount)+"元");

        if (detailInfos != null && detailInfos.size() > 0){
            // With a single row, position is always 0, so this text always comes from the first
            // fee item.
            holder.real_time_detail_time_reduce_dec_tv.setText(ComUtility.objectToString(detailInfos.get(position).getTimeReduce()));
        } else {
            holder.real_time_detail_time_reduce_dec_tv.setText("");
        }

        TextBoldUtil.setTextBold(holder.mDetailTitleDecTv,true);
        TextBoldUtil.setTextBold(holder.mDetailTitlePriceTv,true);


        // Cleared before rebuilding so that repeated notifyData calls do not append duplicate
        // lines.
        holder.mDetailChildContent.removeAllViews();
        if (detailInfos != null && detailInfos.size() > 0){
            for(int i = 0; i < detailInfos.size(); i++){
                View view=LayoutInflater.from(context).inflate(R.layout.real_time_item_detail_content,null);
                TextView real_time_item_cost_type = view.findViewById(R.id.real_time_item_cost_type);
                TextView real_time_item_cost_describe = view.findViewById(R.id.real_time_item_cost_describe);
                real_time_item_cost_describe.setTypeface(regularTypeFace);
                TextView real_time_item_tag_tv = view.findViewById(R.id.real_time_item_tag_tv);
                // The tag starts visible; when titleDesc is empty it keeps the text from the
                // inflated layout.
                real_time_item_tag_tv.setVisibility(View.VISIBLE);
                // The empty-string prefix converts the value to text, so a null title or price
                // shows as the word null.
                real_time_item_cost_type.setText(""+detailInfos.get(i).getTitle());
                real_time_item_cost_describe.setText(""+detailInfos.get(i).getPrice());

                int titleType=detailInfos.get(i).getTitleType();
                String titleDesc=detailInfos.get(i).getTitleDesc();
                // Types 0 and 1 show titleDesc as plain text with no background. Type 2 adds the
                // outlined background only when titleDesc is present. Other values leave the tag
                // as inflated.
                if (titleType==0){
                    //0没有并且没有title
                    if (titleDesc != null && !TextUtils.isEmpty(titleDesc)){
                        real_time_item_tag_tv.setText(""+detailInfos.get(i).getTitleDesc());
                    }
                    real_time_item_tag_tv.setBackground(null);
                } else if (titleType==1){
                    // 1企业计费
                    if (titleDesc != null && !TextUtils.isEmpty(titleDesc)){
                        real_time_item_tag_tv.setText(""+detailInfos.get(i).getTitleDesc());
                    }
                    real_time_item_tag_tv.setBackground(null);
                } else if (titleType==2){
                    //2套餐
                    if (titleDesc != null && !TextUtils.isEmpty(titleDesc)){
                        real_time_item_tag_tv.setText(""+detailInfos.get(i).getTitleDesc());
                        real_time_item_tag_tv.setBackground(context.getResources().getDrawable(R.drawable.base_stroke_888888));//实线

                    } else {
                        real_time_item_tag_tv.setBackground(null);
                    }
                }
                holder.mDetailChildContent.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
