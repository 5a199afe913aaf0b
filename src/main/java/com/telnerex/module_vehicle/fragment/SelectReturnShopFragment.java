/*
 * Lets the user pick a vehicle return shop on a map. initView reads the rental context from the
 * arguments and asks the presenter for a center point. The presenter answers through the
 * SelectReturnShopView callbacks, which load the map, the shop info card or the POI search card.
 * Map and marker events arrive through @Subscribe handlers on the bus. Both bottom cards share one
 * container; each is created once and afterwards refreshed or removed by posting bus events. The
 * clickMarker flag links the handlers, so a camera move caused by a marker tap does not start a
 * new shop query at the new center.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ChoosePoiEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.PoiChooseEvent;
import com.telnerex.module_base.event.PoiChooseViewEvent;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveSearchShopCardEvent;
import com.telnerex.module_base.event.ReturnShopCenterPointInPolyEvent;
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.event.StartShopDetailFragmentEvent;
import com.telnerex.module_base.map.ReturnShopsMapFragment;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.SelectReturnShopPresenter;
import com.telnerex.module_vehicle.mvp.view.SelectReturnShopView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描    述：选择还车网点的fragment
 */

public class SelectReturnShopFragment extends BaseMvpFragment<SelectReturnShopView, SelectReturnShopPresenter> implements SelectReturnShopView {
    /**
     * Center pin overlay; it is shown while the user drags the map, hidden after a marker tap, and
     * bounced by startJumpAnimator.
     */
    private RelativeLayout centerShopRL;
    /**
     * Built on the first startJumpAnimator call and reused afterwards, so its start and end
     * translation stay fixed at the value read then.
     */
    private AnimatorSet animatorSet;
    private ImageView vehicle_location_body_iv;
    private ImageView vehicle_location_header_center_iv;
    /**
     * startJumpAnimator does nothing while this is false.
     */
    private boolean baseDialogDismiss = true;
    /**
     * Layout params and size of the pin body, measured after the first layout pass; params stays
     * null until then, and the animator code checks for that.
     */
    private LinearLayout.LayoutParams params;
    private int height = 0;
    private int width = 0;
    /**
     * True when the next map movement comes from a marker tap. It is cleared by mapLoaded and by
     * the first non-follow-up center-point event after the tap, which lets later drags query shops
     * again.
     */
    private boolean clickMarker = true;
    /**
     * Non-null only while the shop info card is attached; hideReturnShopInfoCard resets it so the
     * next card is created fresh.
     */
    private ShopCardBottomFragment shopCardBottomFragment;
    private ImageView locationIV;
    private FrameLayout return_shop_card_containers;
    private ShopInfo returnShop = null;
    private ShopInfo takeShop = null;
    private String vin;
    /**
     * Overwritten in initView whenever arguments exist; a stored 0 becomes -1 there.
     */
    private double lat = 1;
    private double lon = -1;
    /**
     * Non-null only while the POI search card is attached; it shares return_shop_card_containers
     * with the shop card.
     */
    private PoiChooseFragment poiChooseFragment;
    private LinearLayout back_ll;
    private TextView search_input;
    private ImageView return_shop_list;
    private String entrance;
    /**
     * POI fields filled by setPoiShop and cleared by hideSearchShopCard; loadReturnShopsFinished
     * forwards them to the search card.
     */
    public String poiName;
    public String poiAddress;
    private String poiLat;
    private String poiLng;
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    private DepositDoubleDialog doubleButtonDialog;
    private int vehicleModelSeq;

    private String reverseAddress = "";
    /**
     * Remembers that the center is already inside a follow-up area, so the toast appears once per
     * entry rather than on every map move.
     */
    private boolean atFollowUpShop = false;
    /**
     * Last tapped shop, compared by shop sequence to decide whether the open card belongs to a
     * different shop.
     */
    private ShopInfo lastShopInfo;
    private String tag = "";
    private String lastGeoHashString = "";
    private String returnTime = "";

    private String rentMethod;
    private OrderInfo orderInfo;
    private String orderSeq;

    @Override
    public SelectReturnShopPresenter initPresenter() {
        return new SelectReturnShopPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_return_shop;
    }

    @Override
    public void initView(View view) {

        // getDouble returns 0.0 for a missing key, so an absent return_lat ends up as -1 through
        // the check below, not 0.
        if (getArguments() != null) {
            returnShop = (ShopInfo) getArguments().getSerializable("return_shop");
            takeShop = (ShopInfo) getArguments().getSerializable("take_shop");
            vin = getArguments().getString("vin");
            lat = getArguments().getDouble("return_lat");
            lon = getArguments().getDouble("return_lon");
            reverseAddress = getArguments().getString("reverseAddress");
            entrance = getArguments().getString("entrance");
            vehicleModelSeq = getArguments().getInt("vehicleModelSeq");
            tag = getArguments().getString("tag");
            returnTime = getArguments().getString("returnTime");

            rentMethod = getArguments().getString("rentMethod");
            orderSeq = getArguments().getString("orderSeq");
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            // Example: return_lat stored as 0.0 gives lat = -1 before it reaches
            // presenter.getCenterPoint; any non-zero value passes unchanged.
            lat = lat == 0 ? -1 : lat;
            lon = lon == 0 ? -1 : lon;
        }

        if (tag != null && tag.equals("CarDetailNewFragment"))
            ToolsAnalysysBury.pageView(_mActivity, "选择还车网点", "");

        // The return time is handed to the presenter before getCenterPoint, so it is already set
        // when the shop requests start.
        if (presenter != null) {
            presenter.setReturnTime(returnTime);
        }

        rootContainer.setBackgroundColor(_mActivity.getResources().getColor(R.color.white));
        locationIV = (ImageView) view.findViewById(R.id.return_shop_location);
        centerShopRL = (RelativeLayout) view.findViewById(R.id.vehicle_show_center);
        vehicle_location_body_iv = (ImageView) view.findViewById(R.id.vehicle_location_body_iv);
        vehicle_location_header_center_iv = (ImageView) view.findViewById(R.id.vehicle_location_header_center_iv);

        search_input = (TextView) view.findViewById(R.id.search_input);
        return_shop_list = (ImageView) view.findViewById(R.id.return_shop_list);
        back_ll = (LinearLayout) view.findViewById(R.id.back_ll);
        return_shop_card_containers = (FrameLayout) view.findViewById(R.id.return_shop_card_containers);


        //获取图标长宽
        vehicle_location_body_iv.post(new Runnable() {
            @Override
            public void run() {
                //获取当前imageview的布局参数
                params = (LinearLayout.LayoutParams) vehicle_location_body_iv.getLayoutParams();
                height = vehicle_location_body_iv.getHeight();
                width = vehicle_location_body_iv.getWidth();
            }
        });

        if (presenter != null) {
            presenter.getCenterPoint(takeShop, returnShop, lat, lon, reverseAddress);
        }

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectReturnShopFragment.this.pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出搜索框
                BusManager.getBus().post(new PoiChooseEvent(RouteUtils.getSearchPoiFragment(entrance)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return_shop_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop list with first argument 2 when rentMethod is "3" and 1
                // otherwise. The two ShopInfo arguments are new empty objects.
                SupportFragment searchShopListFragment = RouteUtils.getSearchShopListFragment(!TextUtils.isEmpty(rentMethod) && rentMethod.equals("3") ? 2 : 1, 1, 0, 0, new ShopInfo(), new ShopInfo());
                start(searchShopListFragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        locationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtils.location(_mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //弹出定位开启提示框
        if (!Tools.isLocationEnabled(_mActivity)) {
            doubleButtonDialog = new DepositDoubleDialog(_mActivity, "", "未开启位置定位", "取消", "我知道了");
            doubleButtonDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissDoubleButtonDialog();
                }
            });
            doubleButtonDialog.setCancelable(false);
            doubleButtonDialog.show();
            doubleButtonDialog.setSureGone();
        } else if (!Tools.isLocationPermissionEnabled(_mActivity)) {
            doubleButtonDialog = new DepositDoubleDialog(_mActivity, "", "未开启定位权限", "取消", "我知道了");
            doubleButtonDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissDoubleButtonDialog();
                }
            });
            doubleButtonDialog.setCancelable(false);
            doubleButtonDialog.show();
            doubleButtonDialog.setSureGone();
        }
    }

    @Override
    public void onDestroyView() {
        // Location updates stop before the view is torn down, and the location dialog is dismissed
        // so it does not outlive the fragment.
        LocationUtils.exitLocation();
        super.onDestroyView();
        dismissDoubleButtonDialog();
    }

    @Override
    public void loadReturnShopsFinished(ShopInfo shopInfo) {
        if (poiChooseFragment == null) {
            poiChooseFragment = PoiChooseFragment.newInstance(entrance);
            loadRootFragment(R.id.return_shop_card_containers, poiChooseFragment, false, true);
            return_shop_card_containers.setVisibility(View.GONE);
        } else {
            if (shopInfo != null) {
                BusManager.getBus().post(new PoiChooseViewEvent(poiName, poiAddress, poiLat, poiLng, shopInfo, shopInfo.getDistance()));
                return_shop_card_containers.setVisibility(View.VISIBLE);
            } else {
                BusManager.getBus().post(new PoiChooseViewEvent(poiName, poiAddress, poiLat, poiLng));
                return_shop_card_containers.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadReturnShopsMap(double lat, double lon, boolean isSelect) {

        //加载地图
        loadRootFragment(R.id.map_container, ReturnShopsMapFragment.newInstance(lat, lon, isSelect, true), false, false);
    }

    @Override
    public void loadReturnShopInfoCard(ShopInfo shopInfo, double lat, double lon, String reverseAddress, String entrance) {
        if (shopCardBottomFragment == null) {
            shopCardBottomFragment = ShopCardBottomFragment.newInstance(shopInfo, lat, lon, reverseAddress, entrance, rentMethod, orderInfo);
            loadRootFragment(R.id.return_shop_card_containers, shopCardBottomFragment, false, true);
            return_shop_card_containers.setVisibility(View.VISIBLE);
        } else {
            BusManager.getBus().post(new RefreshReturnShopInfoCardEvent(shopInfo, lat, lon, reverseAddress, entrance, rentMethod, orderInfo));
            return_shop_card_containers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideReturnShopInfoCard() {
        // The card removes itself on the bus event. Clearing the reference makes the next
        // loadReturnShopInfoCard create a new card instead of posting a refresh.
        if (shopCardBottomFragment != null) {
            BusManager.getBus().post(new RemoveReturnShopInfoCardEvent());
            shopCardBottomFragment = null;
        }
    }

    @Override
    public void hideSearchShopCard() {
        // Clears the chosen POI along with the card, so a later search card starts without a
        // previous selection.
        if (poiChooseFragment != null) {
            poiName = "";
            poiAddress = "";
            poiLat = "";
            poiLng = "";
            BusManager.getBus().post(new RemoveSearchShopCardEvent());
            poiChooseFragment = null;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
            WindowManager.LayoutParams attrs = baseCustomDialog.getWindow().getAttributes();
            attrs.windowAnimations = R.style.dialogWindowAnims;
        }
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Both references are dropped after dismissing, so the next showProgressDialog builds a
        // fresh dialog. The dialog is only dismissed and cleared while it is showing.
        if (baseCustomDialog != null && baseCustomDialog.isShowing()) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
            baseLoadingDialog = null;
        }
    }

    @Override
    public void startCenterPointAnimator() {
        startJumpAnimator();
    }

    @Subscribe
    public void mapLoaded(MapLoadedGetReturnShopsEvent event) {
        // Map load resets the marker flag, so the first center-point event after loading can query
        // shops.
        if (clickMarker) {
            clickMarker = false;
        }
        double pickUpLat = ComUtility.objectToDouble(poiLat);
        double pickUpLng = ComUtility.objectToDouble(poiLng);

        // Shops are requested at the map's current zoom only when a take shop was passed in;
        // without one, no request is made.
        if (presenter != null && takeShop != null)
            presenter.getReturnShops(vin, vehicleModelSeq, rentMethod, event.mapStatus.zoom, orderSeq, takeShop.getShopSeq());
    }

    @Override
    public void mapLoadedFinish() {
    }

    @Override
    public void recommend(ShopInfo shopInfo) {
        loadReturnShopsFinished(shopInfo);
    }

    @Subscribe
    public void returnShopMapMarkerClick(final ReturnShopMapMarkerClickEvent event) {
        // The card is hidden only when the tapped shop's sequence differs from the last tap.
        // Tapping the same marker again keeps it and lets the presenter refresh it.
        if (presenter != null) {
            if (lastShopInfo == null) {
                lastShopInfo = event.shopInfo;
            } else {
                if (lastShopInfo.getShopSeq() != event.shopInfo.getShopSeq()) {
                    hideReturnShopInfoCard();
                }
                lastShopInfo = event.shopInfo;
            }
            presenter.setSelectShop(event.shopInfo);
        }
        // Marks the coming camera move as marker-driven: mapStatusChangeStart then keeps the pin
        // hidden, and the next center-point event resets the flag instead of fetching shops.
        clickMarker = true;
        hideCenterPoint();
        if (event == null)
            return;
        // The presenter's marker handling runs 500 ms later on a new Handler; by then the
        // presenter is checked again, since the fragment may have changed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.returnShopMapMarkerClick(event.shopInfo, vehicleModelSeq, "地图点击");
                }
            }
        }, 500);

    }

    @Subscribe(priority = 2)
    public void onMapClick(MapClickEvent event) {
        BusManager.getBus().cancelEventDelivery(event);
        // A tap on empty map clears the selection, closes the shop card, puts the search card back
        // with no shop, and shows the center pin again.
        presenter.setSelectShop(null);
        hideReturnShopInfoCard();
        loadReturnShopsFinished(null);
        showCenterPoint();
    }

    @Subscribe
    public void choosePoiEvent(ChoosePoiEvent event) {
        if (event != null) {
            // Gives the presenter the chosen POI's coordinates as the spot where a shop must be
            // chosen.
            presenter.setNeedChooseShop(event.getLat(), event.getLng());
        }
    }

    @Subscribe(priority = 2)
    public void mapStatusChangeStart(MapStatusChangeStartEvent event) {
        BusManager.getBus().cancelEventDelivery(event);
        //点击网点图标不改变是否点中网点状态
        if (!clickMarker) {
            showCenterPoint();
        }
    }

    @Subscribe(priority = 2)
    public void mapStatusChangeFinish(MapStatusChangeFinishEvent event) {
        Log.e("SelectRetunShop", "mapStatusChangeFinish--");

        // The event is consumed here and goes no further; the handler only logs it.
        BusManager.getBus().cancelEventDelivery(event);
    }

    @Subscribe
    public void returnShopCenterPointInPoly(ReturnShopCenterPointInPolyEvent event) {
        // Inside a follow-up area, the map center itself is passed to the presenter as the return
        // point, together with its coordinates.
        if (event != null && event.isFollowUp) {
            if (!atFollowUpShop) {
                atFollowUpShop = true;
                showMessage("随停区域内 可设为还车点");
            }
            if (presenter != null) {
                presenter.returnShopMapMarkerClick(event.shopInfo, event.isFollowUp, event.lat, event.lon, vehicleModelSeq, "地图点击");
            }
        } else {
            // Leaving the area re-arms the toast. Outside it, shops are fetched at the new center
            // and zoom unless this move came from a marker tap, in which case the flag is consumed
            // once.
            atFollowUpShop = false;
            if (!clickMarker) {
                if (event != null && presenter != null && takeShop != null) {
                    presenter.getReturnShops(vin, event.lat, event.lon, vehicleModelSeq, rentMethod, event.zoom, orderSeq, takeShop.getShopSeq());
                }
            } else {
                clickMarker = false;
            }
        }
    }

    private void hideCenterPoint() {
        if (centerShopRL != null) {
            centerShopRL.setVisibility(View.GONE);
        }
    }

    private void showCenterPoint() {
        if (centerShopRL != null) {
            centerShopRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动动画
     */
    private void startJumpAnimator() {
        // With the default true value the animation always proceeds; setting the field to false
        // suppresses the bounce.
        if (!baseDialogDismiss) {
            return;
        }
        // The translation is read on every call but used only when the set is first built.
        float curTranslationY = centerShopRL.getTranslationY();
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            //属性动画
            ObjectAnimator animator01 =
                    ObjectAnimator.ofFloat(centerShopRL, "translationY", curTranslationY, -120, curTranslationY).setDuration(600);
            animator01.setInterpolator(new AccelerateInterpolator());// 设置插值器
            ObjectAnimator animator02 =
                    ObjectAnimator.ofFloat(centerShopRL, "translationY", curTranslationY, 10, curTranslationY).setDuration(600);
            animator02.setInterpolator(new OvershootInterpolator());
            animator01.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    // Because val is the pin's translationY, the head scales by 1 - val/240 while
                    // the body height is height * (1 + val/240). Example, starting from 0: at the
                    // peak of -120, the head is 1.5 times its size and the body is half its
                    // measured height; at 0 both are back to normal.
                    float scaleVal = 1 + -val / 240;
                    float addVal = val / 240;
                    float scaleHeight = height * (1 + addVal);
                    if (params != null) {
                        params.height = (int) scaleHeight;
                        params.width = width;
                        if (vehicle_location_body_iv != null) {
                            vehicle_location_body_iv.setLayoutParams(params);
                        }
                    }
                    if (vehicle_location_header_center_iv != null) {
                        vehicle_location_header_center_iv.setScaleX(scaleVal);
                        vehicle_location_header_center_iv.setScaleY(scaleVal);
                    }
                }
            });
            animator02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            // Only the first animator changes the pin's size; the second moves it and nothing
            // else.
            animatorSet.playSequentially(animator01, animator02);
        }

        // Listeners are cleared before one is added, so repeated calls leave a single reset
        // listener on the set.
        animatorSet.removeAllListeners();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (params != null) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (params != null) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }
        });
        // Calls made while a jump is running are ignored rather than restarting it.
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    private void dismissDoubleButtonDialog() {
        // The reference is kept after dismissing, so a later call simply dismisses the same dialog
        // again.
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe
    public void startPoiChoose(PoiChooseEvent event) {
        // Opens the posted search fragment with SINGLETASK, without hiding this fragment, so the
        // map screen stays underneath.
        extraTransaction().startDontHideSelf(event.getSupportFragment(), SINGLETASK);
    }

    @Subscribe
    public void setPoiShop(SetChoosePoiEvent event) {
        // Stores the chosen POI without redrawing anything; the values reach the search card on
        // the next loadReturnShopsFinished.
        poiName = event.name;
        poiAddress = event.address;
        poiLat = event.getLat();
        poiLng = event.getLng();
    }

    @Subscribe
    public void startShopDetailFragment(StartShopDetailFragmentEvent event) {
        // Opens the posted shop detail fragment the same way as the search screen, through
        // StartMainBrotherFragmentEvent.
        if (event != null) {
            StartMainBrotherFragmentEvent(event.fragment);
        }
    }

    /**
     * Public entry that starts the given fragment with SINGLETASK while keeping this fragment
     * visible underneath.
     */
    public void StartMainBrotherFragmentEvent(SupportFragment fragment) {
        extraTransaction().startDontHideSelf(fragment, SINGLETASK);
    }
}
