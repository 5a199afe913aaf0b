/*
 * Builds one coupon card per ViewPager page from a list of OrderCouponDto. instantiateItem
 * inflates a fresh card each time and fills in the price, unit, name and date range. It then
 * styles the card in one of two colour schemes chosen by getType. A type 0 card's button opens the
 * user coupon activity. Any other type gets a claim button that posts an event built by
 * RouteUtils.startShopH5 from the coupon's target URL. Cards are added to the container here and
 * removed again in destroyItem.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Read on every page build and every button click. getCount treats null as zero pages.
     */
    private List<OrderCouponDto> resIds ;
    private Context mContext;


    public interface CouponClick {
        void  setClickType(int couponClickType);
    }



    public ViewPagerAdapter(Context context, List<OrderCouponDto> data) {
        super();
        this.resIds = data;
        this.mContext = context;
    }


    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.car_evaluate_view_page_item, container, false);
        TextView tv_price = view.findViewById(R.id.tv_vpa_price);
        TextView tv_discount = view.findViewById(R.id.tv_vpa_discount);
        TextView tv_couName = view.findViewById(R.id.tv_vpa_coupon_name);
        TextView tv_couDate = view.findViewById(R.id.tv_vpa_coupon_date);
        TextView tv_couCheck = view.findViewById(R.id.tv_vpa_coupon_check);
        RelativeLayout rl_bg = view.findViewById(R.id.car_evaluate_rl);
        View v_line = view.findViewById(R.id.v_vpa_line);
        ImageView iv_line = view.findViewById(R.id.line_vpa_check);
        //初始化设置

        tv_couName.setText(""+resIds.get(position).getCouponName());
        tv_couDate.setText(resIds.get(position).getStartDate()+" - "+resIds.get(position).getEndDate()+"");
        // Fake bold draws the coupon name bold using the current typeface.
        tv_couName.getPaint().setFakeBoldText(true);

        // Type 0 renders in the red scheme and links to the user's coupon list. Any other value
        // falls to the brown claim card.
        if(resIds.get(position).getType() == 0){
            // Coupon type 1 shows a fixed amount with the 元 unit, and type 2 shows a discount rate
            // with 折. Other coupon types leave the price and unit text as inflated.
            if(resIds.get(position).getCouponType() == 1){
                tv_price.setText(""+resIds.get(position).getCouponValue());
                tv_discount.setText("元");
            }else if (resIds.get(position).getCouponType() == 2){
                int rate = resIds.get(position).getDiscountRate();
                // The rate is divided by 10 for display. A multiple of ten shows as an integer,
                // e.g. 80 gives "8"; any other rate shows as a float, e.g. 85 gives "8.5".
                if(rate%10 == 0){
                    tv_price.setText(""+rate/10);
                }else{
                    tv_price.setText(""+rate/10f);
                }
                tv_discount.setText("折");
            }
            tv_couCheck.setText("查看优惠券");
            rl_bg.setBackgroundResource(R.drawable.car_evaluate_native_bg);
            v_line.setBackgroundResource(R.drawable.car_evaluate_partc_red);
            iv_line.setImageResource(R.drawable.car_evaluate_dotline_red);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.order_color_FFE33F05));
            tv_discount.setTextColor(mContext.getResources().getColor(R.color.order_color_FFE33F05));
            tv_couName.setTextColor(mContext.getResources().getColor(R.color.order_color_FFE33F05));
            tv_couDate.setTextColor(mContext.getResources().getColor(R.color.order_color_FFE33F05));
            tv_couCheck.setTextColor(mContext.getResources().getColor(R.color.order_color_FFE33F05));

            // The listener uses the context given at construction, not the container's, to open
            // the coupon list.
            tv_couCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteUtils.startUserCouponActivity(mContext);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }else {
            // The value is concatenated into text. A value that renders as five or more
            // characters, e.g. "12345", is set in a smaller 20 sp text size.
            String money = resIds.get(position).getCouponValue()+"";
            if(!TextUtils.isEmpty(money)){
                if(money.length()>=5){
                    tv_price.setTextSize(20);
                }
            }
            tv_price.setText(money);
            tv_discount.setText("元");
            tv_couCheck.setText("立即领取");
            rl_bg.setBackgroundResource(R.drawable.car_evaluate_native_bg2);
            v_line.setBackgroundResource(R.drawable.car_evaluate_partc_brown);
            iv_line.setImageResource(R.drawable.car_evaluate_dotline_brown);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.order_color_FF7E5749));
            tv_discount.setTextColor(mContext.getResources().getColor(R.color.order_color_FF7E5749));
            tv_couName.setTextColor(mContext.getResources().getColor(R.color.order_color_FF7E5749));
            tv_couDate.setTextColor(mContext.getResources().getColor(R.color.order_color_FF7E5749));
            tv_couCheck.setTextColor(mContext.getResources().getColor(R.color.order_color_FF7E5749));

            tv_couCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target URL and name are read from the list at click time. RouteUtils
                    // builds the destination from them, and the result is posted on the shared bus
                    // as a StartMainBrotherFragmentEvent.
                    String targetUrl = resIds.get(position).getTargetUrl();
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(targetUrl,0,resIds.get(position).getCouponName(),0, false)));

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // The page is attached here and its view is returned as the key. isViewFromObject compares
        // that key by identity, and destroyItem casts it back to remove it.
        container.addView(view);
        return view;
    }

    /**
     * 销毁对应position的视图
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Null data gives zero pages, so the pager builds nothing.
        return resIds == null?0:resIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
