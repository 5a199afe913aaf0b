/*
 * Builds the two-level price breakdown for an ExpandableListView: each group row is one fee
 * heading with its total, and each child row is one line item under it. All rows are read straight
 * from groupList and childList, where childList.get(g) holds the items of groupList.get(g), so
 * both lists must have the same length and order. Amounts are formatted by priceDetailType. An
 * overtime note is added under the rent group when isOverTime is 1. Child rows with titleType 7
 * embed a nested list of parking items from parkPriceItemDtoList.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.ParkPriceItemDtoList;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DetailExpand2Adapter extends BaseExpandableListAdapter {
    /**
     * Only the value 1 matters: it turns on the overtime note on the last child of the group
     * titled 车辆租金, and any other value leaves that note hidden.
     */
    private int isOverTime;
    /**
     * Parking items shown in a nested RecyclerView under each child whose titleType is 7; null or
     * empty hides that nested list.
     */
    private List<ParkPriceItemDtoList> parkPriceItemDtoList;

    // 自定义分组Item的布局
    static class GroupViewHolder {
        LinearLayout ll_title;
        TextView tv_detail_title;
        TextView tv_detail_amount;
        TextView residual_period_tips;
        TextView oil_balance_tips;
    }

    // 自定义子Item布局
    static class ChildViewHolder {
        TextView tv_detail_content_title;
        TextView tv_detail_content_name;
        TextView tv_detail_content_amount;
        TextView tv_detail_content_supplement;
        RecyclerView rvPark;
        RelativeLayout rlParkArrow;
    }

    // 组和子元素的列表数据
    private List<TitleDetail> groupList;
    /**
     * Indexed in step with groupList: entry g is the list of children for group g, and
     * getChildrenCount returns its size.
     */
    private List<List<TitleDetail>> childList;
    // 上下文对象
    private Context context;
    /**
     * Applied to the amount view of each newly inflated group row; recycled rows keep it.
     */
    private Typeface mediumTypeFace = null;

    public DetailExpand2Adapter(Context context, List<TitleDetail> groupList, List<List<TitleDetail>> childList, List<ParkPriceItemDtoList> parkPriceItemDtoList,int isOverTime) {
        this.groupList = groupList;
        this.childList = childList;
        this.context = context;
        this.parkPriceItemDtoList = parkPriceItemDtoList;
        this.isOverTime = isOverTime;
        // Created once here so every group row reuses the same Typeface instead of loading the
        // asset for each row.
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf");
    }

    //获取一级标签内容总数
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //获取一级标签下二级标签的总数
    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    //获取一级标签内容
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed position, not the TitleDetail; getGroupView reads the group's data
        // from groupList itself.
        return groupPosition;
    }

    //获取一级标签下二级标签的内容
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    //获取一级标签的ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取一级标签下二级标签的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups because only the child position is used; hasStableIds returning
        // false tells the list not to rely on them.
        return childPosition;
    }

    //指定位置相应的组视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflation, view lookup, the typeface and the click listener happen only for a new view;
        // a recycled view brings its holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_detail_title, parent, false);
            holder = new GroupViewHolder();
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.tv_detail_title = (TextView) convertView.findViewById(R.id.tv_detail_title);
            holder.tv_detail_amount = (TextView) convertView.findViewById(R.id.tv_detail_amount);
            holder.tv_detail_amount.setTypeface(mediumTypeFace);
            holder.residual_period_tips = (TextView) convertView.findViewById(R.id.residual_period_tips);
            holder.oil_balance_tips = (TextView) convertView.findViewById(R.id.oil_balance_tips);
            convertView.setTag(holder);
            // The listener does nothing but pass the tap to the analytics helper.
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Title and time-reduce tip are rebound on every call so a recycled row shows this group's
        // values.
        holder.tv_detail_title.setText("" + groupList.get(groupPosition).getTitle());
        holder.oil_balance_tips.setText(""+ComUtility.objectToString(groupList.get(groupPosition).getTimeReduce()));
        TextBoldUtil.setTextBold(holder.tv_detail_title, true);
        TextBoldUtil.setTextBold(holder.tv_detail_amount, true);
        // Type 1 and any unlisted type both show the formatted content followed by 元, while type 2
        // adds the 退 prefix, e.g. content formatted as 50 shows 退50元.
        if (groupList.get(groupPosition).getPriceDetailType() == 1) {
            holder.tv_detail_amount.setText(Tools.subZeroAndDot(groupList.get(groupPosition).getContent()) + "元");
        } else if (groupList.get(groupPosition).getPriceDetailType() == 2) {
            holder.tv_detail_amount.setText("退" + Tools.subZeroAndDot(groupList.get(groupPosition).getContent()) + "元");
        } else {
            holder.tv_detail_amount.setText(Tools.subZeroAndDot(groupList.get(groupPosition).getContent()) + "元");
        }
        return convertView;
    }

    //指定位置相应的子视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_detail_content2, parent, false);
            holder = new ChildViewHolder();
            holder.tv_detail_content_title = (TextView) convertView.findViewById(R.id.tv_detail_content_title);
            holder.tv_detail_content_name = (TextView) convertView.findViewById(R.id.tv_detail_content_name);
            holder.tv_detail_content_amount = (TextView) convertView.findViewById(R.id.tv_detail_content_amount);
            holder.tv_detail_content_supplement = (TextView) convertView.findViewById(R.id.tv_detail_content_supplement);
            holder.rvPark = convertView.findViewById(R.id.rv_park);
            holder.rlParkArrow = convertView.findViewById(R.id.rl_park_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reset before the branches because the overtime case below switches this color; without
        // the reset a recycled row could keep that color on a different note.
        holder.tv_detail_content_supplement.setTextColor(context.getResources().getColor(R.color.color_2c4155));
        // Types 1 and 2 show the amount in 升 through BigDecimal formatting, type 2 with a leading
        // plus sign; any other type shows the content in 元.
        if (childList.get(groupPosition).get(childPosition).getPriceDetailType() == 1) {
            holder.tv_detail_content_title.setText("" + childList.get(groupPosition).get(childPosition).getTitle());
            if (!TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).getTitleExplanation())) {
                holder.tv_detail_content_name.setText("" + childList.get(groupPosition).get(childPosition).getTitleExplanation());
                holder.tv_detail_content_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_detail_content_name.setVisibility(View.GONE);
            }
            // Clears any background the layout gives the explanation view.
            holder.tv_detail_content_name.setBackground(null);
            String content = "" + Tools.removeAmtLastZero(Tools.getBigDecimal(childList.get(groupPosition).get(childPosition).getContent()));
            content = content + "升";
            holder.tv_detail_content_amount.setText(content);
            // Type 1 rows have no supplement line.
            holder.tv_detail_content_supplement.setVisibility(View.GONE);
        } else if (childList.get(groupPosition).get(childPosition).getPriceDetailType() == 2) {
            holder.tv_detail_content_title.setText("" + childList.get(groupPosition).get(childPosition).getTitle());
            if (!TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).getTitleExplanation())) {
                holder.tv_detail_content_name.setText("" + childList.get(groupPosition).get(childPosition).getTitleExplanation());
                holder.tv_detail_content_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_detail_content_name.setVisibility(View.GONE);
            }
            holder.tv_detail_content_name.setBackground(null);
            String content = "+" + Tools.removeAmtLastZero(Tools.getBigDecimal(childList.get(groupPosition).get(childPosition).getContent())) + "升";
            holder.tv_detail_content_amount.setText(content);
            holder.tv_detail_content_supplement.setVisibility(View.VISIBLE);
            // Type 2 rows always carry this note: when fuel at return is above the pickup level
            // the difference is valued and offset against the order, and any excess is refunded
            // after payment.
            holder.tv_detail_content_supplement.setText("还车时油量高于取车油量，将计算油费差值。差值可抵扣订单费用，多余差值可在本次订单支付完成后原路退还");
        } else {
            holder.tv_detail_content_title.setText("" + childList.get(groupPosition).get(childPosition).getTitle());
            if (!TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).getTitleExplanation())) {
                holder.tv_detail_content_name.setText(childList.get(groupPosition).get(childPosition).getTitleExplanation());
                holder.tv_detail_content_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_detail_content_name.setVisibility(View.GONE);
            }
            holder.tv_detail_content_amount.setText(Tools.subZeroAndDot(childList.get(groupPosition).get(childPosition).getContent()) + "元");
            // The overtime note appears only under the group titled 车辆租金 when isOverTime is 1, and
            // only on its last child: with three children, child 2 shows it in color_F7B961 while
            // children 0 and 1 hide the supplement.
            if (groupList.get(groupPosition).getTitle().equals("车辆租金") && isOverTime == 1) {
                if (childList.get(groupPosition).size() > 0 && childPosition == childList.get(groupPosition).size() - 1) {
                    holder.tv_detail_content_supplement.setText("超时车辆租金不享受折扣");
                    holder.tv_detail_content_supplement.setVisibility(View.VISIBLE);
                    holder.tv_detail_content_supplement.setTextColor(context.getResources().getColor(R.color.color_F7B961));
                } else {
                    holder.tv_detail_content_supplement.setVisibility(View.GONE);
                }
            } else {
                holder.tv_detail_content_supplement.setVisibility(View.GONE);
            }

        }

        // Every titleType 7 child gets the whole parkPriceItemDtoList, not a slice of it; a new
        // layout manager and ParkItemAdapter are built on each bind.
        if (childList.get(groupPosition).get(childPosition).getTitleType() == 7) {
            if (parkPriceItemDtoList != null && parkPriceItemDtoList.size() > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(RecyclerView.VERTICAL);
                holder.rvPark.setLayoutManager(manager);
                ParkItemAdapter adapter = new ParkItemAdapter(context, parkPriceItemDtoList);
                holder.rvPark.setAdapter(adapter);
                holder.rvPark.setVisibility(View.VISIBLE);
                holder.rlParkArrow.setVisibility(View.VISIBLE);
            } else {
                // The nested list and its arrow are hidden in each other case, so a recycled row
                // that showed parking items does not keep them visible.
                holder.rvPark.setVisibility(View.GONE);
                holder.rlParkArrow.setVisibility(View.GONE);
            }
        } else {
            holder.rvPark.setVisibility(View.GONE);
            holder.rlParkArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are plain positions that shift when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only; the list does not treat them as selectable.
        return false;
    }
}
