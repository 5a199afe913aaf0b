package com.dalrebex.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 启动页界面
 */
public interface SplashView extends BaseView {


    /**
     * 更新剩余时间
     * @param waitTime 总共需要等待的时间
     */
    void refreshLeftTime(int leftTime, int waitTime);


    /**
     * 跳过按钮
     */
    void skip(int pageType);

    /**
     * 关闭当前界面
     * */
    void finishSplash();

    /***
     * 需要从外部关闭权限提醒Dialog
     */
    void hideAskPermissionDialog();


    /**
     * 显示图片
     * @param imgPath 图片路径
     */
    void showImage(String imgPath,String reImgPath);


    /**
     * 去掉这个倒计时 按钮
     * */
    void  hideCountTimeBtn();


    /***
     * 播放视频
     *@param videoPath 视频的地址
     */
    void showVideo(String videoPath);


    /***
     * 显示Gif图
     *@param videoPath GIF的地址
     */
    void showGIF(String videoPath);
}
