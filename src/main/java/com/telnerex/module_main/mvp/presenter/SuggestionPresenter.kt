/*
 * Handles the suggestion screen: pictures are uploaded to OSS once an STS token is fetched, and
 * the suggestion is sent as a problem feedback report through MainModel, with results passed to
 * the SuggestionView. uploadImg nests two callbacks. OssUpLoadUtil supplies an OssBean and an
 * OSSClient, which OssUpToAli uses for the upload, and the upload result is posted back through
 * handler. reportProblemFeedback opens no progress dialog, and it signals success with
 * feedSuccess.
 */
package com.telnerex.module_main.mvp.presenter

import android.content.Context
import android.os.Handler

import com.alibaba.sdk.android.oss.OSSClient
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.dalrebex.order.entity.OssBean
import com.telnerex.module_base.pictureupload.OssClientCallBack
import com.telnerex.module_base.pictureupload.OssUpLoadUtil
import com.telnerex.module_base.pictureupload.OssUpToAli
import com.telnerex.module_base.pictureupload.UpToAliCallBack
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_main.mvp.fragment.SuggestionFragment
import com.telnerex.module_main.mvp.model.MainModel
import com.telnerex.module_main.mvp.view.SuggestionView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.util.ArrayList
import java.util.HashMap

class SuggestionPresenter(private val context: Context,suggestionFragment: SuggestionFragment) : BasePresenter<SuggestionView>() {

    private var mainModel: MainModel? =null
    private var fragment: SuggestionFragment? = null
    var handler: Handler? = null

    init {
        mainModel = MainModel(context)
        fragment=suggestionFragment
        // Handler() uses the Looper of the thread that builds the presenter. Upload results are
        // posted through it, so the view is updated on that thread.
        handler = Handler()
    }

    /**
     * The dialog opened here is closed on each path: token failure, upload success and upload
     * failure.
     */
    fun uploadImg(imagePath: ArrayList<String>){
        view?.showProgressDialog("上传中...")
        OssUpLoadUtil.getStstoken(context,"13",object :
            OssClientCallBack {
            // oss is nullable here and is passed unchanged to uploadToAliClient.
            override fun initSuccess(ossBean: OssBean, oss: OSSClient?) {
                val ossUpToAli= OssUpToAli()
                ossUpToAli.uploadToAliClient(context,ossBean,oss,imagePath,object : UpToAliCallBack{
                    override fun upLoadSuccess(image: String?) {
                        // A zero delay still defers the runnable to the handler's Looper, after
                        // any messages already queued. image may be null and is forwarded as it
                        // is.
                        handler!!.postDelayed(Runnable {
                            view?.uploadSuccess(image)
                            view?.hideProgressDialog()
                        }, 0)
                    }

                    // Like success, failure updates the view through the handler.
                    override fun uploadFail() {
                        handler!!.postDelayed(Runnable {
                            view?.showMessage("上传失败")
                            view?.hideProgressDialog()
                        }, 0)
                    }

                })
            }
            // This branch calls the view directly instead of through handler, so it runs on the
            // thread that invokes initFail.
            override fun initFail(msg: String) {
                view?.showMessage(msg)
                view?.hideProgressDialog()

            }
        })
    }

    fun reportProblemFeedback(
        reportType: Int,
        feedbackDesc: String,
        imageUrls: String,
        vehicleNo: String?,
        shopSeq: Int,
        parkNum: String,
        latitude: Int,
        longitude: Int
    ) {
        // token and vehicleNo can be null; they are stored in the map as null values rather than
        // left out.
        val map: MutableMap<String, Any?> = HashMap()
        val token: String? = ApiUtils.getToken(context)
        map["token"] = token
        map["reportType"] = reportType
        map["feedbackDesc"] = feedbackDesc
        map["imageUrls"] = imageUrls
        map["vehicleNo"] = vehicleNo
        map["shopSeq"] = shopSeq
        map["parkNum"] = parkNum
        map["latitude"] = latitude
        map["longitude"] = longitude
        // The request runs only when mainModel is non-null, and it is passed through the
        // fragment's bindToLifecycle transformer before subscribing.
        mainModel?.reportProblemFeedback(map)?.compose(fragment?.bindToLifecycle())
            ?.subscribe(object :
                RxSubscribe<HttpResult<Void?>>() {
                override fun _onNext(result: HttpResult<Void?>) {
                    // A code of 0 means success and triggers feedSuccess; any other code, for
                    // example -1, shows result.message.
                    if (result?.code== 0) {
                        //成功
                        view?.feedSuccess()
                    } else {
                        view?.showMessage(result?.message)
                    }
                }
                // errorCode is ignored and only msg is shown to the user.
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
    }
}
