/*
 * Drives the return-vehicle photo screen. uploadImg records the form values, shows a progress
 * dialog and, depending on orderType and reportType, starts one or two uploads. Each upload
 * fetches an OSS token, pushes its image list to the cloud and submits the returned image string
 * to the order server. Type "13" carries imagePath into a location submission, which becomes a
 * voluntary-stop call when shopKind is 3, and type "19" carries reportImagePath into a
 * vehicle-condition submission. The shared counter running lets whichever callback finishes last
 * hide the dialog, and a successful last reply triggers refreshOrder, which reloads the order
 * matching rentMethod and closes the fragment.
 */
package com.telnerex.module_order.mvp.presenter

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.alibaba.sdk.android.oss.OSSClient
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.dalrebex.order.entity.OssBean
import com.telnerex.module_base.entity.ReturnVehicleLocationBean
import com.telnerex.module_base.pictureupload.OssClientCallBack
import com.telnerex.module_base.pictureupload.OssUpLoadUtil
import com.telnerex.module_base.pictureupload.OssUpToAli
import com.telnerex.module_base.pictureupload.UpToAliCallBack
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_order.R
import com.telnerex.module_order.fragment.ReportLocationFragment
import com.telnerex.module_order.mvp.model.OrderModel
import com.telnerex.module_order.mvp.view.ReportLocationView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.io.File

/**
 * The fragment supplies bindToLifecycle for the voluntary-stop, vehicle-picture, refresh and
 * location-type requests; submitReturnVehiclePicture and the upload callbacks are not bound to it.
 */
class ReportLocationPresenter(private val context: Context, private val fragment: ReportLocationFragment) : BasePresenter<ReportLocationView>() {
    /**
     * imageSize and reportImageSize are copied from the list sizes in uploadImg and are read only
     * as photo counts in the analytics events.
     */
    private var imageSize: Int = 0
    /**
     * Set only by deleteFile, and 0 until then; refreshOrder uses it both as the query argument
     * and to pick the matching order, so deleteFile must run before an upload for the refresh to
     * find the right order.
     */
    private var rentMethod: Int = 0
    private var reportImageSize: Int = 0
    private var running: Int = 0// submissions of the last tap not answered yet
    /**
     * A no-argument Handler binds to the looper of the thread that builds the presenter; the
     * upload callbacks post through it with zero delay so their follow-up work runs on that
     * thread.
     */
    internal var handler: Handler = Handler()
    private val orderModel: OrderModel
    /**
     * Phone UUID from the BLE helper, sent with the current-order query in refreshOrder.
     */
    private val duid: String
    private var orderType: Int = 1//1-车况拍照
    private var reportType: Int = 1//1-还车位置上报；0-不上报
    private var vehicleDesc: String = ""
    private var reportImagePath: ArrayList<String> = ArrayList()
    private var imagePath: ArrayList<String> = ArrayList()
    /**
     * These form values are copied into fields by uploadImg so the asynchronous callbacks and
     * reportLocationInfo can still read them after that call returns.
     */
    internal var floorNum: String = ""
    internal var orderSeq: String? = ""
    internal var parkAddress: String = ""
    internal var parkNumber: String = ""
    internal var parkAmount: String = ""
    private var floor: String = ""
    internal var shopKind: Int? = 0

    init {
        orderModel = OrderModel(context)
        duid = QuatefenBleUtils.getPhoneUUID()
    }


    /**
     * Besides storing rentMethod for a later refresh, it creates the directory when missing so
     * Tools.deleteFileFromPath always receives an existing folder.
     */
    fun deleteFile(directoryPath: String, rentMethod: Int) {
        this.rentMethod = rentMethod
        val uploadFile = File(directoryPath)
        if (!uploadFile.exists()) {
            uploadFile.mkdirs()
        }
        Tools.deleteFileFromPath(uploadFile)
    }

    /**
     * 上传图片
     * @param shopKind:3-随停还车
     * @param orderType: 1-车况拍照
     * @param reportType: 1-还车位置上报；0-不上报
     */
    fun uploadImg(imagePath: ArrayList<String>, reportImagePath: ArrayList<String>, shopKind: Int?, orderSeq: String?, parkAddress: String, floorNum: String, parkNumber: String,
                  parkAmount: String, vehicleDesc: String, orderType: Int, reportType: Int, floor: String) {

        // Every argument is stored before any request starts, because the callbacks and
        // reportLocationInfo read the fields rather than these parameters.
        this.orderType = orderType
        this.reportType = reportType
        this.vehicleDesc = vehicleDesc
        this.reportImagePath = reportImagePath
        this.imagePath = imagePath
        this.shopKind = shopKind
        this.orderSeq = orderSeq
        this.parkAddress = parkAddress
        this.floorNum = floorNum
        this.parkNumber = parkNumber
        this.parkAmount = parkAmount
        this.floor = floor

        reportImageSize = reportImagePath.size
        imageSize = imagePath.size
        // The dialog closes and the order refreshes once every submission of this tap is answered.
        running = if (orderType == 1 && reportType == 1) 2 else 1

        view?.showProgressDialog("上传中...")

        // Example: orderType 1 and reportType 1 give running 2 and start both uploads at once;
        // orderType 1 with reportType 0 gives running 1 and uploads only "19" with
        // reportImagePath; orderType 0 with reportType 1 uploads only "13" with imagePath.
        if (orderType == 1 && reportType == 1) {
            setStstokenData("13", imagePath)
            setStstokenData("19", reportImagePath)
        } else {
            if (orderType == 1) {
                setStstokenData("19", reportImagePath)
            }
            if (reportType == 1) {
                setStstokenData("13", imagePath)
            }
        }
    }

    /**
     * 上传图片到ali
     */
    private fun setStstokenData(type: String, path: ArrayList<String>) {
        // Each branch fetches its own token for its type, so in combined mode two token requests
        // and two OSS uploads run independently and may finish in either order.
        OssUpLoadUtil.getStstoken(context, type, object : OssClientCallBack {
            override fun initSuccess(ossBean: OssBean?, oss: OSSClient?) {
                OssUpToAli().uploadToAliClient(context, ossBean, oss, path, object : UpToAliCallBack {
                    override fun upLoadSuccess(image: String?) {
                        // The uploader returns one string for the whole list; it is forwarded with
                        // the current field values and the type so uploadData can pick the
                        // endpoint.
                        handler.postDelayed({ uploadData(orderSeq, image, shopKind, parkAddress, floorNum, parkNumber, parkAmount, type, path) }, 0)
                    }

                    override fun uploadFail() {
                        handler.postDelayed({
                            view?.showMessage("上传失败")
                            // A failed upload still counts as an answered submission: running
                            // drops so the dialog closes once the other branch ends, and no
                            // refresh starts from this path.
                            if (--running == 0) view?.hideProgressDialog()
                            reportLocationInfo(false, "上传失败")
                        }, 0)
                    }
                })
            }

            // A token failure also uses up this branch's slot in running and sends its message to
            // analytics as the failure reason.
            override fun initFail(msg: String?) {
                reportLocationInfo(false, msg!!)
                view?.showMessage(msg)
                if (--running == 0) view?.hideProgressDialog()
            }
        })
    }

    /**
     * 信息上传
     */
    private fun uploadData(orderSeq: String?, image: String?, shopKind: Int?, parkAddress: String, locationDetail: String, parkNumber: String,
                           parkAmount: String, type: String, path: ArrayList<String>) {
        // locationDetail receives floorNum from the upload callback. A null shopKind or any value
        // other than 3 goes to the standard location call; only 3 goes to voluntaryStop, which
        // also takes parkAmount.
        if (type == "13") {
            if (shopKind == null || shopKind != 3) {
                submitReturnVehiclePicture(orderSeq, parkAddress, locationDetail, parkNumber, image, shopKind, path)
            } else {
                submitvoluntaryStop(orderSeq, parkAddress, locationDetail, parkNumber, parkAmount, image, path)
            }
        }
        if (type == "19") {
            submitVehiclePicture(orderSeq, image, path)
        }
    }

    /**
     * 还车位置
     */
    fun submitReturnVehiclePicture(orderSeq: String?, parkAddress: String, locationDetail: String, parkNumber: String, picture: String?, shopKind: Int?, path: ArrayList<String>) {
        // running is decremented before the code is checked, so the last reply closes the dialog
        // whatever its result, but a refresh starts only when this reply succeeds and no other
        // submission is pending. Example in combined mode: the vehicle picture answers first (2→1,
        // no refresh), then this success brings 1→0, hides the dialog and refreshes; in the
        // reverse order with the other reply failing last, no refresh runs.
        orderModel.submitReturnVehiclePictureV2(orderSeq, picture, 0, locationDetail, parkAddress, parkNumber).subscribe(object : RxSubscribe<HttpResult<Void>>() {
            override fun _onNext(voidHttpResult: HttpResult<Void>) {
                if (--running == 0) view?.hideProgressDialog()
                if (voidHttpResult.code == 0) {
                    view?.showMessage("提交成功!")
                    reportLocationInfo(true, "")
                    Log.e("showMessage", "-------------位置上报成功-----------------")
                    if (running == 0) refreshOrder()
                } else {
                    reportLocationInfo(false, voidHttpResult.message)
                    view?.showMessage(voidHttpResult.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                reportLocationInfo(false, msg)
                if (--running == 0) view?.hideProgressDialog()
                view?.showMessage(msg)
            }
        })
    }

    /**
     * 随停上报还车位置
     */
    private fun submitvoluntaryStop(orderSeq: String?, parkAddress: String?, locationDetail: String?, parkNumber: String?, parkAmount: String?, picture: String?, path: ArrayList<String>) {
        // Follows the same counting rule as the standard location call, with the request tied to
        // the fragment's lifecycle.
        orderModel.voluntaryStop(orderSeq, picture, parkAddress, locationDetail, parkNumber, parkAmount)
                .compose(fragment.bindToLifecycle<HttpResult<Void>>())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        if (--running == 0) view?.hideProgressDialog()
                        if (voidHttpResult.code == 0) {
                            view?.showMessage("提交成功")
                            Log.e("showMessage", "-------------随停位置上报成功-----------------")
                            reportLocationInfo(true, "")
                            if (running == 0) refreshOrder()
                        } else {
                            reportLocationInfo(false, voidHttpResult.message)
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        reportLocationInfo(false, msg)
                        view?.showMessage(msg)
                        if (--running == 0) view?.hideProgressDialog()
                    }
                })
    }


    /**
     * 车况拍照
     */
    private fun submitVehiclePicture(orderSeq: String?, image: String?, path: ArrayList<String>) {
        // vehicleDesc is read from the field set in uploadImg rather than passed in.
        orderModel.submitVehiclePicture(orderSeq, image, vehicleDesc)
                .compose(fragment.bindToLifecycle<HttpResult<Void>>())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        if (--running == 0) view?.hideProgressDialog()
                        if (voidHttpResult.code == 0) {
                            view?.showMessage("提交成功")
                            Log.e("showMessage", "-------------车况上报成功-----------------")
                            // Analytics fire here only when the vehicle picture is the sole
                            // submission; in combined mode the combined event comes from the
                            // location reply or an upload failure instead.
                            if (orderType == 1 && reportType == 0) {
                                reportLocationInfo(true, "")
                            }
                            if (running == 0) refreshOrder()
                        } else {
                            if (orderType == 1 && reportType == 0) {
                                reportLocationInfo(false, voidHttpResult.message)
                            }
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (orderType == 1 && reportType == 0) {
                            reportLocationInfo(false, msg)
                        }
                        view?.showMessage(msg)
                        if (--running == 0) view?.hideProgressDialog()
                    }
                })
    }

    /**
     * 刷新订单
     */
    private fun refreshOrder() {
        // Queries with duid and the rentMethod stored by deleteFile.
        orderModel.queryCurrentOrderInfo(duid, rentMethod)
                .compose(fragment.bindToLifecycle<HttpResult<List<OrderInfo>>>())
                .subscribe(object : RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    override fun _onNext(orderInfoHttpResult: HttpResult<List<OrderInfo>>?) {
                        if (orderInfoHttpResult != null && orderInfoHttpResult.code == 0) {
                            // info stays null when the data list is null or no order has the
                            // stored rentMethod, and finishFragment then receives null.
                            var info: OrderInfo? = null
                            val orderInfoList = orderInfoHttpResult.data
                            if (orderInfoList != null) {
                                for (orderInfo in orderInfoList) {
                                    if (orderInfo.rentMethod == rentMethod) {
                                        info = orderInfo
                                        break
                                    }
                                }
                            }

                            // The combined mode posts finishFragment through the handler, while
                            // single modes call it directly; the else branch can match only one of
                            // its two checks, so each refresh calls finishFragment at most once. A
                            // non-zero code does nothing, because the dialog is already hidden.
                            if (orderType == 1&&reportType == 1){
                                handler.postDelayed({
                                    view?.finishFragment(info)
                                }, 0)
                            } else {
                                if (orderType == 1) {
                                    view?.finishFragment(info)
                                }
                                if (reportType == 1){
                                    view?.finishFragment(info)
                                }
                            }
                        }
                    }

                    // The last submission callback hides the dialog before calling refreshOrder, so
                    // this only covers a failed refresh.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.hideProgressDialog()
                    }
                })
    }

    /**
     * num 0 and 1 choose the left or right car placeholder shown while loading, with disk caching;
     * any other value passes null options. Only onLoadingComplete acts, so a failed or cancelled
     * load leaves imageView unchanged, and the result goes to the imageView argument rather than
     * the listener's view.
     */
    fun showUriImgae(uri: String?, imageView: ImageView, num: Int) {
        val options: DisplayImageOptions?
        when (num) {
            0 -> options = DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vehicle_pic_carleft)
                    .cacheOnDisk(true).build()
            1 -> options = DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vehicle_pic_carright)
                    .cacheOnDisk(true).build()
            else -> options = null
        }
        ImageLoader.getInstance().loadImage(uri, options, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View?) {

            }

            override fun onLoadingFailed(s: String, view: View?, failReason: FailReason) {

            }

            override fun onLoadingComplete(s: String, view: View?, bitmap: Bitmap) {
                val bitmap1: Bitmap
                // The crop always starts two ninths down the image; portrait and square images
                // take different heights, and a square image uses the landscape branch.
                if (bitmap.width < bitmap.height) {
                    // Height is width minus one ninth of the height, clamped between 1 and the
                    // rows left below the start. Example: 900×1800 gives start 400 and 900−200=700
                    // (limit 1400), so a 900×700 strip from row 400.
                    bitmap1 = Bitmap.createBitmap(bitmap, 0, bitmap.height / 9 * 2, bitmap.width, (bitmap.width - bitmap.height / 9).coerceIn(1, bitmap.height - bitmap.height / 9 * 2))
                } else {
                    // Takes six ninths of the height from the two-ninths offset, so start plus
                    // height is at most eight ninths. Example: 1600×900 gives rows 200 to 799.
                    bitmap1 = Bitmap.createBitmap(bitmap, 0, bitmap.height / 9 * 2, bitmap.width, bitmap.height / 9 * 6)
                }
                // The cropped bitmap is wrapped with the context's resources and given
                // anti-aliased 15-pixel rounded corners before being set on the view.
                val roundedBitmapDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory
                        .create(context.resources, bitmap1)
                roundedBitmapDrawable.paint.isAntiAlias = true
                roundedBitmapDrawable.cornerRadius = 15f
                imageView.setImageDrawable(roundedBitmapDrawable)
            }

            override fun onLoadingCancelled(s: String, view: View?) {

            }
        })
    }

    /**
     * A reply hides the progress dialog and passes data to setTypeData on code 0, or shows the
     * server message otherwise; an error only shows its message.
     */
    fun returnVehicleLocation(orderSeq: String?) {
        orderModel.returnVehicleLocation(orderSeq).compose(fragment.bindToLifecycle<HttpResult<ReturnVehicleLocationBean>>())
                .subscribe(object : RxSubscribe<HttpResult<ReturnVehicleLocationBean>>() {
                    override fun _onNext(baseResponse: HttpResult<ReturnVehicleLocationBean>) {
                        view?.hideProgressDialog()
                        if (baseResponse.code == 0) {
                            view?.setTypeData(baseResponse.data)
                        } else {
                            view?.showMessage(baseResponse.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * The event label follows the mode: the combined and condition-only modes send one event
     * counted with reportImageSize, and location-only sends one with imageSize. All three send the
     * same stored form fields and the same last label.
     */
    fun reportLocationInfo(is_success: Boolean, reason: String) {
        if (orderType == 1 && reportType == 1) {
            ToolsAnalysysBury.submit_info(context, "上报车况和车辆位置", parkAddress, floor, parkNumber, parkAmount, vehicleDesc, "",
                    is_success, reason, reportImageSize, "还车拍照")
        } else {
            if (orderType == 1) {
                ToolsAnalysysBury.submit_info(context, "车况拍照", parkAddress, floor, parkNumber, parkAmount, vehicleDesc, "",
                        is_success, reason, reportImageSize, "还车拍照")
            }
            if (reportType == 1) {
                ToolsAnalysysBury.submit_info(context, "位置上报", parkAddress, floor, parkNumber, parkAmount, vehicleDesc, "",
                        is_success, reason, imageSize, "还车拍照")
            }
        }
    }



}
