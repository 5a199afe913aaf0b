/*
 * Shows a full-screen, non-cancelable dialog with a carousel of advertisements passed in through
 * newInstance as a serialized list. onCreate reads that list and builds the image URL list in
 * getData. Then onCreateView's initView hands the images to the Banner, draws indicator dots and
 * wires the click, close and page-change listeners. Each page change moves the selected dot, sets
 * that ad's auto-play delay and watermark button, and logs an impression. A tap either opens an
 * internal page through jumpWithinFragment or posts bus events to open another fragment. The
 * shared adId field follows the current ad, so the close button's analytics report the ad on
 * screen.
 */
package com.telnerex.module_vehicle.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.event.MainActivityStartFragmentEvent;
import com.telnerex.module_base.event.ShowStopCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.module_base.widget.banner.view.AdBannerViewHolder;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdDialogFragment extends BaseDialogFragment {
    private LinearLayout adLL;
    private ImageView closeAdIV;
    private Banner adBanner;
    private LinearLayout pathView;
    private View targetView;
    /**
     * Image URLs in the same order as advertisings, so a page index picks the matching ad in both
     * lists.
     */
    private List<String> images = new ArrayList<>();
    private LinearLayout banner_dots_ll;
    private TextView app_ad_btn;
    /**
     * One dot per image, indexed by wrapped page position; left empty when there is one image or
     * none.
     */
    private List<ImageView> indicatorImages  = new ArrayList<>();
    private int mIndicatorSelectedResId = R.drawable.vehicle_white_dot;
    private int mIndicatorUnselectedResId = R.drawable.vehicle_gray_dot;
    /**
     * Raw page index of the previously selected page; it is wrapped only when it is read.
     */
    private int lastPosition = 0;
    private int realPosition = 0;
    private List<Advertising> advertisings;
    private PathMeasure measure;
    /**
     * Reusable output buffer that PathMeasure.getPosTan fills with the x and y of the point along
     * the path.
     */
    private float[] mCurrentPosition = new float[2];
    private CityInfoHelper helper;
    private int skipTime = 2;
    /**
     * Id of the ad now shown or last tapped, kept as a string for the analytics calls.
     */
    private String adId;

    /**
     * The cast to Serializable throws ClassCastException if the given List implementation is not
     * Serializable; an ArrayList works.
     */
    public static AdDialogFragment newInstance(List<Advertising> data){
       AdDialogFragment dialog = new AdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("advertisings", (Serializable) data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the dialog window a translucent colour background behind the inflated ad layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
        View view = inflater.inflate(R.layout.vehicle_ad_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set after super.onStart so the full-screen layout is applied to the dialog's
        // window each time the fragment starts.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
        if (adBanner!= null){
            // Auto-play starts here; onPause and onDestroyView stop it.
            adBanner.startAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style of 0 is DialogFragment.STYLE_NORMAL with the custom theme; it must be set here,
        // before the dialog is created.
        setStyle(0, R.style.ad_dialog_theme);
        if(getArguments() != null ){
           advertisings = (List<Advertising>) getArguments().getSerializable("advertisings");
        }

        // Logs the impression of the first ad, because the carousel opens on it. The first ad is
        // read directly, so the list given to newInstance needs at least one entry. The last
        // argument is the 1-based slot label, matching the "2" and "3" sent from onPageSelected.
        ToolsAnalysysBury.popUp(_mActivity,4,advertisings.get(0).getId(),advertisings.get(0).getShareTitle(),"1");
        // Runs in onCreate, which comes before onCreateView, so images is filled by the time
        // initView passes it to the banner.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adBanner != null){
            adBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adBanner != null){
            adBanner.stopAutoPlay();
        }
    }

    private void getData(){
        if (advertisings != null && advertisings.size() > 0 ){
            images.clear();
            for(Advertising advertising : advertisings) {
                // A null picture becomes an empty string instead of being dropped, so images stays
                // index-aligned with advertisings.
                String loadingUrl = advertising.getAdPicture() == null ? "" : advertising.getAdPicture();
                images.add(loadingUrl);
            }
            // Seeds adId with the first ad so the close button's analytics carry an id even if no
            // page change has happened yet.
            adId = advertisings.get(0).getId()+"";
            // A skip time of 0 means the 2000 ms default; otherwise seconds are turned into
            // milliseconds, for example 5 gives 5000.
            if (advertisings.get(0).getSkipTime() == 0) {
               skipTime = 2000;
            }else{
                skipTime = advertisings.get(0).getSkipTime()*1000;
            }
        }
    }

    private void initView(View view) {
        adLL = (LinearLayout) view.findViewById(R.id.ad_ll);
        closeAdIV = (ImageView) view.findViewById(R.id.main_close_ad_dialog_iv);
        adBanner = (Banner) view.findViewById(R.id.main_ad_banner);
        adBanner.setBannerStyle(0);
        targetView = view.findViewById(R.id.target_v);
        pathView = (LinearLayout) view.findViewById(R.id.dialog_content);
        banner_dots_ll = view.findViewById(R.id.banner_dots_ll);
        app_ad_btn = view.findViewById(R.id.app_ad_btn);
        // A watermark value of 1 shows the app_ad_btn for the first ad; any other value hides it.
        // onPageSelected repeats this for each page.
        if (advertisings != null && advertisings.size() > 0 ){
            int waterMark = advertisings.get(0).getWarterMark();
            if (waterMark == 1){
                app_ad_btn.setVisibility(View.VISIBLE);
            }else{
                app_ad_btn.setVisibility(View.GONE);
            }
        }
        adBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List pages, int position) {
                // The size check keeps a click on a position with no matching ad from indexing
                // past the list.
                if (advertisings != null && advertisings.size() > position) {
                    int shortRent = advertisings.get(position).getShortRent();
                    int linkType = advertisings.get(position).getLinkType();
                    adId = advertisings.get(position).getId() + "";
                    // Also stores the clicked ad's id in the shared CommonConfig field, for use
                    // outside this dialog.
                    CommonConfig.adId = adId;
                    if (position == 0) {
                        ToolsAnalysysBury.btn_click(_mActivity,"弹窗页","" + adId,"点击广告");
                    } else if (position == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity,"弹窗页","" + adId,"点击广告");
                    } else if (position == 2) {
                        ToolsAnalysysBury.btn_click(_mActivity,"弹窗页","" + adId,"点击广告");
                    }
                    ToolsAnalysysBury.element_click("首页","首页弹框","首页/首页弹框/广告","",adId,"广告");
                    // A linkType of 1 routes through jumpWithinFragment using the ad's internal
                    // page type. Otherwise shortRent decides the route: 0 posts an event carrying
                    // the whole ad, and 1 opens the short-term page. With any other shortRent
                    // value, nothing is posted and the dialog stays open.
                    if (linkType ==1){
                        //1内链
                        jumpWithinFragment(advertisings.get(position).getInternalPageType());
                    }else{
                        if (shortRent == 0) {
                            BusManager.getBus().post(new MainActivityStartFragmentEvent(advertisings.get(position)));
                        } else if (shortRent == 1) {
                            BusManager.getBus().post(new ShowStopCarEvent());

                            // The shortRent path posts ShowStopCarEvent and dismisses before
                            // building the next page. The jumpWithinFragment routes dismiss
                            // without posting it.
                            dismiss();
                            // The city helper is created on the first such click and then reused.
                            if (helper == null)
                                helper = new CityInfoHelper(_mActivity);

                            // Reads the saved city name from preferences and falls back to the
                            // built-in default when the key is missing or holds an empty string.
                            // The name is then looked up to get its city id for the route.
                            String localCityName = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
                            if (TextUtils.isEmpty(localCityName))
                                localCityName = "上海市";
                            String localCityId = helper.queryByName(localCityName);
                            // The ad's actionId and the "banner" source label go to the short-term
                            // fragment together with the resolved city.
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getShortTermFragment
                                    (true, "", localCityName, localCityId, 0, advertisings.get(position).getActionId(),"banner")));
                        }
                    }

                }

            }
        });
        // The banner builds its pages from images, so its page indices match the positions used in
        // advertisings.
        adBanner.setPages(images, new AdBannerViewHolder());
        adBanner.start();
        // Dots are built after the banner starts. The first dot is drawn as selected, so it
        // matches the first page.
        addDots();
        // Turns off back-button and outside-touch dismissal. The close button and the click routes
        // are the only ways out.
        setCancelable(false);
        closeAdIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity,"弹窗页","" + adId,"关闭");
                BusManager.getBus().post(new ShowStopCarEvent());
                // dismissAllowingStateLoss lets the close work even after the activity has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
        adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // adId is updated before the dot logic, so it still follows the page when the
                // single-image case throws inside the try below.
                adId = advertisings.get(position).getId() + "";
                if (images != null && images.size() > 0){
                    try {
                        // Page indices are wrapped into 0..size-1. For example, with 3 images, position =
                        // 4 gives (4 + 3) % 3 = 1. With a single image addDots creates no dots, so
                        // this lookup throws and the catch below swallows it; nothing after it in
                        // this block runs.
                        ImageView lastImageView = indicatorImages.get(((lastPosition + images.size()) % images.size()));
                        lastImageView.setImageResource(mIndicatorUnselectedResId);
                        ImageView imageView = indicatorImages.get(((position + images.size()) % images.size()));
                        imageView.setImageResource(mIndicatorSelectedResId);
                        // Stores the raw position; the next call wraps it when it picks the dot to
                        // clear.
                        lastPosition = position;
                        realPosition = (position + images.size()) % images.size();
                        // Each wrapped position from 0 to 2 applies that ad's own delay before the
                        // next flip, with 0 meaning 2000 ms and 3 meaning 3000 ms. It also sets
                        // that ad's watermark button and logs the impression with the matching
                        // 1-based slot label.
                        if (realPosition == 0){
                            if (advertisings.get(0).getSkipTime() == 0) {
                                adBanner.setDelayTime(2000);
                            }else{
                                adBanner.setDelayTime(advertisings.get(0).getSkipTime() * 1000);
                            }
                            if (advertisings.get(0).getWarterMark() == 1) {
                                app_ad_btn.setVisibility(View.VISIBLE);
                            } else {
                                app_ad_btn.setVisibility(View.GONE);
                            }
                            ToolsAnalysysBury.popUp(_mActivity,4,advertisings.get(0).getId(),advertisings.get(0).getShareTitle(),"1");
                        }else if (realPosition == 1){
                            if (advertisings.get(1).getSkipTime() == 0) {
                                adBanner.setDelayTime(2000);
                            }else{
                                adBanner.setDelayTime(advertisings.get(1).getSkipTime()*1000);
                            }
                            if (advertisings.get(1).getWarterMark() == 1) {
                                app_ad_btn.setVisibility(View.VISIBLE);
                            } else {
                                app_ad_btn.setVisibility(View.GONE);
                            }
                            ToolsAnalysysBury.popUp(_mActivity,4,advertisings.get(1).getId(),advertisings.get(1).getShareTitle(),"2");
                        }else if (realPosition == 2){
                            if (advertisings.get(2).getSkipTime() == 0) {
                                adBanner.setDelayTime(2000);
                            }else{
                                adBanner.setDelayTime(advertisings.get(2).getSkipTime()*1000);
                            }
                            if (advertisings.get(2).getWarterMark() == 1) {
                                app_ad_btn.setVisibility(View.VISIBLE);
                            } else {
                                app_ad_btn.setVisibility(View.GONE);
                            }
                            ToolsAnalysysBury.popUp(_mActivity,4,advertisings.get(2).getId(),advertisings.get(2).getShareTitle(),"3");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     *  Opens the in-app page for the given internal page type; most pages require login.
     */
    private void jumpWithinFragment(int linkType) {
        // Each case dismisses first. When no login token is stored, it posts the login route
        // instead of the target page. Case 7 skips the login check. A page type with no case does
        // nothing and leaves the dialog open.
        switch (linkType) {
            //邀请好友
            case 1:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    RouteUtils.toInviteFriendsUniApp(_mActivity);
                }
                break;

            //会员中心
            case 2:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    // After login, the member centre opens only when a URL is configured under
                    // this key; an empty value leaves nothing shown once the dialog is gone.
                    String userActivityTaskUrl = ApiUtils.getClauseAddressByKey(_mActivity, "memberCenterUrl");
                    if (!TextUtils.isEmpty(userActivityTaskUrl)){
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserActivityTaskFragment(userActivityTaskUrl)));

                    }
                }
                break;
            //商家兑换
            case 3:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getBusinessIntegralFragment(false)));
                }
                break;
            //充电宝充值
            case 4:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getRechargeEBFragment()));
                }
                break;
            //签到跳转
            case 5:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    // The sign-in target also comes from a configured address; when that is empty,
                    // nothing opens.
                    String memberSignIn = ApiUtils.getClauseAddressByKey(_mActivity, "memberSignIn");
                    if (!TextUtils.isEmpty(memberSignIn)) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getTaskCenterFragment(memberSignIn)));
                    }
                }
                break;
            //积分商城
            case 6:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getECardShopFragment()));
                }
                break;

            //新人活动中心
            case 7:
                dismiss();
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getNewUserActivityCenterFragment()));
                break;
            //优信券
            case 8:
                dismiss();
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserCouponNewFragment()));
                }
                break;
        }
    }



    /**
     * Flies pathView along a quadratic Bézier curve toward targetView while shrinking it, then
     * posts ShowStopCarEvent and dismisses. All points are window coordinates made relative to
     * rootView.
     */
    private void startBezierPath(View rootView,final View pathView, boolean pathRight){

        int[] beginLocation = new int[2];
        int[] middleLocation = new int[2];
        int[] endLocation = new int[2];

        if (rootView != null) {
            rootView.getLocationInWindow(beginLocation);
        }
        if (pathView != null) {
            pathView.getLocationInWindow(middleLocation);
        }
        // Any exception while building the animation, such as a null pathView or targetView
        // reaching getWidth, lands in the catch. The catch still posts the event and dismisses.
        try {
            if (targetView != null) {
                targetView.getLocationInWindow(endLocation);
            }
            // The start is pathView's centre. For example, rootView at (0,0) and pathView at
            // (100,400) with size 200 by 100 give (200,450).
            final float startX = middleLocation[0] - beginLocation[0] + pathView.getWidth() / 2;
            final float startY = middleLocation[1] - beginLocation[1] + pathView.getHeight() / 2;
            final float endX = endLocation[0] - beginLocation[0] + targetView.getWidth() / 2;
            // The end is the top-centre of targetView: its x has half the width added, but its y
            // has no height offset.
            final float endY = endLocation[1] - beginLocation[1];
            final float middleY = getResources().getDisplayMetrics().heightPixels / 2;
            // The control point uses integer arithmetic on the screen size. A 1080-pixel width
            // gives x = 810, and the y is half the screen height.
            float middleX = getResources().getDisplayMetrics().widthPixels * 3 / 4;

            Path path = new Path();
            path.moveTo(startX, startY);
            path.quadTo(middleX, middleY, endX, endY);

            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            // The PathMeasure is kept in a field so the update listener can sample points along
            // the curve.
            measure = new PathMeasure(path, false);
            valueAnimator.setDuration(800);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float value = (float) animation.getAnimatedValue();
                        // Samples the point at the animated fraction of the curve's length. The
                        // translation is measured from the start because the view is still laid
                        // out there.
                        measure.getPosTan(measure.getLength() * value,
                                mCurrentPosition, null);
                        pathView.setTranslationX(mCurrentPosition[0] - startX);
                        pathView.setTranslationY(mCurrentPosition[1] - startY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Scale runs from 1 to 0 over the same 800 ms as the path motion, so the view shrinks
            // while it travels.
            ValueAnimator endAnimator = ValueAnimator.ofFloat(1, 0);
            endAnimator.setDuration(800);
            endAnimator.setInterpolator(new AccelerateInterpolator());
            endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    pathView.setScaleX(fraction);
                    pathView.setScaleY(fraction);
                }
            });
            final AnimatorSet animatorSet = new AnimatorSet();
            // playTogether runs both animators at the same time, and the set ends when both have
            // finished.
            animatorSet.playTogether(valueAnimator,endAnimator);
            animatorSet.start();

            // The listener is added after start(); it still fires because the set only ends 800 ms
            // later.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    BusManager.getBus().post(new ShowStopCarEvent());
                    dismissAllowingStateLoss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            BusManager.getBus().post(new ShowStopCarEvent());
            dismiss();
        }
    }

    private void addDots(){
        indicatorImages.clear();
        banner_dots_ll.removeAllViews();
        // Dots are made only when there is more than one image. Otherwise the dot row is hidden
        // and indicatorImages stays empty.
        if (images != null && images.size() > 1){
            for (int i = 0; i < images.size(); i++) {
                ImageView indicatorImage = new ImageView(_mActivity);
                indicatorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Layout margins are in raw pixels, so the gap between dots does not scale with
                // screen density.
                params1.leftMargin = 8;
                params1.rightMargin = 8;
                if (i == 0) {
                    indicatorImage.setImageResource(mIndicatorSelectedResId);
                } else {
                    indicatorImage.setImageResource(mIndicatorUnselectedResId);
                }
                indicatorImages.add(indicatorImage);
                banner_dots_ll.addView(indicatorImage, params1);
            }
        }else{
            banner_dots_ll.setVisibility(View.GONE);

        }
    }

}
