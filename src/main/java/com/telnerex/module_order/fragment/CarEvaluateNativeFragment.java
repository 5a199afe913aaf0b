/*
 * Shows the screen that follows a finished car order: a slide-up panel where the user gives a star
 * rating, picks tags, writes text and attaches photos, and behind it a summary with trip time,
 * mileage, carbon or order count, share actions, an ad banner and a coupon section. Data comes
 * from the presenter: initView fires the queries, and the presenter calls back into the view
 * methods, which fill the fields read later by clicks and event handlers. The order detail drives
 * the share text, the coupon dialog and the points toast. Photos go through a lazily created
 * TakePhoto proxy, which needs this fragment's lifecycle and permission callbacks forwarded to it.
 * Event bus handlers react to tag taps, share results and damage-close events.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ShareDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CarDamageCloseEvent;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderFinishAdInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryVehicleCleanBean;
import com.telnerex.module_base.entity.RewardCouponInfo;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_base.entity.StarTags;
import com.telnerex.module_base.entity.TagDetail;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.event.ClickEvaluateEvent;
import com.telnerex.module_base.event.ElectricShareEvent;
import com.telnerex.module_base.event.LuckDrawEvent;
import com.telnerex.module_base.event.ShareResponseEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.service.IUserModuleService;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.RatingBar;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.module_base.widget.banner.view.ShopDetailViewHolder;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CarEvaluateNativeAdapter;
import com.telnerex.module_order.adapter.EvaluateCouponsAdapter;
import com.telnerex.module_order.adapter.EvaluateLabAdapter;
import com.telnerex.module_order.mvp.presenter.CarEvaluateNativePresenter;
import com.telnerex.module_order.mvp.view.CarEvaluateNativeView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.takephoto.app.TakePhoto;
import com.telnerex.takephoto.app.TakePhotoImpl;
import com.telnerex.takephoto.compress.CompressConfig;
import com.telnerex.takephoto.model.CropOptions;
import com.telnerex.takephoto.model.InvokeParam;
import com.telnerex.takephoto.model.TContextWrap;
import com.telnerex.takephoto.model.TImage;
import com.telnerex.takephoto.model.TResult;
import com.telnerex.takephoto.permission.InvokeListener;
import com.telnerex.takephoto.permission.PermissionManager;
import com.telnerex.takephoto.permission.TakePhotoInvocationHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CarEvaluateNativeFragment extends BaseMvpFragment<CarEvaluateNativeView, CarEvaluateNativePresenter> implements CarEvaluateNativeView, ViewPager.OnPageChangeListener, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener, ANSAutoPageTracker {
    /**
     * Share link passed to the web share when the user picks a channel in the share dialog.
     */
    private String url;
    /**
     * Starts empty so the equality check in initView can skip the order queries when no sequence
     * was passed.
     */
    private String orderSeq = "";
    private int vehicleModelSeq;
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    /**
     * Current map latitude, or 0.0 when MapUtil has no location yet; log holds the longitude on
     * the same terms.
     */
    private double lat;
    private double log;
    private String shopSeq;
    private int returnWay;
    private String shopName;

    private InvokeParam invokeParam;
    private static final String TAG = CarEvaluateNativeFragment.class.getName();
    private String returnErrorMsg;
    private RecyclerView rv_cenf_photo;
    private CarEvaluateNativeAdapter carEvaluateNativeAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Photos picked or captured for the review; the adapter renders this same list, so every
     * change here must be followed by a notify call on the adapter.
     */
    private List<TImage> images = new ArrayList<>();
    private ImageView iv_cenf_close;
    private OrderInfo orderInfo;
    private TextView tv_cenf_mileage1;
    private TextView tv_cenf_environmental_protection1;
    private TextView tv_cenf_environmental_protection;
    /**
     * Latest star value from the rating bar; 0 means no rating, and the submit button stays
     * disabled until it is above 0.
     */
    private int score1 = 0;
    private int score2 = 0;
    private String vehicleNo;

    /***
     * Edit 系统键盘
     */
    private RelativeLayout evaluate_bottom_rl;
    private LinearLayout evaluate_bottom_ll;
    private ScrollView evaluate_bottom_scroolview;
    private EditText evaluate_ed;
    private RelativeLayout im_software_close_rl;
    private ImageView im_software_close;
    private EvaluateLabAdapter evaluateLabAdapter;
    private RecyclerView ry_evaluate_lab;
    private TextView evaluate_tv;
    private RatingBar rb_era_score1;
    /**
     * Read by the ViewPager page callback to map a page onto a dot indicator by modulo.
     */
    private List<OrderCouponDto> imageList = new ArrayList<>();
    private Dialog takePhotoDialog;
    private List<ImageView> dotViewsList = new ArrayList<>();
    private LinearLayout ll_cenf_photo;
    private DoubleButtonDialog doubleButtonDialog;
    private int position = 0;
    private TextView tv_cenf_submit;
    private TextView tv_cenf_share;
    private ConstraintLayout cl_cenf_share;
    /***
     * 标签的集合
     */
    private List<StarTags> starTagsList = new ArrayList<>();
    private long activityId;
    /**
     * Tags shown for the current star value; their click flags are the selection state read on
     * submit and toggled by clickEvaluateLab.
     */
    private List<TagDetail> tagDetailList;
    /**
     * Share body text, taken with title from the order detail; the share click does nothing while
     * either is null or empty.
     */
    private String content;
    private String title;
    private List<OrderCouponDto> imageHemaList = new ArrayList<>();
    private TextView tv_cenf_back_index;
    private TextView tv_activity_msg;
    private TextView tv_cenf_time;
    private CustomDialog custom;
    private ShareDialog shareDialog;
    private TextView tv_order_count_msg;
    private View view_cenf_environmental_record;
    private TextView tv_cenf_environmental_record;
    private Banner banner_evaluate;
    private TextView app_ad_btn;
    private List<OrderFinishAdInfo> orderFinishAdInfo;
    /**
     * Set once the order detail arrives; read for the coupon dialog and the share-points toast.
     */
    private OrderDetailInfo orderDetailInfo;
    private int orlType;
    private LinearLayout ll_electric_back;
    private TextView tv_electric_back;
    private TextView tv_electric_share;
    /**
     * Set by the presenter's share report callback; getSharedResult shows the points toast only
     * when this is true.
     */
    private boolean orderCompleteShare = false;
    /**
     * Main-thread handler used to defer the scroll until the layout pass that triggered it has
     * finished.
     */
    private Handler handler = new Handler();
    /**
     * Filled from the first vehicle clean activity; the activity-info click opens a page only when
     * both this and activityTitle are non-empty.
     */
    private String activityUrl = "";
    private String activityTitle = "";
    private TextView tv_cenf_h5;

    /***
     * 优惠券
     */
    private LinearLayout ll_counpons;
    private TextView tv_counpons;
    private TextView tv_receive;
    private RecyclerView rv_counpons;
    /**
     * Built once in initView and reused; the presenter shows and hides it around the upload.
     */
    private Dialog uploadingDialog;
    /**
     * Created on demand by showProgressDialog and set back to null on hide, so a new dialog is
     * built for each show.
     */
    private Dialog sharedLoading;


    /**
     * Packs every argument into a Bundle so the values survive fragment recreation; initView reads
     * them back by the same keys, so a key renamed here must be renamed there too.
     */
    public static CarEvaluateNativeFragment newInstance(OrderInfo orderInfo, String url, String orderSeq, int vehicleModelSeq, String vehicleNo, String shopSeq, String shopName, int returnWay) {
        CarEvaluateNativeFragment carEvaluateNativeFragment = new CarEvaluateNativeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("vehicleModelSeq", vehicleModelSeq);
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putString("shopSeq", shopSeq);
        bundle.putString("shopName", shopName);
        bundle.putInt("returnWay", returnWay);
        carEvaluateNativeFragment.setArguments(bundle);
        return carEvaluateNativeFragment;
    }

    @Override
    public CarEvaluateNativePresenter initPresenter() {
        return new CarEvaluateNativePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_evaluate_native;
    }

    @Override
    public void initView(View view) {
        // Arguments may be absent, leaving orderSeq at its empty default and the numeric fields at
        // 0, which skips the order and cleaning queries below.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            orderSeq = getArguments().getString("orderSeq");
            vehicleModelSeq = getArguments().getInt("vehicleModelSeq");
            vehicleNo = getArguments().getString("vehicleNo");
            shopSeq = getArguments().getString("shopSeq");
            returnWay = getArguments().getInt("returnWay");
            shopName = getArguments().getString("shopName");
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
        }

        ToolsAnalysysBury.trackViewScreen(_mActivity, "用车评价", "", "CarEvaluateNativeFragment");

        returnErrorMsg = ApiUtils.getReturnErrorMsg(_mActivity);

        // Falls back to 0.0 for both coordinates when no location has been fixed yet.
        if (MapUtil.getCurrentLocation() != null) {
            lat = MapUtil.getCurrentLocation().latitude;
            log = MapUtil.getCurrentLocation().longitude;
        } else {
            lat = 0.0;
            log = 0.0;
        }
        rv_cenf_photo = view.findViewById(R.id.rv_cenf_photo);
        evaluate_bottom_rl = view.findViewById(R.id.evaluate_bottom_rl);
        evaluate_bottom_ll = view.findViewById(R.id.evaluate_bottom_ll);
        evaluate_bottom_scroolview = view.findViewById(R.id.evaluate_bottom_scroolview);
        im_software_close_rl = view.findViewById(R.id.im_software_close_rl);
        im_software_close = view.findViewById(R.id.im_software_close);
        rb_era_score1 = view.findViewById(R.id.rb_era_score1);
        ll_cenf_photo = view.findViewById(R.id.ll_cenf_photo);
        iv_cenf_close = view.findViewById(R.id.iv_cenf_close);
        tv_cenf_submit = view.findViewById(R.id.tv_cenf_submit);
        tv_cenf_time = view.findViewById(R.id.tv_cenf_time);
        tv_cenf_mileage1 = view.findViewById(R.id.tv_cenf_mileage1);
        tv_cenf_environmental_protection1 = view.findViewById(R.id.tv_cenf_environmental_protection1);
        tv_cenf_environmental_protection = view.findViewById(R.id.tv_cenf_environmental_protection);
        tv_cenf_share = view.findViewById(R.id.tv_cenf_share);
        cl_cenf_share = view.findViewById(R.id.cl_cenf_share);
        tv_cenf_h5 = view.findViewById(R.id.tv_cenf_h5);
        tv_cenf_back_index = view.findViewById(R.id.tv_cenf_back_index);
        tv_activity_msg = view.findViewById(R.id.tv_activity_msg);
        evaluate_ed = view.findViewById(R.id.evaluate_ed);
        evaluate_tv = view.findViewById(R.id.evaluate_tv);
        ry_evaluate_lab = view.findViewById(R.id.ry_evaluate_lab);
        tv_order_count_msg = view.findViewById(R.id.tv_order_count_msg);
        view_cenf_environmental_record = view.findViewById(R.id.view_cenf_environmental_record);
        tv_cenf_environmental_record = view.findViewById(R.id.tv_cenf_environmental_record);
        banner_evaluate = view.findViewById(R.id.banner_evaluate);

        ll_electric_back = view.findViewById(R.id.ll_electric_back);
        tv_electric_share = view.findViewById(R.id.tv_electric_share);
        tv_electric_back = view.findViewById(R.id.tv_electric_back);
        app_ad_btn = view.findViewById(R.id.app_ad_btn);

        ll_counpons = view.findViewById(R.id.ll_counpons);
        tv_counpons = view.findViewById(R.id.tv_counpons);
        tv_receive = view.findViewById(R.id.tv_receive);
        rv_counpons = view.findViewById(R.id.rv_counpons);

        // The uploading dialog is created up front so showUploadingDialog can show it without
        // building it mid-request.
        custom = new CustomDialog();
        uploadingDialog = custom.loadingDialog(_mActivity, "上传中...");

        // initDialog must run before initAdapter hooks the add-photo item, because that item's
        // click shows takePhotoDialog directly.
        initDialog();
        initAdapter();
        initBottom();
        evaluateLabAdapter = new EvaluateLabAdapter(_mActivity);
        // Tags are laid out three per row in a vertical grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ry_evaluate_lab.setLayoutManager(gridLayoutManager);
        ry_evaluate_lab.setHasFixedSize(true);
        ry_evaluate_lab.setNestedScrollingEnabled(false);
        ry_evaluate_lab.setItemAnimator(new DefaultItemAnimator());
        ry_evaluate_lab.setNestedScrollingEnabled(false);
        ry_evaluate_lab.setAdapter(evaluateLabAdapter);

        evaluate_bottom_ll.setOnClickListener(this);
        iv_cenf_close.setOnClickListener(this);
        im_software_close.setOnClickListener(this);
        tv_cenf_submit.setOnClickListener(this);
        tv_cenf_share.setOnClickListener(this);
        cl_cenf_share.setOnClickListener(this);
        tv_cenf_h5.setOnClickListener(this);
        tv_cenf_back_index.setOnClickListener(this);
        tv_electric_back.setOnClickListener(this);
        tv_cenf_environmental_record.setOnClickListener(this);
        tv_electric_share.setOnClickListener(this);

        /**
         * 键盘弹起时滚动到底部并显示收起按钮，键盘收起时恢复关闭按钮
         */
        evaluate_ed.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isSoftShowing(_mActivity)) {
                    // Posted so the scroll runs after the current layout, when the scroll view's
                    // child has its new measured height; scrolling to that height pins the text
                    // box above the keyboard.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int offset = evaluate_bottom_scroolview.getChildAt(0).getMeasuredHeight();
                            evaluate_bottom_scroolview.setScrollY(offset);
                            im_software_close_rl.setVisibility(View.VISIBLE);
                            iv_cenf_close.setVisibility(View.GONE);
                        }
                    });
                } else {
                    im_software_close_rl.setVisibility(View.GONE);
                    iv_cenf_close.setVisibility(View.VISIBLE);
                }
            }
        });

        evaluate_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, so "abc" shows 3/200; the shown code does not itself cap the
                // input length.
                evaluate_tv.setText(s.toString().length() + "/200");
            }
        });
        rb_era_score1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar view, int oldScore, int newScore) {
                // A new rating drops any earlier tag choice: the group for the new star is looked
                // up, and if none matches, an empty list is shown.
                score1 = newScore;
                tagDetailList = new ArrayList<>();
                if (starTagsList != null && starTagsList.size() > 0) {
                    for (int i = 0; i < starTagsList.size(); i++) {
                        if (starTagsList.get(i).getStar() == newScore) {
                            tagDetailList = starTagsList.get(i).getTagDetail();
                            break;
                        }
                    }
                }

                // The tag objects belong to starTagsList, so clearing their flags also resets that
                // group if the user returns to the same star later.
                if (tagDetailList != null && tagDetailList.size() > 0) {
                    for (int i = 0; i < tagDetailList.size(); i++) {
                        tagDetailList.get(i).setClick(false);
                    }
                }
                evaluateLabAdapter.setData(tagDetailList);

                // Moving the rating back to 0 disables and dims submit again; a score above 0
                // restores full opacity.
                if (newScore > 0) {
                    tv_cenf_submit.setEnabled(true);
                    tv_cenf_submit.setAlpha(1.0f);
                } else {
                    tv_cenf_submit.setEnabled(false);
                    tv_cenf_submit.setAlpha(0.3f);
                }
            }
        });

        tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reports success through receiveSuccess, which disables this
                // button.
                if (presenter != null) {
                    presenter.receiveCouponsByOrderSeq(orderSeq);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Order detail, tags and ads need a non-empty order sequence, and the cleaning activity
        // needs a positive model sequence; reward info is requested in every case, even with an
        // empty sequence.
        if (presenter != null) {
            if (!orderSeq.equals("")) {
                presenter.queryOrderDetailInfo(orderSeq);
                presenter.queryAssessTags(orderSeq, 2);
                presenter.queryOrderCompleteAdList(orderSeq);
            }
            if (vehicleModelSeq > 0) {
                presenter.queryVehicleCleanActivity(vehicleModelSeq + "");
            }
            presenter.getRewardInfoByOrderSeq(orderSeq);
        }
        /***
         * 下单完成后悬浮Banner
         */
        initBannerEvent();
    }

    /***
     * 下单完成后悬浮Banner 点击跳转
     */
    private void initBannerEvent() {
        // Ads are routed by link type: type 0 opens the ad's URL in a web page, and type 1 picks
        // an in-app page from the internal page type, one route per value.
        banner_evaluate.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                // Any exception, for example orderFinishAdInfo still null or a position outside
                // the list, is caught and printed, so a bad click does nothing.
                try {
                    OrderFinishAdInfo adInfo = orderFinishAdInfo.get(position);
                    ToolsAnalysysBury.banner_click(_mActivity, "订单完成页", adInfo.getId() + "", adInfo.getActivityName(), !TextUtils.isEmpty(ApiUtils.getToken(_mActivity)), adInfo.getAppUrl()
                    );

                    if (adInfo.getLinkType() == 0) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyWebFragment.newInstance(adInfo.getAppUrl(), "")));
                    } else if (adInfo.getLinkType() == 1) {
                        if (adInfo.getInternalPageType() == 1) {
                            //好友邀请
                            RouteUtils.toInviteFriendsUniApp(_mActivity);
                        } else if (adInfo.getInternalPageType() == 2) {
                            start(RouteUtils.getLoginFragment(false));
                        } else if (adInfo.getInternalPageType() == 3) {
                            // Pages backed by a configured address open only when that address is
                            // non-empty.
                            String memberCenterUrl = ApiUtils.getClauseAddressByKey(_mActivity, "memberCenterUrl");
                            if (!TextUtils.isEmpty(memberCenterUrl)) {
                                start(RouteUtils.getUserActivityTaskFragment(memberCenterUrl));
                            }
                        } else if (adInfo.getInternalPageType() == 5) {
                            start(RouteUtils.getBusinessIntegralFragment(false));
                        } else if (adInfo.getInternalPageType() == 7) {
                            start(RouteUtils.getRechargeEBFragment());
                        } else if (adInfo.getInternalPageType() == 8) {
                            String memberSignIn = ApiUtils.getClauseAddressByKey(_mActivity, "memberSignIn");
                            if (!TextUtils.isEmpty(memberSignIn)) {
                                start(RouteUtils.getTaskCenterFragment(memberSignIn));
                            }
                        } else if (adInfo.getInternalPageType() == 9) {
                            //e卡商城
                            start(RouteUtils.getECardShopFragment());
                        } else if (adInfo.getInternalPageType() == 4) {
                            // This route first fetches user center info for the current city and
                            // opens the car type page with the deposit level from the response;
                            // errors are ignored, and nothing opens without a city or service.
                            if (!TextUtils.isEmpty(MapUtil.getCity())) {
                                String city = MapUtil.getCity();
                                if (RouteUtils.getUserModuleService() != null) {
                                    RouteUtils.getUserModuleService().getUserCenterDisplayInfo(city).subscribe(new RxSubscribe<UserPageInfo>() {
                                        @Override
                                        protected void _onNext(UserPageInfo userPageInfo) {
                                            if (userPageInfo != null) {
                                                //车型等级
                                                int depositLevel = userPageInfo.getDepositLevel();
                                                start(RouteUtils.getCarTypeFragment(depositLevel));
                                            }
                                        }

                                        @Override
                                        protected void _onError(int errorCode, String message) {
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        banner_evaluate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Adds the size before the modulo so the index lands inside the list, e.g. 3
                    // ads and page 4 give (4 + 3) % 3 = 1.
                    int realPosition = (position + orderFinishAdInfo.size()) % orderFinishAdInfo.size();
                    OrderFinishAdInfo entity = orderFinishAdInfo.get(realPosition);
                    // Keeps the ad badge in step with the page shown; setAdView sets it only for
                    // the first ad.
                    if (entity.getAdIcon() == 1) {
                        app_ad_btn.setVisibility(View.VISIBLE);
                    } else {
                        app_ad_btn.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /***
     * 底部弹出
     */
    private void initBottom() {
        // The panel is made visible before the slide-in starts so the animation is seen.
        evaluate_bottom_rl.setVisibility(View.VISIBLE);
        Animation _inAnim = AnimationUtils.loadAnimation(_mActivity, R.anim.base_push_in);
        evaluate_bottom_scroolview.startAnimation(_inAnim);
    }

    /***
     * 图片
     */
    private void initAdapter() {
        rv_cenf_photo.setHasFixedSize(true);
        rv_cenf_photo.setNestedScrollingEnabled(false);
        rv_cenf_photo.setItemAnimator(new DefaultItemAnimator());
        // Photos scroll horizontally in a single row.
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_cenf_photo.setLayoutManager(linearLayoutManager);
        carEvaluateNativeAdapter = new CarEvaluateNativeAdapter(_mActivity, images);
        rv_cenf_photo.setAdapter(carEvaluateNativeAdapter);

        carEvaluateNativeAdapter.setItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removal uses the adapter position as an index into images, which holds because
                // the adapter renders this list.
                images.remove(position);
                carEvaluateNativeAdapter.notifyDataSetChanged();
            }
        });

        carEvaluateNativeAdapter.setTakeItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The add-photo item reopens the bottom sheet built in initDialog.
                takePhotoDialog.show();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Maps a page position onto the dot indicator index with a modulo over imageList's size.
        int realSelect = position % imageList.size();
        setImageBackground(realSelect);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Exactly one dot shows the selected drawable, the one at selectItems; an index outside the
     * list leaves every dot unselected.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == selectItems) {
                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_select_icon);
            } else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_unselect_icon);
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Appends rather than replaces, so gallery and camera picks accumulate; the gallery
        // request size keeps the total at five.
        images.addAll(result.getImages());
        carEvaluateNativeAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A compression failure is shown as a photo format error; every other failure message is
        // shown as given.
        if (msg != null && msg.contains("图片压缩失败")) {
            ToastUtil.showToast("照片格式错误，请重新选择");
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onClick(View view) {
        // Both close buttons play the slide-out first; hiding the panel, the keyboard and opening
        // the coupon dialog wait for the animation to end, so the panel does not vanish before it
        // slides out.
        if (view.getId() == R.id.im_software_close || view.getId() == R.id.iv_cenf_close) {
            /***
             * 关闭时添加动画
             */
            Animation _outAnim = null;
            _outAnim = AnimationUtils.loadAnimation(_mActivity, R.anim.base_push_out);
            _outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation bottomOut) {

                }

                @Override
                public void onAnimationEnd(Animation bottomOut) {
                    ToolsAnalysysBury.pageView(_mActivity, "用车完成页", "");
                    evaluate_bottom_rl.setVisibility(View.GONE);
                    im_software_close_rl.setVisibility(View.GONE);
                    hideSoftInput();
                    showCouponDialogEvent(null);
                }

                @Override
                public void onAnimationRepeat(Animation bottomOut) {

                }
            });

            evaluate_bottom_scroolview.startAnimation(_outAnim);
        } else if (view.getId() == R.id.tv_cenf_submit) {
            // Selected tags are prepended, so picking ids 3 then 7 gives atId "7,3," and atContent
            // "B_A_"; atId keeps its trailing comma when sent.
            String inputContent = evaluate_ed.getText().toString().trim();
            String atContent = "";
            String atId = "";
            if (tagDetailList != null && tagDetailList.size() > 0) {
                for (int i = 0; i < tagDetailList.size(); i++) {
                    if (tagDetailList.get(i).isClick()) {
                        atId = tagDetailList.get(i).getId() + "," + atId;
                        atContent = tagDetailList.get(i).getContent() + "_" + atContent;
                    }
                }
            }
            // Empty text is allowed; non-empty text shorter than five characters stops the submit
            // with a message, and the click is still tracked before returning.
            if (!TextUtils.isEmpty(inputContent)) {
                if (inputContent.length() < 5) {
                    showMessage("问题描述需５个汉字以上哦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            // Strips the trailing underscore for tracking, turning "B_A_" into "B_A".
            if (atContent.length() > 0) {
                ToolsAnalysysBury.btn_click(_mActivity, "用车评价", atContent.substring(0, atContent.length() - 1), "提交评价");
            } else {
                ToolsAnalysysBury.btn_click(_mActivity, "用车评价", atContent, "提交评价");
            }
            if (presenter != null) {
                // Hands photos, score, order, the fixed type 2 and the tag id list to the
                // presenter, which uploads and reports back through the uploading dialog and
                // submitAssessInfo.
                presenter.initOssData(images, score1, orderSeq, 2, inputContent, atId);
            }

        } else if (view.getId() == R.id.tv_cenf_share || view.getId() == R.id.cl_cenf_share) {
            /***
             * 分享有礼
             */
            if (title != null && !title.equals("") && content != null && !content.equals("")) {
                if (view.getId() == R.id.tv_cenf_share) {
                    ToolsAnalysysBury.btn_click(_mActivity, "订单完成页", "", "分享有礼");
                }
                // The dialog is built on first use and discarded in hideShareDialog after a
                // channel is chosen, so the next click builds a new one.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(_mActivity);
                    shareDialog.setOnShareClick(new ShareDialog.OnShareClick() {
                        @Override
                        public void clickSure(int shareType) {
                            hideShareDialog();
                            ShareUtils.shareWxWeb(_mActivity, title, content, url, shareType, 1);
                        }
                    });
                }
                shareDialog.show();
            }
        } else if (view.getId() == R.id.tv_cenf_h5) {
            ToolsAnalysysBury.btn_click(_mActivity, "评价弹窗", "", "活动说明");
            if (activityTitle != null && !activityTitle.equals("") && activityUrl != null && !activityUrl.equals("")) {
                // Opens only once queryVehicleCleanActivity has filled both the activity title and
                // URL.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(activityUrl, 0, activityTitle, 4)));
            }

        } else if (view.getId() == R.id.tv_cenf_back_index || view.getId() == R.id.tv_electric_back) {
            ToolsAnalysysBury.btn_click(_mActivity, "订单完成页", "", "回到首页");
            // Both back buttons only pop this fragment; the system back key goes through
            // onBackPressedSupport instead.
            pop();
        } else if (view.getId() == R.id.tv_cenf_environmental_record) {
            start(RouteUtils.getCarbonFragment(ApiUtils.getClauseAddressByKey(_mActivity, "carbonEmissionViewUrl"), "碳排放记录"));
            ToolsAnalysysBury.btn_click(_mActivity, "订单完成页", "", "碳减排记录");
        } else if (view.getId() == R.id.tv_electric_share) {
            if (presenter != null) {
                // The presenter fetches the background picture and replies through
                // showco2SharedDialog.
                presenter.queryCo2BgPic();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void hideShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /***
     * 初始化选择照片dialog
     */
    private void initDialog() {
        // Built once and kept; each option click dismisses it, so it can be shown again from the
        // add-photo item.
        takePhotoDialog = new Dialog(_mActivity, R.style.MyDialog);
        View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        takePhotoDialog.setContentView(inflate);
        takePhotoDialog.setCancelable(true);
        Window window = takePhotoDialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindow);
        window.setGravity(Gravity.BOTTOM);
        TextView order_take_photo_tv = inflate.findViewById(R.id.order_take_photo_tv);
        TextView order_picture_tv = inflate.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = inflate.findViewById(R.id.order_cancle_tv);
        /**
         * 拍照
         */
        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture writes to external storage, so the flow stops with a message when it is
                // not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果SD卡不存在
                    Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // A timestamped name under the app's external files dir keeps each
                            // capture in its own file; the parent folder is created on first use.
                            File file = new File(_mActivity.getExternalFilesDir(null), "/temp/" + System.currentTimeMillis() + ".jpg");
                            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                            Uri imageUri = Uri.fromFile(file);
                            configCompress(getTakePhoto());
                            getTakePhoto().onPickFromCapture(imageUri);
                            takePhotoDialog.dismiss();
                        } else {
                            // A denial with no rationale left is read as permanent, so the user is
                            // offered the system settings; a plain denial does nothing.
                            if (!permission.shouldShowRequestPermissionRationale) {
                                // The null check stops a second prompt stacking up; both buttons
                                // reset the field so a later denial can show it again.
                                if (doubleButtonDialog == null) {
                                    doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传照片需要相机权限，请到设置打开", "", "确定", "取消");
                                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                        @Override
                                        public void clickSure() {
                                            if (doubleButtonDialog != null) {
                                                doubleButtonDialog.dismiss();
                                                doubleButtonDialog = null;
                                            }
                                            DeviceUtil.gotoSetting(_mActivity);
                                        }
                                    });
                                    doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                        @Override
                                        public void clickCancle() {
                                            if (doubleButtonDialog != null) {
                                                doubleButtonDialog.dismiss();
                                                doubleButtonDialog = null;
                                            }
                                        }
                                    });
                                    doubleButtonDialog.show();
                                }
                            }
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 从图库选取
         */
        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configCompress(getTakePhoto());
                // Caps the pick so the total stays at five, e.g. with 2 photos the gallery allows
                // 3 more; the shown code does not stop the call when five are already attached.
                getTakePhoto().onPickMultiple(5 - images.size());
                takePhotoDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 取消
         */
        order_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void configCompress(TakePhoto takePhoto) {
        // Compression is configured again before each pick, with a max size of 50 * 1024 = 51200
        // and a max side of 800 pixels; the boolean passed with it is handed to TakePhoto
        // unchanged.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);
    }


    @Override
    public void showUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.show();
        }
    }

    @Override
    public void dismissUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
    }

    /***
     * 返回值是xx天xx时xx分的形式
     *
     * @return
     */
    public static String getTimeStr(int value) {

        // The input is treated as minutes: (value / 24) / 60 equals value / 1440 for non-negative
        // ints, giving whole days.
        int i1 = value / 24;
        int day = i1 / 60;
        int hour = (value / 60) % 24;
        int minute = value % 60;
        // Under an hour only minutes show; a negative value also lands here, e.g. -5 gives "-5分钟".
        if (value < 60) {
            return minute + "分钟";
        } else if (value < 24 * 60 && value > 59) {
            if (minute == 0) {
                return hour + "小时";
            } else {
                return hour + "小时" + minute + "分钟";
            }

        } else {
            // At a day or more, zero parts are left out, e.g. 1500 gives 1 day, 1 hour, 0 minutes,
            // so "1天1小时"; 1441 gives "1天1分钟".
            if (hour == 0 && minute == 0) {
                return day + "天";
            } else if (hour == 0 && minute != 0) {
                return day + "天" + minute + "分钟";
            } else if (hour != 0 && minute == 0) {
                return day + "天" + hour + "小时";
            } else {
                return day + "天" + hour + "小时" + minute + "分钟";
            }
        }
    }

    @Override
    public void queryOrderDetailInfo(OrderDetailInfo orderDetailInfo1) {
        // A null detail leaves every field as it was, so sharing stays off and the coupon dialog
        // never shows.
        if (orderDetailInfo1 != null) {
            this.orderDetailInfo = orderDetailInfo1;
            // The share gift's title and text come with the order detail.
            title = orderDetailInfo1.getShareTitle();
            content = orderDetailInfo1.getShareContent();
            String timeStr = getTimeStr(orderDetailInfo1.getCostTime());
            tv_cenf_time.setText(timeStr);
            // Mileage is shown with trailing zeros removed.
            BigDecimal bigDecimal = Tools.removeAmtLastZero(Tools.getBigDecimal(orderDetailInfo1.getMileage()));
            tv_cenf_mileage1.setText(bigDecimal + "");
            // Oil type 3 shows the historical order count in place of carbon figures and keeps the
            // plain back-to-home button.
            if (orderDetailInfo1.getOilType() == 3) {
                tv_order_count_msg.setText("历史订单数：");
                tv_cenf_environmental_protection1.setText(orderDetailInfo1.getOrderCount() + "");
                tv_cenf_environmental_protection1.setTextColor(getResources().getColor(R.color.color_333333));
                tv_cenf_environmental_protection.setText("");

                view_cenf_environmental_record.setVisibility(View.GONE);
                tv_cenf_environmental_record.setVisibility(View.GONE);
                tv_cenf_back_index.setVisibility(View.VISIBLE);
                ll_electric_back.setVisibility(View.GONE);
            } else {
                tv_order_count_msg.setText("减少碳排放：");
                // Grams are scaled to the largest fitting unit: below 1000 shown as grams, below
                // 1,000,000 divided by 1000 as kilograms, e.g. 2500 becomes 2.5, otherwise divided
                // by 1,000,000 as tons.
                if (orderDetailInfo1.getReduceCarbon() < 1000) {
                    tv_cenf_environmental_protection1.setText(orderDetailInfo1.getReduceCarbon() + "");
                    tv_cenf_environmental_protection.setText("克");
                } else if (orderDetailInfo1.getReduceCarbon() >= 1000 && orderDetailInfo1.getReduceCarbon() < 1000000) {
                    float f = (float) orderDetailInfo1.getReduceCarbon() / (float) (1000);
                    tv_cenf_environmental_protection1.setText(Tools.getDecimalInt(f));
                    tv_cenf_environmental_protection.setText("千克");
                } else {
                    float f = (float) orderDetailInfo1.getReduceCarbon() / (float) (1000000);
                    tv_cenf_environmental_protection1.setText(Tools.getDecimalInt(f));
                    tv_cenf_environmental_protection.setText("吨");
                }

                tv_cenf_back_index.setVisibility(View.GONE);
                ll_electric_back.setVisibility(View.VISIBLE);

                // With points on offer the label bolds the amount and the global points toast flag
                // is turned off; getSharedResult and onDestroyView turn it back on.
                if (orderDetailInfo1.getShareCanIntegral() > 0) {
                    String shareStr = "立即分享 +<b>" + orderDetailInfo1.getShareCanIntegral() + "</b>积分";
                    tv_electric_share.setText(Html.fromHtml(shareStr));
                    CommonConfig.show_jifen_toast = false;
                } else {
                    tv_electric_share.setText("立即分享");
                }

                // The carbon record link shows only for oil type 0 among the non-3 types.
                if (orderDetailInfo1.getOilType() == 0) {
                    view_cenf_environmental_record.setVisibility(View.VISIBLE);
                    tv_cenf_environmental_record.setVisibility(View.VISIBLE);
                } else {
                    view_cenf_environmental_record.setVisibility(View.GONE);
                    tv_cenf_environmental_record.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void queryVehicleCleanActivity(List<QueryVehicleCleanBean> data) {
        // Only the first activity is used; an empty or null list hides the activity-info link and
        // shortens the prompt.
        if (data != null && data.size() > 0) {
            Log.e("data---", "data----");
            tv_cenf_h5.setVisibility(View.VISIBLE);
            activityTitle = data.get(0).getActivityTitle();
            activityUrl = data.get(0).getActivityUrl();
            tv_activity_msg.setText("上传照片反馈一下，还有活动奖励哦～");
        } else {
            Log.e("data---", "data----222");
            tv_cenf_h5.setVisibility(View.GONE);
            tv_activity_msg.setText("上传照片反馈一下");
        }
    }

    @Override
    public void submitAssessInfo(HttpResult<Void> result) {
        // Code 0 is success: the panel is hidden without the slide-out, and the coupon dialog
        // follows through jumpPage; any other code leaves the panel open.
        if (result.getCode() == 0) {
            ToolsAnalysysBury.pageView(_mActivity, "用车完成页", "");
            evaluate_bottom_rl.setVisibility(View.GONE);
            ToastUtil.showToast("评价成功");
            jumpPage();
        }
    }

    @Override
    public void showStarTags(List<StarTags> starTags) {
        // The old list is emptied before the reference moves to the new one, so any tag group
        // taken from it is cleared as well.
        starTagsList.clear();
        starTagsList = starTags;
    }

    /**
     * 带着参数调用分享dialog，展示C02排放相关的内容
     */
    @Override
    public void showco2SharedDialog(InvitingBgPicInfo invitingPicInfo) {
        // The dialog comes from the user module, so nothing shows if the service or its dialog is
        // unavailable.
        IUserModuleService iUserModuleService = RouteUtils.getUserModuleService();
        if (iUserModuleService != null) {
            DialogFragment dialogFragment = iUserModuleService.showC02Dialog(invitingPicInfo);
            if (dialogFragment != null)
                dialogFragment.show(_mActivity.getSupportFragmentManager(), "co2SharedDialog");
        }
    }

    @Override
    public void setAdView(List<OrderFinishAdInfo> orderFinishAdInfo) {
        // Null or empty ads leave the banner and orderFinishAdInfo untouched, so the banner
        // listeners keep failing quietly in their catch blocks.
        if (orderFinishAdInfo != null && orderFinishAdInfo.size() > 0) {
            this.orderFinishAdInfo = orderFinishAdInfo;
            // Builds a list of banner picture addresses in the same order as the ads, so banner
            // positions index orderFinishAdInfo directly.
            List<String> images = new ArrayList<>();
            for (int i = 0; i < orderFinishAdInfo.size(); i++) {
                images.add(orderFinishAdInfo.get(i).getBannerPic());
            }
            banner_evaluate.setBannerStyle(1);
            banner_evaluate.setPages(images, new ShopDetailViewHolder());
            banner_evaluate.start();
            banner_evaluate.startAutoPlay();
            if (orderFinishAdInfo.size() > 0) {
                if (orderFinishAdInfo.get(0).getAdIcon() == 1) {
                    app_ad_btn.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn.setVisibility(View.GONE);
                }
            }


        }
    }

    /***
     * 评价完成后弹出优惠券弹框
     */
    private void jumpPage() {
        showCouponDialogEvent(null);
    }

    /**
     * 显示消息框
     *
     * @param message
     */
    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message))
            ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * 显示加载进度对话框
     *
     * @param str
     */
    @Override
    public void showProgressDialog(String str) {
        // The message argument is ignored; the dialog always shows its fixed loading text.
        if (sharedLoading == null) {
            sharedLoading = custom.loadingDialog(_mActivity, "加载中...");
        }
        sharedLoading.show();
    }

    /**
     * 隐藏加载进度对话框
     */
    @Override
    public void hideProgressDialog() {
        if (sharedLoading != null) {
            sharedLoading.dismiss();
            sharedLoading = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Posts a lucky draw event, pops the back stack toward the entry identified by the main
        // fragment's id, and returns true so the default back handling does not also run.
        BusManager.getBus().post(new LuckDrawEvent());
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The invokeParam saved by invoke lets the permission helper resume the photo action that
        // was waiting on this result.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        // Created lazily and wrapped by the invocation handler, so TakePhoto calls pass through
        // invoke for a permission check first.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending-capture state across recreation before the base class
        // saves its own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    // region 接入takePhoto

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results reach TakePhoto here, which then calls takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super so TakePhoto can restore any state saved in onSaveInstanceState before
        // a pending result arrives.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is stored, since the matching permission result must resume that call
        // later.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    // endregion

    /***
     * 判断是否弹起键盘
     *
     * @param activity
     * @return
     */
    private Boolean isSoftShowing(Activity activity) {

        //获取屏幕的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();

        //获取Rect对象
        Rect rect = new Rect();

        //取得可见部分
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Counts the keyboard as shown when the visible area ends above two-thirds of the window,
        // e.g. a 1920-pixel window with a visible bottom at 1100 is below the 1280 line.
        return screenHeight * 2 / 3 > rect.bottom;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the global points toast flag turned off when points were offered, and stops the
        // banner's auto-play before dropping the reference.
        hideSoftInput();
        CommonConfig.show_jifen_toast = true;
        if (banner_evaluate != null) {
            banner_evaluate.stopAutoPlay();
            banner_evaluate = null;
        }


    }

    @Override
    protected String getToolbarTitle() {
        return "用车评价";
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties handed to the page tracker, with a fixed page name and an empty
        // description.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "用车评价");
        map.put("desc", "");
        return map;
    }

    /**
     * 支持eventbus
     * @return
     */
    @Override
    protected boolean userEventBus() {
        return true;
    }

    /***
     * 弹出优惠券弹框
     */

    @Subscribe
    public void showCouponDialogEvent(CarDamageCloseEvent event) {
        // Also called directly with null after closing or submitting; the dialog needs order
        // detail with at least one coupon and an attached fragment manager.
        if (orderDetailInfo != null && orderDetailInfo.getOrderCouponDtoList() != null && orderDetailInfo.getOrderCouponDtoList().size() > 0 && getFragmentManager() != null) {
            RouteUtils.showOrderCouponDialog(orderDetailInfo.getOrderCouponDtoList(), "").show(getFragmentManager(), "");
        }
    }

    @Subscribe
    public void clickEvaluateLab(ClickEvaluateEvent evaluateEvent) {
        // Toggles only the tag whose id matches; a tag is deselected freely, but selecting needs
        // the event's account below 3, otherwise the three-tag limit message is shown.
        if (evaluateEvent != null) {
            if (tagDetailList != null && tagDetailList.size() > 0) {
                for (int i = 0; i < tagDetailList.size(); i++) {
                    if (tagDetailList.get(i).getId() == evaluateEvent.tagId) {
                        if (tagDetailList.get(i).isClick()) {
                            tagDetailList.get(i).setClick(false);

                        } else {
                            if (evaluateEvent.account < 3) {
                                tagDetailList.get(i).setClick(true);
                            } else {
                                showMessage("最多选择三个标签");
                            }
                        }
                        break;
                    }
                }
                evaluateLabAdapter.setData(tagDetailList);
            }
        }
    }

    /***
     * 电子分享
     *
     * @param electricShareEvent
     */
    @Subscribe
    public void ElectricShare(ElectricShareEvent electricShareEvent) {
        // Reports the share for this order; the presenter answers through orderCompleteShare.
        if (presenter != null) {
            presenter.orderCompleteShare(orderSeq);
        }
    }

    @Subscribe
    public void getSharedResult(ShareResponseEvent shareResponseEvent) {
        // The points toast needs three things: the label still mentions points, the server
        // confirmed the share, and the order offers points; orderDetailInfo is read only after the
        // confirmation check passes.
        if (tv_electric_share.getText().toString().trim().contains("积分")) {
            if (orderCompleteShare && orderDetailInfo.getShareCanIntegral() > 0) {
                ToastUtil.showToast("分享成功，" + orderDetailInfo.getShareCanIntegral() + "积分已入账");
                CommonConfig.show_jifen_toast = true;
            }
        }
        // Resetting the label drops the points text, so later share results no longer show the
        // toast.
        tv_electric_share.setText("立即分享");
    }

    @Override
    public void orderCompleteShare(boolean isSucc) {
        orderCompleteShare = isSucc;
    }

    @Override
    public void getRewardInfo(RewardInfo rewardInfo) {
        // A null reward leaves the coupon section hidden; the list adapter is set only when there
        // are coupons to show.
        if (rewardInfo != null) {
            ll_counpons.setVisibility(View.VISIBLE);
            int totalCouponNum = rewardInfo.getTotalCouponNum();
            tv_counpons.setText("您有" + totalCouponNum + "张优惠券可领取");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
            rv_counpons.setLayoutManager(linearLayoutManager);
            List<RewardCouponInfo> couponViews = rewardInfo.getCouponViews();
            if (couponViews != null && couponViews.size() > 0) {
                EvaluateCouponsAdapter evaluateCouponsAdapter = new EvaluateCouponsAdapter(_mActivity, couponViews);
                rv_counpons.setAdapter(evaluateCouponsAdapter);
            }
        }
    }

    @Override
    public void receiveSuccess() {
        // Greys out and disables the receive button and dims the coupon list so the coupons cannot
        // be received again from this screen.
        tv_receive.setBackgroundResource(R.drawable.car_evaluate_back_index_bg_e9ecee);
        tv_receive.setText("已领取");
        tv_receive.setTextColor(Color.parseColor("#602C4155"));
        tv_receive.setEnabled(false);
        rv_counpons.setAlpha(0.5f);
    }
}
