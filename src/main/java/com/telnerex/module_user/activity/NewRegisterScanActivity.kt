/*
 * Runs a full-screen QR scanner that hands decoded text to other screens by posting a CodeEvent on
 * EventBus and then closing itself. Codes come either from the live camera, through the zxingview
 * delegate callback onScanQRCodeSuccess, or from one gallery image picked with TakePhoto. That
 * image is compressed and then decoded synchronously in takeSuccess. TakePhoto is created lazily
 * behind a proxy that sends permission checks to invoke, and the activity forwards saved state,
 * activity results and permission results to it so the pick flow can finish. The camera starts in
 * initView and onStart, stops in onStop, and the widget is destroyed in onDestroy.
 */
package com.telnerex.module_user.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils

import androidx.lifecycle.Lifecycle

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder

import com.telnerex.module_base.base.BaseActivity
import com.telnerex.module_user.R
import com.telnerex.module_user.event.CodeEvent
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.telnerex.takephoto.app.TakePhoto
import com.telnerex.takephoto.app.TakePhotoImpl
import com.telnerex.takephoto.compress.CompressConfig
import com.telnerex.takephoto.model.InvokeParam
import com.telnerex.takephoto.model.TContextWrap
import com.telnerex.takephoto.model.TImage
import com.telnerex.takephoto.model.TResult
import com.telnerex.takephoto.permission.InvokeListener
import com.telnerex.takephoto.permission.PermissionManager
import com.telnerex.takephoto.permission.TakePhotoInvocationHandler
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import kotlinx.android.synthetic.main.main_fragment_newregister_scan_fragment.*

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * 扫描注册页
 */
class NewRegisterScanActivity : BaseActivity(), QRCodeView.Delegate, InvokeListener, TakePhoto.TakeResultListener {

    /**
     * Created on first use by getTakePhoto, so always read it through that method rather than this
     * field.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Holds the call that was waiting on a runtime permission, which handlePermissionsResult
     * replays once the user answers.
     */
    private var invokeParam: InvokeParam? = null
    private val images = ArrayList<TImage>()
    private var img = ""//压缩完成照片地址

    override fun getLayoutId(): Int = R.layout.main_fragment_newregister_scan_fragment

    override fun initView(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.vehicle_bottom_quick_in, R.anim.vehicle_no)
        // Runs before any pick so TakePhoto can restore the state saved in onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState)
        zxingview.setDelegate(this)
        zxingview.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        zxingview.showScanRect()
        // startCamera only shows the preview; decoding begins only after startSpot.
        zxingview.startSpot() // 开始识别
        configCompress(getTakePhoto())


        scan_back_ll.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    finish()
                    overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out)
                }

        // Limits the gallery pick to one image, and the result arrives in takeSuccess or takeFail.
        tv_scan_history.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    //从相册选取
                    getTakePhoto().onPickMultiple(1)
                }

    }

    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        // A null result is posted as it is, and the activity closes whatever the scan returned.
        EventBus.getDefault().post(CodeEvent(result))
        finish()
        overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out)
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    private fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    //检查权限
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // Asks PermissionManager whether the permissions for the invoked method are granted.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        // WAIT means a permission request is in progress, so the call is stored for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun takeCancel() {
    }

    override fun takeSuccess(result: TResult?) {
        if (result != null && result.images != null) {
            images.addAll(result.images)
        }
        if (images.isNotEmpty()) {
            val imgList = ArrayList<String>()
            for (i in 0 until images.size) {
                imgList.add(images[i].compressPath)
            }
            // Only the compressed path of the first collected image is decoded.
            img = imgList[0]
        }

        // Decoding runs on the calling thread, and an empty result gives a toast instead of an
        // event, yet both outcomes close the screen.
        val code = QRCodeDecoder.syncDecodeQRCode(BitmapFactory.decodeFile(img))
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("无法读取图片二维码")
        } else {
            EventBus.getDefault().post(CodeEvent(code))
        }
        finish()
        overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out)
    }

    override fun takeFail(result: TResult?, msg: String?) {
        // Compression failures get a friendlier toast and any other message is shown as it is,
        // while the activity stays open for another pick.
        if (msg?.contains("图片压缩失败") == true) {
            ToastUtil.showToast("照片格式错误，请重新选择")
        } else {
            ToastUtil.showToast(msg)
        }
    }

    private fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            // The proxy binding is what routes TakePhoto's permission checks back through invoke.
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    //配置压缩图片参数
    private fun configCompress(takePhoto: TakePhoto) {
        //图片压缩参数：尺寸800  大小50kb
        val config = CompressConfig.Builder()
                .setMaxSize(50 * 1024).setMaxPixel(800)
                .create()
        // Compression limits are 50 * 1024 = 51200 bytes and 800 pixels, and takeSuccess reads
        // each image's compressPath.
        takePhoto.onEnableCompress(config, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // TakePhoto writes its pending state before super saves the rest.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding the gallery result is what makes TakePhoto call takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the stored invokeParam so an approved pick can continue.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Uses the same slide-out exit as the back control in the title area.
     */
    override fun onBackPressedSupport() {
        finish()
        overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground after onStop, so scanning resumes; on first
        // launch it repeats the start already made in initView.
        zxingview.startCamera()
        zxingview.showScanRect()
        zxingview.startSpot() // 开始识别
    }

    override fun onStop() {
        zxingview.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Releases the scanning widget before the activity is torn down.
        zxingview.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }
}
