/*
 * Guides the user through picking a front and a back photo of a driving licence, then forwards
 * both file paths to the next upload page. Tapping either image slot records the side in
 * whichSurface and opens AlbumPictureDialog. Its camera choice passes a camera-permission check
 * before launching CameraWActivity, and its album choice opens the Album picker. Camera results
 * arrive later as a CustomSurfaceViewBackEvent over EventBus, album results through the picker
 * callback. Both end in setImage, which draws a rounded preview and stores the path for whichever
 * side whichSurface holds at that moment, so results always go to the side tapped last.
 */
package com.telnerex.module_user.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogPermissions
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.surface.CameraWActivity
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.utils.ViewUtil
import com.telnerex.module_base.widget.image.MediaLoader
import com.telnerex.module_user.R
import com.telnerex.module_user.dialog.AlbumPictureDialog
import com.telnerex.module_user.util.PermissionsUtils
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.user_fragment_identity_guide.*

import org.greenrobot.eventbus.Subscribe

/**
 * 驾驶证上传引导页面
 */
class IdentityGuideFragment : BaseFragment() {

    /**
     * Read from the arguments and handed only to NewUpLoadDriveFragment. The second newInstance
     * never sets it, so it stays 0 there.
     */
    private var driveType = 0
    private var pageFrom = 0//1进入NewUpLoadDriveFragment，2进入UpDateDriveFragment
    private var mAlbumFiles: ArrayList<AlbumFile>? = null
    private var picDialog: AlbumPictureDialog? = null
    private var userInfoResult: UserInfoResult? = null
    /**
     * Set by the two slot tap handlers before the dialog opens. It is read again by setImage,
     * setRoundImage and the camera launch.
     */
    private var whichSurface = 0//驾驶证哪个面，正面为0，反面为1
    /**
     * Filled asynchronously by the ViewUtil callback in onViewCreated. setRoundImage scales
     * previews to this width, so it stays 0 until the measurement arrives.
     */
    private var drivePicViewWidth = 0//驾驶证图片控件宽度
    private var getpermissionsAccount = 0
    /**
     * Loaded from the "count" shared preferences in onViewCreated, with an empty string as the
     * default.
     */
    private var token = ""
    private var authId = ""
    /**
     * An empty string means this side has not been chosen yet. Both the next-step guard and the
     * button alpha in setImage test for that.
     */
    private var driveFrontPath = ""//驾驶证正页
    private var driveBackPath = ""//驾驶证副页
    /**
     * Labels sent with the slot tap analytics events. setImage switches each one to the re-upload
     * wording after the first pick for that side.
     */
    private var typeFrontName = "驾照正页"
    private var typeBackName = "驾照副页"

    /**
     * Created lazily and set back to null on every dismissal, so the next use builds a fresh
     * dialog.
     */
    private var dialogPermissions: DialogPermissions? = null
    /**
     * The null check in checkCameraPermissions means the settings prompt is shown only when no
     * earlier instance is still held.
     */
    private var doubleButtonDialog: DoubleButtonDialog? = null


    /**
     * The single permission requested by checkCameraPermissions.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA)

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_identity_guide
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page-view analytics event, sent each time the view is created.
        ToolsAnalysysBury.pageView(_mActivity,"上传驾驶证",CommonConfig.identityPageName+"")
        val args = arguments
        // With no arguments, pageFrom stays 0 and the next-step button does nothing.
        if (args != null) {
            driveType = args.getInt("driveType")
            pageFrom = args.getInt("pageFrom")
            // An absent key yields null, which the cast to the nullable type accepts.
            userInfoResult = args.getSerializable("userInfoResult") as UserInfoResult?
        }
        ViewUtil.getViewWidth(view.findViewById(R.id.iv_drive_positive)) { width, _ -> drivePicViewWidth = width }
        _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE).let {
            token = it.getString("token", "").toString()
            authId = it.getString("authId", "").toString()
        }
        // Configures the Album library before any Album.image call further down can run.
        initAlbum()
        /*下一步*/
        view.findViewById<TextView>(R.id.identity_go_photo_tv).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity,"上传驾驶证", "","下一步")
                    // Both sides must be chosen. Otherwise the tap is ignored, matching the dimmed
                    // alpha that setImage sets.
                    if (TextUtils.isEmpty(driveFrontPath) || TextUtils.isEmpty(driveBackPath)) {
                        return@subscribe
                    }
                    // pageFrom 1 goes to the new-upload page and 2 to the update page. Any other
                    // value leaves the user here.
                    if (pageFrom == 1) {
                        start(NewUpLoadDriveFragment.getInstance(driveFrontPath, driveBackPath, driveType))
                    } else if (pageFrom == 2) {
                        start(UpDateDriveFragment.newInstance(driveFrontPath, driveBackPath, userInfoResult))
                    }
                }
        /*后退*/
        view.findViewById<ImageView>(R.id.back_icon).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { pop() }
        // One dialog instance serves both sides. Which side it fills is decided only by
        // whichSurface.
        picDialog = AlbumPictureDialog.newInstance()
        picDialog?.setListener(object : AlbumPictureDialog.CameraDialogClickListener {
            override fun buttonClick(type: Int) {
                // The dialog reports 1 for camera; every other value is handled as the album
                // choice.
                if (type == 1) {
                    //拍照
                    if( PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)){
                        checkCameraPermissions(3)
                    }else{
                        picDialog?.dismissAllowingStateLoss()
                        if(dialogPermissions==null){
                            dialogPermissions=DialogPermissions(_mActivity)
                        }
                        dialogPermissions?.setData("EVCARD想要访问您的相机","EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片",1)
                        dialogPermissions?.show()
                    }
                } else {
                    //选择相册
                    if( PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)){
                        // Single selection with the in-picker camera turned off. result[0] is
                        // therefore the one chosen file.
                        Album.image(this@IdentityGuideFragment)
                            .multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(1)
                            .checkedList(mAlbumFiles)
                            .widget(
                                Widget.newDarkBuilder(_mActivity)
                                    .title("选择照片")
                                    .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                    .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                    .build()
                            )
                            .onResult { result ->
                                val path = result[0].path
                                setImage(path)
                            }
                            .onCancel { }
                            .start()
                    }else{
                        picDialog?.dismissAllowingStateLoss()
                        if(dialogPermissions==null){
                            dialogPermissions=DialogPermissions(_mActivity)
                        }
                        // Tag 2 matches the album branch of permissionDismiss.
                        dialogPermissions?.setData("EVCARD想访问您的照片","EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片",2)
                        dialogPermissions?.show()
                    }
                }
            }
        })
        // Front slot. throttleFirst drops repeat taps within one second, and AutoDispose ends the
        // subscription at ON_DESTROY.
        iv_drive_positive?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity,"上传驾驶证", "",typeFrontName)
            whichSurface = 0
            fragmentManager?.let { manager -> picDialog?.showAllowingStateLoss(manager, "albumPictureDialog") }
        }
        // Back slot, the same as the front except that it sets whichSurface to 1.
        iv_drive_reverse?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity,"上传驾驶证", "",typeBackName)
            whichSurface = 1
            fragmentManager?.let { manager -> picDialog?.showAllowingStateLoss(manager, "albumPictureDialog") }
        }
    }

    /**
     * 初始化相册的图片加载器和语言
     */
    private fun initAlbum() {
        // Album text follows the device's default locale, and MediaLoader loads the thumbnails.
        val locale = Locale.getDefault()
        val albumLoader = MediaLoader()
        val config = AlbumConfig.newBuilder(_mActivity)
            .setAlbumLoader(albumLoader)
            .setLocale(locale)
            .build()
        Album.initialize(config)
    }

    /**
     * 检测相机权限
     */
    private fun checkCameraPermissions(type: Int) {
        // requestEach emits one result per requested permission, here only CAMERA.
        val rxPermissions = RxPermissions(activity)
        rxPermissions.requestEach(*permissions)
            .subscribe { permission ->
                if (permission.granted) {
                    // The camera opens 500 ms after the grant, posted on a Handler bound to the
                    // current thread's looper.
                    Handler().postDelayed({
                        CameraWActivity.navToCamera(_mActivity, type, whichSurface)
                        getpermissionsAccount = 0
                    }, 500)
                } else {
                    // Only a denial with "don't ask again" offers the settings route. A plain
                    // denial does nothing, so the user can tap again.
                    if (!permission.shouldShowRequestPermissionRationale) {
                        if (doubleButtonDialog == null) {
                            doubleButtonDialog = DoubleButtonDialog(
                                activity ,  "提示", "需要相机权限，请到设置打开", "",
                                "确定" , "取消")
                            doubleButtonDialog?.setOnClickSure {
                                hideDoubleButtonDialog()
                                val localIntent = Intent()
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // Opens this app's system details page so the user can grant the
                                // camera permission by hand.
                                localIntent.data = Uri.fromParts("package", AppUtils.getPackageName(context), null)
                                context?.startActivity(localIntent)
                            }
                            doubleButtonDialog?.setOnClickCacncle {
                                hideDoubleButtonDialog()
                            }
                            doubleButtonDialog?.show()
                        }
                    }
                }
            }
    }

    /**
     * Closes and forgets both dialogs. It is used by the settings prompt buttons and by
     * onDestroyView.
     */
    private fun hideDoubleButtonDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog?.dismiss()
            doubleButtonDialog = null
        }
        if (dialogPermissions != null) {
            dialogPermissions?.dismiss()
            dialogPermissions = null
        }
    }
    /**
     * 拍照图片返回
     * @param event
     */
    @Subscribe
    fun showImg(event: CustomSurfaceViewBackEvent) {
        // Only type 1 events are handled, and event.front is the captured image path, used for
        // whichever side whichSurface currently names.
        if (event.type == 1) {
            setImage(event.front)
        }
    }
    /**
     * 权限窗口点击消失返回
     * @param event
     */
    @Subscribe
    fun permissionDismiss(event: DialogDismissEvent) {
        // Any other operationType only closes the explanation dialog without requesting anything.
        if (event.operationType == 1) {
            //拍照相机
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
            // Re-runs the camera permission check after the explanation dialog is closed.
            checkCameraPermissions(3)
        } else if (event.operationType == 2) {
            //选择相册照片
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
            // Counts grants across the two emissions of requestEach. The picker opens only when
            // read and write are both granted, reaching 2. If write is denied the count stays at 1
            // and nothing opens.
            var statrAlbum=0
            val rxPermissions = RxPermissions(_mActivity)
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it.granted) {
                    statrAlbum++
                    if(statrAlbum>=2){
                        Album.image(this@IdentityGuideFragment)
                            .multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(1)
                            .checkedList(mAlbumFiles)
                            .widget(
                                Widget.newDarkBuilder(_mActivity)
                                    .title("选择照片")
                                    .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                    .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                    .build()
                            )
                            .onResult { result ->
                                val path = result[0].path
                                setImage(path)
                            }
                            .onCancel { }
                            .start()
                    }
                }
            }
        }else{
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
        }
    }

    /**
     * Dismisses the dialogs before the view goes away, so none of them outlives it.
     */
    override fun onDestroyView() {
        hideDoubleButtonDialog()
        super.onDestroyView()
    }
    
    /**
     * 显示选中的驾驶证图片，记录路径并刷新页面状态
     * @param imagePath
     */
    private fun setImage(imagePath :String){
        // The path is stored even when setRoundImage returns early on an undecodable file, so the
        // next step can still proceed.
        picDialog?.dismissAllowingStateLoss()
        setRoundImage(imagePath)
        if (whichSurface == 0) {
            driveFrontPath = imagePath
            typeFrontName = "重新上传驾照正页"
            iv_add_positive?.visibility = View.GONE
            tv_reupload_positive?.visibility = View.VISIBLE
        } else {
            typeBackName = "重新上传驾照副页"
            driveBackPath = imagePath
            iv_add_reverse?.visibility = View.GONE
            tv_reupload_reverse?.visibility = View.VISIBLE
        }
        /*两张图片都有，“下一步”不透明*/
        if (!TextUtils.isEmpty(driveFrontPath) && !TextUtils.isEmpty(driveBackPath)) {
            requireView().findViewById<View>(R.id.identity_go_photo_tv).alpha = 1.0f
        } else {
            requireView().findViewById<View>(R.id.identity_go_photo_tv).alpha = 0.3f
        }
    }
    /**
     * 圆角展示
     */
    private fun setRoundImage(imgPath: String) {
        // decodeFile returns null for a missing or unreadable file, and then no preview is drawn.
        val bm = BitmapFactory.decodeFile(imgPath)
        if (bm == null || bm.width <= 0 || bm.height <= 0) return
        var width = bm.width
        var height = bm.height
        // The original size is discarded. The target is the measured slot width by 114 dp, so the
        // aspect ratio is not kept.
        width = drivePicViewWidth
        height = Tools.dp2px(_mActivity, 114f)
        val matrix = Matrix()
        // For example, a 2000×1500 photo with width 900 and height 342 gives scales of 0.45 and
        // 0.228, producing a 900×342 bitmap.
        val scaleWidth = width.toFloat() / bm.width
        val scaleHeight = height.toFloat() / bm.height
        matrix.postScale(scaleWidth, scaleHeight)
        val bitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        roundedBitmapDrawable.paint.isAntiAlias = true
        // A corner radius of 15 pixels is applied to the scaled bitmap.
        roundedBitmapDrawable.cornerRadius = 15f
        // The preview goes to the slot named by whichSurface.
        if (whichSurface == 0) {
            iv_drive_positive?.setImageDrawable(roundedBitmapDrawable)
        } else {
            iv_drive_reverse?.setImageDrawable(roundedBitmapDrawable)
        }
    }

    companion object {
        /**
         * Packs driveType, pageFrom and userInfoResult under the keys that onViewCreated reads
         * back.
         */
        fun newInstance(driveType: Int, pageFrom: Int, userInfoResult: UserInfoResult?): IdentityGuideFragment {
            val fragment = IdentityGuideFragment()
            val bundle = Bundle()
            bundle.putInt("driveType", driveType)
            bundle.putInt("pageFrom", pageFrom)
            bundle.putSerializable("userInfoResult", userInfoResult)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Stores msg, which onViewCreated never reads, and omits driveType, so driveType reads as
         * 0.
         */
        fun newInstance(userInfoResult: UserInfoResult?, pageFrom: Int, msg: String): IdentityGuideFragment {
            val fragment = IdentityGuideFragment()
            val bundle = Bundle()
            bundle.putSerializable("userInfoResult", userInfoResult)
            bundle.putInt("pageFrom", pageFrom)
            bundle.putString("msg", msg)
            fragment.arguments = bundle
            return fragment
        }
    }

}
