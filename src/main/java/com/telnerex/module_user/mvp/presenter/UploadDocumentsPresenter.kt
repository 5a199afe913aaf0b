/*
 * Drives the upload of a front and back document image, then submits the result to the server for
 * a deposit account screen. setStstokenData first gets an OSS client through OssUpLoadUtil and
 * then hands both local paths to OssUpToAli. On success, the returned remote paths go to
 * depositAccountPicture or depositSecurityAccountSupplement, chosen by the status passed in.
 * Upload callbacks reach the view through a Handler post, and all three UserModel requests are
 * bound to the fragment lifecycle. The view is reached through view?, so callbacks that arrive
 * with no attached view skip their view calls.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.os.Handler

import com.alibaba.sdk.android.oss.OSSClient
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.dalrebex.order.entity.OssBean
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.pictureupload.OssClientCallBack
import com.telnerex.module_base.pictureupload.OssUpLoadUtil
import com.telnerex.module_base.pictureupload.OssUpToAli
import com.telnerex.module_base.pictureupload.UpToAliCallBack
import com.telnerex.module_user.fragment.UploadDocumentsFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.UploadDocumentsView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.util.stream.Collectors

class UploadDocumentsPresenter(var context: Context, var fragment: UploadDocumentsFragment) : BasePresenter<UploadDocumentsView>() {
    private val userModel = UserModel(context)
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter; the OSS callbacks use it to move view updates onto that thread.
     */
    private var handler = Handler()
    /**
     * Hold the last local paths given to setStstokenData; the callbacks below read the shadowing
     * parameters, not these fields.
     */
    private var imageFrontPath = ""
    private var imageBackPath = ""

    /**
     * Starts the flow: it resets reportPicList to exactly the two local paths, shows the progress
     * dialog and requests an OSS client. A status of 4 or 5 sends the result to the supplement
     * request with info; any other value, including null, uses depositAccountPicture. Each failure
     * path hides the dialog, and so does success before the follow-up request, which shows its
     * own.
     */
    fun setStstokenData(imageFrontPath: String, imageBackPath: String, status: Int?, info: PersonalAccountInfo?) {
        this.imageFrontPath = imageFrontPath
        this.imageBackPath = imageBackPath
        reportPicList.clear()
        reportPicList.add(imageFrontPath)
        reportPicList.add(imageBackPath)
        view?.showProgressDialog("上传中...")
        OssUpLoadUtil.getStstoken(context, "20", object : OssClientCallBack {
            override fun initSuccess(ossBean: OssBean?, oss: OSSClient?) {
                OssUpToAli().uploadToAliClient(context, "20", ossBean, oss, reportPicList, imageFrontPath, imageBackPath, object : UpToAliCallBack {
                    override fun uploadFail() {
                        // postDelayed with a delay of 0 still queues the block on the handler's
                        // thread instead of running it inside the upload callback.
                        handler.postDelayed({
                            view?.showMessage("上传失败")
                            view?.hideProgressDialog()
                        }, 0)
                    }

                    override fun upLoadSuccess(path: String?) {
                        // the uploaded paths come back comma-separated: front first, then back
                        var pathList = path?.split(",")?.stream()?.filter { it!!.isNotEmpty() }?.collect(Collectors.toList())
                        var front = ""
                        var back = ""
                        // front and back are filled only when there are two or more non-empty
                        // entries; for example "f.jpg,,b.jpg" gives [f.jpg, b.jpg]. With fewer,
                        // both stay empty strings and the submission below still runs with them.
                        if (!pathList.isNullOrEmpty() && pathList.size >= 2) {
                            front = pathList[0]
                            back = pathList[1]
                        }
                        handler.postDelayed({
                            view?.hideProgressDialog()
                            if (status != 4 && status != 5) {
                                depositAccountPicture(front, back)
                            } else {
                                depositSecurityAccountSupplement(front, back, info)
                            }
                        }, 0)
                    }
                })
            }

            // Client setup failed, so no upload starts; the callback's message is shown as it is.
            override fun initFail(msg: String?) {
                view?.showMessage(msg)
                view?.hideProgressDialog()
            }
        })
    }

    /**
     * Paths handed to the uploader, cleared and refilled with front then back on each
     * setStstokenData call.
     */
    private val reportPicList: ArrayList<String> = arrayListOf()

    /**
     * Sends the uploaded paths together with the account details; a code of 0 counts as success,
     * and any other code shows the server message.
     */
    fun depositSecurityAccountSupplement(imageFrontPath: String?, imageBackPath: String?, personalAccountInfo: PersonalAccountInfo?) {
        view?.showProgressDialog("上传中...")
        userModel.depositSecurityAccountSupplement(imageFrontPath, imageBackPath, personalAccountInfo)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        view?.hideProgressDialog()
                        if (voidHttpResult.code == 0) {
                            view?.uploadSuccessed()
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }
                })
    }

    /**
     * 押金账户图片信息提交
     */
    fun depositAccountPicture(imageFrontPath: String?, imageBackPath: String?) {
        // Handles the result the same way as depositSecurityAccountSupplement, but sends only the
        // two image paths.
        view?.showProgressDialog("上传中...")
        userModel.depositAccountPicture(imageFrontPath, imageBackPath)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        view?.hideProgressDialog()
                        if (voidHttpResult.code == 0) {
                            view?.uploadSuccessed()
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }
                })
    }

    /**
     * Loads the stored account; on code 0 its data goes to showData, otherwise the server message
     * is shown. The dialog text is empty here, unlike in the upload calls.
     */
    fun queryDepositSecurityAccount() {
        view?.showProgressDialog("")
        userModel.queryDepositSecurityAccount()
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<PersonalAccountInfo>>() {
                    override fun _onNext(t: HttpResult<PersonalAccountInfo>?) {
                        view?.hideProgressDialog()
                        if (t?.code == 0) {
                            view!!.showData(t.data)
                        } else {
                            view?.showMessage(t?.message)
                        }

                    }

                    // Both steps are skipped together when no view is attached.
                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.let {
                            it.showMessage(msg)
                            it.hideProgressDialog()
                        }
                    }

                })
    }
}
