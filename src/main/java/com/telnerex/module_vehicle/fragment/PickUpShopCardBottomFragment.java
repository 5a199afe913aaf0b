/*
 * Shows one shop's details on a bottom card and lets the user choose that shop for pick-up
 * (mapType 1) or for return (any other mapType). initView reads the shop, mode and currently
 * selected shop sequence from the arguments and binds the views. It then runs initDate to fill
 * names, distance, hours and fees, and initEvent to wire the clicks. In return mode,
 * loadShopCardTitle builds two index-aligned lists of hint texts and icons that feed a vertical
 * auto-scrolling pager; clickNotice reads the same text list by clicked position to open detail
 * pages through bus events. refreshDate swaps in a new shop from a bus event and re-renders with
 * the original mode and selection.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.adapter.NoticeScrollAdapter;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.NoticeScrollClickEvent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.AppointChooseShopEvent;
import com.telnerex.module_base.event.AppointOrderShopEvent;
import com.telnerex.module_base.event.ChoosedPointEvent;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartShopDetailFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tmall.ultraviewpager.UltraViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PickUpShopCardBottomFragment extends BaseFragment {

    private LinearLayout station_business_hours;
    private TextView station_business_times;
    private TextView   station_parking_space,station_drive_in_out_charge,station_pick_return_charge;
    private LinearLayout station_parking_space_ll,ll_shop_name,ll_station_pick_charge,ll_station_return_charge;
    private TextView set_return_pos,station_navi, station_name,station_address,tv_drive_in_out_title,tv_pick_return_title;
    /**
     * Shop being shown. It is replaced by refreshDate, and initDate also writes booking amounts
     * into it before it is posted in selection events.
     */
    private ShopInfo shopInfo;
    /**
     * 1 selects pick-up wording and fee rules; any other value selects return wording and rules.
     */
    private int mapType;
    /**
     * Sequence of the shop already chosen. When it equals shopInfo's sequence, the set button is
     * dimmed and its click does nothing.
     */
    private int   selectShopSeq;
    private RelativeLayout ry_return_shop_desc,ry_shop_desc;
    private  ViewFlipper vf_notice_scroll;
    /**
     * Hint texts for the pager. Index i pairs with integerList entry i, and clickNotice reads it
     * by pager position, so both lists must be filled in the same order.
     */
    private List<FlipperInfo> strList = new ArrayList<>();
    private List<Integer> integerList=new ArrayList<>();
    private ImageView img_icon;
    private TextView tv_shop_desc;
    private UltraViewPager vbReturnHint;
    /**
     * Built once in initView and handed new data on every startFlipping call.
     */
    private NoticeScrollAdapter returnHintAdapter;

    /**
     * Uses the pull-up card animation for this fragment's transitions.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_up_shop;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Arguments are required: a null bundle throws here. A missing int key yields 0 from
        // Bundle.getInt, and a missing shop leaves shopInfo null so initDate renders nothing.
        Bundle bundle = getArguments();
        shopInfo=(ShopInfo) bundle.getSerializable("shopInfo");
        mapType = bundle.getInt("mapType");
        selectShopSeq = bundle.getInt("selectShopSeq");
        ll_shop_name = view.findViewById(R.id.ll_shop_name);
        ry_shop_desc=view.findViewById(R.id.ry_shop_desc);
        img_icon=view.findViewById(R.id.img_icon);
        tv_shop_desc=view.findViewById(R.id.tv_shop_desc);
        station_navi = view.findViewById(R.id.station_navi);
        station_name = view.findViewById(R.id.station_name);
        station_address = view.findViewById(R.id.station_address);
        station_business_hours = view.findViewById(R.id.station_business_hours);
        station_parking_space_ll= view.findViewById(R.id.station_parking_space_ll);
        ll_station_return_charge= view.findViewById(R.id.ll_station_return_charge);
        station_pick_return_charge= view.findViewById(R.id.station_pick_return_charge);
        tv_pick_return_title= view.findViewById(R.id.tv_pick_return_title);
        station_business_times = view.findViewById(R.id.station_business_times);
        station_parking_space = view.findViewById(R.id.station_parking_space);
        station_drive_in_out_charge = view.findViewById(R.id.station_drive_in_out_charge);
        set_return_pos = view.findViewById(R.id.set_return_pos);
        ll_station_pick_charge= view.findViewById(R.id.ll_station_pick_charge);
        tv_drive_in_out_title= view.findViewById(R.id.tv_drive_in_out_title);
        ry_return_shop_desc=view.findViewById(R.id.ry_return_shop_desc);
        vf_notice_scroll=view.findViewById(R.id.vf_notice_scroll);
        vbReturnHint=view.findViewById(R.id.vbReturnHint);
        // Created before initDate because initDate may reach startFlipping, which needs the
        // adapter.
        returnHintAdapter=new NoticeScrollAdapter(_mActivity,1);
        // Views must be bound before these run, since both dereference the view fields.
        initDate();
        initEvent();
    }

    private void initDate() {
        if (shopInfo != null) {
            // In each mode the label switches between the "set" and "already set" wording. The 0.3
            // alpha matches the click handler, which ignores clicks when the sequences are equal.
            if(mapType==1){
                if(shopInfo.getShopSeq()==selectShopSeq){
                    set_return_pos.setText("已设为取车网点");
                    set_return_pos.setAlpha(0.3f);
                }else{
                    set_return_pos.setText("设为取车网点");
                    set_return_pos.setAlpha(1.0f);
                }

            }else{
                if(shopInfo.getShopSeq()==selectShopSeq){
                    set_return_pos.setText("已设为还车网点");
                    set_return_pos.setAlpha(0.3f);
                }else{
                    set_return_pos.setText("设为还车网点");
                    set_return_pos.setAlpha(1.0f);
                }

            }
            if (!TextUtils.isEmpty(shopInfo.getShopName())) {
                station_name.setText(shopInfo.getShopName());
            }
            if (!TextUtils.isEmpty(shopInfo.getAddress())) {
                station_address.setText(shopInfo.getAddress());
            }
            // A zero latitude or longitude is treated as missing, so the distance label keeps its
            // layout text.
            if (shopInfo.getLatitude() != 0&&shopInfo.getLongitude() != 0) {
                try {
                    // Only the shop's coordinates go through MapUtil.gpsTobaidu; the current
                    // location is used as returned. Any exception, including a null current
                    // location, is caught and leaves the distance label unchanged.
                    LatLng crtLatlng = new LatLng(MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude);
                    LatLng shop = MapUtil.gpsTobaidu(shopInfo.getLatitude(),shopInfo.getLongitude());
                    // The distance is truncated to an int before Tools.getKilometre formats it.
                    station_navi.setText(Tools.getKilometre((int) DistanceUtil.getDistance(crtLatlng,shop)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getBusinessTime(shopInfo);
            if (shopInfo != null) {
                if(mapType==1){
                    // The booking-fee block further down sets this row's visibility again in every
                    // pick-up case, so that later result is what shows.
                    if (shopInfo.getPickVehAmount() == 0) {
                        ll_station_pick_charge.setVisibility(View.GONE);
                    } else {
                        ll_station_pick_charge.setVisibility(View.VISIBLE);
                    }
                }else{
                    ll_station_pick_charge.setVisibility(View.GONE);
                }

                // Kind 3 shows the plain address and shows the parking row only when parkCnt is
                // nonzero, without setting its count text. Other kinds prefix any app remark in
                // coloured brackets and always show the row with the stack count.
                if(shopInfo.getShopKind()==3){
                    station_address.setText(""+shopInfo.getAddress());
                    if(shopInfo.getParkCnt()==0){
                        station_parking_space_ll.setVisibility(View.GONE);
                    }else{
                        station_parking_space_ll.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(!TextUtils.isEmpty(shopInfo.getAppRemark())){
                        String shopRemark="<font color='#001A00'>「"+shopInfo.getAppRemark()+"」</font> "+shopInfo.getAddress();
                        station_address.setText(Html.fromHtml(shopRemark));
                    }
                    else{
                        station_address.setText( shopInfo.getAddress());
                    }
                    station_parking_space_ll.setVisibility(View.VISIBLE);
                    station_parking_space.setText(ComUtility.objectToString(shopInfo.getStackCnt()));
                }
                // Pick-up mode hides the scrolling hint strip and shows at most the static
                // restricted-shop notice. Return mode hides the static notice and builds the
                // strip.
                if(mapType==1){
                    ry_return_shop_desc.setVisibility(View.GONE);
                    if(shopInfo.getRestrict()==1){
                        ry_shop_desc.setVisibility(View.VISIBLE);
                        img_icon.setImageResource(R.drawable.icon_restrict_shop_small);
                        tv_shop_desc.setText("此网点为限制网点，仅内部可进出的人员使用");
                    }
                    else{
                        ry_shop_desc.setVisibility(View.GONE);

                    }
                }
                else{
                    ry_shop_desc.setVisibility(View.GONE);
                    loadShopCardTitle(shopInfo);
                }
            }
            if(mapType==1)
            {
                // Booking amounts are copied into shopInfo, or zeroed when there is no detail, so
                // the same object posted by the set button carries them.
                if(shopInfo.getBookingShopAmountDetail()!=null){
                    shopInfo.setBookingPickvehAmount(shopInfo.getBookingShopAmountDetail().getShopPickVehAmount());
                    shopInfo.setBookingReturnvehAmount(shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount());
                    // The four branches test mutually exclusive pick/return zero combinations, so
                    // exactly one applies. Amounts go through BigDecimal text: "10.0" strips to
                    // 1E+1, which toPlainString prints as "10", and "12.50" becomes "12.5".
                    if(shopInfo.getBookingShopAmountDetail().getShopPickVehAmount()!=0&&shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount()!=0){
                        tv_pick_return_title.setText("取/还车服务费");
                        BigDecimal bigShopPickVehAmount = new BigDecimal(""+shopInfo.getBookingShopAmountDetail().getShopPickVehAmount());
                        String shopPickVehAmount=bigShopPickVehAmount.stripTrailingZeros().toPlainString();
                        BigDecimal bigShopReturnVehAmount = new BigDecimal(""+shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount());
                        String ShopReturnVehAmount=bigShopReturnVehAmount.stripTrailingZeros().toPlainString();
                        station_pick_return_charge.setText(shopPickVehAmount+"/"+ShopReturnVehAmount);
                        ll_station_pick_charge.setVisibility(View.VISIBLE);
                    }else if(shopInfo.getBookingShopAmountDetail().getShopPickVehAmount()!=0&&shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount()==0){
                        tv_pick_return_title.setText("取车服务费");
                        BigDecimal bigShopPickVehAmount = new BigDecimal(""+shopInfo.getBookingShopAmountDetail().getShopPickVehAmount());
                        String shopPickVehAmount=bigShopPickVehAmount.stripTrailingZeros().toPlainString();
                        station_pick_return_charge.setText(shopPickVehAmount);
                        ll_station_pick_charge.setVisibility(View.VISIBLE);
                    }
                    if(shopInfo.getBookingShopAmountDetail().getShopPickVehAmount()==0&&shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount()!=0) {
                        tv_pick_return_title.setText("还车服务费");
                        BigDecimal bigShopReturnVehAmount = new BigDecimal(""+shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount());
                        String ShopReturnVehAmount=bigShopReturnVehAmount.stripTrailingZeros().toPlainString();
                        station_pick_return_charge.setText(ShopReturnVehAmount);
                        ll_station_pick_charge.setVisibility(View.VISIBLE);
                    }
                    if(shopInfo.getBookingShopAmountDetail().getShopPickVehAmount()==0&&shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount()==0){
                        ll_station_pick_charge.setVisibility(View.GONE);
                    }
                }else{
                    shopInfo.setBookingPickvehAmount(0);
                    shopInfo.setBookingReturnvehAmount(0);
                    ll_station_pick_charge.setVisibility(View.GONE);
                }

                // Drive-in and drive-out fees are joined as in/out when both are nonzero,
                // otherwise shown singly. When both are zero, the cross-region fee takes the row
                // if nonzero, else the row is hidden. These amounts are concatenated as-is,
                // without the zero stripping used above.
                if (shopInfo.getDriverInAmount() != 0&&shopInfo.getDriverOutAmount() != 0) {

                    tv_drive_in_out_title.setText("驶入/离服务费");
                    station_drive_in_out_charge.setText(""+shopInfo.getDriverInAmount()+"/"+shopInfo.getDriverOutAmount());
                    ll_station_return_charge.setVisibility(View.VISIBLE);

                } else {
                    if (shopInfo.getDriverInAmount() != 0&&shopInfo.getDriverOutAmount() == 0) {
                        tv_drive_in_out_title.setText("驶入服务费");
                        station_drive_in_out_charge.setText(""+shopInfo.getDriverInAmount()+"");
                        ll_station_return_charge.setVisibility(View.VISIBLE);
                    }
                     if (shopInfo.getDriverInAmount() == 0&&shopInfo.getDriverOutAmount() != 0) {
                        tv_drive_in_out_title.setText("驶离服务费");
                        station_drive_in_out_charge.setText("" + shopInfo.getDriverOutAmount() + "");
                        ll_station_return_charge.setVisibility(View.VISIBLE);
                    }
                    if (shopInfo.getDriverInAmount() == 0&&shopInfo.getDriverOutAmount() == 0) {
                        if (shopInfo.getCrossRegionFee() != 0) {
                            tv_drive_in_out_title.setText("跨区服务费");
                            station_drive_in_out_charge.setText("" + shopInfo.getCrossRegionFee() + "");
                            ll_station_return_charge.setVisibility(View.VISIBLE);

                        } else {
                            ll_station_return_charge.setVisibility(View.GONE);
                        }
                    }

                }
            }else{
                // Return mode shows only the return service fee, though both booking amounts are
                // still copied into shopInfo.
                if(shopInfo.getBookingShopAmountDetail()!=null){
                    shopInfo.setBookingPickvehAmount(shopInfo.getBookingShopAmountDetail().getShopPickVehAmount());
                    shopInfo.setBookingReturnvehAmount(shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount());
                    if(shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount()!=0){
                        tv_pick_return_title.setText("还车服务费");
                        BigDecimal bigShopReturnVehAmount = new BigDecimal(""+shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount());
                        String ShopReturnVehAmount=bigShopReturnVehAmount.stripTrailingZeros().toPlainString();
                        station_pick_return_charge.setText(ShopReturnVehAmount);
                        ll_station_pick_charge.setVisibility(View.VISIBLE);
                    }else{
                        ll_station_pick_charge.setVisibility(View.GONE);
                    }
                }else{
                    shopInfo.setBookingPickvehAmount(0);
                    shopInfo.setBookingReturnvehAmount(0);
                    ll_station_pick_charge.setVisibility(View.GONE);
                }
                // Only the drive-in fee is considered here; the drive-out and cross-region fees
                // are not shown in return mode.
                if(shopInfo.getDriverInAmount()!=0){
                    tv_drive_in_out_title.setText("驶入服务费");
                    station_drive_in_out_charge.setText(""+shopInfo.getDriverInAmount()+"");
                    ll_station_return_charge.setVisibility(View.VISIBLE);
                }else{
                    ll_station_return_charge.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 加载卡片上方提示信息
     */
    public  void loadShopCardTitle(final ShopInfo info){
        // Cleared first because refreshDate reruns this. Every add below appends to both lists
        // together to keep them index-aligned.
        strList.clear();
        integerList.clear();
        if (info.getDotFlag()==1){
            if(!TextUtils.isEmpty(info.getParkPriceDesc())){
                String parkPriceDesc="此网点停车需收停车服务费:"+info.getParkPriceDesc();
                // The third FlipperInfo argument is the detailType that clickNotice branches on: 5
                // is parking fee, 3 is the activity page, 1 is transfer station, 0 has no detail
                // page.
                strList.add(new FlipperInfo(parkPriceDesc,true,5));
                integerList.add(R.drawable.icon_do_small);
            }else{
                strList.add(new FlipperInfo("该网点停车免费",true,5));
                integerList.add(R.drawable.icon_do_small);
            }

        }
        if (info.getIsStopWithE()==1){
            if (info.getActivityType() == 2) {
                String activityText = "在此网点取车需支付停车费";
                // getNewActivityText must be non-null when activity type is 2, since length() is
                // called on it.
                if (info.getNewActivityText().length() > 0) {
                    activityText += "，还车时补贴优惠券";
                }
                strList.add(new FlipperInfo(activityText,true,3));
                integerList.add(R.drawable.icon_sui_e_shop_small);
            } else {
                strList.add(new FlipperInfo("在此网点取车需支付停车费",true,3));
                integerList.add(R.drawable.icon_sui_e_shop_small);
            }
        }
        if(info.getIsTransferStation()==1){
            strList.add(new FlipperInfo("外牌车还车至中转站，可免跨区服务费",true,1));
            integerList.add(R.drawable.icon_transferstation_shop_small);
        }
        if(info.getRestrict()==1) {
            strList.add(new FlipperInfo("此网点为限制网点，仅内部可进出的人员使用",false,0));
            integerList.add(R.drawable.icon_restrict_shop_small);
        }
        // 1, 2 and 3 select pick-up, return, or both fee reductions; any other value adds no hint.
        int reductServiceFee=info.getIsReductServiceFee();
        if(reductServiceFee==1){
            strList.add(new FlipperInfo("在此网点还车，支付时可减免取车服务费",false,0));
            integerList.add(R.drawable.base_icon_youhui_54);
        }
        else if(reductServiceFee==2){
            strList.add(new FlipperInfo("在此网点还车，支付时可减免还车服务费",false,0));
            integerList.add(R.drawable.base_icon_youhui_54);
        }
        else if(reductServiceFee==3){
            strList.add(new FlipperInfo("在此网点还车，支付时可减免取/还车服务费",false,0));
            integerList.add(R.drawable.base_icon_youhui_54);
        }
        // The two lists always have equal size, so this hides the strip exactly when no hint was
        // added. The pager is still given the empty data below.
        if(strList.size()<=0&& integerList.size() <=0){
            ry_return_shop_desc.setVisibility(View.GONE);
        }else{
            ry_return_shop_desc.setVisibility(View.VISIBLE);
        }
        startFlipping(strList, integerList,info);
    }


    private void startFlipping(final List<FlipperInfo> strList,final List<Integer> imgResIdList, final ShopInfo info) {
        vbReturnHint.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        returnHintAdapter.setDate(strList,imgResIdList,info);
        vbReturnHint.setAdapter(returnHintAdapter);
        // Looping is only enabled with two or more hints; auto-scroll is set to 3000 ms in both
        // cases.
        if (strList.size() > 1) {
            vbReturnHint.setInfiniteLoop(true);
            vbReturnHint.setAutoScroll(3000);
        } else {
            vbReturnHint.setInfiniteLoop(false);
            vbReturnHint.setAutoScroll(3000);
        }
    }
    /**
     * Runs on a bus event from the hint pager. The position indexes the strList field, the same
     * list handed to the adapter. Pages are opened for the field shopInfo, not for event.shopInfo,
     * and entries with detailType 0 do nothing.
     */
    @Subscribe
    public void clickNotice(NoticeScrollClickEvent event){
        if(event!=null&&event.shopInfo!=null){
            if(strList.get(event.position).detailType==1){
                //网点中转站说明
                String mUrl=ApiUtils.getClauseAddressByKey(_mActivity,"shopTransferStation");
                BusManager.getBus().post(new StartShopDetailFragmentEvent(ShopH5Fragment.newInstance(mUrl, shopInfo.getShopSeq(),"网点中转站",1,"")));
            }
            else if(strList.get(event.position).detailType==3){
                startEStop(shopInfo.getActivityUrl(),shopInfo.getShopSeq(),"随E停活动说明",null,shopInfo.getLimitReturnVehicleNo());
            }
            else if(strList.get(event.position).detailType==4){
                String mUrl=ApiUtils.getClauseAddressByKey(_mActivity,"serviceCharge");
                BusManager.getBus().post(new StartShopDetailFragmentEvent(RouteUtils.startReturnShopFee(mUrl, shopInfo.getShopSeq(),"一周服务费详情",0,"")));
            }
            else if(strList.get(event.position).detailType==5){
                // The parking-fee page is opened with StartMainBrotherFragmentEvent, unlike the
                // other branches, and a location query parameter is appended to the configured
                // URL.
                String mUrl=ApiUtils.getClauseAddressByKey(_mActivity,"questionUrl")+"?localtion=parkingfee";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startReturnShopFee(mUrl, shopInfo.getShopSeq(),"停车服务费说明",0,"")));
            }

        }
    }
    /**
     * 进行E停页面跳转
     */
    private void startEStop(String url, int shopSeq, String title, OrderInfo mOrderInfo, String limitReturnVehicleNo) {

        // Only url, shopSeq and title are used to build the page; the fee flag is fixed at 0 and
        // the extra trailing argument at "0".
        BusManager.getBus().post(new StartShopDetailFragmentEvent(RouteUtils.startReturnShopFee(url, shopSeq,title,0,"","0")));
    }
    private void initEvent() {
        ll_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop detail page with mode 2 and the shop's vehicle count. The
                // click-tracking call runs after the post.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(ShopDetailsFragment.newInstance(2, shopInfo, shopInfo.getVehicleNum(),null,null)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        set_return_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the already selected shop fall through to tracking only. Otherwise the
                // card is closed first, the mode-specific button click is logged, and three events
                // announce the chosen shop with its mode.
                if(shopInfo.getShopSeq()!= selectShopSeq){
                    _mActivity.onBackPressed();
                    if(mapType==1){
                        ToolsAnalysysBury.btn_click(_mActivity,"选择取车网点","", "设为取车网点");
                    }else{
                        ToolsAnalysysBury.btn_click(_mActivity,"选择还车网点","", "设为还车网点");
                    }
                    BusManager.getBus().post(new AppointChooseShopEvent(mapType,shopInfo));
                    BusManager.getBus().post(new ChoosedPointEvent());
                    BusManager.getBus().post(new AppointOrderShopEvent(2,shopInfo));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        station_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo != null) {
                    // Nothing opens without a current location. Kind 3 shops pass an empty address
                    // and -1 coordinates; other shops pass their navigate address and raw
                    // coordinates, not the converted ones used for the distance label.
                    LatLng latlng = MapUtil.getCurrentLocation();
                    if (latlng != null) {
                        if(shopInfo.getShopKind()==3){
                            CheckMapTool.getMaps(_mActivity, "0", "", latlng.latitude, latlng.longitude, -1, -1, "webviewactivity");
                        }else {
                            CheckMapTool.getMaps(_mActivity, "0", shopInfo.getNavigateAddress(), latlng.latitude, latlng.longitude, shopInfo.getLatitude(), shopInfo.getLongitude(), "webviewactivity");
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Times are expected as "HHmm" strings. For example, "0830" and "2200" give "08:30-22:00", and
     * two empty strings give the "24" marker for all-day opening. If either value is null, only one
     * is empty or either is shorter than 4 characters, the result stays "" and setBusinessTime
     * hides both views.
     */
    private void getBusinessTime(ShopInfo shop) {
        String shopOpenTime = shop.getShopOpenTime();
        String shopCloseTime = shop.getShopCloseTime();
        String showBusinessTime = "";
        if (shopOpenTime != null && shopCloseTime != null) {
            if (TextUtils.isEmpty(shopOpenTime) && TextUtils.isEmpty(shopCloseTime)) {
                showBusinessTime = "24";
            } else {

                // Only the first four characters are read, so a value such as "083000" still gives
                // "08:30".
                if (shopOpenTime != null && shopOpenTime.length() >= 4 && shopCloseTime != null && shopCloseTime.length() >= 4) {
                    showBusinessTime = shopOpenTime.substring(0, 2) + ":" + shopOpenTime.substring(2, 4)
                            + "-" + shopCloseTime.substring(0, 2) + ":" + shopCloseTime.substring(2, 4);
                }

            }
        }
        setBusinessTime(showBusinessTime);
    }

    /**
     * "24" shows the all-day view and hides the time text. Any other non-empty text is shown in
     * the time view, and an empty value hides both.
     */
    private void setBusinessTime(String businessTime) {
        if (businessTime != null && !TextUtils.isEmpty(businessTime)) {
            if (businessTime.equals("24")) {
                station_business_hours.setVisibility(View.VISIBLE);
                station_business_times.setVisibility(View.GONE);
            } else {
                station_business_times.setVisibility(View.VISIBLE);
                station_business_hours.setVisibility(View.GONE);
                station_business_times.setText(businessTime + "");
            }
        } else {
            station_business_hours.setVisibility(View.GONE);
            station_business_times.setVisibility(View.GONE);
        }
    }

    /**
     * Re-renders with the new shop while mapType and selectShopSeq stay as given at creation, so
     * the button state compares the new shop with the original selection. Events without a shop
     * are ignored.
     */
    @Subscribe
    public void refreshDate(RefreshReturnShopInfoCardEvent event){
        if(event!=null&&event.shopInfo!=null){
            shopInfo=event.shopInfo;
            initDate();
        }
    }


    /**
     * Returns true, opting this fragment into the event bus that clickNotice and refreshDate
     * subscribe to.
     */
    @Override
    protected boolean userEventBus() {
        return true;
    }
}
