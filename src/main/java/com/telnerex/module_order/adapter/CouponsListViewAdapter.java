/*
 * Binds a list of CouponNewInfo objects to ListView rows. Each row shows the coupon name, an
 * amount or discount figure, condition lines and tag lines, and a checkbox that is marked when the
 * row's coupon sequence equals couponSeq. changeData swaps the list and redraws. Tapping a row
 * posts a ChooseCouponEvent with the row position through BusManager, unless the coupon is
 * unavailable or the tap comes too fast. Tapping the "more" area flips that coupon's spread flag
 * and redraws, so the expanded state is kept in the data objects rather than in the recycled
 * views.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.event.ChooseCouponEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.haozhang.lib.SlantedTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponsListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before the first changeData call; changeData later
     * replaces this reference with the caller's list.
     */
    private List<CouponNewInfo> couponNewInfoList = new ArrayList<>();
    /**
     * Read once in the constructor; getView uses it to decide whether a single collapsed tag fits
     * on one line.
     */
    private int screenWidth;
    /**
     * Sequence of the currently chosen coupon; each row compares its own getCouponSeq against it
     * to pick the checked or unchecked checkbox image.
     */
    private String couponSeq="";

    public CouponsListViewAdapter(Context context) {
        this.context = context;
        screenWidth = Tools.getScreenWidth(context);
    }

    /**
     * Only stores the value and does not redraw, so the checkbox images change on the next
     * notifyDataSetChanged or changeData call.
     */
    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    /**
     * A null argument is ignored and the previous list stays shown; otherwise the caller's list is
     * held by reference, so later edits to it appear on the next redraw.
     */
    public void changeData(List<CouponNewInfo> couponNewInfoList) {
        if (couponNewInfoList == null) {
            return;
        }
        this.couponNewInfoList = couponNewInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponNewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponNewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay tied to a coupon when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mviewholder = null;
        // A new row is inflated without attaching it to parent, and its child views are looked up
        // once and kept in a ViewHolder stored as the view tag; recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_couponslist, parent, false);   // 加载布局
            mviewholder = new ViewHolder();
            mviewholder.orderCouponsBgLl = convertView.findViewById(R.id.order_coupons_bg_ll);
            mviewholder.orderCouposTriangleTv = convertView.findViewById(R.id.order_coupos_triangle_tv);
            mviewholder.orderCouponsRl = convertView.findViewById(R.id.order_coupons_rl);
            mviewholder.orderCouponsTypeTv = convertView.findViewById(R.id.order_coupons_type_tv);
            mviewholder.orderCouponsLeftLl = convertView.findViewById(R.id.order_coupons_left_ll);
            mviewholder.orderCouponsAmountTv = convertView.findViewById(R.id.order_coupons_amount_tv);
            mviewholder.orderCouponsMeetTv = convertView.findViewById(R.id.order_coupons_meet_tv);
            mviewholder.orderCouponsMostTv = convertView.findViewById(R.id.order_coupons_most_tv);
            mviewholder.orderCouponsRightRl = convertView.findViewById(R.id.order_coupons_right_rl);
            mviewholder.orderCouponsMiddleLl = convertView.findViewById(R.id.order_coupons_middle_ll);
            mviewholder.orderCouponsNameTv = convertView.findViewById(R.id.order_coupons_name_tv);
            mviewholder.orderCouponsLimitTv = convertView.findViewById(R.id.order_coupons_limit_tv);
            mviewholder.orderCouponsDataTv = convertView.findViewById(R.id.order_coupons_data_tv);
            mviewholder.orderCouposLimitRl = convertView.findViewById(R.id.order_coupos_limit_rl);
            mviewholder.orderCouposMoreLl = convertView.findViewById(R.id.order_coupos_more_ll);
            mviewholder.orderCouposMoreTv = convertView.findViewById(R.id.order_coupos_more_tv);
            mviewholder.orderCouposMoreImg = convertView.findViewById(R.id.order_coupos_more_img);
            mviewholder.orderCouposMoreListTable = convertView.findViewById(R.id.order_coupos_more_list_table);
            mviewholder.orderCouposBottomLimitRl = convertView.findViewById(R.id.order_coupos_bottom_limit_rl);
            mviewholder.orderCouponsCheckboxImg = convertView.findViewById(R.id.order_coupons_checkbox_img);
            mviewholder.orderCouponsTypeImg = convertView.findViewById(R.id.order_coupons_type_img);
            // 存入缓存
            convertView.setTag(mviewholder);
        } else {
            mviewholder = (ViewHolder) convertView.getTag();
        }
        final CouponNewInfo couponInfo = couponNewInfoList.get(position);
        mviewholder.orderCouponsNameTv.setText(couponNewInfoList.get(position).getCouponName());
        // An empty or null remaining-time tag hides the slanted corner label; otherwise the label
        // shows the tag text.
        if(TextUtils.isEmpty(couponInfo.getRemainTimeTag())){
            mviewholder.orderCouposTriangleTv.setVisibility(View.GONE);
        }else{
            mviewholder.orderCouposTriangleTv.setVisibility(View.VISIBLE);
            mviewholder.orderCouposTriangleTv.setText(couponInfo.getRemainTimeTag());
        }
        // The type label first shows getSpace1; rent method groups "0", "1" and "2" then overwrite
        // it with a fixed label and their own colours, icons and bottom background. Other group
        // values keep the getSpace1 text.
        mviewholder.orderCouponsTypeTv.setText("" + couponInfo.getSpace1());
        String rentMethodGroup = couponInfo.getRentMethodGroup();
        if ("0".equals(rentMethodGroup)) {
            mviewholder.orderCouponsTypeTv.setText("通用");
            mviewholder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_tongyong));
            mviewholder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
            mviewholder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
            mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            mviewholder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general);
            mviewholder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);
        } else if ("1".equals(rentMethodGroup)) {
            mviewholder.orderCouponsTypeTv.setText("时租");
            mviewholder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.color_3EB2F2));
            mviewholder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.color_3EB2F2));
            mviewholder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.color_3EB2F2));
            mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue);
            mviewholder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.order_coupons_dalrebex_f5f8fc);
            mviewholder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_dalrebex);
        } else if ("2".equals(rentMethodGroup)) {
            mviewholder.orderCouponsTypeTv.setText("日租");
            mviewholder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
            mviewholder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
            mviewholder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
            mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
            mviewholder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_dalrebex);
            mviewholder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_dalrebex);
        }
        // The left block is 90dp wide with wrapped height; every amount branch below adds vertical
        // centring and a 15dp left margin before applying it.
        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(Tools.dp2px(context, 90), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first entry goes to the meet line and the second to the most line; the list size
        // decides which of the two lines are visible.
        List<String> meetList = couponInfo.getSpace2();
        if (meetList != null) {
            if (meetList.size() == 2) {
                mviewholder.orderCouponsMeetTv.setText("" + meetList.get(0));
                mviewholder.orderCouponsMostTv.setText("" + meetList.get(1));
                mviewholder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                mviewholder.orderCouponsMostTv.setVisibility(View.VISIBLE);
            } else if (meetList.size() == 1) {
                mviewholder.orderCouponsMeetTv.setText("" + meetList.get(0));
                mviewholder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                mviewholder.orderCouponsMostTv.setVisibility(View.GONE);
            } else if (meetList.size() == 0) {
                mviewholder.orderCouponsMeetTv.setVisibility(View.GONE);
                mviewholder.orderCouponsMostTv.setVisibility(View.GONE);
            }
        }
        // Same layout as the meet lines: the first entry goes to the limit line and the second to
        // the date line, with visibility set by the list size.
        List<String> limitList = couponInfo.getSpace3();
        if (limitList != null) {
            if (limitList.size() == 2) {
                mviewholder.orderCouponsLimitTv.setText("" + limitList.get(0));
                mviewholder.orderCouponsDataTv.setText("" + limitList.get(1));
                mviewholder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                mviewholder.orderCouponsDataTv.setVisibility(View.VISIBLE);
            } else if (limitList.size() == 1) {
                mviewholder.orderCouponsLimitTv.setText("" + limitList.get(0));
                mviewholder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                mviewholder.orderCouponsDataTv.setVisibility(View.GONE);
            } else if (limitList.size() == 0) {
                mviewholder.orderCouponsLimitTv.setVisibility(View.GONE);
                mviewholder.orderCouponsDataTv.setVisibility(View.GONE);
            }
        }
        // For type 1 the amount is shown as a yen sign plus the integer part. For example, 1500.0
        // gives "￥1500" with the digits at 28dp, since amounts of 1000 or more shrink from 34dp.
        // The span starts at index 1, so the yen sign keeps the view's own text size.
        if (couponInfo.getCouponType() == 1) {// ￥符号
            int textSize = 34;
            if (couponInfo.getCouponAmount() >= 1000) {
                textSize = 28;
            }
            SpannableString format2 = new SpannableString("￥" + (int) (couponInfo.getCouponAmount()));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);//SizeSpan对象
            format2.setSpan(sizeSpan, 1, format2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mviewholder.orderCouponsAmountTv.setText(format2);
            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margins = Tools.dip2px(context, 6);
            paramsIcon.topMargin = margins;
            mviewholder.orderCouponsAmountTv.setLayoutParams(paramsIcon);
            paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsLeft.leftMargin = Tools.dip2px(context, 15);
            mviewholder.orderCouponsLeftLl.setLayoutParams(paramsLeft);
        } else {
            // The discount rate is held in tenths. A rate of 80 is divisible by 10 and gives "8折",
            // where the span covers every character except the last one, the suffix.
            if (couponInfo.getDiscountRate() % 10 == 0) {
                int rate = couponInfo.getDiscountRate() / 10;
                String result = rate + "折";
                SpannableString format2 = new SpannableString(result);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(34, true);//SizeSpan对象
                format2.setSpan(sizeSpan, 0, format2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mviewholder.orderCouponsAmountTv.setText(format2);
            } else {
                // A rate of 85 gives 8.5f and "8.5折"; the span covers only the first character, so
                // ".5" and the suffix keep the default size.
                float rate = couponInfo.getDiscountRate() / 10.0f;
                String result = rate + "折";
                SpannableString format2 = new SpannableString(result);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(34, true);//SizeSpan对象
                format2.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mviewholder.orderCouponsAmountTv.setText(format2);
            }
            // Both outcomes give the amount text a 6dp top margin and centre the 90dp left block
            // vertically with a 15dp left margin.
            if (couponInfo.getCouponAmount() == 0.0f) {
                LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margins = Tools.dip2px(context, 6);
                paramsIcon.topMargin = margins;
                mviewholder.orderCouponsAmountTv.setLayoutParams(paramsIcon);
                paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLeft.leftMargin = Tools.dip2px(context, 15);
                mviewholder.orderCouponsLeftLl.setLayoutParams(paramsLeft);
            } else {
                LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margins = Tools.dip2px(context, 6);
                paramsIcon.topMargin = margins;
                mviewholder.orderCouponsAmountTv.setLayoutParams(paramsIcon);
                paramsLeft.leftMargin = Tools.dip2px(context, 15);
                paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
                mviewholder.orderCouponsLeftLl.setLayoutParams(paramsLeft);
            }
        }
        // A zero limit-condition flag hides the bottom limit block; any other value shows it.
        if (couponInfo.getHasLimitCondition() == 0) { // 无限额限制
            mviewholder.orderCouposBottomLimitRl.setVisibility(View.GONE);
        } else {
            mviewholder.orderCouposBottomLimitRl.setVisibility(View.VISIBLE);
        }
        // Called on the coupon's sequence, so every coupon in the list needs a non-null
        // getCouponSeq for the row to bind.
        if (couponInfo.getCouponSeq().equals(couponSeq)) {
            mviewholder.orderCouponsCheckboxImg.setImageResource(R.drawable.new_chose1);
        } else {
            mviewholder.orderCouponsCheckboxImg.setImageResource(R.drawable.new_check);
        }
        int couponTagSize = 0;
        // Having at least one tag shows the type image over a square white background; having no
        // tags, or a null tag list, hides the image and uses the rounded background.
        if (couponInfo.getCouponTags() != null) {
            couponTagSize = couponInfo.getCouponTags().size();
            if (couponTagSize > 0) {
                mviewholder.orderCouponsTypeImg.setVisibility(View.VISIBLE);
                mviewholder.orderCouponsBgLl.setBackgroundResource(R.drawable.base_white_shape_0);
            } else {
                mviewholder.orderCouponsTypeImg.setVisibility(View.GONE);
                mviewholder.orderCouponsBgLl.setBackgroundResource(R.drawable.order_coupons_round_bg);
            }
        } else {
            couponTagSize = 0;
            mviewholder.orderCouponsTypeImg.setVisibility(View.GONE);
            mviewholder.orderCouponsBgLl.setBackgroundResource(R.drawable.order_coupons_round_bg);
        }
        final int size = couponTagSize;
        // With no tags, old tag rows from a recycled view are removed and the "more" control is
        // made INVISIBLE, so it still takes up its space.
        if (size == 0) {
            mviewholder.orderCouposMoreListTable.removeAllViews();
            mviewholder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
        }
        // Expanded rows switch to the up-arrow icon of their rent group and list every tag, each
        // in its own inflated row. The table is cleared first so a recycled row does not keep
        // earlier tags.
        if (couponInfo.isSpread()) {
            if ("0".equals(rentMethodGroup)) {
                mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more2);
            } else if ("1".equals(rentMethodGroup)) {
                mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue_up);
            } else if ("2".equals(rentMethodGroup)) {
                mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more2);
            }
            if ((size) > 0) {
                mviewholder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                mviewholder.orderCouposMoreListTable.removeAllViews();
                for (int i = 0; i < (size); i++) {
                    String msg = couponInfo.getCouponTags().get(i);
                    // Inflated with no parent, so layout attributes on the item layout's root are
                    // not applied when it is added to the table.
                    View view = LayoutInflater.from(this.context).inflate(R.layout.order_item_table, null);
                    TextView msgView = view.findViewById(R.id.coupon_msg_tv);
                    msgView.setText(msg);
                    mviewholder.orderCouposMoreListTable.addView(view);
                }
            }
        } else {
            // Collapsed rows show the down-arrow icon of their group and only the first tag, cut
            // to one ellipsized line.
            if ("0".equals(rentMethodGroup)) {
                mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            } else if ("1".equals(rentMethodGroup)) {
                mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue);
            } else if ("2".equals(rentMethodGroup)) {
                mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
            }
            if (size >= 1) {
                mviewholder.orderCouposMoreListTable.removeAllViews();
                String msg = couponInfo.getCouponTags().get(0);
                View view = LayoutInflater.from(this.context).inflate(R.layout.order_item_table, null);
                TextView msgView = view.findViewById(R.id.coupon_msg_tv);
                msgView.setText("" + msg);
                msgView.setEllipsize(TextUtils.TruncateAt.END);
                msgView.setLines(1);
                mviewholder.orderCouposMoreListTable.addView(view);

                // Measures the first tag's full unwrapped width in pixels with the text view's
                // paint, before any layout pass.
                int widthMore = (int) msgView.getPaint().
                        measureText("" + msg);
                //100=图片+边距
                int width = screenWidth - Tools.dp2px(context, 100);
                // The "more" control is hidden only when there is exactly one tag and it fits. For
                // example, a 1080px screen at density 3 gives 1080 - 300 = 780px, so a 500px tag
                // hides the control, while an 800px tag, or any second tag, shows it.
                if (size == 1 && widthMore < width) {
                    mviewholder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
                } else {
                    mviewholder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the group styling and arrow icons so that, for an unavailable coupon, grey
        // colours, the general icons and a grey bottom background replace them, and the checkbox
        // turns INVISIBLE but keeps its space. The arrow is set to the collapsed general icon
        // whether or not the row is spread.
        if (couponInfo.isAvailability()) {
            mviewholder.orderCouponsCheckboxImg.setVisibility(View.VISIBLE);
        } else {
            mviewholder.orderCouponsCheckboxImg.setVisibility(View.INVISIBLE);
            mviewholder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.user_textcolor));
            mviewholder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            mviewholder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            mviewholder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            mviewholder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general_gray);
            mviewholder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);
        }
        // Set again on every bind because the captured position and couponInfo change when a view
        // is recycled.
        mviewholder.orderCouponsRl.setOnClickListener(new View.OnClickListener() {// 选项
            @Override
            public void onClick(View v) {
                // A tap that passes the fast-click check on an unavailable coupon ends early
                // without posting. The click tracking call runs on every path through this method.
                if (!Tools.isFastClickView()) {
                    if (!couponInfo.isAvailability()) {// 是否可用
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The posted position is an index into the list last passed to changeData, so
                    // receivers must read the chosen coupon from that same list.
                    BusManager.getBus().post(new ChooseCouponEvent(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toggles the spread flag of only the coupon at this row's position, then redraws every
        // row. The next getView pass builds the expanded or collapsed tag list from that flag.
        mviewholder.orderCouposMoreLl.setOnClickListener(new View.OnClickListener() {// 更多
            @Override
            public void onClick(View v) {
                for (int i = 0; i < couponNewInfoList.size(); i++) {
                    if (i == position) {
                        if (couponNewInfoList.get(i).isSpread()) {
                            couponNewInfoList.get(i).setSpread(false);
                        }else {
                            couponNewInfoList.get(i).setSpread(true);
                        }
                    }
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }


    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        private LinearLayout orderCouponsBgLl;
        private SlantedTextView orderCouposTriangleTv;
        private RelativeLayout orderCouponsRl;
        private TextView orderCouponsTypeTv;
        private LinearLayout orderCouponsLeftLl;
        private TextView orderCouponsAmountTv;
        private TextView orderCouponsMeetTv;
        private TextView orderCouponsMostTv;
        private LinearLayout orderCouponsRightRl;
        private LinearLayout orderCouponsMiddleLl;
        private TextView orderCouponsNameTv;
        private TextView orderCouponsLimitTv;
        private TextView orderCouponsDataTv;
        private RelativeLayout orderCouposLimitRl;
        private LinearLayout orderCouposMoreLl;
        private TextView orderCouposMoreTv;
        private ImageView orderCouposMoreImg;
        private LinearLayout orderCouposMoreListTable;
        private LinearLayout orderCouposBottomLimitRl;
        private ImageView orderCouponsCheckboxImg;
        private ImageView orderCouponsTypeImg;
    }
}
