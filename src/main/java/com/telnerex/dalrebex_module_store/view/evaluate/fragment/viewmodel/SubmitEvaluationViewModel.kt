/*
 * Runs the return-car evaluation screen's work: it uploads local images to Aliyun OSS and submits
 * the scores and feedback to the store backend, reporting results only through its SingleLiveData
 * fields. uploadImg first gets an STS token and OSS client, then hands the paths to OssUpToAli.
 * submitReturnCarEvaluate calls StoreModel and subscribes to the reply. Each outcome that posts a
 * message also posts hideLoading.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.viewmodel

import android.content.Context

import com.alibaba.sdk.android.oss.OSSClient
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex.order.entity.OssBean
import com.telnerex.module_base.entity.SubmitReturnCarEvaluateRes
import com.telnerex.module_base.pictureupload.OssClientCallBack
import com.telnerex.module_base.pictureupload.OssUpLoadUtil
import com.telnerex.module_base.pictureupload.OssUpToAli
import com.telnerex.module_base.pictureupload.UpToAliCallBack
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import java.util.ArrayList

class SubmitEvaluationViewModel(val context: Context) : BaseViewModel() {
    /**
     * Built on first access, which happens only in submitReturnCarEvaluate; uploadImg never
     * touches it.
     */
    private val mStoreModel: StoreModel by lazy {
        StoreModel(context)
    }

    /**
     *      AliYun 上传成功数据监听
     */
    val ossUploadSuccess = SingleLiveData<String>()

    /**
     *  还车评分提交成功
     */
    val submitSuccess = SingleLiveData<String>()

    /**
     *  提示语类型数据监听
     */
    val messageLiveData = SingleLiveData<String>()

    /**
     *      显示Loading
     */
    val showLoading = SingleLiveData<String>()

    /**
     *      隐藏Loading
     */
    val hideLoading = SingleLiveData<String>()

    /**
     *      上传图片到阿里云
     *      @imagePath       本地文件的路径
     */
    fun uploadImg(imagePath: ArrayList<String>) {
        // The token fetch comes first because the OSSClient passed to initSuccess is what the
        // upload uses; this method posts hideLoading on every outcome but never posts showLoading
        // itself.
        OssUpLoadUtil.getStstoken(context, "7", object : OssClientCallBack {
            override fun initSuccess(ossBean: OssBean, oss: OSSClient) {
                val ossUploadImpl = OssUpToAli()
                ossUploadImpl.uploadToAliClient(context, ossBean, oss, imagePath, object : UpToAliCallBack {
                    override fun upLoadSuccess(image: String) {
                        hideLoading.postValue("")
                        // Forwards the image string reported by OssUpToAli unchanged.
                        ossUploadSuccess.postValue(image)
                    }

                    override fun uploadFail() {
                        messageLiveData.postValue("上传失败")
                        hideLoading.postValue("")
                    }

                })
            }

            // A token or client setup failure posts the same message as an upload failure, so
            // observers cannot tell the two apart.
            override fun initFail(msg: String) {
                messageLiveData.postValue("上传失败")
                hideLoading.postValue("")
            }

        })

    }

    /**
     * 提交还车评价信息
     * @contractId                  合同Id
     * @vehicleHardwareScore        车辆硬件评分 满分5分
     * @vehicleCleanScore           车辆清洁评分 满分5分
     * @serviceLevelScore           服务水平评分 满分5分
     * @pickupReturnEaseScore       取还车便利度评分 满分5分
     * @feedbackImgUrl              反馈图片地址，','英文逗号隔开
     * @feedbackVideoUrl            反馈视频地址
     * @feedbackContent             反馈内容
     */
    fun submitReturnCarEvaluate(
        contractId: String?,
        vehicleHardwareScore: Int,
        vehicleCleanScore: Int,
        serviceLevelScore: Int,
        pickupReturnEaseScore: Int,
        feedbackImgUrl: String?,
        feedbackVideoUrl: String?,
        feedbackContent: String?
    ) {
        // Loading is shown before the request, and each branch below that posts a message hides it
        // again.
        showLoading.postValue("")
        // Null arguments become empty strings, so the model receives only non-null values; the
        // scores pass through unchecked.
        mStoreModel.submitReturnCarEvaluate(
            contractId ?: "",
            vehicleHardwareScore,
            vehicleCleanScore,
            serviceLevelScore,
            pickupReturnEaseScore,
            feedbackImgUrl ?: "",
            feedbackVideoUrl ?: "",
            feedbackContent ?: ""
        )
            .subscribe(object : RxSubscribe<HttpResult<SubmitReturnCarEvaluateRes>>() {
                override fun _onNext(t: HttpResult<SubmitReturnCarEvaluateRes>?) {
                    t?.let {
                        // A storeCode of 0 marks success. The message embeds the returned
                        // evaluateCredit, so 10 gives 评价成功，10积分已⼊账, and then submitSuccess is
                        // posted.
                        if (it.storeCode == 0) {
                            hideLoading.postValue("")
                            messageLiveData.postValue("评价成功，${it.data?.evaluateCredit}积分已⼊账")
                            submitSuccess.postValue("")
                        } else {
                            hideLoading.postValue("")
                            // Any non-zero storeCode shows the server's message, or an empty
                            // string when the message is null.
                            messageLiveData.postValue(it.message ?: "")
                        }
                    }
                }

                // Errors reported by RxSubscribe land here, and msg is posted as given, even when
                // it is null.
                override fun _onError(errorCode: Int, msg: String?) {
                    hideLoading.postValue("")
                    messageLiveData.postValue(msg)
                }

            })
    }
}
