/*
 * Binds a list of coupon entries into ListView rows. Each row shows the coupon name, a
 * rental-method label, either a cash amount or a discount rate, up to two lines each of threshold
 * and condition text, and an expandable list of tag texts. Data arrives through changeData, and
 * getView reuses inflated rows through a ViewHolder stored in the row's tag, so each branch sets
 * both the shown and the hidden state of the views it touches. The expand state is kept in each
 * CouponNewInfo's spread flag; the "more" click flips that flag and redraws every row. A row tap
 * posts a ChooseCouponEvent carrying the row position on the shared bus, and the use button calls
 * back through the BtnClick listener the host sets.
 */
package com.telnerex.module_user.adapter;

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
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.haozhang.lib.SlantedTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponsListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before changeData is first called. changeData stores the
     * caller's list by reference, and the expand toggle writes spread flags straight into its
     * elements.
     */
    private List<CouponNewInfo> couponNewInfoList = new ArrayList<>();
    /**
     * Screen width in pixels, read once at construction. It is used only to decide whether a
     * single collapsed tag fits without the expand strip.
     */
    private int screenWidth;
    /**
     * Optional listener. When it is null, the use-button click does nothing but track the view.
     */
    private BtnClick btnClick;
    private String couponSeq = "";
    /**
     * Source-page flag. When it equals 1 the remaining-time label is hidden for every row; the
     * default of 0 shows the label whenever the coupon has one.
     */
    private int pageFrom = 0;

    public CouponsListViewAdapter(Context context) {
        this.context = context;
        screenWidth = Tools.getScreenWidth(this.context);
    }

    /**
     * Same as the one-argument constructor, but also records which page the list is shown on,
     * which controls the remaining-time label.
     */
    public CouponsListViewAdapter(Context context, int pageFrom) {
        this.context = context;
        this.pageFrom = pageFrom;
        screenWidth = Tools.getScreenWidth(this.context);
    }

    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    /**
     * A null list is ignored, so the current rows stay on screen. Any other list replaces the old
     * one and triggers a full rebind.
     */
    public void changeData(List<CouponNewInfo> list) {
        if (list == null) {
            return;
        }
        couponNewInfoList = list;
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
        // The position doubles as the id, so ids are not stable across changeData calls.
        return position;
    }

    /**
     * Cached child views of one inflated row. The holder is stored as the row's tag so recycled
     * rows skip the findViewById lookups.
     */
    static class ViewHolder {
        private RelativeLayout orderCouponsRl;//item
        private TextView orderCouponsTypeTv;//租车方式(通用／时租／日租)
        private LinearLayout orderCouponsLeftLl;//优惠券左侧
        private TextView orderCouponsAmountTv;//金额
        private TextView orderCouponsMeetTv;//满减
        private TextView orderCouponsMostTv;//最多
        private LinearLayout orderCouponsMiddleLl;//优惠券中间
        private TextView orderCouponsNameTv;//优惠券名称
        private TextView orderCouponsLimitTv;//限定条件
        private TextView orderCouponsDataTv;//限定条件
        private RelativeLayout orderCouposLimitRl;//限定条件
        private LinearLayout orderCouposMoreLl;//更多优惠券
        private TextView orderCouposMoreTv;//更多优惠券
        private ImageView orderCouposMoreImg;//更多优惠券
        private LinearLayout orderCouposMoreListTable;//more的列表
        private LinearLayout orderCouposBottomLimitRl;//底部的优惠券限制条件
        private LinearLayout orderCouponsBgLl;//优惠券背景
        private ImageView orderCouponsTypeImg;//优惠券背景图
        private TextView tv_use_coupons;//立即使用
        private SlantedTextView orderCouposTriangleTv;//剩余时间标签
    }

    /**
     * Callback for the "use now" button. It carries no position, so the host cannot tell which
     * coupon's button was pressed.
     */
    public interface BtnClick {
        void clickUse();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates only when the ListView offers no recycled row. attachToRoot is false because
        // the ListView adds the row itself.
        if (convertView == null) {
            //item
            convertView = LayoutInflater.from(context).inflate(R.layout.item_couponslist_user, parent, false);
            holder = new ViewHolder();
            //优惠券背景
            holder.orderCouponsBgLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_bg_ll);
            //剩余时间标签
            holder.orderCouposTriangleTv = (SlantedTextView) convertView.findViewById(R.id.order_coupos_triangle_tv);
            //优惠券item
            holder.orderCouponsRl = (RelativeLayout) convertView.findViewById(R.id.order_coupons_rl);
            //租车方式
            holder.orderCouponsTypeTv = (TextView) convertView.findViewById(R.id.order_coupons_type_tv);


            holder.orderCouponsLeftLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_left_ll);
            holder.orderCouponsAmountTv = (TextView) convertView.findViewById(R.id.order_coupons_amount_tv);
            holder.orderCouponsMeetTv = (TextView) convertView.findViewById(R.id.order_coupons_meet_tv);//满减
            holder.orderCouponsMostTv = (TextView) convertView.findViewById(R.id.order_coupons_most_tv);//最多

            holder.orderCouponsMiddleLl = convertView.findViewById(R.id.order_coupons_middle_ll);

            holder.orderCouponsNameTv = convertView.findViewById(R.id.order_coupons_name_tv);
            //限定
            holder.orderCouponsLimitTv = convertView.findViewById(R.id.order_coupons_limit_tv);
            //限定
            holder.orderCouponsDataTv = (TextView) convertView.findViewById(R.id.order_coupons_data_tv);
            //限定条件
            holder.orderCouposLimitRl = (RelativeLayout) convertView.findViewById(R.id.order_coupos_limit_rl);
            //更多优惠券
            holder.orderCouposMoreLl = (LinearLayout) convertView.findViewById(R.id.order_coupos_more_ll);
            //更多优惠券
            holder.orderCouposMoreTv = (TextView) convertView.findViewById(R.id.order_coupos_more_tv);
            //更多优惠券
            holder.orderCouposMoreImg = (ImageView) convertView.findViewById(R.id.order_coupos_more_img);
            //更多table
            holder.orderCouposMoreListTable = (LinearLayout) convertView.findViewById(R.id.order_coupos_more_list_table);

            //底部的优惠券限制条件
            holder.orderCouposBottomLimitRl = convertView.findViewById(R.id.order_coupos_bottom_limit_rl);
            //优惠券背景图
            holder.orderCouponsTypeImg = convertView.findViewById(R.id.order_coupons_type_img);
            //立即使用
            holder.tv_use_coupons = convertView.findViewById(R.id.tv_use_coupons);
            // Links the holder to the row so the else branch can recover it when this view is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry for this row. Every field of the holder below is rewritten from it, because a
        // recycled row still shows the previous coupon's values.
        final CouponNewInfo couponNewInfo = couponNewInfoList.get(position);

        //优惠券名称
        holder.orderCouponsNameTv.setText(couponNewInfoList.get(position).getCouponName());

        //剩余时间标签，pageFrom为1时隐藏
        if (!TextUtils.isEmpty(couponNewInfo.getRemainTimeTag()) && pageFrom != 1) {
            holder.orderCouposTriangleTv.setVisibility(View.VISIBLE);
            holder.orderCouposTriangleTv.setText(couponNewInfo.getRemainTimeTag());
        } else {
            holder.orderCouposTriangleTv.setVisibility(View.GONE);
        }

        //根据rentMethodGroup显示租车方式
        String rentMethodGroup = couponNewInfo.getRentMethodGroup();
        // Compares with the constant first, so a null rentMethodGroup falls through safely. Any
        // code other than "0", "1" or "2" clears the label, so a recycled row never keeps an old
        // label.
        if ("0".equals(rentMethodGroup)) {
            holder.orderCouponsTypeTv.setText("通用");
        } else if ("1".equals(rentMethodGroup)) {
            holder.orderCouponsTypeTv.setText("时租");
        } else if ("2".equals(rentMethodGroup)) {
            holder.orderCouponsTypeTv.setText("日租");
        } else {
            holder.orderCouponsTypeTv.setText("");
        }

        // Shared layout params for the left amount block: 90dp wide and wrap-content high. Every
        // branch below gives it CENTER_VERTICAL and a 15dp left margin before applying it.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Tools.dp2px(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT);

        //spaceAt2表示满减相关数据
        List<String> spaceAt2 = couponNewInfo.getSpace2();
        // Each size case sets the visibility of both views, because a recycled row may carry state
        // from another coupon. With more than two items only the first two are shown; with one
        // item the second view is hidden.
        if (spaceAt2 != null) {
            if (spaceAt2.size() >= 2) {
                holder.orderCouponsMeetTv.setText("" + spaceAt2.get(0));
                holder.orderCouponsMostTv.setText("" + spaceAt2.get(1));
                holder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                holder.orderCouponsMostTv.setVisibility(View.VISIBLE);
            } else if (spaceAt2.size() == 1) {
                holder.orderCouponsMeetTv.setText("" + spaceAt2.get(0));
                holder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                holder.orderCouponsMostTv.setVisibility(View.GONE);
            } else if (spaceAt2.size() == 0) {
                holder.orderCouponsMeetTv.setVisibility(View.GONE);
                holder.orderCouponsMostTv.setVisibility(View.GONE);
            }
        } else {
            holder.orderCouponsMeetTv.setVisibility(View.GONE);
            holder.orderCouponsMostTv.setVisibility(View.GONE);
        }
        //space3表示限定条件
        List<String> space3 = couponNewInfo.getSpace3();
        // Follows the same rule as the threshold texts above: the first two items fill the two
        // condition views, and a missing or empty list hides both.
        if (space3 != null) {
            if (space3.size() >= 2) {
                holder.orderCouponsLimitTv.setText("" + space3.get(0));
                holder.orderCouponsDataTv.setText("" + space3.get(1));
                holder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                holder.orderCouponsDataTv.setVisibility(View.VISIBLE);
            } else if (space3.size() == 1) {
                holder.orderCouponsLimitTv.setText("" + space3.get(0));
                holder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                holder.orderCouponsDataTv.setVisibility(View.GONE);
            } else if (space3.size() == 0) {
                holder.orderCouponsLimitTv.setVisibility(View.GONE);
                holder.orderCouponsDataTv.setVisibility(View.GONE);
            }
        } else {
            holder.orderCouponsLimitTv.setVisibility(View.GONE);
            holder.orderCouponsDataTv.setVisibility(View.GONE);
        }

        // Type 1 shows "￥" followed by the amount cast to int, so the fraction is dropped. Amounts
        // of 1000 or more use a 28dip span instead of 34dip. For example, 1200.5 shows "￥1200"
        // with its digits at 28dip, while 50 shows "￥50" at 34dip.
        if (couponNewInfo.getCouponType() == 1) {//现金券
            int normal = 34;
            if (couponNewInfo.getCouponAmount() >= 1000) {
                normal = 28;
            }
            SpannableString spannableString = new SpannableString("￥" + (int) couponNewInfo.getCouponAmount());
            // The span starts at index 1 and so covers only the digits; the currency sign keeps
            // the TextView's own size. The true flag makes the size dip-based.
            spannableString.setSpan(new AbsoluteSizeSpan(normal, true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.orderCouponsAmountTv.setText(spannableString);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = Tools.dip2px(context,6);
            holder.orderCouponsAmountTv.setLayoutParams(layoutParams);

            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.leftMargin = Tools.dip2px(context,15);
            holder.orderCouponsLeftLl.setLayoutParams(layoutParams1);
        } else {
            // Every other type shows the rate in tenths. A multiple of 10 gives an integer: for
            // example, 80 becomes "8折" and the span covers every character except "折". Otherwise a
            // float is shown: for example, 85 becomes 8.5f, giving "8.5折", and the span covers
            // only the first character, so only the leading digit is enlarged.
            if (couponNewInfo.getDiscountRate() % 10 == 0) {
                int dis = couponNewInfo.getDiscountRate() / 10;
                SpannableString spannableString = new SpannableString(dis + "折");
                spannableString.setSpan(new AbsoluteSizeSpan(34, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.orderCouponsAmountTv.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(couponNewInfo.getDiscountRate() / 10f + "折");
                spannableString.setSpan(new AbsoluteSizeSpan(34, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.orderCouponsAmountTv.setText(spannableString);
            }
            // Whether the amount is zero or not, the amount text gets a 6dp top margin and the
            // left block is centred vertically with a 15dp left margin.
            if (couponNewInfo.getCouponAmount() == 0) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = Tools.dip2px(context,6);
                holder.orderCouponsAmountTv.setLayoutParams(layoutParams);

                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams1.leftMargin = Tools.dip2px(context,15);
                holder.orderCouponsLeftLl.setLayoutParams(layoutParams1);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = Tools.dip2px(context,6);
                holder.orderCouponsAmountTv.setLayoutParams(layoutParams);

                layoutParams1.leftMargin = Tools.dip2px(context,15);
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.orderCouponsLeftLl.setLayoutParams(layoutParams1);
            }
        }
        // Any nonzero value shows the bottom condition strip, and 0 hides it. Both cases are set
        // so recycled rows stay correct.
        if (couponNewInfo.getHasLimitCondition() != 0) {
            holder.orderCouposBottomLimitRl.setVisibility(View.VISIBLE);
        } else {
            holder.orderCouposBottomLimitRl.setVisibility(View.GONE);
        }
        // The tag count chooses the background and the expand area. With no tags, the tag table is
        // emptied and the more strip becomes INVISIBLE, which keeps its space, so a recycled row
        // shows no stale tags. When tags exist, the status branches below fill the table.
        int couponTags_size = couponNewInfo.getCouponTags().size();
        if (couponTags_size > 0) {
            holder.orderCouponsTypeImg.setVisibility(View.VISIBLE);
            holder.orderCouponsBgLl.setBackgroundResource(R.drawable.base_white_shape_0);
        } else {
            holder.orderCouponsTypeImg.setVisibility(View.GONE);
            holder.orderCouponsBgLl.setBackgroundResource(R.drawable.order_coupons_round_bg);
            holder.orderCouposMoreListTable.removeAllViews();
            holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
        }

        //区分是否使用过的优惠券，使用过的全部为灰色
        int couponsStatus = couponNewInfo.getCouponStatus();
        // Any nonzero status uses the grey colour set and hides the use button. Status 0 takes its
        // colours from rentMethodGroup and shows the button.
        if (couponsStatus != 0) {
            holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.user_textcolor));
            holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general_gray);
            holder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);
            holder.tv_use_coupons.setVisibility(View.GONE);

            // Expanded: the table is cleared first, so rebinding does not duplicate rows, and then
            // one order_item_table row is inflated for each tag in order.
            if (couponNewInfo.isSpread()) {//更多图标切换
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_overdue_more2);
                if (couponTags_size > 0) {
                    holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                    holder.orderCouposMoreListTable.removeAllViews();
                    for (int i = 0; i < couponTags_size; i++) {
                        String table = couponNewInfo.getCouponTags().get(i);
                        View layout2 = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);
                        TextView coupon_msg_tv = (TextView) layout2.findViewById(R.id.coupon_msg_tv);
                        coupon_msg_tv.setText(table);
                        holder.orderCouposMoreListTable.addView(layout2);
                    }
                }
            } else {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_overdue_more);
                // Collapsed: only the first tag is shown, on one ellipsized line. The more strip
                // stays INVISIBLE only when there is exactly one tag and its full width is below
                // maxWidth. For example, if the 100dp offset is 300px on a 1080px-wide screen,
                // maxWidth is 780. A 500px tag then hides the toggle, while a 900px tag, or any
                // second tag, shows it.
                if (couponTags_size >= 1) {
                    //最少展示一条more数据
                    holder.orderCouposMoreListTable.removeAllViews();
                    String table_1 = couponNewInfo.getCouponTags().get(0);
                    View layout1 = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);
                    TextView coupon_msg_tv = (TextView) layout1.findViewById(R.id.coupon_msg_tv);
                    coupon_msg_tv.setText("" + table_1);
                    coupon_msg_tv.setEllipsize(TextUtils.TruncateAt.END);
                    coupon_msg_tv.setLines(1);
                    holder.orderCouposMoreListTable.addView(layout1);
                    // Measures the whole unwrapped string with the view's paint, so the result
                    // does not depend on layout or ellipsizing having happened yet.
                    int textWidth = (int) coupon_msg_tv.getPaint().measureText("" + table_1);
                    int maxWidth = this.screenWidth - Tools.dp2px(context, 100);
                    if ((couponTags_size == 1) && (textWidth < maxWidth)) {
                        holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
                    } else {
                        holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            // Usable coupon. Unlike the label mapping above, any rentMethodGroup other than "0" or
            // "1" takes the third colour set and arrow here.
            holder.tv_use_coupons.setVisibility(View.VISIBLE);
            String rentMethodGroup1 = couponNewInfo.getRentMethodGroup();
            if(rentMethodGroup1.equals("0")){
                holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_tongyong));
                holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
                holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
                holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general);
                holder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);
            }else if(rentMethodGroup1.equals("1")){
                holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.color_3EB2F2));
                holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.color_3EB2F2));
                holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.color_3EB2F2));
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue);
                holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_dalrebex_f5f8fc);
                holder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_dalrebex);
            }else {
                holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
                holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
                holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
                holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_dalrebex);
                holder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_dalrebex);
            }
            // The expanded arrow image is chosen per rental group. It replaces the collapsed arrow
            // set just above, and the tag rows are then rebuilt as in the grey branch.
            if (couponNewInfo.isSpread()) {//更多图标切换

                if(rentMethodGroup1.equals("0")){
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more2);
                }else if(rentMethodGroup1.equals("1")){
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue_up);
                }else {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more2);
                }

                if (couponTags_size > 0) {
                    holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                    holder.orderCouposMoreListTable.removeAllViews();
                    for (int i = 0; i < couponTags_size; i++) {
                        String table = couponNewInfo.getCouponTags().get(i);
                        View layout2 = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);
                        TextView coupon_msg_tv = (TextView) layout2.findViewById(R.id.coupon_msg_tv);
                        coupon_msg_tv.setText(table);
                        holder.orderCouposMoreListTable.addView(layout2);
                    }
                }
            } else {
                // The collapsed arrow is chosen per rental group, followed by the same single-tag
                // width check as in the grey branch.
                if(rentMethodGroup1.equals("0")){
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
                }else if(rentMethodGroup1.equals("1")){
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue);
                }else {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
                }
                if (couponTags_size >= 1) {
                    //最少展示一条more数据
                    holder.orderCouposMoreListTable.removeAllViews();
                    String table_1 = couponNewInfo.getCouponTags().get(0);
                    View layout1 = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);
                    TextView coupon_msg_tv = (TextView) layout1.findViewById(R.id.coupon_msg_tv);
                    coupon_msg_tv.setText("" + table_1);
                    coupon_msg_tv.setEllipsize(TextUtils.TruncateAt.END);
                    coupon_msg_tv.setLines(1);
                    holder.orderCouposMoreListTable.addView(layout1);
                    int textWidth = (int) coupon_msg_tv.getPaint().measureText("" + table_1);
                    int maxWidth = this.screenWidth - Tools.dp2px(context, 100);
                    if ((couponTags_size == 1) && (textWidth < maxWidth)) {
                        holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
                    } else {
                        holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The listener is replaced on every bind, so a recycled row posts its current position.
        // The fast-click guard only stops the event post; the tracking call runs on every click.
        holder.orderCouponsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new ChooseCouponEvent(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The loop flips spread only at the bound position, which toggles that one coupon.
        // notifyDataSetChanged then rebinds every row, and getView reads the flag to choose the
        // arrow and the tag rows.
        holder.orderCouposMoreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换当前项的展开状态
                for (int i = 0; i < couponNewInfoList.size(); i++) {
                    if (i == position) {
                        if (couponNewInfoList.get(i).isSpread()) {
                            couponNewInfoList.get(i).setSpread(false);
                        } else {
                            couponNewInfoList.get(i).setSpread(true);
                        }
                    }
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Calls the host's listener if one is set. The tracking call runs whether or not a
        // listener exists.
        holder.tv_use_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClick != null) {
                    btnClick.clickUse();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }
}
