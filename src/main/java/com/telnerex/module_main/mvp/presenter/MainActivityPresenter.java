/*
 * Fetches the splash advertisement settings, writes them to preferences through BLUtils, and keeps
 * one local copy of the ad video or gif under two directories on the sdcard path. The flow runs
 * getWelcomePages, then startDownload, which calls deleteCache and then DownLoadVedio or
 * DownLoadGif. The download callbacks record the local file path and the source URL only after
 * success. On the next launch startDownload compares against those stored URLs to decide whether
 * to download again. The class also holds a hotfix patch check that is throttled per calendar day
 * by a count kept in preferences.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.MainActivityView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.taobao.sophix.SophixManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

public class MainActivityPresenter extends BasePresenter<MainActivityView> {

    private Context context;
    private MainModel mainModel;
    /**
     * file1 and directoryPath1 point at the ad video directory; file2 and directoryPath2 point at
     * the ad gif directory.
     */
    private File file1;
    private String directoryPath1;
    private File file2;
    private String directoryPath2;

    /**
     * These three fields are reloaded from preferences or the clock on each hotfix check, so they
     * hold values only during a single call of queryHotfixPatch.
     */
    private long queryHotfixTime=0;
    private int queryHotfixCount=0;
    private long nowTime=0;

    public MainActivityPresenter(Context context) {
        this.context = context;
        mainModel = new MainModel(context);
        // The same root and subdirectory names are rebuilt in the download callbacks, so the
        // stored file paths land inside these two directories.
        directoryPath1 = ApiUtils.getSdcardPath(context) +File.separator+"dalrebex"+File.separator+"advedio";
        file1 = new File(directoryPath1);
        directoryPath2 = ApiUtils.getSdcardPath(context) +File.separator+"dalrebex"+File.separator+"adgif";
        file2 = new File(directoryPath2);
    }

    /**
     * Queries for a patch only when hotfix_update_status is 1 and the local patch version is below
     * the server's. Queries are capped per day: with the default limit 20, a stored count of 19 on
     * the same day becomes 20 and queries, while a count of 20 skips the query until the day
     * changes.
     */
    private void queryHotfixPatch(){
        int canUpdatePatch= BLUtils.getIntValue(context,"hotfix_update_status", 0);
        if(canUpdatePatch==1){
            int localPatchVersion=BLUtils.getIntValue(context,"patch_version",0);
            int serverPatchVersion=BLUtils.getIntValue(context,"hotfix_patch_id",0);
            int hotfixCountLimit= BLUtils.getIntValue(context,"hotfix_count_limit",20);
            AppLog.i("queryHotfixPatch canUpdatePatch :"+canUpdatePatch+" localPatchVersion:"+localPatchVersion+" serverPatchVersion:"+serverPatchVersion+" hotfixCountLimit:"+hotfixCountLimit);
            // A local version of -1 blocks every query, whatever the server version is.
            if(-1!=localPatchVersion&&localPatchVersion<serverPatchVersion){
                queryHotfixTime=BLUtils.getLongValue(context,"query_hotfix_time",0);
                queryHotfixCount=BLUtils.getIntValue(context,"query_hotfix_count",0);
                nowTime=new Date().getTime();
                AppLog.i("queryHotfixPatch queryHotfixTime:"+queryHotfixTime+"  queryHotfixCount:"+queryHotfixCount);
                // On first use the stored time is 0, so it is not the same day as now and the
                // first branch runs.
                if(!Tools.isSameDay(queryHotfixTime,nowTime)){
                    // Resetting and then incrementing leaves the count at 1, which counts the
                    // query made on the new day.
                    queryHotfixCount=0;
                    queryHotfixCount++;
                    AppLog.i("begin queryAndLoadNewPatch");
                    SophixManager.getInstance().queryAndLoadNewPatch();
                    BLUtils.setLongValue(context,"query_hotfix_time",nowTime);
                    BLUtils.setIntValue(context,"query_hotfix_count",queryHotfixCount);
                }else if(queryHotfixCount<hotfixCountLimit){
                        queryHotfixCount++;
                        AppLog.i("begin queryAndLoadNewPatch ");
                        SophixManager.getInstance().queryAndLoadNewPatch();
                        BLUtils.setLongValue(context,"query_hotfix_time",nowTime);
                        BLUtils.setIntValue(context,"query_hotfix_count",queryHotfixCount);
                    }


            }

        }
    }

    /**
     * 获取广告信息
     */
    public void getWelcomePages(){
        // The cast requires the presenter to have been built with a MainActivity as its context;
        // any other context fails here with a ClassCastException.
        mainModel.getWelcomePage()
                .compose(((MainActivity)context).<HttpResult<SplashWelcomeRespones>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<SplashWelcomeRespones>>() {
                    @Override
                    protected void _onNext(HttpResult<SplashWelcomeRespones> splashWelcomeRespones) {
                        // Only result code 0 leads to caching; any other code leaves the
                        // previously stored splash settings untouched.
                        if(splashWelcomeRespones.getCode()==0){
                            SplashWelcomeRespones mSplashWelcomeRespones=splashWelcomeRespones.getData();
                            startDownload(mSplashWelcomeRespones);
                        }

                    }

                    // Errors are ignored, so the splash keeps using the settings and files saved
                    // on an earlier run.
                    @Override
                    protected void _onError(int code, String ex) {

                    }
                });
    }


    /**
     * 开启下载
     * @param mSplashWelcomeRespones
     */
    public void startDownload(final SplashWelcomeRespones mSplashWelcomeRespones){
        // Type 1 takes the video branch and type 2 the gif branch; type 0 only clears the cache.
        int type = mSplashWelcomeRespones.getType();
        final int skipTime = mSplashWelcomeRespones.getSkipTime();
        String imgUrl = mSplashWelcomeRespones.getStartPicture();
        String imgUrlAdditional=mSplashWelcomeRespones.getAndroidPicAdditional();
        String adUrl = mSplashWelcomeRespones.getWebDetailUrl();
        String startVedio = mSplashWelcomeRespones.getStartVedio();

        final long adId = mSplashWelcomeRespones.getId();

        // These keys are written only by the download success callbacks, so they hold the URL of
        // the last completed download, not of the last response.
        String  old_imgUrl= BLUtils.getStringValue(context,"imgUrl","");
        String old_startVedio=BLUtils.getStringValue(context,"startVedio","");
        // The display settings are saved before the storage check, so they are updated even when
        // external storage is not mounted.
        BLUtils.setLongValue(context,"adId",adId);
        BLUtils.setIntValue(context,"imgType",type);
        BLUtils.setIntValue(context,"splash_waitTime",skipTime);
        BLUtils.setStringValue(context,"splash_imgUrl",imgUrl);
        BLUtils.setStringValue(context,"splash_imgUrl_additional",imgUrlAdditional);
        BLUtils.setStringValue(context,"splash_adUrl",adUrl);
        BLUtils.setIntValue(context,"splash_show_logo",mSplashWelcomeRespones.getDisplayIconLayer());
        BLUtils.setIntValue(context,"splash_show_ad",mSplashWelcomeRespones.getWarterMark());
        if(type==0){
            deleteCache(mSplashWelcomeRespones);
        }

        // With storage not mounted, no directory is created and nothing is downloaded, but the
        // type 0 cache clearing above has already run.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            if(!file1.exists()){
                file1.mkdirs();
            }
            if(!file2.exists()){
                file2.mkdirs();
            }

            if(type==1){
                // deleteCache empties both directories when the new video URL differs from the
                // stored one, and keeps them when it matches.
                deleteCache(mSplashWelcomeRespones);
                // No completed download has been recorded yet, so the video is fetched
                // unconditionally.
                if(TextUtils.isEmpty(old_startVedio)){
                    DownLoadVedio(startVedio);
                }else if(!TextUtils.isEmpty(startVedio)&&!TextUtils.isEmpty(old_startVedio)){
                    String oldLocalPath= BLUtils.getStringValue(context,"vedioPath","");
                    // Example: the same URL, but the stored vedioPath points to a file that has
                    // since been removed, still triggers a fresh download.
                    if(!startVedio.equals(old_startVedio)||(!TextUtils.isEmpty(oldLocalPath)&&!new File(oldLocalPath).exists())){
                        //视频地址不一样或本地文件已丢失，重新下载
                        DownLoadVedio(startVedio);
                    }
                }

            }else if(type==2){
                deleteCache(mSplashWelcomeRespones);
                // Unlike the video branch, a matching gif URL is not re-downloaded even if the
                // local file is gone.
                if(TextUtils.isEmpty(old_imgUrl)){
                    DownLoadGif(imgUrl);
                }else if(!TextUtils.isEmpty(imgUrl)&&!TextUtils.isEmpty(old_imgUrl)){
                    if(!imgUrl.equals(old_imgUrl)){
                        //图片地址不一样，重新下载
                        DownLoadGif(imgUrl);
                    }

                }

            }

        }
    }

    /**
     * 下载gif
     */
    private void DownLoadGif(final String imgUrl) {

        // A timestamp name gives each download a distinct file, and gifPath in preferences always
        // refers to the newest one.
        final String gifPath=System.currentTimeMillis()+".gif";
        ExHttp.DOWNLOAD(imgUrl).setRootName(ApiUtils.getSdcardPath(context))
                .setDirName("dalrebex"+ File.separator+"adgif")
                .setFileName(gifPath)
                .request(new ApiCallback() {
                    @Override
                    public void onSuccess(Object data_obj) {
                        Log.e("DownLoadGif","DownLoadSuccess");
                        String path=ApiUtils.getSdcardPath(context)
                                +File.separator
                                +"dalrebex"
                                +File.separator+
                                "adgif"
                                +File.separator+
                                gifPath;
                        BLUtils.setStringValue(context,"gifPath",path);
                        // Because the URL is stored only here, a failed download leaves the old
                        // URL in place, so the next launch sees a difference and tries again.
                        BLUtils.setStringValue(context,"imgUrl",imgUrl);
                    }

                    // Failures are ignored; no preference is written, which is what triggers the
                    // retry on the next launch.
                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onFail(Object data_obj) {
                    }
                });

    }

    /**
     * 下载视频
     */
    private void DownLoadVedio(final String startVedio) {

        // Same naming scheme as the gif, with an .mp4 suffix and the video directory.
        final String vedioPath=System.currentTimeMillis()+".mp4";
        ExHttp.DOWNLOAD(startVedio).setRootName(ApiUtils.getSdcardPath(context))
                .setDirName("dalrebex"+File.separator+"advedio")
                .setFileName(vedioPath)
                .request(new ApiCallback() {
                    @Override
                    public void onSuccess(Object data_obj) {
                        Log.e("DownLoadVedio","DownLoadSuccess");
                        String vedioLocalPath=ApiUtils.getSdcardPath(context)
                                +File.separator
                                +"dalrebex"
                                +File.separator+
                                "advedio"
                                +File.separator+
                                vedioPath;
                        BLUtils.setStringValue(context,"vedioPath",vedioLocalPath);
                        // The video URL is stored only after success, so an interrupted download
                        // is retried on the next launch.
                        BLUtils.setStringValue(context,"startVedio",startVedio);
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onFail(Object data_obj) {
                    }
                });
    }

    /**
     * 清楚上次广告缓存，当广告类型为0时；
     * 广告1--->广告2 清除广告1的缓存，广告1--->广告1 不用清楚缓，其余同理
     * @param mSplashWelcomeRespones
     */
    private void deleteCache(SplashWelcomeRespones mSplashWelcomeRespones){
        // For type 1 or 2, the relevant new URL must be non-null because equals is called on it.
        // Example: a stored startVedio of A and a new video A keeps both directories, while a new
        // video B empties both the video and the gif directories.
        int currentType=mSplashWelcomeRespones.getType();
        String currentVedioPath=mSplashWelcomeRespones.getStartVedio();
        String currentImgUrl=mSplashWelcomeRespones.getStartPicture();
        if(currentType==0){
            if(file1.exists()){
                deleteAllFiles(file1);
            }
            if(file2.exists()){
                deleteAllFiles(file2);
            }
        }else if(currentType==1){
            String old_startVedio=BLUtils.getStringValue(context,"startVedio","");
            if(currentVedioPath.equals(old_startVedio)){
                ;
            }else{
              if(file1.exists()){
                  deleteAllFiles(file1);
              }
              if(file2.exists()){
                  deleteAllFiles(file2);
              }
            }
        }else if(currentType==2){
            String old_imgUrl=BLUtils.getStringValue(context,"imgUrl","");
            if(currentImgUrl.equals(old_imgUrl)){
                ;
            }else{
                if(file1.exists()){
                    deleteAllFiles(file1);
                }
                if(file2.exists()){
                    deleteAllFiles(file2);
                }
            }
        }

    }

    /**
     * Deletes depth-first so that each directory is already empty when its own delete runs. It
     * removes the given directory itself as well, not only its contents.
     */
    public static void deleteAllFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read, and the loop is skipped in
            // that case.
            if (files != null) {
                for (File file : files) {
                    deleteAllFiles(file); // 递规的方式删除文件夹
                }
            }
        }
        dir.delete();// 删除目录本身
    }
}
