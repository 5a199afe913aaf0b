/*
 * Renders road-rescue progress entries as a vertical timeline. The constructor stores the caller's
 * list and loads one font. onBindViewHolder uses the list size and the row position to pick the
 * connector lines, dot image, spacer and overlay view, and uses each entry's status to pick the
 * title and extra text. Row 0 is styled as the current step with larger, darker text, and all
 * later rows are greyed out. The list is read on every bind, so the caller must refresh the
 * adapter after changing it.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.RoadRescueItemInfo;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：道路救援列表适配器
 */

public class RoadRescueItemAdapter extends RecyclerView.Adapter<RoadRescueItemAdapter.ViewHoler> {
    private Context context;
    private Typeface mediumTypeFace;
    /**
     * The constructor always overwrites this default with the caller's list, and getItemCount and
     * onBindViewHolder then read that list directly.
     */
    private List<RoadRescueItemInfo> roadRescueItemInfos=new ArrayList<>();
    public RoadRescueItemAdapter(Context context, List<RoadRescueItemInfo> roadRescueItemInfos){
        this.context = context;
        this.roadRescueItemInfos = roadRescueItemInfos;
        // The font is loaded from assets once and then reused for every title in onBindViewHolder.
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf");
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_road_rescue_list, parent,false);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(ViewHoler holer, int position) {
        // With a single entry there is no upper connector, the spacer is removed and the overlay
        // view is shown; this branch does not set the dot image.
        if(roadRescueItemInfos.size()==1){
            holer.viewLineTop.setVisibility(View.INVISIBLE);
            holer.viewBlank.setVisibility(View.GONE);
            holer.viewMengceng.setVisibility(View.VISIBLE);
            holer.viewLineBottom.setVisibility(View.VISIBLE);
        }else{
            holer.viewBlank.setVisibility(View.VISIBLE);
            holer.viewMengceng.setVisibility(View.INVISIBLE);
            // With exactly two entries, the first row gets the green dot and only a lower
            // connector, and the second row gets the gray dot and only an upper connector.
            if(roadRescueItemInfos.size()==2){
                if(position==0){
                    holer.viewLineTop.setVisibility(View.INVISIBLE);
                    holer.ivRoadrescueDot.setImageResource(R.drawable.roadrescue_green);
                    holer.viewLineBottom.setVisibility(View.VISIBLE);
                }else if(position==1){
                    holer.viewLineTop.setVisibility(View.VISIBLE);
                    holer.ivRoadrescueDot.setImageResource(R.drawable.roadrescue_gray);
                    holer.viewLineBottom.setVisibility(View.INVISIBLE);

                }
            }else{
                // With three or more entries, only the segment between rows 0 and 1 is green. With
                // four rows, row 0's bottom and row 1's top are green, while row 1's bottom and
                // rows 2 and 3 are grey. Colors are set on every bind because recycled holders
                // keep the colors of earlier rows.
                if(position==0){
                    holer.viewLineTop.setVisibility(View.INVISIBLE);
                    holer.ivRoadrescueDot.setImageResource(R.drawable.roadrescue_green);
                    holer.viewLineBottom.setVisibility(View.VISIBLE);
                    holer.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.color_38B43C));
                }else if(position==1){
                    holer.viewLineTop.setVisibility(View.VISIBLE);
                    holer.viewLineTop.setBackgroundColor(context.getResources().getColor(R.color.color_38B43C));
                    holer.ivRoadrescueDot.setImageResource(R.drawable.roadrescue_gray);
                    holer.viewLineBottom.setVisibility(View.VISIBLE);
                    holer.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.color_DDDDDD));
                }else{
                    holer.viewLineTop.setVisibility(View.VISIBLE);
                    holer.viewLineTop.setBackgroundColor(context.getResources().getColor(R.color.color_DDDDDD));
                    holer.ivRoadrescueDot.setImageResource(R.drawable.roadrescue_gray);
                    holer.viewLineBottom.setVisibility(View.VISIBLE);
                    holer.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.color_DDDDDD));
                    // The last row loses its lower connector and spacer, so the line ends at its
                    // dot; this check applies only to lists of three or more entries.
                    if(position==roadRescueItemInfos.size()-1){
                        holer.viewBlank.setVisibility(View.GONE);
                        holer.viewLineBottom.setVisibility(View.INVISIBLE);
                    }else{
                        holer.viewLineBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        int status = roadRescueItemInfos.get(position).getStatus();
        // Row 0 gets a 20 sp title (setTextSize without a unit uses scaled pixels), which is
        // orange for status 5 and dark otherwise. Other rows get a 16 sp grey title, date and
        // content.
        if(position==0){
            if(status==5){
                holer.tvTitle.setTextColor(context.getResources().getColor(R.color.color_F6A532));
            }else{
                holer.tvTitle.setTextColor(context.getResources().getColor(R.color.color333333));
            }

            holer.tvTitle.setTextSize(20);
            holer.tvDate.setTextColor(context.getResources().getColor(R.color.color_888888));
            holer.tvContent.setTextColor(context.getResources().getColor(R.color.color333333));

        }else{
            holer.tvTitle.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
            holer.tvTitle.setTextSize(16);
            holer.tvDate.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
            holer.tvContent.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
        }
        holer.tvTitle.setTypeface(mediumTypeFace);
        RoadRescueItemInfo roadRescueItemInfo=roadRescueItemInfos.get(position);

        // Content is hidden first and shown again only for status 0 and 5, so a recycled row never
        // keeps another row's content.
        holer.tvContent.setVisibility(View.GONE);
        if(status==6){
            holer.tvTitle.setText("救援已取消");
        }else if(status==0){
            holer.tvTitle.setText("救援人员分配中…");
            holer.tvContent.setVisibility(View.VISIBLE);
            holer.tvContent.setText("救援人员分配后，将立即出发赶往现场进行救援服务");
        }else if(status==1){
            // The hour and minute come from indexes 8–11. For example, a string of at least 12
            // characters with "1430" at those indexes shows 14:30. Shorter strings get the title
            // without a time.
            String predictArriveTime=roadRescueItemInfo.getPredictArriveTime();
            if(!TextUtils.isEmpty(predictArriveTime)){
                try{
                    if(predictArriveTime.length()>=12){
                        holer.tvTitle.setText("救援人员已出发,预计"+predictArriveTime.substring(8,10)+":"+predictArriveTime.substring(10,12)+"到达");
                    }else{
                        holer.tvTitle.setText("救援人员已出发");
                    }
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }else{
                holer.tvTitle.setText("救援人员已出发");
            }

        }else if(status==2){
            holer.tvTitle.setText("救援人员已到达，救援处理中");
        }else if(status==3){
            holer.tvTitle.setText("救援已完成");
        }else if(status==5){
            holer.tvTitle.setText("救援人员迟到，请耐心等待");
            holer.tvContent.setVisibility(View.VISIBLE);
            holer.tvContent.setText("您也可电话联系救援人员");
        }

        // An empty or null create time clears the date, so a recycled row does not show another
        // entry's date.
        if(TextUtils.isEmpty(roadRescueItemInfo.getCreateTime())){
            holer.tvDate.setText("");
        }else{
            try{
                holer.tvDate.setText(roadRescueItemInfo.getCreateTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return roadRescueItemInfos.size();
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        private View viewLineTop;
        private ImageView ivRoadrescueDot;
        private View viewLineBottom;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvDate;
        private View viewBlank;
        private View viewMengceng;
        public ViewHoler(View view) {
            super(view);
            viewLineTop=view.findViewById(R.id.view_line_top);
            ivRoadrescueDot=view.findViewById(R.id.iv_roadrescue_dot);
            viewLineBottom=view.findViewById(R.id.view_line_bottom);
            tvTitle=view.findViewById(R.id.tv_title);
            tvContent=view.findViewById(R.id.tv_content);
            tvDate=view.findViewById(R.id.tv_date);
            viewBlank=view.findViewById(R.id.view_blank);
            viewMengceng=view.findViewById(R.id.view_mengceng);

        }
    }

}
