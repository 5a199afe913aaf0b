/*
 * Collects an evaluation's compressed photo paths, fetches encrypted temporary credentials,
 * uploads the photos to Alibaba Cloud OSS one at a time, then submits the evaluation with the
 * uploaded object names joined into one string. Control runs from initOssData through the token
 * callback to initOss, then to ossUpload, which calls itself after each photo until the list is
 * empty and then calls submitEvaluate. With no photos, initOssData calls submitEvaluate directly.
 * The credential fields, the client, objectKey and uploadUrl are shared state filled by the token
 * callback and read by the later steps, so the steps must run in that order.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.SubmitEvaluationView
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationFragment
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.OssBeanNew
import com.telnerex.module_base.entity.SubmitEvaluateReq
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.takephoto.model.TImage
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Presenter for the evaluation screen; requests are bound to the fragment's lifecycle, and results
 * reach the view only while it is attached.
 */
class SubmitEvaluationPresenter(val context: Context, val fragment: SubmitEvaluationFragment) : BasePresenter<SubmitEvaluationView>() {
    private val mStoreModel: StoreModel by lazy { StoreModel(context) }
    /**
     * Paths still waiting for upload; cleared on each initOssData call, and ossUpload removes
     * entries from it as it goes.
     */
    private val sdpath = ArrayList<String>()
    private var accsessKeyId: String? = null//oss参数
    private var accsessKeySecret: String? = null
    private var stsToken: String? = null
    private var bucketName: String? = null
    private var endpoint: String? = null
    private var targetPath: String? = null
    private var env: String? = null
    /**
     * Built in initOss and dereferenced with !! in ossUpload, so ossUpload needs initOss to have
     * run first.
     */
    private var oss: OSSClient? = null
    /**
     * Overwritten for each photo and read back in that upload's success callback to build the
     * stored name.
     */
    internal var objectKey: String? = null
    /**
     * Accumulates uploaded names, each followed by a comma, e.g. "eval/42/1.jpg,eval/42/2.jpg,".
     */
    internal var uploadUrl: StringBuffer? = null
    /**
     * 初始化OSSdata
     */
    fun initOssData(mSubmitEvaluateReq: SubmitEvaluateReq, images: List<TImage>) {
        // Shown before either branch; the submit request or any reported error dismisses it.
        view?.showUploadingDialog()
        sdpath.clear()
        for (i in images.indices) {
            val d_path = images[i].compressPath
            // Images without a compressed path are dropped, e.g. three images with one null
            // compressPath leave two paths.
            if (d_path != null && d_path != "") {
                sdpath.add(d_path)
            }
        }
        if (sdpath.size > 0) {
            val accessToken = mStoreModel.getSTSToken("7")
            accessToken?.compose(fragment.bindToLifecycle<String>())
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : RxSubscribe<String>() {
                        override fun _onNext(result: String?) {
                            if (result != null) {
                                // The token response is an encrypted string; it is decrypted,
                                // parsed as OssBeanNew JSON, and its fields are copied into the
                                // presenter.
                                val dates = AesUtil.Decrypt(result)
                                val obn:OssBeanNew= Gson().fromJson(dates, OssBeanNew::class.java)
                                accsessKeyId = obn.getAccsessKeyId()
                                accsessKeySecret = obn.getAccsessKeySecret()
                                stsToken = obn.getStsToken()
                                bucketName = obn.getBucketName()
                                endpoint = obn.getEndpoint()
                                targetPath = obn.getTargetPath()
                                env = obn.getEnv()
                                // A fresh buffer per token response keeps names from an earlier
                                // attempt out of this submission.
                                uploadUrl = StringBuffer()
                                initOss( sdpath, mSubmitEvaluateReq)
                            }

                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            if (view != null) {
                                view?.dismissUploadingDialog()
                                view?.showMessage("提交失败，请重试")
                            }
                        }
                    })
        }else{
            // Without photos the request is submitted unchanged and no upload state is touched.
            submitEvaluate( mSubmitEvaluateReq)
        }
    }
    fun initOss( listPath: ArrayList<String>,mSubmitEvaluateReq:SubmitEvaluateReq) {
        val credentialProvider = OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken)
        val conf = ClientConfiguration()
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 8 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        oss = OSSClient(context, endpoint, credentialProvider, conf)
        ossUpload(listPath,mSubmitEvaluateReq)
    }
    /**
     * 逐张上传图片，全部处理完后提交评价
     */
    fun ossUpload(urls: ArrayList<String>,mSubmitEvaluateReq:SubmitEvaluateReq){
        if(urls.size<=0){
            // Base case: a new request copies the original fields, passes the third argument as an
            // empty string, and sets the seventh to the collected names.
            submitEvaluate( SubmitEvaluateReq(mSubmitEvaluateReq.contractId,mSubmitEvaluateReq.feedbackType,"",mSubmitEvaluateReq.feedbackLevel,
                    mSubmitEvaluateReq.serverTag,mSubmitEvaluateReq.vehicleTag,uploadUrl.toString(),mSubmitEvaluateReq.feedbackContent))
        }else{
            var url= urls.get(0)
            //等于空则跳过往下走
            if (TextUtils.isEmpty(url)) {
                urls.removeAt(0)
                //加载下一条
                ossUpload(urls,mSubmitEvaluateReq)
            }else {
                val file = File(url)
                //判断这条路径是否存在
                if (!file.exists()) {
                    urls.removeAt(0)
                    ossUpload(urls,mSubmitEvaluateReq)
                }else{
                    var houzhui = ""
                    if (file.isFile) {
                        // The extension keeps the dot, e.g. "img_01.jpg" gives ".jpg"; for a
                        // directory it stays empty.
                        houzhui = file.getName().substring(file.getName().lastIndexOf("."))
                    }
                    // Example: env "test/", targetPath "eval/", contractId 42 and a time of 123456
                    // give "test/eval/42/123456.jpg".
                    objectKey = env + targetPath + mSubmitEvaluateReq.contractId + "/" + System.currentTimeMillis() + houzhui
                    val request = PutObjectRequest(bucketName, objectKey, url)
                    request.progressCallback =
                            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize -> }
                    // The next photo starts only from this callback, so uploads run strictly one
                    // after another even though the client allows 8 concurrent requests.
                    val task = oss!!.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                            // The head path is removed only after a successful upload, so the
                            // recursive call takes the next one.
                            urls.removeAt(0)
                            // Drops everything up to the first slash, e.g.
                            // "test/eval/42/123456.jpg" becomes "eval/42/123456.jpg".
                            val uploadFileName = objectKey!!.substring(objectKey!!.indexOf("/") + 1)
                            uploadUrl!!.append(uploadFileName+",")
                            ossUpload(urls,mSubmitEvaluateReq)
                        }

                        // On failure the chain stops without submitting; the view is updated
                        // through runOnUiThread because this callback is not called on the main
                        // thread.
                        override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                            fragment.activity?.runOnUiThread {
                                if (view != null) {
                                    view?.dismissUploadingDialog()
                                    view?.showMessage("提交失败，请重试")
                                }
                            }
                        }
                    })
                }
            }
        }
    }
    //获取评价理由列表
    fun getEvaluateReasons(feedbackType: Int) {
        // Loads the reason list for the given feedback type; storeCode 0 passes the data to the
        // view, and any other code shows the server message.
        val evaluateReasons = mStoreModel.getEvaluateReasons(feedbackType)
        evaluateReasons?.compose(fragment.bindToLifecycle<HttpResult<GetEvaluateReasonsRes>>())?.subscribe(object : RxSubscribe<HttpResult<GetEvaluateReasonsRes>>() {
            override fun _onNext(voidHttpResult: HttpResult<GetEvaluateReasonsRes>) {
                if (voidHttpResult.storeCode == 0) {
                    if (view != null) {
                        view?.getEvaluateReasonsSuccess(voidHttpResult.data)
                    }
                } else {
                    if (view != null) {
                        view?.showMessage(voidHttpResult.message)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view?.showMessage(msg)
                }
            }
        })
    }

    /**
     * 提交评价
     */
    fun submitEvaluate(mSubmitEvaluateReq: SubmitEvaluateReq) {
        // Sends the evaluation; success, a non-zero storeCode and a transport error each dismiss
        // the uploading dialog before reporting to the view.
        val submitEvaluate = mStoreModel.submitEvaluate(mSubmitEvaluateReq)
        submitEvaluate?.compose(fragment.bindToLifecycle<HttpResult<Void>>())?.subscribe(object : RxSubscribe<HttpResult<Void>>() {
            override fun _onNext(voidHttpResult: HttpResult<Void>) {
                if (voidHttpResult.storeCode == 0) {
                    if (view != null) {
                        view?.dismissUploadingDialog()
                        view?.submitEvaluateSuccess()
                    }
                } else {
                    if (view != null) {
                        view?.dismissUploadingDialog()
                        view?.showMessage(voidHttpResult.message)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view?.dismissUploadingDialog()
                    view?.showMessage(msg)
                }
            }
        })
    }
}
