/*
 * Runs the splash screen. It goes full screen, reads cached ad settings from local preferences,
 * and lets the presenter choose between its first-launch path and showing an image or video ad
 * with a countdown. The presenter drives the view through the SplashView callbacks: showImage or
 * showVideo renders the ad, and refreshLeftTime updates the skip label. Either hideCountTimeBtn or
 * a skip tap ends the countdown and calls skip. skip picks the next screen from the stored login
 * count, the start-count and guide-page values, and a browser-mode flag, then finishes the host
 * activity. The voice button and the player's info callback share a mute flag that sets the
 * video's volume.
 */
package com.dalrebex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.utils.CommonUtils;
import com.baidu.mapapi.SDKInitializer;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.AdActivity;
import com.dalrebex.activity.BrowerModelActivity;
import com.dalrebex.activity.GuidePagerActivity;
import com.dalrebex.activity.PermissionActivity;
import com.dalrebex.mvp.presenter.SplashFragmentPresenter;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.widget.video.CustomVideoView;
import com.telnerex.reframe.loader.LoaderManager;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class SplashFragment extends BaseMvpFragment<SplashView, SplashFragmentPresenter> implements SplashView {

    private TextView app_ad_btn;
    private TextView skipBT;
    private ImageView splashIV;
    private ImageView app_voice_img;
    /**
     * Captured from the video player's info callback; it stays null for image ads and until the
     * first info event, so the voice button checks it before use.
     */
    private MediaPlayer mediaPlayer;
    private CustomVideoView app_videoView;
    /**
     * true means muted: the voice button shows the mute icon and volume 0 is applied.
     */
    private boolean showVoiceImg = true;
    private String adUrl;
    private String adId;
    private ImageView ly_logo_splash;
    /**
     * Starts at 1 so that, with leftTime at 0, the tap guards (leftTime >= waitTime - 1) hold and
     * ignore taps until refreshLeftTime supplies a larger countdown length.
     */
    private int waitTime = 1;
    private int leftTime = 0;

    /**
     * loginCount 为0则是第一次打开前台, 为1则不是第一次
     */
    private int loginCount = 0;
    /**
     * onResume, onPause and onDestroyView only touch the video view when this is 1.
     */
    private int displayType = 0;// displayType = 1 代表当前广告页展示视频广告  0代表图片
    private DoubleButtonDialog doubleButtonDialog;
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    @Override
    protected boolean userEventBus() {
        return false;
    }

    public static SplashFragment newInstance(){
        return new SplashFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_splash;
    }

    @Override
    public SplashFragmentPresenter initPresenter() {
        return new SplashFragmentPresenter(_mActivity,this);
    }

    @Override
    public void initView(View view) {
        //全屏显示
        _mActivity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The field's initial 0 is the default, so a missing key reads as a first entry; skip
        // writes 1 back under the same key.
        loginCount = BLUtils.getIntValue(_mActivity,"splash_login_count",loginCount);

        app_ad_btn = view.findViewById(R.id.app_ad_btn);
        skipBT = view.findViewById(R.id.app_skip_btn);
        splashIV = view.findViewById(R.id.app_splash_img);
        ly_logo_splash = view.findViewById(R.id.ly_logo_splash);
        app_voice_img = view.findViewById(R.id.app_voice_img);
        app_videoView = view.findViewById(R.id.app_videoView);

        adUrl = BLUtils.getStringValue(_mActivity,"splash_adUrl","");
        // The id is stored as a long with default 0 and turned into text for analytics and the ad
        // intent.
        adId = String.valueOf(BLUtils.getLongValue(_mActivity,"adId",0L));
        // The image is clickable only when a cached ad URL exists, which is the same condition
        // skipAdDetail checks before opening the ad.
        if(!adUrl.isEmpty()){
            splashIV.setEnabled(true);
        }else{
            splashIV.setEnabled(false);
        }

        setDefaultSize();

        // throttleFirst lets through only the first tap in any 4-second window, so rapid taps
        // cannot start skip more than once in that span.
        RxView.clicks(skipBT)
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Taps are ignored when leftTime >= waitTime - 1. For example, waitTime 1
                        // and leftTime 0 give 0 >= 0, so the tap is dropped, while waitTime 5
                        // gives 0 >= 4, which is false, so the skip proceeds.
                        if(leftTime >= waitTime -1){
                            return;
                        }
                        // Stops the presenter's countdown, then navigates at once with a delay of
                        // 0.
                        presenter.stopCountTime();
                        skip(0);
                    }
                });

        // An empty start-count value selects the presenter's doSome path, with no welcome page or
        // countdown. Otherwise the welcome ad is shown first and the countdown started after it.
        if(ApiUtils.getStartAppCount(_mActivity).equals("")){
            if (presenter != null) {
                presenter.doSome();
            }
        }else if (presenter != null) {
            presenter.playWelcomePage();
            presenter.startCountTime();
        }
    }

    //按屏幕宽度等比计算底部logo高度
    private void setDefaultSize(){
        // Scales the logo height as width × 403 / 1440. For example, width 1080 gives 1080 / 1440
        // × 403 = 302.25, stored as 302. With no stored width (0 or less) the layout height is
        // left unchanged.
        int width  = ApiUtils.getIntValue(_mActivity, "w_screen");
        if(width > 0){
            String a = "" +width;
            String b = "403";
            Float w = Float.parseFloat(a);
            Float h = Float.parseFloat(b);
            Float c = w / 1440 * h;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ly_logo_splash.getLayoutParams();
            layoutParams.height = (int) (float) (c);
            ly_logo_splash.setLayoutParams(layoutParams);
        }
    }

    /**
     * The logo is shown only when the cached "splash_show_logo" value is 1, and is resized with
     * the same 403/1440 rule. Any other value, including the default 0, sets GONE so the logo
     * takes no layout space.
     */
    private void showBottomLogo(){
        int width  = ApiUtils.getIntValue(_mActivity, "w_screen");
        int showLogo = BLUtils.getIntValue(_mActivity,"splash_show_logo",0);
        if(showLogo == 1){
            if(width > 0){
                String a = "" +width;
                String b = "403";
                Float w = Float.parseFloat(a);
                Float h = Float.parseFloat(b);
                Float c = w / 1440 * h;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ly_logo_splash.getLayoutParams();
                layoutParams.height = (int) (float) (c);
                ly_logo_splash.setLayoutParams(layoutParams);
            }
            ly_logo_splash.setVisibility(View.VISIBLE);
        }else{
            ly_logo_splash.setVisibility(View.GONE);
        }
    }

    @Override
    public void showImage(String imgUrl,String imgUrl2) {
        // The ad label is handled first, then the image is made visible before loading.
        showAdView();
        splashIV.setVisibility(View.VISIBLE);
        int width  = ApiUtils.getIntValue(_mActivity, "w_screen");
        int height = ApiUtils.getIntValue(_mActivity, "h_screen");
        if(width > 0 && height > 0){
            String a = "" +width;
            String b = "" +height;
            Float w = Float.parseFloat(a);
            Float h = Float.parseFloat(b);
            Float c = h / w;

            // Picks the image by height/width ratio: 1080×1920 gives about 1.78, below 1.8, so
            // imgUrl; 1080×2340 gives about 2.17, so imgUrl2. Without both stored dimensions,
            // imgUrl is used.
            if(c < 1.8){
                LoaderManager.getLoader().loadFromNet(splashIV, imgUrl);
            }else{
                LoaderManager.getLoader().loadFromNet(splashIV, imgUrl2);
            }
        }else{
            LoaderManager.getLoader().loadFromNet(splashIV, imgUrl);
        }

        showBottomLogo();

        /*图片点击监听*/
        splashIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(splashIV);
                // This is the same guard as the skip button; when it holds, the tap is only
                // tracked and the ad is not opened.
                if(leftTime >= waitTime -1){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                skipAdDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showGIF(String url) {
    }

    @Override
    public void showVideo(String videoFilePath) {
        showAdView();
        // Marking the display as video makes the lifecycle methods resume, pause and release this
        // view.
        displayType = 1;
        app_videoView.setVisibility(View.VISIBLE);
        app_voice_img.setVisibility(View.VISIBLE);

        showBottomLogo();

        app_videoView.setVideoPath(videoFilePath);
        app_videoView.start();
        app_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
        app_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // This runs for every info event, not just rendering start. Each event applies the
                // volume matching the voice button state and keeps the player running.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // When the first frame renders, the background is made transparent so the
                        // video shows.
                        if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            if (app_videoView != null) {
                                app_videoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }

                        //默认静音播放
                        if (mp != null) {
                            // The inner mp is stored through SplashFragment.this because
                            // onPrepared's parameter shadows the field name. The voice button
                            // later changes volume through this reference.
                            SplashFragment.this.mediaPlayer = mp;
                            // Volume is 0 while showVoiceImg is true and 1 otherwise, in both
                            // channels.
                            float volume = showVoiceImg ? 0 : 1;
                            mp.setVolume(volume, volume);
                            mp.start();
                        }
                        // Returning true reports every info event as handled.
                        return true;
                    }
                });
            }
        });

        // Any touch event on the video goes to skipAdDetail unless the countdown guard holds.
        // Returning true consumes the event; returning false leaves it unhandled.
        app_videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(app_videoView != null){
                    Tools.setUnDoubleClick(app_videoView);
                }

                if(leftTime >= waitTime -1){
                    return false;
                }
                skipAdDetail();
                return true;
            }
        });

        app_voice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mute flag and icon, and applies volume 1 or 0 at once if a player
                // has been captured. If none has been captured yet, the info callback applies the
                // flag on its next event.
                if (showVoiceImg) {
                    showVoiceImg = false;
                    app_voice_img.setImageResource(R.drawable.icon_voiced);
                    if (presenter != null) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(1, 1);
                        }
                    }
                } else {
                    showVoiceImg = true;
                    app_voice_img.setImageResource(R.drawable.icon_mute);
                    if (presenter != null) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(0, 0);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // Presenter messages appear as an icon-less toast.
        ToastNoicon.getToastView(_mActivity,msg);
    }

    @Override
    public void showProgressDialog(String hint) {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void skip(int delayTime) {
        // Stops the video and drops the view reference before leaving, so later lifecycle
        // callbacks see null and skip it.
        if (app_videoView != null) {
            app_videoView.stopPlayback();
            app_videoView = null;
        }

        // A count of 0 means the first pass through this fragment. It is set to 1 and saved under
        // "splash_login_count" before navigating, so later entries take the else branch.
        if (loginCount == 0) {
            loginCount += 1;
            BLUtils.setIntValue(_mActivity,"splash_login_count", loginCount);

            // An empty start-count value leads to PermissionActivity. Otherwise the map SDK
            // privacy agreement is set, a page view is logged and MainActivity opens.
            if (ApiUtils.getStartAppCount(_mActivity).equals("")) {
                //第一次进入
                _mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                Intent intent = new Intent(_mActivity, PermissionActivity.class);
                _mActivity.startActivity(intent);
                _mActivity.finish();

            } else {
                // Every branch except the browser-mode and guide-page ones sets
                // FLAG_FORCE_NOT_FULLSCREEN before leaving, undoing the full-screen flag set in
                // initView.
                SDKInitializer.setAgreePrivacy(CommonUtils.getApplication(), true);
                ToolsAnalysysBury.pageview("开屏页","");
                _mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                Intent intent = new Intent(_mActivity, MainActivity.class);
                _mActivity.startActivity(intent);
                _mActivity.finish();

            }
        } else {
            //后台切换前台的情况进入这里
            if (ApiUtils.getStartAppCount(_mActivity).equals("")) {
                //第一次进入 切换后台
                if (ApiUtils.getIntValue(_mActivity, "enter_brower_model") == 0) {//0默认隐私未勾选同意，切换到前台重走申请权限流程
                    _mActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    Intent intent = new Intent(_mActivity, PermissionActivity.class);
                    _mActivity.startActivity(intent);
                    _mActivity.finish();
                } else {//进入浏览器模式
                    // A nonzero "enter_brower_model" value opens BrowerModelActivity and leaves
                    // the window flags untouched.
                    Intent intent = new Intent(_mActivity, BrowerModelActivity.class);
                    _mActivity.startActivity(intent);
                    _mActivity.finish();
                }
            } else if (ApiUtils.getGuidePagerCount(_mActivity).equals("")) {
                //引导页第一次进入切换到前台的情况
                ApiUtils.setSharedPreferencesValue(_mActivity, "app_guidePager_count", "1");
                // Reached when a start-count value exists but the guide-page value is still empty.
                // This branch uses the fragment's startActivity rather than the host's.
                Intent intent = new Intent(_mActivity, GuidePagerActivity.class);
                startActivity(intent);
                _mActivity.finish();
            } else {
                // Both exits to MainActivity set the map SDK's privacy agreement first.
                SDKInitializer.setAgreePrivacy(CommonUtils.getApplication(), true);
                _mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                //跳转，结束当前页
                Intent intent = new Intent(_mActivity, MainActivity.class);
                _mActivity.startActivity(intent);

                _mActivity.finish();
            }
        }
    }

    @Override
    public void hideAskPermissionDialog() {
    }

    @Override
    public void hideCountTimeBtn() {
        // Hides the skip label, stops the countdown and leaves at once, taking the same path as a
        // skip tap.
        skipBT.setVisibility(View.GONE);
        presenter.stopCountTime();
        skip(0);
    }

    @Override
    public void refreshLeftTime(int leftTime,int waitTime) {
        // Only waitTime is stored. The label shows waitTime - leftTime, so waitTime 5 and leftTime
        // 2 display "跳过 3".
        this.waitTime = waitTime;
        skipBT.setText("跳过 " + (waitTime - leftTime));
    }

    private void skipAdDetail(){
        // Without a cached ad URL this does nothing. Otherwise it logs the click, stops the
        // countdown, stores the id in CommonConfig.adId, opens AdActivity with the URL and id, and
        // calls the host's onBackPressed rather than skip.
        if(!adUrl.isEmpty()){
            ToolsAnalysysBury.element_click("开屏页","APP欢迎页","APP欢迎页","",adId,"");
            if(presenter != null){
                presenter.stopCountTime();
            }
            CommonConfig.adId = adId;
            Intent intent = new Intent(_mActivity, AdActivity.class);
            intent.putExtra("adUrl",adUrl);
            intent.putExtra("adId",adId);
            _mActivity.startActivity(intent);
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d( "AppStartActivity SplashFragment onResume " );
        // Only video ads are resumed; app_videoView is null once skip or onDestroyView has
        // released it.
        if (displayType == 1) {
            if (app_videoView != null) {
                app_videoView.start();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video while the fragment is not in the foreground, so onResume can restart
        // it.
        if (displayType == 1) {
            if (app_videoView != null) {
                app_videoView.pause();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback and drops the reference, so no callback can reach a released view.
        if (displayType == 1) {
            if (app_videoView != null) {
                app_videoView.stopPlayback();
                app_videoView = null;
            }

        }
    }

    @Override
    public void finishSplash() {
        // Lets the presenter close the host activity directly, without any navigation.
        _mActivity.finish();
    }

    private void showAdView(){
       // The ad label appears only when the cached "splash_show_ad" value is 1. It is never hidden
       // here, so otherwise it keeps its layout visibility.
       int showAd = BLUtils.getIntValue(_mActivity,"splash_show_ad",0);
       if(showAd == 1){
           app_ad_btn.setVisibility(View.VISIBLE);
       }
    }
}
