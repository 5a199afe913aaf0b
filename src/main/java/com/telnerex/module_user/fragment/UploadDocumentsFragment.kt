/*
 * Lets the user supply front and back photos of an identity card and submit them through
 * UploadDocumentsPresenter. On view creation the arguments supply a status, an origin flag and
 * optional account info; setData then picks the titles and labels, either at once or after the
 * presenter's showData callback. Tapping either image sets type and opens a bottom sheet that
 * captures with the camera or picks from the gallery, both through one lazily built,
 * compression-enabled TakePhoto. takeSuccess stores the path for that side and enables submit once
 * both paths exist; an UploadSuccessEvent then pops back to the screen named by flag. TakePhoto
 * needs onCreate, onSaveInstanceState, onActivityResult and permission results forwarded to it.
 */
package com.telnerex.module_user.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.bumptech.glide.Glide
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.event.AccountRefreshEvent
import com.telnerex.module_base.event.UploadSuccessEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.UploadDocumentsPresenter
import com.telnerex.module_user.mvp.view.UploadDocumentsView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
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

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_upload_documents.*

import org.greenrobot.eventbus.Subscribe

/**
 *  上传证件
 */
class UploadDocumentsFragment : BaseMvpFragment<UploadDocumentsView, UploadDocumentsPresenter>(), InvokeListener, TakePhoto.TakeResultListener, UploadDocumentsView {
    /**
     * Loading dialog built in showProgressDialog only while this is null; hideProgressDialog nulls
     * it, so the next show builds a new one with its own message.
     */
    private var customDialog: Dialog? = null
    /**
     * Also a guard: while non-null the go-to-settings prompt is showing, so a second denial does
     * not stack another copy.
     */
    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var takePhotoDialog: Dialog? = null
    private var updateInfoDialog: DialogNoTitleOneButton? = null
    /**
     * Set only when invoke gets WAIT, so onRequestPermissionsResult can resume the pending
     * TakePhoto call.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Reused buffer, cleared on every successful take before the new results are copied in.
     */
    private val images = ArrayList<TImage>()
    /**
     * 1 sends the next photo result to the front image (img_sfz01), 2 to the back (img_sfz02);
     * takeSuccess reads it.
     */
    private var type: Int? = 0//点击上传图片的是正面还是反面
    /**
     * Empty means no photo chosen yet; submit is enabled only when both paths are non-empty.
     */
    private var imageFrontPath: String? = ""//正面放这里
    private var imageBackPath: String? = ""//反面放这里
    /**
     * Built on first use by getTakePhoto and kept for the fragment's lifetime.
     */
    private var takePhoto: TakePhoto? = null
    //从哪个页面进来
    private var flag: String? = ""
    //status 表示进行那个展示
    private var status: Int? = 0

    private var info: PersonalAccountInfo? = null
    /**
     * Result of Tools.reNo on the account's idNo; it appears in the tip text only when non-empty.
     */
    private var idNo: String? = ""
    override fun initPresenter(): UploadDocumentsPresenter {
        // Casts context to Activity, so the fragment must already be attached when the base class
        // calls this.
        return UploadDocumentsPresenter(context as Activity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upload_documents
    }

    override fun initView(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 for a missing key, but null arguments leave status null, which matches no
        // branch in setData.
        status = arguments?.getInt("status")
        flag = arguments?.getString("flag")
        // A missing key yields null, which sends the flow to the presenter query below.
        info = arguments?.getSerializable("account_info") as PersonalAccountInfo?
        if (info != null) {
            idNo = Tools.reNo(info?.idNo)

            setData()

        } else {
            // Labels are set later, when the presenter calls showData with the fetched account.
            presenter?.queryDepositSecurityAccount()
        }
        // The page-view event reads the title as it is now: already set by setData when info was
        // passed, otherwise the layout default.
        ToolsAnalysysBury.pageView(_mActivity, "身份证件信息验证页", tv_upload_title.text.toString());

        initEvent()
    }

    /**
     * Maps status to a labelling method, e.g. 7 goes to uploadFailed, which also clears the tip;
     * any value outside 0, 2, 4, 5 and 7 keeps the layout's texts.
     */
    fun setData() {

        when (status) {
            0 -> {
                setInfo()
            }
            2, 7 -> {
                uploadFailed()
            }
            4 -> {
                updateInfo()
            }
            5 -> {
                updateInfo1()
            }
        }
    }

    fun initEvent() {
        // Each of the four click streams keeps only the first tap per second and is disposed at
        // ON_DESTROY.
        with(iv_upload_back) {
            //增加防抖判断
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this@UploadDocumentsFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        // Status 0 pops back to a PayMethodsFragment, keeping it on the stack;
                        // other statuses fall back to the activity's back handling.
                        if (status == 0) {
                            popTo(PayMethodsFragment::class.java, false)
                        } else {
                            _mActivity.onBackPressed()
                        }
                        // Posted after either branch, so listeners refresh whichever way the user
                        // leaves.
                        BusManager.getBus().post(AccountRefreshEvent(11))

                    }
        }
        with(tv_commit_documents) {

            //增加防抖判断
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this@UploadDocumentsFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        ToolsAnalysysBury.btn_click(_mActivity, "身份信息验证页", tv_upload_title.text.toString(), "提交")

                        // Both paths start as "" and are only ever set to File.toString() results,
                        // so the !! never meets null.
                        presenter?.setStstokenData(imageFrontPath!!, imageBackPath!!, status, info)
                    }
        }



        with(img_sfz01) {

            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this@UploadDocumentsFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {

                        // Set before the dialog opens so the asynchronous result lands on the
                        // front image.
                        type = 1
                        initDialog()

                    }
        }

        with(img_sfz02) {

            //增加防抖判断
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this@UploadDocumentsFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        type = 2
                        initDialog()
                    }
        }
    }

    /**
     * Like updateInfo, updateInfo1 and uploadFailed, it dims the submit button to 0.3 alpha and
     * disables it until takeSuccess has both paths.
     */
    private fun setInfo() {
        tv_upload_title.setText("证件上传")//标题

        if (!TextUtils.isEmpty(idNo)) {
            tv_upload_tip.setText("请尽快上传" + idNo + "的身份证进行验证")//tip
        }

        tv_scsfz01.setText("上传身份证人像面照片")
        tv_scsfz02.setText("上传身份证国徽面照片")

        tv_commit_documents.setAlpha(0.3F)
        tv_commit_documents.isEnabled = false
    }

    private fun updateInfo() {
        tv_upload_title.setText("证件即将到期")//标题
        tv_scsfz01.setText("更新身份证人像面照片")
        tv_scsfz02.setText("更新身份证国徽面照片")

        if (!TextUtils.isEmpty(idNo)) {
            tv_upload_tip.setText("请尽快上传" + idNo + "的身份证进行验证")//tip
        }

        tv_commit_documents.setAlpha(0.3F)
        tv_commit_documents.isEnabled = false
    }

    private fun updateInfo1() {
        tv_upload_title.setText("更新证件")//标题
        tv_scsfz01.setText("上传身份证人像面照片")
        tv_scsfz02.setText("上传身份证国徽面照片")

        if (!TextUtils.isEmpty(idNo)) {
            tv_upload_tip.setText("请尽快上传" + idNo + "的身份证进行验证")//tip
        }

        tv_commit_documents.setAlpha(0.3F)
        tv_commit_documents.isEnabled = false
    }

    /**
     * Also part of UploadDocumentsView, so the presenter can switch the screen to this failed
     * state.
     */
    override fun uploadFailed() {
        tv_upload_title.setText("证件审核失败")//标题
        tv_upload_tip.setText("")//tip

        tv_scsfz01.setText("重新上传身份证人像面照片")
        tv_scsfz02.setText("重新上传身份证国徽面照片")
        tv_commit_documents.setAlpha(0.3F)
        tv_commit_documents.isEnabled = false
    }

    override fun uploadSuccessed() {
        if (updateInfoDialog == null) {
            // Built once per view and reshown on later successes; onDestroyView nulls it.
            updateInfoDialog = DialogNoTitleOneButton(_mActivity, "证件信息提交成功，\n银行审核需2-5个工作日", "我知道了", 12)
        }
        updateInfoDialog?.show()
    }

    /**
     * Callback after queryDepositSecurityAccount; t may be null, in which case Tools.reNo receives
     * null.
     */
    override fun showData(t: PersonalAccountInfo?) {
        idNo = Tools.reNo(t?.idNo)
        setData()
    }

    @Subscribe
    fun refreshAccountEntrance(event: UploadSuccessEvent) {

        // Exact, case-sensitive match on flag; a null or unknown flag skips navigation but still
        // posts the refresh event.
        if (flag.equals("MessageCenterFragment", false)) {
            popTo(MessageCenterFragment::class.java, false)
        } else if (flag.equals("PayMethodsFragment", false)) {
            popTo(PayMethodsFragment::class.java, false)
        } else if (flag.equals("DetopitFragment", false)) {
            popTo(DetopitFragment::class.java, false)
        }
        BusManager.getBus().post(AccountRefreshEvent(12))
    }

    /**
     * Builds a fresh bottom-sheet dialog on every call and replaces the reference to the previous
     * one.
     */
    private fun initDialog() {
        configCompress(getTakePhoto())
        takePhotoDialog = Dialog(activity as Context, R.style.MyDialog)
        val inflate = LayoutInflater.from(activity as Context).inflate(R.layout.user_choose_picture, null)
        takePhotoDialog?.setContentView(inflate)
        takePhotoDialog?.setCancelable(true)
        var dialogWindow = takePhotoDialog?.window
        dialogWindow?.setWindowAnimations(R.style.dialogWindow)
        dialogWindow?.setGravity(Gravity.BOTTOM)
        val tvTakeAPhoto = inflate.findViewById<TextView>(R.id.user_take_photo_tv)
        val tvPicture = inflate.findViewById<TextView>(R.id.user_picture_tv)
        val tvCancle = inflate.findViewById<TextView>(R.id.user_cancle_tv)

        tvTakeAPhoto.setOnClickListener { v ->
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                showMessage("sdcard不存在，请检查手机sdcard")
                return@setOnClickListener
            }
            RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA).subscribe {
                if (it.granted) {  //允许权限，点击了确定
                    val sdcardPath = ApiUtils.getSdcardPath(context)
                    // A millisecond timestamp names the file, so each capture gets its own file
                    // under the sfz folder.
                    val path = "/sfz/" + System.currentTimeMillis() + ".jpg"
                    val file = File(sdcardPath, path)
                    // Creates the folder on first capture; later captures reuse it.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs()
                    }
                    val uri = Uri.fromFile(file)
                    configCompress(getTakePhoto())
                    getTakePhoto().onPickFromCapture(uri)

                    takePhotoDialog?.dismiss()

                } else if (!it.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {

                    doubleButtonDialog = DoubleButtonDialog(activity as Context, "提示", "上传照片需要相机权限，请到设置打开", "", "确定", "取消")
                    doubleButtonDialog?.setOnClickSure {
                        doubleButtonDialog?.dismiss()
                        doubleButtonDialog = null
                        DeviceUtil.gotoSetting(activity as Context)
                    }
                    doubleButtonDialog?.setOnClickCacncle {
                        doubleButtonDialog?.dismiss()
                        doubleButtonDialog = null
                    }
                    doubleButtonDialog?.show()
                }
            }
        }
        tvPicture.setOnClickListener { v ->
            configCompress(getTakePhoto())
            // Limits gallery selection to one image, so takeSuccess only needs the first entry.
            getTakePhoto().onPickMultiple(1)
            takePhotoDialog?.dismiss()
        }
        tvCancle.setOnClickListener { v ->
            takePhotoDialog?.dismiss()

        }
        takePhotoDialog?.show()
    }

    /**
     * 获取权限管理，进行takephoto拍摄裁剪后续操作
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {

        // Asks PermissionManager whether the requested TakePhoto method may run now.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.getMethod())
        if (PermissionManager.TPermissionType.WAIT === type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Turns the raw grant result into a permission type and resumes or drops the invokeParam
        // stored by invoke.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this)
    }

    /**
     * 返回 TakePhoto 对象，进行后续拍摄裁剪操作
     */
    private fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            // Bound through TakePhotoInvocationHandler with this fragment, which also implements
            // InvokeListener, so TakePhoto calls go through invoke.
            takePhoto = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto as TakePhoto
    }

    /**
     * 配置 图片质量
     */
    private fun configCompress(takePhoto: TakePhoto) {
        // Passes a max size of 50 * 1024 = 51200 and a max pixel value of 800 to CompressConfig;
        // the second onEnableCompress argument is true.
        val maxSize = 50 * 1024
        val maxPixel = 800
        val config = CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .create()
        takePhoto.onEnableCompress(config, true)
    }

    override fun takeSuccess(result: TResult?) {
        images.clear()
        result?.images?.let { images.addAll(it) }
        // Only the first image is used; gallery picks are limited to one.
        if (images[0].originalPath != null) {

            if (type == 1) {
                imageFrontPath = File(images[0].originalPath).toString()
                Glide.with(_mActivity as FragmentActivity).load(File(images[0].originalPath)).into(img_sfz01)
            } else if (type == 2) {
                imageBackPath = File(images[0].originalPath).toString()
                Glide.with(_mActivity as FragmentActivity).load(File(images[0].originalPath)).into(img_sfz02)
            }
        }
        // Checks both sides after every take, e.g. front then back enables submit only after the
        // second photo, in either order.
        if (!TextUtils.isEmpty(imageFrontPath) && !TextUtils.isEmpty(imageBackPath)) {
            tv_commit_documents.setAlpha(1.0F)
            tv_commit_documents.isEnabled = true
            // For status 5 the labels switch to the update wording once both photos are present.
            if (status == 5) {
                tv_scsfz01.setText("更新身份证人像面照片")
                tv_scsfz02.setText("更新身份证国徽面照片")
            }

        }

    }

    override fun takeFail(result: TResult?, errorMsg: String?) {
        // A compression-failure message is replaced with one telling the user the photo format is
        // wrong; any other message is shown unchanged.
        if (errorMsg?.contains("图片压缩失败") == true) {
            showMessage("照片格式错误，请重新选择")
        } else
            showMessage(errorMsg)
    }

    override fun showMessage(msg: String?) {
        ToastUtil.showToast(msg)
    }

    override fun showProgressDialog(msg: String?) {
        if (customDialog == null) {
            customDialog = CustomDialog().loadingDialog(_mActivity, msg)
        }
        customDialog?.show()
    }

    override fun hideProgressDialog() {
        customDialog?.dismiss()
        customDialog = null
    }

    /**
     * Dismisses every dialog before the view goes away, so none stays attached to a destroyed
     * view.
     */
    override fun onDestroyView() {
        hideDoubleButtonDialog()
        hideProgressDialog()
        takePhotoDialog?.dismiss()
        takePhotoDialog = null
        updateInfoDialog?.dismiss()
        updateInfoDialog = null
        super.onDestroyView()
    }

    private fun hideDoubleButtonDialog() {
        doubleButtonDialog?.dismiss()
        doubleButtonDialog = null
    }

    override fun takeCancel() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets TakePhoto save its own state; onCreate hands it back on recreation.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // TakePhoto handles camera and gallery results before the base class sees them.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    protected override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the TakePhoto early and restores any state it saved in onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState)
    }
}
