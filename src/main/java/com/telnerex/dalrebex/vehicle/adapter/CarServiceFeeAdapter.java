/*
 * Renders a list of optional service fees, each from a ServiceFeeInfo, and lets the user tick or
 * untick them. getView inflates a row once, caches its views in a ViewHolder stored as the row's
 * tag, and then binds several things on each call: the fee name, an info icon when a description
 * link exists, the checkbox state and the price texts. The tick state is kept in each item's
 * defaultCheck, which can be 0 (unchecked), 1 (checked) or 2 (no checkbox). A tap on the price
 * area or on the checkbox flips that value in place and calls notifyDataSetChanged, so the redraw
 * picks up the new state. A tap on the title opens the fee's description page when a link exists.
 */
package com.telnerex.dalrebex.vehicle.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.dialog.CdwDialog;
import com.telnerex.module_base.entity.ServiceFeeInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CarServiceFeeAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setDate is called. setDate replaces it
     * with the caller's own list, so the toggles made by the click handlers show up in that list.
     */
    private List<ServiceFeeInfo> stringList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound; the
     * click listeners below use the captured position instead of this field.
     */
    private ViewHolder viewHolder;
    private CdwDialog cdwDialog;

    public CarServiceFeeAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list must be non-null, because getCount calls size on it directly.
     */
    public void setDate(List<ServiceFeeInfo> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row: inflate one and attach its holder as
        // the tag. Otherwise reuse the holder found in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vehicle_item_service_fee, null);
            viewHolder.ry_fee = (RelativeLayout) convertView.findViewById(R.id.ry_fee);
            viewHolder.ll_price_desc = (LinearLayout) convertView.findViewById(R.id.ll_price_desc);
            viewHolder.tv_service_title = (TextView) convertView.findViewById(R.id.tv_service_title);
            viewHolder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            viewHolder.tv_insurance = (TextView) convertView.findViewById(R.id.tv_insurance);
            viewHolder.fee_checkbox = (ImageView) convertView.findViewById(R.id.fee_checkbox);
            viewHolder.tv_old_price2 = (TextView) convertView.findViewById(R.id.tv_old_price2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_service_title.setText(stringList.get(position).getFeeName());

        // Shows a 12dp by 12dp info icon to the right of the title only when there is a link to
        // open. Clearing the drawables in the else branch stops a recycled row from keeping an
        // icon it no longer needs.
        if (!TextUtils.isEmpty(stringList.get(position).getDescriptionLink())) {
            setRightDrawable(R.drawable.icon_info, Tools.dip2px(context, 12), Tools.dip2px(context, 12), viewHolder.tv_service_title);
        } else {
            viewHolder.tv_service_title.setCompoundDrawables(null, null, null, null);
        }

        // defaultCheck picks the checkbox look: 0 shows the unchecked drawable, 1 the checked one,
        // and 2 hides the box entirely.
        if (stringList.get(position).getDefaultCheck() == 0) {//未选中
            viewHolder.fee_checkbox.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_check));
            viewHolder.fee_checkbox.setVisibility(View.VISIBLE);
        } else if (stringList.get(position).getDefaultCheck() == 1) {//选中
            viewHolder.fee_checkbox.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_chose));
            viewHolder.fee_checkbox.setVisibility(View.VISIBLE);
        } else if (stringList.get(position).getDefaultCheck() == 2) {//不显示选中按钮
            viewHolder.fee_checkbox.setVisibility(View.GONE);
        }

        // With no discount text, neither old-price view is shown. tv_old_price is GONE, while
        // tv_old_price2 is INVISIBLE and still takes up its space.
        if (TextUtils.isEmpty(stringList.get(position).getDiscountPriceDesc())) {//为空
            viewHolder.tv_old_price.setVisibility(View.GONE);
            viewHolder.tv_old_price2.setVisibility(View.INVISIBLE);
            // The spannable price is built only when both the number and its description are
            // present; otherwise the text is cleared, so a recycled row does not show a stale
            // price.
            if (!TextUtils.isEmpty(stringList.get(position).getPriceNum()) && !TextUtils.isEmpty(stringList.get(position).getPriceDesc())) {
                SpannableString spannableText3 = Tools.getSpannableText3(stringList.get(position).getPriceNum(), stringList.get(position).getPriceDesc());
                viewHolder.tv_insurance.setText(spannableText3);
            } else {
                viewHolder.tv_insurance.setText("");
            }
        } else {//不为空
            // The discount text's length chooses which old-price view shows the crossed-out base
            // price. A 9-character description uses tv_old_price2, while one of 7 characters or
            // fewer uses tv_old_price.
            if (stringList.get(position).getDiscountPriceDesc().length() > 7) {
                viewHolder.tv_old_price.setVisibility(View.GONE);
                viewHolder.tv_old_price2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(stringList.get(position).getBasePriceDesc())) {
                    viewHolder.tv_old_price2.setText(stringList.get(position).getBasePriceDesc());
                    // ORing STRIKE_THRU_TEXT_FLAG into the existing paint flags adds the
                    // line-through and keeps the flags already set, such as anti-aliasing.
                    viewHolder.tv_old_price2.getPaint().setFlags(viewHolder.tv_old_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
                } else {
                    viewHolder.tv_old_price2.setText("");
                }
            } else {
                viewHolder.tv_old_price.setVisibility(View.VISIBLE);
                viewHolder.tv_old_price2.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(stringList.get(position).getBasePriceDesc())) {
                    viewHolder.tv_old_price.setText(stringList.get(position).getBasePriceDesc());
                    viewHolder.tv_old_price.getPaint().setFlags(viewHolder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
                } else {
                    viewHolder.tv_old_price.setText("");
                }
            }

            // The current price is bound the same way as in the no-discount branch.
            if (!TextUtils.isEmpty(stringList.get(position).getPriceNum()) && !TextUtils.isEmpty(stringList.get(position).getPriceDesc())) {
                SpannableString spannableText3 = Tools.getSpannableText3(stringList.get(position).getPriceNum(), stringList.get(position).getPriceDesc());
                viewHolder.tv_insurance.setText(spannableText3);
            } else {
                viewHolder.tv_insurance.setText("");
            }
        }

        viewHolder.tv_service_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a description link do nothing on a title tap apart from the
                // tracking call below.
                if (TextUtils.isEmpty(stringList.get(position).getDescriptionLink())) {
                } else {
                    // Tools.isNotFastClick throttles repeated taps, so a quick double tap does not
                    // open the description page twice.
                    if (Tools.isNotFastClick()) {
                        if (context != null) {
                            ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + stringList.get(position).getFeeName(), "信息提示");
                            // The link is appended to the query string as "?localtion=" followed
                            // by the link value, and the page is titled with the fee-explanation
                            // caption.
                            RouteUtils.startProvisionExpActivity(context, "", "服务费说明", "?localtion=" + stringList.get(position).getDescriptionLink());
                        }
                    }
                }
                // The analytics tracking call runs on every tap, whatever branch was taken above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.ll_price_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows in state 2 ignore taps. State 1 becomes 0, and any other state becomes 1.
                // notifyDataSetChanged rebinds the rows so the checkbox drawable reflects the new
                // value.
                if (stringList.get(position).getDefaultCheck() != 2) {//显示选中按钮
                    if (stringList.get(position).getDefaultCheck() == 1) {//选中
                        stringList.get(position).setDefaultCheck(0);
                        notifyDataSetChanged();
                        ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + stringList.get(position).getFeeName(), "取消选择");
                    } else {
                        stringList.get(position).setDefaultCheck(1);
                        notifyDataSetChanged();
                        ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + stringList.get(position).getFeeName(), "选择费用");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same toggle as the price area, so a tap on either the checkbox or the price area changes
        // the selection.
        viewHolder.fee_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stringList.get(position).getDefaultCheck() != 2) {//显示选中按钮
                    if (stringList.get(position).getDefaultCheck() == 1) {//选中
                        stringList.get(position).setDefaultCheck(0);
                        notifyDataSetChanged();
                        ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + stringList.get(position).getFeeName(), "取消选择");
                    } else {
                        stringList.get(position).setDefaultCheck(1);
                        notifyDataSetChanged();
                        ToolsAnalysysBury.btn_click(context, "车辆详情页", "" + stringList.get(position).getFeeName(), "选择费用");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    /**
     * Holds the views of one inflated row, so findViewById runs once per row and not on every
     * bind.
     */
    static class ViewHolder {
        public RelativeLayout ry_fee;
        public LinearLayout ll_price_desc;
        public ImageView fee_checkbox;
        public TextView tv_service_title;
        public TextView tv_old_price;
        public TextView tv_old_price2;
        public TextView tv_insurance;
    }

    /**
     * setCompoundDrawables uses the drawable's current bounds, so setBounds must come first;
     * without it the drawable would have empty bounds and would not show.
     */
    private void setRightDrawable(int drawablePort, int width, int heigth, TextView levelConfirmTip2) {
        Drawable drawable = context.getResources().getDrawable(
                drawablePort);
        drawable.setBounds(0, 0, width, heigth);
        levelConfirmTip2.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The id is just the position, so ids do not follow an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
