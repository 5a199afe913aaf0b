/*
 * Runs a feedback form: the user types a description, may attach photos from the camera or the
 * gallery, and submits. On submit, any photos' compressed paths go to the presenter's uploadImg,
 * and its uploadSuccess callback feeds the returned image string into reportBack; with no photos,
 * reportBack runs at once with an empty string. reportBack adds the current location and calls
 * reportProblemFeedback, and feedSuccess then confirms and pops the page. The images list is
 * shared by the adapter, the picker callbacks and the submit handler. The TakePhoto picker is
 * created in onCreate and needs the lifecycle, activity-result and permission callbacks forwarded
 * to it, so it can restore state and finish a pick.
 */
package com.telnerex.module_main.mvp.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.analysys.ANSAutoPageTracker
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogPermissions
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.OneButtonDialog
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.adapter.SuggestionAdapter
import com.telnerex.module_main.mvp.presenter.SuggestionPresenter
import com.telnerex.module_main.mvp.view.SuggestionView
import com.telnerex.module_user.util.PermissionsUtils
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
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.main_module_fragment_suggestion.*
import org.greenrobot.eventbus.Subscribe

/**
 * 描述：反馈建议页面
 */
class SuggestionFragment : BaseMvpFragment<SuggestionView, SuggestionPresenter>(), InvokeListener, TakePhoto.TakeResultListener, SuggestionView, ANSAutoPageTracker {

    /**
     * Created lazily by getTakePhoto and wrapped in a permission-checking proxy, so picker calls
     * first pass through invoke().
     */
    private var takePhoto: TakePhoto? = null

    /**
     * The same list instance is handed to SuggestionAdapter, so adding or removing items only
     * shows on screen after notifyDataSetChanged.
     */
    private val images:ArrayList<TImage> = ArrayList()

    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume
     * that pending picker call.
     */
    private var invokeParam: InvokeParam? = null

    /**
     * Bottom sheet with camera, gallery and cancel entries, built in initDialog.
     */
    private var takePhotoDialog: Dialog? = null

    private var suggestionAdapter: SuggestionAdapter? = null

    private var doubleButtonDialog: DoubleButtonDialog? = null

    /**
     * Created on the first permission denial and set back to null whenever it is dismissed.
     */
    private var dialogPermissions: DialogPermissions? = null

    private var custom: CustomDialog? = null

    /**
     * Loading dialog; while it is null, the next showProgressDialog builds a new one.
     */
    private var customDialog: Dialog? = null

    companion object{
        /**
         * Packs the values into the fragment arguments under fixed keys; the fragment must be
         * created through this method for those arguments to exist.
         */
        fun newInstance(vehicleNo: String?, latitude: Double, longitude: Double, orderSeq: String): SuggestionFragment {

            val suggestionFragment = SuggestionFragment()
            val bundle = Bundle()
            bundle.putString("vehicleNo", vehicleNo)
            bundle.putDouble("latitude", latitude)
            bundle.putDouble("longitude", longitude)
            bundle.putString("orderSeq", orderSeq)
            suggestionFragment.arguments = bundle
            return suggestionFragment
        }
    }

    override fun getToolbarTitle(): String {
        return "其他建议"
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun registerPageProperties() =
            mutableMapOf("page_name" to "其他建议", "desc" to "")

    override fun registerPageUrl() = ""

    override fun initPresenter(): SuggestionPresenter {
      // The presenter receives the host activity and this fragment as its view.
      return  SuggestionPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_module_fragment_suggestion
    }

    /**
     * Left empty; the setup runs in onViewCreated instead.
     */
    override fun initView(view: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.trackViewScreen(_mActivity,"其他建议","","SuggestionFragment")
        // Builds the picker sheet and enables compression, sets up the photo strip over images,
        // then wires the text watcher and the submit button.
        initDialog()
        initAdapter()
        initEvent()
    }

    fun initEvent(){
        suggestionDescET?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 200, e.g. 37 characters gives "37/200".
                inputSuggestionDescNumTV.text = ComUtility.objectToString(s?.length) + "/200"
                // Submit stays disabled and dimmed while the description is empty.
                if (TextUtils.isEmpty(s.toString())){
                    commitSuggestionDataTV.isEnabled = false
                    commitSuggestionDataTV.alpha = 0.6f
                }else{
                    commitSuggestionDataTV.isEnabled = true
                    commitSuggestionDataTV.alpha = 1.0f
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        commitSuggestionDataTV?.let {
            // throttleFirst passes only the first click in each one-second window: taps at 0.0 s,
            // 0.4 s and 1.2 s give two submits. AutoDispose ends the subscription at ON_DESTROY.
            it.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                            )
                    )
                    .subscribe {
                        // The click handler checks the text again and ignores the click if the
                        // description is empty.
                        if (TextUtils.isEmpty(suggestionDescET?.text.toString())){
                            return@subscribe
                        }
                        // With photos, only the upload starts here; the report itself is sent
                        // later from uploadSuccess. compressPath is used because compression is
                        // enabled before every pick.
                        if (images.isNotEmpty()){
                            presenter?.let {
                                val pathList : ArrayList<String> = ArrayList()
                                for(i in images.indices){
                                    pathList.add(images[i].compressPath)
                                }
                                it.uploadImg(pathList)
                            }
                        }else{
                            //没有图片
                            reportBack("")
                        }
                    }
        }
    }

    override fun feedSuccess() {

        // Not cancelable, so the only way out is the button, which also pops this fragment.
        var sureDialog = OneButtonDialog(activity as Context, "提交成功", "感谢您的反馈，我们将尽快处理", "我知道了")

        sureDialog.setOnClickSure {
            sureDialog.dismiss()
            pop()
        }
        sureDialog.setCancelable(false)
        sureDialog.show()

    }

    private fun reportBack(imageUrls:String?){
        presenter?.let {
            // Falls back to 0.0 for both coordinates when no current location is available.
            var latlng: LatLng? = MapUtil.getCurrentLocation()
            var lat = 0.0
            var lng = 0.0
            if (latlng != null) {
                lat = latlng.latitude
                lng = latlng.longitude
            }
            // The coordinates are scaled to integer millionths of a degree and truncated, e.g.
            // 31.2304567 becomes 31230456. The other fixed arguments are passed as they are, and
            // imageUrls is asserted non-null.
            it.reportProblemFeedback(3, suggestionDescET.text.toString().trim(), imageUrls!!, "", 0, "", (lat * 1000000).toInt(),
                    (lng * 1000000).toInt())
        }

    }

    override fun uploadSuccess(image:String?) {
        // The string the presenter returns after uploading goes straight into the report as its
        // image field.
        reportBack(image)
    }

    private fun initAdapter(){
        // Horizontal photo strip with nested scrolling off.
        rv_suggestion_photo?.setHasFixedSize(true)
        rv_suggestion_photo?.isNestedScrollingEnabled = false
        rv_suggestion_photo?.itemAnimator = DefaultItemAnimator()
        val layoutManager = LinearLayoutManager(_mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_suggestion_photo?.layoutManager = layoutManager
        suggestionAdapter = SuggestionAdapter(_mActivity, images)
        rv_suggestion_photo?.adapter = suggestionAdapter
        suggestionAdapter?.setItemDeleteClickListener(object : SuggestionAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                // Removes the photo at the adapter position, then refreshes the whole list.
                images.removeAt(pos)
                suggestionAdapter?.notifyDataSetChanged()
            }
        })
        suggestionAdapter?.setItemClickListener(object :SuggestionAdapter.OnItemClickListener{
            override fun onItemClick(view: View, pos: Int) {
                // The preview opens the uncompressed original, not the compressed copy.
                RouteUtils.startPreviewPhoto(activity as Context, images.get(pos).originalPath)
            }
        })
        suggestionAdapter?.setTakeItemClickListener(object :SuggestionAdapter.OnItemClickListener{
            override fun onItemClick(view: View, pos: Int) {
                // The add-photo item opens the camera/gallery sheet.
                takePhotoDialog?.show()
            }
        })
    }


    @SuppressLint("InflateParams")
    private fun initDialog() {
        // Compression is set up once here and applied again before every capture or pick.
        configCompress(getTakePhoto())
        takePhotoDialog = Dialog(_mActivity, com.telnerex.module_order.R.style.MyDialog)
        val inflate = LayoutInflater.from(_mActivity).inflate(com.telnerex.module_order.R.layout.vehicle_choose_picture, null)
        takePhotoDialog?.setContentView(inflate)
        takePhotoDialog?.setCancelable(true)
        takePhotoDialog?.window!!.setWindowAnimations(com.telnerex.module_order.R.style.dialogWindow)
        takePhotoDialog?.window!!.setGravity(Gravity.BOTTOM)
        val order_take_photo_tv = inflate.findViewById<TextView>(com.telnerex.module_order.R.id.order_take_photo_tv)
        val order_picture_tv = inflate.findViewById<TextView>(com.telnerex.module_order.R.id.order_picture_tv)
        val order_cancle_tv = inflate.findViewById<TextView>(com.telnerex.module_order.R.id.order_cancle_tv)
        order_take_photo_tv.setOnClickListener {
            // When the camera permission check passes, the photo is written to a new file named
            // after the current time in milliseconds under a temp folder, and missing parent
            // folders are created first.
            if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)){
                val file = File(ApiUtils.getSdcardPath(_mActivity), "/temp/" + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) file.parentFile.mkdirs()
                val imageUri = Uri.fromFile(file)
                configCompress(getTakePhoto())
                getTakePhoto().onPickFromCapture(imageUri)
                takePhotoDialog?.dismiss()
            }else {
                takePhotoDialog?.dismiss()
                if (dialogPermissions == null) {
                    dialogPermissions = DialogPermissions(_mActivity)
                }
                // The type 1 here matches the camera branch in permissionDismiss, which runs the
                // capture again once the dialog closes.
                dialogPermissions?.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 1)
                dialogPermissions?.show()
            }
        }
        order_picture_tv.setOnClickListener {
            if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)){

                configCompress(getTakePhoto())
                // Lets the user pick only as many photos as keep the total at five, e.g. two
                // attached allows three more.
                getTakePhoto().onPickMultiple(5-images.size)
                takePhotoDialog?.dismiss()
            }else{
                takePhotoDialog?.dismiss()
                if (dialogPermissions == null) {
                    dialogPermissions = DialogPermissions(_mActivity)
                }
                // The type 2 here matches the gallery branch in permissionDismiss.
                dialogPermissions?.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 2)
                dialogPermissions?.show()
            }
        }
        order_cancle_tv.setOnClickListener { takePhotoDialog?.dismiss() }
    }

    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null)
            // TakePhotoImpl reports results back through takeSuccess, takeFail and takeCancel, and
            // the invocation handler routes each call through invoke() for permission checks.
            takePhoto = TakePhotoInvocationHandler.of(this as InvokeListener).bind(TakePhotoImpl(this, this as TakePhoto.TakeResultListener)) as TakePhoto
        return takePhoto as TakePhoto
    }


    private fun configCompress(takePhoto: TakePhoto) {
        // Compressed images are limited to 50 × 1024 = 51200 bytes and 800 pixels.
        var config = CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create()
        takePhoto.onEnableCompress(config,true)
    }

    override fun takeSuccess(result: TResult?) {
        // New picks are appended to the photos already attached.
        images.addAll(result!!.images)
        suggestionAdapter?.notifyDataSetChanged()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        // A compression-failure message is replaced by a format-error toast; any other message is
        // shown as received.
        if (msg?.contains("图片压缩失败") == true){
            ToastUtil.showToast("照片格式错误，请重新选择")
        }else{
            ToastUtil.showToast(msg)
        }
    }

    override fun takeCancel() {

    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Forwarded so the picker's pending state survives recreation of the fragment.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded so camera and gallery results reach the picker, which then calls takeSuccess
        // or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker is built and given the saved state here, before any view callback can use it.
        getTakePhoto().onCreate(savedInstanceState)
    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // WAIT means a system permission request is now open, so the call is stored and resumed
        // from onRequestPermissionsResult.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT === type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Uses the stored invokeParam to finish or abandon the picker call that was waiting for
        // this permission.
        PermissionManager.handlePermissionsResult(_mActivity, type, invokeParam, this as TakePhoto.TakeResultListener)
    }

    override fun showMessage(msg: String?) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    //展示转圈的dialog
    override fun showProgressDialog(msg: String?) {
        // An existing dialog is reused, keeping the message it was first built with.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.let { custom?.loadingDialog(activity as Context, msg) }
        }
        customDialog?.show()
    }

    override fun hideProgressDialog() {
        // The dialog is dismissed and dropped only if it is showing, so the next call builds a new
        // one with a new message.
        customDialog?.let {
            if(it.isShowing){
                customDialog?.dismiss()
                customDialog = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialogs tied to the host window when the view goes away, and clears their
        // references.
        if (takePhotoDialog != null) {
            takePhotoDialog?.dismiss()
            takePhotoDialog = null
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog?.dismiss()
            doubleButtonDialog = null
        }
        if (dialogPermissions != null) {
            dialogPermissions?.dismiss()
            dialogPermissions = null
        }
        hideProgressDialog()
    }

    /**
     * Called when the permission dialog closes: operationType 1 repeats the camera capture, 2
     * repeats the gallery pick, and any other value only closes the dialog. In every branch the
     * permission dialog is dismissed and cleared.
     */
    @Subscribe
    fun permissionDismiss(event: DialogDismissEvent) {
        //拍照
        if (event.operationType == 1) {
            val file = File(ApiUtils.getSdcardPath(_mActivity), "/temp/" + System.currentTimeMillis() + ".jpg")
            if (!file.parentFile.exists()) file.parentFile.mkdirs()
            val imageUri = Uri.fromFile(file)
            configCompress(getTakePhoto())
            getTakePhoto().onPickFromCapture(imageUri)
            takePhotoDialog?.dismiss()
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
        } else if (event.operationType == 2) {
            configCompress(getTakePhoto())
            getTakePhoto().onPickMultiple(5-images.size)
            takePhotoDialog?.dismiss()
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
        } else {
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
