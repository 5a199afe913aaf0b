/*
 * Renders a list of deposit-level entries into item_deposit_detail rows, recycling row views
 * through a ViewHolder. The caller passes the entries through setDate, optionally with preType and
 * preAmount. When preType is 2, each shown amount is the entry's amount combined with preAmount
 * through Tools.add. The constructor's type decides whether deposit_add can appear. Tapping a
 * row's more_type link posts a DepositEventBus to the default EventBus carrying "moreCarType" and
 * the row's level. setDate only swaps the list reference, so the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.telnerex.module_base.entity.ListPageDtoNew;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DepositCAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setDate is called. A null list passed
     * to setDate makes getCount throw.
     */
    private List<ListPageDtoNew> listPageDtoList = new ArrayList<ListPageDtoNew>();
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Stays 0 unless the two-argument constructor sets it. Only the value 1 lets deposit_add show.
     */
    private int type;
    /**
     * When 2, amounts include preAmount and deposit_add is hidden even if type is 1. It defaults
     * to 0 when the one-argument setDate is used.
     */
    private int preType;
    private float preAmount;
    private int standardBaseDeposit;

    public DepositCAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

    }

    public DepositCAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);

    }

    public void setstandardBaseDeposit(int standardBaseDeposit){
        this.standardBaseDeposit=standardBaseDeposit;
    }

    public void setDate(List<ListPageDtoNew> listPageDtoList){
        this.listPageDtoList=listPageDtoList;
    }

    /**
     * Replaces the list and the pre-deposit settings together. A later call to the one-argument
     * overload keeps the preType and preAmount set here.
     */
    public void setDate(List<ListPageDtoNew> listPageDtoList,int preType,float preAmount){
        this.listPageDtoList=listPageDtoList;
        this.preType=preType;
        this.preAmount=preAmount;
    }

    public int getCount() {
        return listPageDtoList.size();
    }

    public Object getItem(int position) {
        return listPageDtoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Shared across getView calls and reassigned on every call, so it only ever refers to the
     * holder of the row being bound at that moment.
     */
    ViewHolder viewHolder = null;

    /**
     * Every visual property is set on each call, in both branches, because a recycled convertView
     * still carries the state of the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the item's root are not applied
            // from a parent.
            convertView = mInflater.inflate(R.layout.item_deposit_detail, null);
            viewHolder.ry_item = (RelativeLayout) convertView.findViewById(R.id.ry_item);
            viewHolder.grades_img = (ImageView) convertView.findViewById(R.id.grades_img);
            viewHolder.deposit_add = (TextView) convertView.findViewById(R.id.deposit_add);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.deposit_amount = (TextView) convertView.findViewById(R.id.deposit_amount);
            viewHolder.more_type = (TextView) convertView.findViewById(R.id.more_type);
            viewHolder.click_img = (ImageView) convertView.findViewById(R.id.click_img);
            viewHolder.img_lv = (ImageView) convertView.findViewById(R.id.img_lv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An entry is selectable only when isEnableSelect is 1. Any other value dims the row to
        // 0.5 alpha, disables more_type and forces the unselected drawables whatever ischeck
        // returns.
        if (listPageDtoList.get(position).getIsEnableSelect()==1){
            viewHolder.ry_item.setAlpha(1f);
                viewHolder.more_type.setEnabled(true);
                if (listPageDtoList.get(position).ischeck()){
                    viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.base_white_stroke_green_shape_5));//选中
                    viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_chose1));
                }else {
                    viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));//未选中
                    viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));
                }

        }else {
            viewHolder.ry_item.setAlpha(0.5f);
            viewHolder.more_type.setEnabled(false);
            viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));//未选中
            viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));

        }


        // Levels 1 to 3 get their own badge. Any other value, including 0 or anything above 4,
        // falls through to the lv4 badge.
        if (listPageDtoList.get(position).getDepositLevel()==1){
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv1));
        }else if (listPageDtoList.get(position).getDepositLevel()==2){
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv2));
        }else if (listPageDtoList.get(position).getDepositLevel()==3){
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv3));
        }else {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv4));

        }


        if (preType==2) {
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(Tools.add(listPageDtoList.get(position).getDepositAmount(),preAmount))+"元");
            // The last character gets the 12dp size and everything before it gets 20dp.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);//设置字体大小，单位为dip
            spannableString.setSpan(sizeSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.deposit_amount.setText(spannableString);
        }else {
            // For an amount shown as "800元" (length 4), indices 0 to 3 get 20dp and index 3 to 4,
            // the unit, gets 12dp.
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(listPageDtoList.get(position).getDepositAmount())+"元");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);//设置字体大小，单位为dip
            spannableString.setSpan(sizeSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.deposit_amount.setText(spannableString);
        }

        // Later checks win: type 1 first makes deposit_add visible, then preType 2 hides it again.
        if (type==1) {
            viewHolder.deposit_add.setVisibility(View.VISIBLE);
            if (preType==2){
                viewHolder.deposit_add.setVisibility(View.GONE);
            }
        }else {
            viewHolder.deposit_add.setVisibility(View.GONE);
        }



        // Level 1 shows a fixed text. Levels 2 to 4 append the entry's standardVehicleDeposit, so
        // a value of 3000 at level 2 reads "LV2押金=基础押金1000元+车辆押金3000元". A level outside 1 to 4
        // changes only more_type and leaves tv_detail as it was.
        if (listPageDtoList.get(position).getDepositLevel()==1){
            viewHolder.tv_detail.setText("LV1押金=基础押金1000元");
            viewHolder.more_type.setText("查看可用车型 >");

        }else {
            viewHolder.more_type.setText("查看专享车型 >");
            if (listPageDtoList.get(position).getDepositLevel()==2) {
                viewHolder.tv_detail.setText("LV2押金=基础押金1000元+车辆押金" + listPageDtoList.get(position).getStandardVehicleDeposit() + "元");

            }else if(listPageDtoList.get(position).getDepositLevel()==3){
                viewHolder.tv_detail.setText("LV3押金=基础押金1000元+车辆押金" + listPageDtoList.get(position).getStandardVehicleDeposit() + "元");

            }else if(listPageDtoList.get(position).getDepositLevel()==4){
                viewHolder.tv_detail.setText("LV4押金=基础押金1000元+车辆押金" + listPageDtoList.get(position).getStandardVehicleDeposit() + "元");

            }
        }

        // A new listener is attached on each bind and replaces the old one. It reads the list at
        // click time using the captured position.
        viewHolder.more_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is sent as a string, for example "3" for a level-3 entry, under the
                // action key "moreCarType".
                EventBus.getDefault().post(new DepositEventBus( "moreCarType",""+listPageDtoList.get(position).getDepositLevel()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        return convertView;
    }



    /**
     * Caches the child views found once per inflated row, so recycled rows skip the findViewById
     * calls.
     */
    static class ViewHolder
    {

        public RelativeLayout ry_item;//item背景
        public ImageView  grades_img;
        public TextView deposit_add;
        public TextView tv_detail;
        public TextView deposit_amount;
        public TextView more_type;
        public ImageView click_img;
        public ImageView img_lv;//押金等级
    }
}
