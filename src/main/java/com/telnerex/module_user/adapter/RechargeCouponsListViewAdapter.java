/*
 * Binds a list of CouponNewInfo records to inflated coupon rows for an AdapterView. changeData
 * swaps in a new list and triggers a redraw, after which getView fills each row with the name, an
 * optional countdown tag, two pairs of text slots, an amount or discount figure, and colours
 * picked from the coupon status and rent group. It also builds a table of tag lines, either all of
 * them or just the first. Expansion state lives in each record's spread flag: the "more" row flips
 * it and refreshes, so the next getView pass rebuilds the table. Tapping the row body posts a
 * ChooseCouponEvent carrying the row position on the shared bus.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class RechargeCouponsListViewAdapter extends BaseAdapter {


    private Context context;
    private List<CouponNewInfo> couponNewInfoList = new ArrayList<>();
    /**
     * Written by setCouponSeq; getView does not read it when binding rows.
     */
    private String couponSeq = "";
    //为1时不显示剩余时间标签
    private int pageFrom = 0;
    //获取屏幕宽度，为了算出文本适应不适应在一行
    private int screenWidth;

    /**
     * Uses pageFrom 0, so rows show the countdown tag whenever the record has one.
     */
    public RechargeCouponsListViewAdapter(Context context) {
        this.context = context;
        // Read once here; later screen-size changes are not picked up by the tag width check in
        // getView.
        screenWidth = Tools.getScreenWidth(context);
    }

    /**
     * Passing 1 as pageFrom hides the countdown tag on every row; any other value shows it when
     * the record has text for it.
     */
    public RechargeCouponsListViewAdapter(Context context, int pageFrom) {
        this.context = context;
        this.pageFrom = pageFrom;
        screenWidth = Tools.getScreenWidth(context);
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    /**
     * A null list is ignored and the previous data stays shown. Otherwise the list is kept by
     * reference, not copied, so the spread flags toggled in getView change the caller's own
     * records.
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

    /**
     * Uses the position as the id, so ids are not stable across changeData calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and its child views are looked up once, then cached in a
        // ViewHolder stored as the view's tag. Recycled rows reuse that holder, so every visible
        // attribute that varies per coupon must be set on every call.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_recharge_couponslist_user, parent, false);
            holder = new ViewHolder();
            holder.orderCouponsBgLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_bg_ll);
            holder.orderCouposTriangleTv = (SlantedTextView) convertView.findViewById(R.id.order_coupos_triangle_tv);
            holder.orderCouponsRl = (RelativeLayout) convertView.findViewById(R.id.order_coupons_rl);
            holder.orderCouponsTypeTv = (TextView) convertView.findViewById(R.id.order_coupons_type_tv);
            holder.orderCouponsLeftLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_left_ll);
            holder.orderCouponsAmountTv = (TextView) convertView.findViewById(R.id.order_coupons_amount_tv);
            holder.orderCouponsMeetTv = (TextView) convertView.findViewById(R.id.order_coupons_meet_tv);
            holder.orderCouponsMostTv = (TextView) convertView.findViewById(R.id.order_coupons_most_tv);
            holder.orderCouponsMiddleLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_middle_ll);
            holder.orderCouponsNameTv = (TextView) convertView.findViewById(R.id.order_coupons_name_tv);
            holder.orderCouponsLimitTv = (TextView) convertView.findViewById(R.id.order_coupons_limit_tv);
            holder.orderCouponsDataTv = (TextView) convertView.findViewById(R.id.order_coupons_data_tv);
            holder.orderCouposLimitRl = (RelativeLayout) convertView.findViewById(R.id.order_coupos_limit_rl);
            holder.orderCouposMoreLl = (LinearLayout) convertView.findViewById(R.id.order_coupos_more_ll);
            holder.orderCouposMoreTv = (TextView) convertView.findViewById(R.id.order_coupos_more_tv);
            holder.orderCouposMoreImg = (ImageView) convertView.findViewById(R.id.order_coupos_more_img);
            holder.orderCouposMoreListTable = (LinearLayout) convertView.findViewById(R.id.order_coupos_more_list_table);
            holder.orderCouposBottomLimitRl = (LinearLayout) convertView.findViewById(R.id.order_coupos_bottom_limit_rl);
            holder.orderCouponsTypeImg = (ImageView) convertView.findViewById(R.id.order_coupons_type_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The record at this position drives everything below; position must lie in
        // 0..getCount()-1.
        CouponNewInfo couponNewInfo = couponNewInfoList.get(position);

        holder.orderCouponsNameTv.setText(couponNewInfoList.get(position).getCouponName());

        String remainTimeTag = couponNewInfo.getRemainTimeTag();
        //空字符串和null都算空
        if (TextUtils.isEmpty(remainTimeTag) || pageFrom == 1) {
            holder.orderCouposTriangleTv.setVisibility(View.GONE);
        } else {
            //有倒计时才显示
            holder.orderCouposTriangleTv.setVisibility(View.VISIBLE);
            holder.orderCouposTriangleTv.setText(remainTimeTag);
        }

        // Built fresh on each bind: 90dp wide with wrapped height. Both coupon-type branches below
        // give it CENTER_VERTICAL and a 15dp left margin before applying it to the left column.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tools.dp2px(context, 90), RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Space2 fills the meet and most slots: two entries show both, one shows only the first,
        // none hides both. For null or for more than two entries, neither view is touched, so a
        // recycled row keeps its previous text and visibility. Concatenating with "" turns a null
        // entry into the text "null".
        List<String> space2Content = couponNewInfo.getSpace2();
        if (space2Content != null) {
            if (space2Content.size() == 2) {
                holder.orderCouponsMeetTv.setText("" + space2Content.get(0));
                holder.orderCouponsMostTv.setText("" + space2Content.get(1));
                holder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                holder.orderCouponsMostTv.setVisibility(View.VISIBLE);
            } else if (space2Content.size() == 1) {
                holder.orderCouponsMeetTv.setText("" + space2Content.get(0));
                holder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                holder.orderCouponsMostTv.setVisibility(View.GONE);
            } else if (space2Content.size() == 0) {
                holder.orderCouponsMeetTv.setVisibility(View.GONE);
                holder.orderCouponsMostTv.setVisibility(View.GONE);
            }
        }

        // Same rules as space2, applied to the limit and date slots.
        List<String> space3Content = couponNewInfo.getSpace3();
        if (space3Content != null) {
            if (space3Content.size() == 2) {
                holder.orderCouponsLimitTv.setText("" + space3Content.get(0));
                holder.orderCouponsDataTv.setText("" + space3Content.get(1));
                holder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                holder.orderCouponsDataTv.setVisibility(View.VISIBLE);
            } else if (space3Content.size() == 1) {
                holder.orderCouponsLimitTv.setText("" + space3Content.get(0));
                holder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                holder.orderCouponsDataTv.setVisibility(View.GONE);
            } else if (space3Content.size() == 0) {
                holder.orderCouponsLimitTv.setVisibility(View.GONE);
                holder.orderCouponsDataTv.setVisibility(View.GONE);
            }
        }


        //金额券
        if (couponNewInfo.getCouponType() == 1) {

            // The amount is cast to int, which truncates: 12.9 becomes "￥12". The span runs from
            // index 1 to the end, so only the digits get the 34dp size and the currency sign keeps
            // the layout's size.
            SpannableString amountSpannableString = new SpannableString("\uffe5"+(int)couponNewInfo.getCouponAmount());
           //设置 ￥ 后面数字的字号
            amountSpannableString.setSpan(new AbsoluteSizeSpan(17 * 2, true),
                    1, amountSpannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.orderCouponsAmountTv.setText(amountSpannableString);

            LinearLayout.LayoutParams couponsAmountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            couponsAmountParams.topMargin = Tools.dip2px(context, 6f);
            holder.orderCouponsAmountTv.setLayoutParams(couponsAmountParams);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = Tools.dip2px(context, 15);
            holder.orderCouponsLeftLl.setLayoutParams(layoutParams);
        }

        //折扣券
        else {

            //如果是整数不需要展示小数点
            if (couponNewInfo.getDiscountRate() % 10 == 0) {
                int rate = couponNewInfo.getDiscountRate() / 10;
                SpannableString singleFoldSpannableString = new SpannableString(rate + "折");
                singleFoldSpannableString.setSpan(new AbsoluteSizeSpan(17 * 2, true),
                        0, singleFoldSpannableString.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.orderCouponsAmountTv.setText(singleFoldSpannableString);
            }
            //有小数点的情况
            else {
                // For 85 this gives 8.5f and the text "8.5折". The span covers only index 0, so
                // just the "8" is enlarged and ".5折" keeps the default size.
                float rate = couponNewInfo.getDiscountRate() / (float) 10;

                SpannableString foldSpannableString = new SpannableString(rate + "折");
                foldSpannableString.setSpan(new AbsoluteSizeSpan(17 * 2, true),
                        0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.orderCouponsAmountTv.setText(foldSpannableString);

            }
            // Both outcomes give the amount text a 6dp top margin and place the left column
            // centred with a 15dp left margin, so a zero amount lays out the same way as a
            // non-zero one.
            if (couponNewInfo.getCouponAmount() == 0f) {
                LinearLayout.LayoutParams couponsAmountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                couponsAmountParams.topMargin = Tools.dip2px(context, 6f);
                holder.orderCouponsAmountTv.setLayoutParams(couponsAmountParams);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                layoutParams.leftMargin = Tools.dip2px(context, 15);
                holder.orderCouponsLeftLl.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams couponsAmountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                couponsAmountParams.topMargin = Tools.dip2px(context, 6f);
                holder.orderCouponsAmountTv.setLayoutParams(couponsAmountParams);
                layoutParams.leftMargin = Tools.dip2px(context, 15);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.orderCouponsLeftLl.setLayoutParams(layoutParams);

            }

        }

        //优惠券底部标签
        if (couponNewInfo.getHasLimitCondition() == 0) {
            holder.orderCouposBottomLimitRl.setVisibility(View.GONE);
        } else {
            holder.orderCouposBottomLimitRl.setVisibility(View.VISIBLE);
        }


        // Throws if getCouponTags() returns null, so records must carry at least an empty list.
        // With tags present, the type image is shown on the white background. With none, the row
        // uses the rounded background, the tag table is emptied, and the more row turns INVISIBLE,
        // keeping its space so the layout does not shift.
        int couponsMoreListSize = couponNewInfo.getCouponTags().size();

        if (couponsMoreListSize > 0) {
            holder.orderCouponsTypeImg.setVisibility(View.VISIBLE);
            holder.orderCouponsBgLl.setBackgroundResource(R.drawable.base_white_shape_0);
        } else {
            holder.orderCouponsTypeImg.setVisibility(View.GONE);
            holder.orderCouponsBgLl.setBackgroundResource(R.drawable.order_coupons_round_bg);
            holder.orderCouposMoreListTable.removeAllViews();
            holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
        }

        // Any non-zero status gets the uniform grey styling. The rent-group label still varies:
        // "0" and "1" get their own labels, and anything else, null included since equals is
        // called on the literal, is labelled as the third group.
        if (couponNewInfo.getCouponStatus() != 0) {

            String grayGroup = couponNewInfo.getRentMethodGroup();
            holder.orderCouponsTypeTv.setText("0".equals(grayGroup) ? "通用" : "1".equals(grayGroup) ? "时租" : "日租");
            holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.user_textcolor));
            holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.color_3a3a3a));
            holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general_gray);
            holder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);

            //优惠券展开标志
            if (couponNewInfo.isSpread()) {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_overdue_more2);
                if (couponsMoreListSize > 0) {
                    holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                    holder.orderCouposMoreListTable.removeAllViews();

                    for (int i = 0; i < couponsMoreListSize; i++) {

                        String couponTag = couponNewInfo.getCouponTags().get(i);

                        //加载每个滴页面
                        View mTableView = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);

                        TextView couponMsgTv = (TextView) mTableView.findViewById(R.id.coupon_msg_tv);
                        couponMsgTv.setText(couponTag);
                        holder.orderCouposMoreListTable.addView(mTableView);
                    }
                }
            } else {
                // When collapsed, only the first tag is shown, limited to one line with a trailing
                // ellipsis.
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_overdue_more);
                if (couponsMoreListSize >= 1) {
                    holder.orderCouposMoreListTable.removeAllViews();
                    String couponTag = couponNewInfo.getCouponTags().get(0);

                    //加载每个滴页面
                    View mTableView = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);

                    TextView couponMsgTv = (TextView) mTableView.findViewById(R.id.coupon_msg_tv);
                    couponMsgTv.setText("" + couponTag);
                    //末尾省略号
                    couponMsgTv.setEllipsize(TextUtils.TruncateAt.END);
                    //只显示一行
                    couponMsgTv.setLines(1);
                    holder.orderCouposMoreListTable.addView(mTableView);

                    // The tag's full width is measured with the TextView's paint and compared with
                    // the screen width less 100dp. For example, on a 1080px screen at density 3
                    // the limit is 1080 - 300 = 780px. A single 600px tag fits, so the more row is
                    // hidden; a second tag or a wider text keeps it visible so the user can
                    // expand.
                    int mTextViewWidth = (int) couponMsgTv.getPaint().measureText("" + couponTag);
                    int textMaxLength = screenWidth - Tools.dp2px(context, 100);
                    if (couponsMoreListSize == 1 && mTextViewWidth < textMaxLength) {
                        holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);// 其实已看到全部,只需要隐藏更多图b,不要点击事件
                    } else {
                        holder.orderCouposMoreLl.setVisibility(View.VISIBLE);// 展开具体内容
                    }

                    // Writes both widths to the error log on every collapsed bind.
                    Log.e("mTextViewWidth", mTextViewWidth + "---");
                    Log.e("textMaxLength", textMaxLength + "---");
                }

            }
        } else {

            // Status 0 picks colours, arrow, strip background and type image by rent group: "0",
            // "1", and a fallback for every other value. Unlike the grey branch, equals is called
            // on the group itself here, so it must not be null.
            String couponType = couponNewInfo.getRentMethodGroup();
            if (couponType.equals("0")) {
                holder.orderCouponsTypeTv.setText("通用");
                holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_tongyong));
                holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
                holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
                holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general);
                holder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);
            } else if (couponType.equals("1")) {
                holder.orderCouponsTypeTv.setText("时租");
                holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.color_3EB2F2));
                holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.color_3EB2F2));
                holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.color_3EB2F2));
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue);
                holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_rent);
                holder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_rent);

            } else {
                holder.orderCouponsTypeTv.setText("日租");
                holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
                holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
                holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
                holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_dalrebex);
                holder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_dalrebex);
            }
            //优惠券展开标志
            if (couponNewInfo.isSpread()) {

                if (couponType.equals("0")) {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more2);
                } else if (couponType.equals("1")) {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue_up);
                } else {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more2);
                }

                // Same expanded table build as the grey branch: clear first, then inflate one line
                // per tag.
                if (couponsMoreListSize > 0) {
                    holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                    holder.orderCouposMoreListTable.removeAllViews();

                    for (int i = 0; i < couponsMoreListSize; i++) {

                        String couponTag = couponNewInfo.getCouponTags().get(i);

                        //加载每个滴页面
                        View mTableView = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);

                        TextView couponMsgTv = (TextView) mTableView.findViewById(R.id.coupon_msg_tv);
                        couponMsgTv.setText(couponTag);
                        holder.orderCouposMoreListTable.addView(mTableView);
                    }
                }
            } else {


                // For the collapsed arrow the split is keyed on "0" and "2" instead of "0" and
                // "1", so any group other than those two, "1" included, gets the blue arrow.
                if (couponType.equals("0")) {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
                } else if (couponType.equals("2")) {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
                } else {
                    holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more_blue);
                }

                // Same collapsed handling as the grey branch: the first tag is shown on one
                // ellipsized line, and the more row stays visible only when there are more tags or
                // the text is wider than the screen less 100dp.
                if (couponsMoreListSize >= 1) {
                    holder.orderCouposMoreListTable.removeAllViews();
                    String couponTag = couponNewInfo.getCouponTags().get(0);

                    //加载每个滴页面
                    View mTableView = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);

                    TextView couponMsgTv = (TextView) mTableView.findViewById(R.id.coupon_msg_tv);
                    couponMsgTv.setText("" + couponTag);
                    //末尾省略号
                    couponMsgTv.setEllipsize(TextUtils.TruncateAt.END);
                    //只显示一行
                    couponMsgTv.setLines(1);
                    holder.orderCouposMoreListTable.addView(mTableView);

                    int mTextViewWidth = (int) couponMsgTv.getPaint().measureText("" + couponTag);
                    int textMaxLength = screenWidth - Tools.dp2px(context, 100);
                    if (couponsMoreListSize == 1 && mTextViewWidth < textMaxLength) {
                        holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);// 其实已看到全部,只需要隐藏更多图b,不要点击事件
                    } else {
                        holder.orderCouposMoreLl.setVisibility(View.VISIBLE);// 展开具体内容
                    }

                    Log.e("mTextViewWidth", mTextViewWidth + "---");
                    Log.e("textMaxLength", textMaxLength + "---");
                }

            }
        }


        // Listeners are reassigned on every bind so a recycled row reports its current position
        // rather than the one it was first built for. The event goes out only when
        // Tools.isFastClickView() returns false.
        holder.orderCouponsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new ChooseCouponEvent(position));
                }
            }
        });

        // Flips the spread flag of the record at this row's position, then redraws every row so
        // getView rebuilds this row's tag table expanded or collapsed. The flag persists in the
        // record across scrolling and rebinding.
        holder.orderCouposMoreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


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
            }
        });

        return convertView;
    }


    /**
     * Holds the row's child views, found once at inflation, so rebinding skips repeated
     * findViewById calls. Instances are attached to the row view with setTag and read back with
     * getTag.
     */
    static class ViewHolder {
        private TextView orderCouponsNameTv;
        private TextView orderCouponsMeetTv;
        private TextView orderCouponsLimitTv;
        private TextView orderCouponsDataTv;
        private TextView orderCouponsAmountTv;
        private TextView orderCouponsTypeTv;
        private TextView orderCouposMoreTv;
        private RelativeLayout orderCouposLimitRl;
        private ImageView orderCouposMoreImg;
        private LinearLayout orderCouponsMiddleLl;
        private LinearLayout orderCouposMoreLl;
        private LinearLayout orderCouposMoreListTable;
        private RelativeLayout orderCouponsRl;
        private TextView orderCouponsMostTv;
        private LinearLayout orderCouponsLeftLl;
        private LinearLayout orderCouposBottomLimitRl;
        private LinearLayout orderCouponsBgLl;
        private SlantedTextView orderCouposTriangleTv;
        private ImageView orderCouponsTypeImg;
    }

}
