/*
 * Runs the Baidu face SDK's liveness-check screen with an action list chosen by the "step" intent
 * extra, then reports the result. On success it sorts the SDK's captured images by the score in
 * their map keys. It decodes the best image's Base64 and posts a BaiDuFaceEvent with the bytes,
 * the secondary Base64 string and the caller's operationType, then finishes. On a capture timeout
 * it logs an analytics event and shows a non-cancelable TimeoutDialog. That dialog calls back into
 * onRecollect to resume detection or onReturn to close without a result.
 */
package com.telnerex.module_base.baidulicense;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.Base64Utils;
import com.telnerex.module_base.baidulicense.utils.BaiduFaceUtils;
import com.telnerex.module_base.baidulicense.widget.TimeoutDialog;
import com.telnerex.module_base.event.BaiDuFaceEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活体检测采集界面
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Filled from the highest-scoring image in getBestImage.
     */
    private String bmpStr = null;
    private String secBase64 = null;
    private CustomDialog custom;
    private Dialog customDialog;
    /**
     * Passed to the SDK as its voice-prompt setting.
     */
    protected boolean mIsVoiceOn = true;
    /**
     * Echoed back unchanged in the analytics call and in BaiDuFaceEvent so the receiver knows
     * which flow started the check.
     */
    private int operationType = 0;
    private TimeoutDialog mTimeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaiduFaceUtils.initFaceSdk(this);
        // Missing extras default to step 1 (blink only) and operationType 0.
        int step = getIntent().getIntExtra("step",1);
        operationType = getIntent().getIntExtra("operationType", 0);
        //step 为 1 时只做眨眼，否则依次眨眼、张嘴、向右转头
        CommonConfig.livenessList.clear();
        // The list is a static shared field, so it is cleared first; otherwise actions from
        // earlier launches would pile up.
        if(step==1){
            CommonConfig.livenessList.add(LivenessTypeEnum.Eye);
        }else{
            CommonConfig.livenessList.add(LivenessTypeEnum.Eye);
            CommonConfig.livenessList.add(LivenessTypeEnum.Mouth);
            CommonConfig.livenessList.add(LivenessTypeEnum.HeadRight);
        }
        // Runs after the list is filled so the SDK receives this launch's actions.
        setFaceConfig();
    }


    private void setFaceConfig() {
        // Reads the SDK's current config and changes only the action list and sound before writing
        // it back, keeping the SDK's other defaults.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），您也根据实际需求进行数值调整

        // 设置活体动作，通过设置list，LivenessTypeEum.Eye, LivenessTypeEum.Mouth,
        // LivenessTypeEum.HeadUp, LivenessTypeEum.HeadDown, LivenessTypeEum.HeadLeft,
        // LivenessTypeEum.HeadRight
        List<LivenessTypeEnum> livenessList = CommonConfig.livenessList;
        config.setLivenessTypeList(livenessList);
        config.setSound(mIsVoiceOn);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * SDK内部活体检测流程执行完毕后回调的方法
     *
     * @param faceStatusNewEnum 当前活体检测状态
     * @param message           错误信息提示语
     * @param base64ImageMap    活体检测完成时录制的最佳照片
     * @param base64ImageMap2   活体检测完成时录制的最佳照片，取分值最高的一张发送出去
     * @param actionCodeType    动作类型
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum faceStatusNewEnum, String message,
                                     HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> base64ImageMap2,
                                     int actionCodeType) {
        super.onLivenessCompletion(faceStatusNewEnum, message, base64ImageMap, base64ImageMap2, actionCodeType);
        // A result is produced only for OK with mIsCompletion set; statuses other than OK and
        // timeout are left to the superclass.
        if(faceStatusNewEnum == FaceStatusNewEnum.OK ){
            if(mIsCompletion){
                getBestImage(base64ImageMap,base64ImageMap2);
            }
        }else if(faceStatusNewEnum == FaceStatusNewEnum.DetectRemindCodeTimeout){ //人脸采集超时
            // Logs the timeout as a failed attempt, then shows the background view and the timeout
            // dialog.
            ToolsAnalysysBury.face_recong_auth(FaceLivenessExpActivity.this, 0, "人脸采集超时", false, "", 1, operationType);
            if(mViewBg!=null){
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    /**
     * Sorts entries by the third underscore-separated key field as a float, descending. Keys
     * "a_b_0.85" and "a_b_0.92" sort as 0.92, then 0.85, so index 0 is the best image.
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageMap,HashMap<String, ImageInfo> base64ImageMap2){
        if (base64ImageMap != null && base64ImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> bestImageList = new ArrayList<Map.Entry<String, ImageInfo>>(
                    base64ImageMap.entrySet());
            Collections.sort(bestImageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // Each key needs at least three underscore-separated fields, and the third
                    // must parse as a float, or the sort throws.
                    String source1 = o1.getKey().split("_")[2];
                    String source2 = o2.getKey().split("_")[2];
                    return Float.valueOf(source2).compareTo(Float.valueOf(source1));// 降序
                }
            });
        }
        if (base64ImageMap2 != null && base64ImageMap2.size() > 0) {
            List<Map.Entry<String, ImageInfo>> bestImageList2 = new ArrayList<Map.Entry<String, ImageInfo>>(
                    base64ImageMap2.entrySet());
            Collections.sort(bestImageList2, new Comparator<Map.Entry<String, ImageInfo>>() {
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String source1 = o1.getKey().split("_")[2];
                    String source2 = o2.getKey().split("_")[2];
                    return Float.valueOf(source2).compareTo(Float.valueOf(source1));// 降序
                }
            });
            // After the descending sort, index 0 holds the highest score, whose plain and
            // secondary Base64 strings become the result.
            bmpStr = bestImageList2.get(0).getValue().getBase64();
            secBase64 = bestImageList2.get(0).getValue().getSecBase64();
        }
        // Decodes the chosen image to raw bytes, posts them, and finishes, so each successful
        // check posts one event and leaves this screen.
        byte[] bytes = Base64Utils.decode(bmpStr);
        BusManager.getBus().post(new BaiDuFaceEvent(bytes,secBase64,operationType));
        finish();
    }


    /**
     * The dialog cannot be cancelled, so the user must choose recollect or return. onPause is
     * called directly here, and onRecollect balances it with onResume.
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the BusManager bus when it is destroyed.
        BusManager.getBus().unregister(this);
    }



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        // Dismisses the dialog and hides the background shown on timeout, then resumes so a new
        // capture starts.
        if(mTimeoutDialog!=null){
            mTimeoutDialog.dismiss();
        }
        if(mViewBg!=null){
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    @Override
    public void onReturn() {
        // Closes without posting BaiDuFaceEvent, so the caller gets no image for this attempt.
        if(mTimeoutDialog!=null){
            mTimeoutDialog.dismiss();
        }
        finish();
    }

    /*
     * 弹出正在加载动画
     * */
    private void showProgressDialog(String message) {
        // The loading dialog is created lazily and reused; hideProgressDialog nulls it, so the
        // next show builds a fresh one with the new message.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(this, message);
        }
        customDialog.show();
    }
    private void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
