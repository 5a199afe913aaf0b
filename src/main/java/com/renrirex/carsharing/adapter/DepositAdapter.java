/*
 * Binds a list of ListPageDtoNew deposit tiers to rows of item_deposit_detail. Each row marks
 * whether its tier is selected, dims tiers that can't be chosen, and shows the tier's amount,
 * breakdown text and level icon. selectDeposit and type are fixed at construction. The caller
 * supplies data through setDate, optionally with preType and preAmount, which change how the
 * amount and the deposit_add tag appear. Tapping a row's more_type link posts a "moreCar"
 * DepositEventBus event carrying the tier level on the default EventBus, for a subscriber
 * elsewhere to handle.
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

public class DepositAdapter extends BaseAdapter {
    private Context context;
    private List<ListPageDtoNew> listPageDtoList = new ArrayList<>();
    private int standardBaseDeposit;
    /**
     * Zero selects the per-item ischeck mode in getView; any other value is matched against each
     * item's deposit level.
     */
    private int selectDeposit;
    private float preAmount;
    /**
     * Only the value 2 changes behavior: it adds preAmount to the shown amount and hides
     * deposit_add.
     */
    private int preType;
    /**
     * Set only by the three-argument constructor; the two-argument constructor leaves it 0, which
     * keeps deposit_add hidden.
     */
    private int type;
    private LayoutInflater mInflater = null;


    /**
     * Shared across getView calls and overwritten on each bind, so it only refers to the holder of
     * the row being bound.
     */
    ViewHolder viewHolder = null;

    public DepositAdapter(Context mContext, int selectDeposit) {
        this.context = mContext;
        this.selectDeposit = selectDeposit;
        mInflater = LayoutInflater.from(context);
    }

    public DepositAdapter(Context mContext,int type, int selectDeposit) {
        this.context = mContext;
        this.type = type;
        this.selectDeposit = selectDeposit;
        mInflater = LayoutInflater.from(context);
    }

    public void setstandardBaseDeposit(int deposit){
        standardBaseDeposit = deposit;
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
     * the list view to redraw. Passing null makes getCount throw.
     */
    public void setDate(List<ListPageDtoNew> mListPageDtoList) {
        listPageDtoList = mListPageDtoList;
    }

    /**
     * Sets the list together with the pre-payment values read in getView; the one-argument
     * overload keeps whatever preType and preAmount were set before.
     */
    public void setDate(List<ListPageDtoNew> mListPageDtoList, int preType, float preAmount) {
        listPageDtoList = mListPageDtoList;
        this.preType = preType;
        this.preAmount = preAmount;
    }

    @Override
    public int getCount() {
        return listPageDtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return listPageDtoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_deposit_detail, null);
            viewHolder.ry_item = convertView.findViewById(R.id.ry_item);
            viewHolder.grades_img = convertView.findViewById(R.id.grades_img);
            viewHolder.deposit_add = convertView.findViewById(R.id.deposit_add);
            viewHolder.deposit_amount = convertView.findViewById(R.id.deposit_amount);
            viewHolder.tv_detail = convertView.findViewById(R.id.tv_detail);
            viewHolder.more_type = convertView.findViewById(R.id.more_type);
            viewHolder.click_img = convertView.findViewById(R.id.click_img);
            viewHolder.img_lv = convertView.findViewById(R.id.img_lv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Alpha, enabled state and both backgrounds are set in every branch so a recycled row
        // never keeps the look of its previous tier. A disabled more_type does not receive clicks,
        // so its listener below does not fire for tiers that can't be chosen.
        if(listPageDtoList.get(position).getIsEnableSelect() == 1) {//是否可选
            viewHolder.ry_item.setAlpha(1f);
            viewHolder.more_type.setEnabled(true);
            // In ischeck mode the selected border is base_white_stroke_green_shape_1; in level
            // mode it is base_white_stroke_green_shape_5. For example, with selectDeposit 3 only
            // the level-3 row gets shape_5 and new_chose1, and every other enabled row gets the
            // unclicked pair.
            if (selectDeposit == 0) {
                if (listPageDtoList.get(position).ischeck() == true) {
                    viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.base_white_stroke_green_shape_1));
                    viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_chose1));
                } else {
                    viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));
                    viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));
                }
            } else {
                if (listPageDtoList.get(position).getDepositLevel() == selectDeposit) {
                    viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.base_white_stroke_green_shape_5));
                    viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_chose1));
                } else {
                    viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));
                    viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));
                }
            }
        }else{
            viewHolder.ry_item.setAlpha(0.5f);
            viewHolder.more_type.setEnabled(false);
            viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));
            viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));
        }

        // Levels 1, 2 and 3 have their own icon; any other level, for example 0 or 5, gets lv4.
        if (listPageDtoList.get(position).getDepositLevel() == 1) {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv1));
        } else if (listPageDtoList.get(position).getDepositLevel() == 2) {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv2));
        } else if (listPageDtoList.get(position).getDepositLevel() == 3) {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv3));
        } else {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv4));
        }


        // If the formatted result is "2500", the text "2500元" has length 5: indexes 0 to 3 are
        // drawn at 20sp and index 4 at 12sp.
        if(preType == 2){
            // The last character, the unit, is drawn at 12sp and everything before it at 20sp.
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(Tools.add(listPageDtoList.get(position).getDepositAmount(), preAmount)) + "元");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.deposit_amount.setText(spannableString);
        }else {
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(listPageDtoList.get(position).getDepositAmount()) + "元");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.deposit_amount.setText(spannableString);
        }
        // Level 1 shows only the base-deposit line. Levels 2 to 4 append the tier's standard
        // vehicle deposit followed by ".00元", so a value of 3000 makes the text end in "3000.00元".
        if(listPageDtoList.get(position).getDepositLevel() == 1){
            viewHolder.tv_detail.setText("LV1押金=基础押金1000.00元");
            viewHolder.more_type.setText("查看可用车型 >");
        }else {
            viewHolder.more_type.setText("查看专享车型 >");
            if (listPageDtoList.get(position).getDepositLevel() == 2) {
                viewHolder.tv_detail.setText("LV2押金=基础押金1000.00元" + "+车辆押金" +  listPageDtoList.get(position).getStandardVehicleDeposit() + ".00元");
            } else if (listPageDtoList.get(position).getDepositLevel() == 3) {
                viewHolder.tv_detail.setText("LV3押金=基础押金1000.00元" + "+车辆押金" +  listPageDtoList.get(position).getStandardVehicleDeposit() + ".00元");
            } else if (listPageDtoList.get(position).getDepositLevel() == 4) {
                viewHolder.tv_detail.setText("LV4押金=基础押金1000.00元" + "+车辆押金" +  listPageDtoList.get(position).getStandardVehicleDeposit() + ".00元");
            }
        }



        // Examples: type 1 with preType 0 shows deposit_add, type 1 with preType 2 hides it, and
        // type 0 hides it whatever preType is.
        if (type == 1) {
            viewHolder.deposit_add.setVisibility(View.VISIBLE);
            if(preType == 2){
                viewHolder.deposit_add.setVisibility(View.GONE);
            }
        } else {
            viewHolder.deposit_add.setVisibility(View.GONE);
        }


        // A new listener is set on every bind and replaces the old one, so a recycled view always
        // reports the level of the position it now shows. The level is sent as a String built with
        // + "".
        viewHolder.more_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DepositEventBus("moreCar", listPageDtoList
                        .get(position).getDepositLevel() + ""));

                // Records the click for Sensors Data analytics after the event has been posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        return convertView;
    }

    static class ViewHolder {
        public RelativeLayout ry_item;
        public ImageView grades_img;
        public TextView deposit_add;
        public TextView deposit_amount;
        public TextView tv_detail;
        public TextView more_type;
        public ImageView click_img;
       public ImageView img_lv;
    }
}
