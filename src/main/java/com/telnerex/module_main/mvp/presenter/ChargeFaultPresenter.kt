/*
 * Drives the charge fault report screen: it uploads chosen pictures to OSS and submits a fault
 * report through MainModel, sending each outcome to the attached FaultView. uploadImg first asks
 * OssUpLoadUtil for an STS token. Only when that succeeds does it hand the returned OssBean and
 * OSSClient to OssUpToAli for the upload. Both methods open a progress dialog at the start and
 * hide it in every callback they register.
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
import com.telnerex.module_main.mvp.fragment.ChargeFaultFragment
import com.telnerex.module_main.mvp.model.MainModel
import com.telnerex.module_main.mvp.view.FaultView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.util.ArrayList
import java.util.HashMap

class ChargeFaultPresenter(private val context: Context,chargeFaultFragment: ChargeFaultFragment) : BasePresenter<FaultView>() {

    private var mainModel: MainModel? =null
    private var fragment: ChargeFaultFragment? = null
    /**
     * Created in init on the thread that builds the presenter; the upload callbacks post their
     * view updates through it.
     */
    var handler: Handler? = null

    init {
        mainModel = MainModel(context)
        fragment=chargeFaultFragment
        handler = Handler()
    }

    /**
     * The two upload callbacks reach the view through handler, while initFail updates the view
     * directly on whatever thread getStstoken calls it from.
     */
    fun uploadImg(imagePath: ArrayList<String>) {
        view?.showProgressDialog("上传中...")
       OssUpLoadUtil.getStstoken(context,"13",object :
            OssClientCallBack {
            override fun initSuccess(ossBean: OssBean, oss: OSSClient) {
                var ossUpToAli= OssUpToAli()
                ossUpToAli.uploadToAliClient(context,ossBean,oss,imagePath,object : UpToAliCallBack{
                    override fun upLoadSuccess(image: String) {
                        // postDelayed with a delay of 0 still queues the runnable behind any
                        // messages already waiting on the handler's Looper, so the view changes
                        // run on that thread rather than on the upload callback's thread.
                        handler!!.postDelayed(Runnable {
                            view?.uploadSuccess(image)
                            view?.hideProgressDialog()
                        }, 0)
                    }

                    override fun uploadFail() {
                        handler!!.postDelayed(Runnable {
                            view?.showMessage("上传失败")
                            view?.hideProgressDialog()
                        }, 0)
                    }

                })
            }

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
            view?.showProgressDialog("正在提交……")
            // Values may be null: token is null when ApiUtils.getToken returns none, and vehicleNo
            // is nullable. HashMap keeps those keys with a null value rather than dropping them.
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
            // The request runs only when mainModel is non-null, and the stream goes through the
            // fragment's bindToLifecycle transformer before it is subscribed.
            mainModel?.reportProblemFeedback(map)?.compose(fragment?.bindToLifecycle())
                ?.subscribe(object :
                    RxSubscribe<HttpResult<Void?>>() {
                    override fun _onNext(result: HttpResult<Void?>) {
                        view?.hideProgressDialog()
                        // A code of 0 counts as success and calls setReportSuccess; any other
                        // code, for example 1, shows the server's message instead. The dialog is
                        // hidden first in both cases.
                        if (result?.code== 0) {
                            //成功
                            view?.setReportSuccess()
                        } else {
                            view?.showMessage(result?.message)
                        }
                    }
                    // errorCode is not used; only msg reaches the view, after the dialog is
                    // hidden.
                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                    }
                })
        }

    }
