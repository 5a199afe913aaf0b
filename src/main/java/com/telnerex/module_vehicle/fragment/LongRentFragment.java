/*
 * Runs the long-rent home screen: it asks the presenter for a list of vehicle offers and, when the
 * list is non-empty, fills an auto-playing banner with one page per offer and builds a matching
 * row of dot indicators. A null or empty list, or a reported failure, hides the banner and shows a
 * reload view whose button repeats the request. Page changes keep lastPosition and realPosition in
 * step with the highlighted dot. A city-change event from the bus stops autoplay and requests the
 * list again, and the rule button opens the billing-rule screen by posting an event rather than
 * navigating directly.
 */
package com.telnerex.module_vehicle.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.LoopVehicleData;
import com.telnerex.module_base.event.ChangeLongRentEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.Transformer;
import com.telnerex.module_base.widget.banner.holder.BannerViewHolder;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.RentSubmitPresenter;
import com.telnerex.module_vehicle.mvp.view.RentSubmitView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LongRentFragment extends BaseMvpFragment<RentSubmitView, RentSubmitPresenter> implements RentSubmitView {

    private TextView longRentTipTv;//租车说明
    private TextView longRentRuleTv;//计费规则
    private TextView longRentSubmitTv;//申请租车
    private Banner banner;//轮播数据
    /**
     * Replaced wholesale by each non-empty result; its size drives the dot count and the
     * wrap-around arithmetic in onPageSelected.
     */
    private List<LoopVehicleData> viewList = new ArrayList<>();
    /**
     * Raw page index of the last selection, kept so its dot can be turned back to the unselected
     * image.
     */
    private int lastPosition = 0;
    private LinearLayout indicator;//指示器
    private int mIndicatorSelectedResId = R.drawable.vehicle_rect_green_dot;
    private int mIndicatorUnselectedResId = R.drawable.vehicle_gray_dot;
    /**
     * Holds the dot views in list order, so index i here is the dot for viewList item i.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    private LinearLayout longRentNoNet;
    private TextView longRentReloadTv;
    /**
     * Index into viewList of the current page, always in 0..size-1 after a page change; read by
     * the submit button.
     */
    private int realPosition = 0;

    @Override
    public RentSubmitPresenter initPresenter() {
        // The presenter receives this fragment as its view and answers through setlongRentHomeData
        // or setlongRentHomeDataFail.
        return new RentSubmitPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_long_rent;
    }

    @Override
    public void initView(View view) {
        longRentTipTv = view.findViewById(R.id.long_rent_tip_tv);
        longRentRuleTv = view.findViewById(R.id.long_rent_rule_tv);
        longRentSubmitTv = view.findViewById(R.id.long_rent_submit_tv);
        banner = view.findViewById(R.id.banner);
        indicator = view.findViewById(R.id.indicator);
        longRentNoNet = view.findViewById(R.id.long_rent_no_net);
        longRentReloadTv = view.findViewById(R.id.long_rent_reload_tv);
        // Counts a page view once per view creation; a city-change event of type 2 counts another.
        ToolsAnalysysBury.pageView(_mActivity, "长租页","");
        initData();
        initEvent();
    }

    private void initData(){
        if(presenter != null){
            presenter.getLongRentHomeInfo();
        }
    }

    /**
     * 初始化指示器
     */
    private void addDots() {
        // Both the list and the layout are emptied first so a reload never leaves dots from the
        // previous list.
        indicatorImages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < this.viewList.size(); ++i) {
            ImageView imageView = new ImageView(_mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 4 margins are raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            // Every dot starts unselected; one is highlighted only when onPageSelected fires.
            imageView.setImageResource(this.mIndicatorUnselectedResId);
            indicatorImages.add(imageView);
            this.indicator.addView(imageView, layoutParams);
        }
    }


    private void initEvent(){
        longRentReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry simply repeats the initial request; the result callbacks decide which view
                // becomes visible.
                if(presenter != null){
                    presenter.getLongRentHomeInfo();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        longRentRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "长租页面", "", "计费规则");
                // The rule screen is opened by whoever listens for this event, so this fragment
                // holds no reference to it.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(LongRentRuleFragment.newInstance()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        longRentSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoopVehicleData loopData = viewList.get(realPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int pos) {
                LoopVehicleData loopData = (LoopVehicleData) list.get(pos);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The size check avoids a modulo by zero before any data has arrived.
                if(viewList != null && viewList.size() > 0){
                    try {
                        // Indices are wrapped by the list size so a raw page index beyond the list
                        // maps back to an item; for 3 items, position 4 gives (4 + 3) % 3 = 1.
                        indicatorImages.get((lastPosition + viewList.size()) % viewList.size())
                                .setImageResource(mIndicatorUnselectedResId);
                        indicatorImages.get((position + viewList.size()) % viewList.size()).setImageResource(mIndicatorSelectedResId);
                        // The unwrapped position is stored and wrapped again on the next change,
                        // which gives the same dot.
                        lastPosition = position;
                        realPosition = (position + viewList.size()) % viewList.size();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setlongRentHomeData(List<LoopVehicleData> homeDataList) {
        // A null or empty list shows the failure view instead of the banner.
        if(homeDataList != null && homeDataList.size() > 0){
            viewList = homeDataList;
            // Each successful load restarts the banner with the new pages, which also resumes
            // autoplay after a city change stopped it.
            banner.setAutoPlay(true)
                    .setPages(viewList, new CustomViewHolder())
                    .setBannerStyle(0)//样式无
                    .setBannerAnimation(Transformer.Scale)//动画
                    .setDelayTime(3000)//间断时间
                    .start();
            banner.setVisibility(View.VISIBLE);
            longRentNoNet.setVisibility(View.GONE);
            longRentSubmitTv.setVisibility(View.VISIBLE);
            // Dots are rebuilt after the banner is started so their count matches the new
            // viewList.
            addDots();
        }else{
            setlongRentHomeDataFail();
        }
    }

    @Override
    public void setlongRentHomeDataFail() {
        banner.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the submit button's space in the layout while it is
        // hidden.
        longRentSubmitTv.setVisibility(View.INVISIBLE);
        longRentNoNet.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class so onBind can reach the fragment's activity for colour resources; createView
     * stores the inflated child views in fields that the following onBind calls fill.
     */
    class CustomViewHolder implements BannerViewHolder<LoopVehicleData>{
        private TextView bannerVehicleTypeTv;//车型
        private TextView banner_vehicle_amount_tv;//金额
        private TextView bannerVehicleBrandTv;//车品牌
        private RelativeLayout banner_rl;//展示车辆图片
        private RelativeLayout banner_bg;//轮播底部背景
        private ImageView banner_iv;//轮播图背景
        private ImageView banner_vehicle_iv;//车辆图片
        private ImageView banner_limit_iv;//是否限量

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the root's layout parameters come from whatever
            // container the banner places it in.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            bannerVehicleTypeTv = view.findViewById(R.id.banner_vehicle_type_tv);
            banner_vehicle_amount_tv = view.findViewById(R.id.banner_vehicle_amount_tv);
            bannerVehicleBrandTv = view.findViewById(R.id.banner_vehicle_brand_tv);
            banner_rl = view.findViewById(R.id.banner_rl);
            banner_bg = view.findViewById(R.id.banner_bg);
            banner_iv  = view.findViewById(R.id.banner_iv);
            banner_vehicle_iv = view.findViewById(R.id.banner_vehicle_iv);
            banner_limit_iv  = view.findViewById(R.id.banner_limit_iv);
            return view;
        }

        @Override
        public void onBind(Context context, int position, LoopVehicleData data) {
            if(data != null){
                // Colour and limit icon are reset on every bind so a type-5 look does not remain
                // when these views show another item.
                banner_vehicle_amount_tv.setTextColor(_mActivity.getResources().getColor(R.color.white));
                banner_limit_iv.setVisibility(View.GONE);//默认为否
                // Types 1 to 4 only pick a background pair; type 5 also recolours the amount and
                // shows the limit icon; any other value uses the type-1 drawables.
                if(data.getBannerType() == 1){
                    banner_bg.setBackgroundResource(R.drawable.rent_bg2);
                    banner_iv.setImageResource(R.drawable.vehicle_rent_bg2);
                }else if(data.getBannerType() == 2){
                    banner_bg.setBackgroundResource(R.drawable.rent_bg3);
                    banner_iv.setImageResource(R.drawable.vehicle_rent_bg3);
                }else if(data.getBannerType() == 3){
                    banner_bg.setBackgroundResource(R.drawable.rent_bg4);
                    banner_iv.setImageResource(R.drawable.vehicle_rent_bg4);
                }else if(data.getBannerType() == 4){
                    banner_bg.setBackgroundResource(R.drawable.rent_bg5);
                    banner_iv.setImageResource(R.drawable.vehicle_rent_bg5);
                }else if(data.getBannerType() == 5){//限量
                    banner_bg.setBackgroundResource(R.drawable.rent_bg1);
                    banner_iv.setImageResource(R.drawable.vehicle_rent_bg1);
                    banner_vehicle_amount_tv.setTextColor(_mActivity.getResources().getColor(R.color.tv_select_return_shop_color));
                    banner_limit_iv.setVisibility(View.VISIBLE);
                }else{
                    banner_bg.setBackgroundResource(R.drawable.rent_bg2);
                    banner_iv.setImageResource(R.drawable.vehicle_rent_bg2);
                }

                // An empty name or amount clears the text the view already holds.
                if(!TextUtils.isEmpty(data.getBannerName())){
                    bannerVehicleTypeTv.setText(data.getBannerName());
                }else{
                    bannerVehicleTypeTv.setText("");
                }
                if(!TextUtils.isEmpty(data.getBannerAmountDesc())){
                    banner_vehicle_amount_tv.setText(data.getBannerAmountDesc());
                }else{
                    banner_vehicle_amount_tv.setText("");
                }
                List<String> vehicleNameList = data.getVehicleModelNameList();
                if(vehicleNameList != null && vehicleNameList.size() > 0){
                    String vehicleName = "";
                    // Each name is followed by two spaces, so ["A", "B"] becomes "A  B  "
                    // including the trailing spaces.
                    for(int i = 0; i < vehicleNameList.size(); i++){
                        vehicleName = vehicleName + vehicleNameList.get(i) + "  ";
                    }
                    bannerVehicleBrandTv.setText(vehicleName);
                }else{
                    bannerVehicleBrandTv.setText("");
                }
                // Both disk and memory caching are turned off, so the vehicle image is fetched
                // again on every bind.
                Glide.with(context).load(data.getVehicleModelImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(banner_vehicle_iv);

            }
        }
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(msg);
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(banner != null){
            // Autoplay is stopped when the view goes away so the banner does not keep advancing
            // pages with no visible screen.
            banner.stopAutoPlay();
        }
    }

    @Override
    public void setAllCity(List<CityInfo> allCity) {

    }

    @Override
    public void submitSuccess(boolean success, String message) {

    }

    @Subscribe
    public void setLongRentCity(ChangeLongRentEvent rentEvent){//切换城市刷新数据
        if(banner != null){
            banner.stopAutoPlay();
        }
        if(presenter != null){
            presenter.getLongRentHomeInfo();
        }
        // Only events of type 2 record a page view; other types refresh the data silently.
        if(rentEvent != null && rentEvent.type == 2){
            ToolsAnalysysBury.pageView(_mActivity, "长租页","");
        }

    }
}
