/*
 * Drives the splash fragment: a per-second countdown whose length comes from stored settings tells
 * the view to refresh and then skip, while playWelcomePage picks an image, video or GIF from
 * stored values and hides the countdown button when nothing can be shown. View calls are guarded
 * because the view may already be detached, and stopCountTime cancels the countdown early.
 */
package com.dalrebex.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.dalrebex.fragment.SplashFragment;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashFragmentPresenter extends BasePresenter<SplashView> {

    private Context context;
    private SplashFragment splashFragment;
    private Disposable disposable;
    /**
     * Countdown length in seconds, also the default when "splash_waitTime" is unset; leftTime
     * holds the latest tick.
     */
    private int waitTime = 1;
    private int leftTime = 0;


    public SplashFragmentPresenter(Context context,SplashFragment splashFragment) {
        this.context = context;
        this.splashFragment = splashFragment;
    }

    /***
     * 销毁时关闭对话框
     */
    @Override
    public void detach() {
        // Dialogs are closed while the view is still attached, before the base detach runs.
        if (view != null) {
            view.hideAskPermissionDialog();
            view.hideProgressDialog();
        }
        super.detach();
    }

    /**
     * 播放欢迎页
     */
    public void playWelcomePage() {
        String imgUrl = BLUtils.getStringValue(context, "splash_imgUrl", ""); //底部主图
        String additionalImgUrl = BLUtils.getStringValue(context, "splash_imgUrl_additional", ""); //底部副图

        // 0：图片，1：视频，2：GIF
        int type =  BLUtils.getIntValue(context,"imgType",0);
        //图片
        if (type==0) {
            // A stored image URL is shown together with the additional image; with no URL only the
            // countdown button is hidden.
            if (!imgUrl.isEmpty()){
                if (view!= null) {
                    view.showImage(imgUrl, additionalImgUrl);
                }
            }
            else {
                //如果没有播放界面,则隐藏倒计时
                if (view!= null) {
                    view.hideCountTimeBtn();
                }
            }
        }
        //播放视频
        else  if (type==1) {
            String path= BLUtils.getStringValue(context,"vedioPath","");
            // Video and GIF need an existing local file; otherwise only the countdown button is
            // hidden.
            if (new File(path).exists()) {
                if (view != null) {
                    view.showVideo(path);
                }
            }else{
                //如果没有播放界面,则隐藏倒计时
                if (view!= null) {
                    view.hideCountTimeBtn();
                }
            }
        }
        else  if (type==2) {
            //GIF图闪屏
            String path= BLUtils.getStringValue(context,"gifPath","");
            if (new File(path).exists()) {
                if (view!= null) {
                    view.showGIF(path);
                }
            }else{
                //如果没有播放界面,则隐藏倒计时
                if (view!= null) {
                    view.hideCountTimeBtn();
                }
            }

        }
    }


    /**
     * 开始倒计时并播放欢迎页
     */
    public void doSome() {
        startCountTime();
        playWelcomePage();

    }

    /***
     * 开始倒计时
     */
    public void startCountTime() {
        waitTime = BLUtils.getIntValue(context,"splash_waitTime",waitTime);
        if (0<=waitTime) {
            // Zero is treated as one second so the countdown still emits once and skips.
            if (waitTime == 0) {
                waitTime = 1;
            }
            // Example: waitTime 3 emits 1, 2 and 3 at 0 s, 1 s and 2 s, so skip fires about two
            // seconds in; bindToLifecycle ends the stream with the fragment, and observeOn keeps
            // view calls on the main thread.
            disposable = Observable.intervalRange(1, waitTime, 0, 1, TimeUnit.SECONDS)
                    .compose(splashFragment.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            leftTime = aLong.intValue();
                            if (view != null) {
                                view.refreshLeftTime(leftTime, waitTime);
                            }
                            Log.e("startCountTime", "" + leftTime + waitTime);
                            if (leftTime == waitTime) {
                                if (view != null) {
                                    view.skip(1);
                                }
                            }
                        }
                    });
        }else {
            // A negative waitTime skips at once, reporting leftTime, which stays 0 unless an
            // earlier countdown ticked.
            if (view!= null) {
                view.refreshLeftTime(leftTime, 0);
            }
            if (view!= null) {
                //跳过
                view.skip(1);
            }
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountTime() {
        if (disposable != null) {
            disposable.dispose();
            // Clearing the reference makes repeated calls harmless; leftTime keeps its last value.
            disposable = null;
        }
    }
}
