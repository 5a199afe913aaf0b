/*
 * Feeds grouped payment records into an ExpandableListView, with a checkbox on every group header
 * and on every child row. Selection state lives on the Group and Child beans themselves. Ticking a
 * group sets all of its children, and ticking a child recomputes whether its group is fully
 * ticked. After either change the adapter refreshes the list and posts the string
 * "Group_CheckBox_Click" on the default EventBus so subscribers can react. How a row looks depends
 * on the child's payType and on the invoiceType set by the caller.
 */
package com.renrirex.carsharing.expandadapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.expandadapter.bean.Child;
import com.renrirex.carsharing.expandadapter.bean.Group;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InvoiceExpandAdapter extends BaseExpandableListAdapter  implements ExpandableListView.OnChildClickListener{
    private Context context;
    /**
     * groups starts as an empty list, so every count is zero until changeData supplies data.
     */
    private ArrayList<Group> empty_groups = new ArrayList<Group>();
    private ArrayList<Group> groups = empty_groups;
    private int invoiceType;

    public ArrayList<Group> getData() {
        return data;
    }

    public void setData(ArrayList<Group> data) {
        this.data = data;
    }

    /**
     * changeData points data and groups at the same list, so getData returns the live groups the
     * adapter edits, while setData on its own changes only data and not what is displayed.
     */
    private ArrayList<Group> data = new ArrayList<Group>();

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * A null argument is ignored and the current rows stay on screen.
     */
    public void changeData(ArrayList<Group> groups) {
        if (null != groups) {
            this.groups = groups;
            this.setData(groups);//重新给data数据赋值
            this.notifyDataSetChanged();
        }
    }

    public InvoiceExpandAdapter(Context context) {
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItem(childPosition);
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildrenCount();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Group entity = (Group) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.invoice_group_layout, null);
        }
        ImageView im_arrow = convertView.findViewById(R.id.im_arrow);

        TextView tvGroup = convertView.findViewById(R.id.tvGroup);
        // Characters 4 and 5 of the title are parsed as a number and shown as a month, so for a
        // title "xxxx07" "07" becomes 7 and the text is "7月"; titles shorter than six characters
        // leave the text unchanged.
        if (!TextUtils.isEmpty(entity.getTitle()) && entity.getTitle().length() >= 6)
            tvGroup.setText(ComUtility.objectToInteger(entity.getTitle().substring(4, 6)).intValue() + "月");
        CheckBox chbGroup = (CheckBox) convertView.findViewById(R.id.chbGroup);
        chbGroup.setChecked(entity.getChecked());
        if (isExpanded) {
            im_arrow.setImageResource(R.drawable.e_mount_top);
        } else {
            im_arrow.setImageResource(R.drawable.arrow1);
        }
        // A new listener carrying this group's position is attached on every bind, because
        // converted views are reused for other positions.
        chbGroup.setOnClickListener(new Group_CheckBox_Click(groupPosition));
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Child entity = groups.get(groupPosition).getChildItem(childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.invoice_child_layout, null);
        }
        RelativeLayout rl_order_layout = convertView.findViewById(R.id.rl_order_layout);
        LinearLayout img_order = convertView.findViewById(R.id.img_order);
        TextView tv_icon_ebi = convertView.findViewById(R.id.tv_icon_ebi);

        TextView tvPickLocation = convertView.findViewById(R.id.tv_pick_location);
        TextView tvReturnLocation = convertView.findViewById(R.id.tv_return_location);
        TextView tvAmount = convertView.findViewById(R.id.tv_amount);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvChildInvoiceType = convertView.findViewById(R.id.tv_child_invoice_type);
        // After formatting by Tools.subZeroAndDot, the currency sign (index 0 to 1) is sized 12dp
        // and the rest of the amount, from index 1 to the end, 18dp.
        SpannableString spannableString = new SpannableString("￥" + Tools.subZeroAndDot(entity.getAmount()));
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0,
                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAmount.setText(spannableString);
        // Types 3, 62 and 201 are shown as card-style rows: the order image, the pickup and return
        // locations and the order block are hidden, and tv_icon_ebi carries a fixed label. Every
        // branch sets all five visibilities because a recycled view keeps the previous row's
        // state.
        int payType = entity.getPayType();
        //3 (e币充值)
        if (payType == 3) {
            img_order.setVisibility(View.INVISIBLE);
            tvPickLocation.setVisibility(View.INVISIBLE);
            tvReturnLocation.setVisibility(View.INVISIBLE);
            tv_icon_ebi.setVisibility(View.VISIBLE);
            rl_order_layout.setVisibility(View.GONE);
            tvChildInvoiceType.setText("已充值E币");
            tv_icon_ebi.setText("充值E币");
        } else if (payType == 62) {
            img_order.setVisibility(View.INVISIBLE);
            tvPickLocation.setVisibility(View.INVISIBLE);
            tvReturnLocation.setVisibility(View.INVISIBLE);
            tv_icon_ebi.setVisibility(View.VISIBLE);
            rl_order_layout.setVisibility(View.GONE);
            tv_icon_ebi.setText("畅享出行卡");
        } else if(payType == 201){
            img_order.setVisibility(View.INVISIBLE);
            tvPickLocation.setVisibility(View.INVISIBLE);
            tvReturnLocation.setVisibility(View.INVISIBLE);
            tv_icon_ebi.setVisibility(View.VISIBLE);
            rl_order_layout.setVisibility(View.GONE);
            tv_icon_ebi.setText("随享卡");
        }  else {
            img_order.setVisibility(View.VISIBLE);
            tvPickLocation.setVisibility(View.VISIBLE);
            tvReturnLocation.setVisibility(View.VISIBLE);
            tv_icon_ebi.setVisibility(View.GONE);
            rl_order_layout.setVisibility(View.VISIBLE);
            if (payType == 1 || payType == 23 || payType == 27) {
                tvChildInvoiceType.setText("分时");
            } else if (payType == 200) {
                tvChildInvoiceType.setText("日租");
            } else {
                tvChildInvoiceType.setText("短租");
            }
        }
        // invoiceType 2 hides the type label on every row; otherwise it is hidden only for 62 and
        // 201, whose branches never set its text, so type 3 and order rows show it.
        if (this.invoiceType == 2) {
            tvChildInvoiceType.setVisibility(View.GONE);
        } else if(payType == 62 || payType == 201){
            tvChildInvoiceType.setVisibility(View.GONE);
        } else {
            tvChildInvoiceType.setVisibility(View.VISIBLE);
        }

        // Concatenating with "" turns a null shop name into the text "null" instead of failing.
        tvPickLocation.setText("" + entity.getPickShopName());
        tvReturnLocation.setText("" + entity.getReturnShopName());
        tvTime.setText(entity.getGmtPayment());
        CheckBox chbChild = (CheckBox) convertView.findViewById(R.id.chbChild);
        chbChild.setChecked(entity.getChecked());
        // Like the group box, the child box gets a new listener for each bind, holding both
        // positions.
        chbChild.setOnClickListener(new Child_CheckBox_Click(groupPosition, childPosition));
        return convertView;
    }


    // 勾选指定group的指定child（扩展引入）
    public void handleClick(int index, int group_id) {
        // Here index is the child position and group_id the group position. One child is toggled,
        // then the group is ticked only if every child is now ticked: with three children of which
        // two were ticked, ticking the third ticks the group, and unticking any one unticks it.
        groups.get(group_id).getChildItem(index).toggle();
        // 判断是否全部选择child
        int child_count = groups.get(group_id).getChildrenCount();
        boolean bool = true;
        for (int j = 0; j < child_count; j++) {
            if (groups.get(group_id).getChildItem(j).getChecked() == false)
                bool = false;
        }
        groups.get(group_id).setChecked(bool);
        notifyDataSetChanged();
        EventBus.getDefault().post("Group_CheckBox_Click");
    }


    /**
     * group CheckBox 点击回调
     */
    class Group_CheckBox_Click implements View.OnClickListener {
        private int groupPosition;


        Group_CheckBox_Click(int groupPosition) {
            super();
            this.groupPosition = groupPosition;
        }


        /**
         * Toggles the group and copies its new state to every child, so a partly ticked group,
         * which is unticked, becomes fully ticked, and a fully ticked one is cleared.
         */
        @Override
        public void onClick(View v) {
            groups.get(groupPosition).toggle();
            int child_count = groups.get(groupPosition).getChildrenCount();
            boolean checked = groups.get(groupPosition).getChecked();
            for (int j = 0; j < child_count; j++) {
                groups.get(groupPosition).getChildItem(j).setChecked(checked);
            }
            notifyDataSetChanged();
            EventBus.getDefault().post("Group_CheckBox_Click");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * child CheckBox 点击回调
     */
    class Child_CheckBox_Click implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;


        Child_CheckBox_Click(int groupPosition, int childPosition) {
            super();
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }


        @Override
        public void onClick(View v) {
            // Delegates to handleClick, which also keeps the group box in step with its children.
            handleClick(childPosition, groupPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the current data.
        return childPosition;
    }


    @Override
    public long getGroupId(int groupPosition) {
        // The id comes from the Group object's identity hash, so a group keeps its id while the
        // same object stays in the list, wherever it moves.
        return System.identityHashCode(groups.get(groupPosition));
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // When the adapter is registered as the child-click listener, tapping a row acts like
        // ticking its checkbox, and returning true marks the click as handled.
        handleClick(childPosition, groupPosition);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return true;
    }

}
