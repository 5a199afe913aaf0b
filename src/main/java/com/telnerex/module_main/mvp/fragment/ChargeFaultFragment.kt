/*
 * Runs a form for reporting a faulty charging pile: the user describes the fault, attaches photos
 * from the camera or gallery, picks a shop and an optional parking number, then submits. Photos
 * come back through the TakePhoto callbacks into the shared images list that the adapter displays.
 * Submitting first uploads the compressed photo paths through the presenter, and uploadSuccess
 * then feeds the returned image string into the report call. The submit button is enabled only
 * while the description is non-empty, at least one image is attached and a shop is chosen. That
 * check is recomputed wherever one of those three inputs changes. The chosen shop arrives as an
 * event from the shop-picking screen.
 */
package com.telnerex.module_main.mvp.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.OneButtonDialog
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.adapter.SuggestionAdapter
import com.telnerex.module_main.mvp.presenter.ChargeFaultPresenter
import com.telnerex.module_main.mvp.view.FaultView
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

import kotlinx.android.synthetic.main.main_module_fragment_charge_fault.*

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe

class ChargeFaultFragment : BaseMvpFragment<FaultView, ChargeFaultPresenter>(), FaultView,
        InvokeListener, TakePhoto.TakeResultListener, ANSAutoPageTracker {

    override fun registerPageUrl(): String = ""

    /**
     * Analytics properties for this page, giving the page name and a description.
     */
    override fun registerPageProperties(): Map<String, Any> {
        val properties: MutableMap<String, Any> = HashMap()
        properties["page_name"] = "充电桩故障"
        properties["desc"] = ""
        return properties
    }

    private var takePhoto: TakePhoto? = null
    private var invokeParam: InvokeParam? = null
    private var takePhotoDialog: Dialog? = null
    /**
     * Backing list for suggestionAdapter; the adapter is given this same instance, so every add or
     * remove here must be followed by notifyDataSetChanged.
     */
    private val images: ArrayList<TImage> = ArrayList()
    private var suggestionAdapter: SuggestionAdapter? = null
    private var custom: CustomDialog? = null
    private var customDialog: Dialog? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null

    /**
     * Filled from the fragment arguments in onViewCreated; reportBack unwraps them with !!, so the
     * fragment must be created through newInstance.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Sequence number of the chosen shop; 0 means no shop yet and keeps the submit button
     * disabled.
     */
    private var shopSeq: Int = 0
    private var faultType: Int? = 0

    override fun getLayoutId() = R.layout.main_module_fragment_charge_fault

    override fun initPresenter() = ChargeFaultPresenter(activity as Context, this)


    companion object {
        // Packs the coordinates and fault type into the argument bundle read back in
        // onViewCreated.
        fun newInstance(latitude: Double, longitude: Double, faultType: Int): ChargeFaultFragment {
            val fragment = ChargeFaultFragment()
            val bundle = Bundle()
            bundle.putDouble("latitude", latitude)
            bundle.putDouble("longitude", longitude)
            bundle.putInt("faultType", faultType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTV.text = "充电桩故障"
        latitude = arguments?.getDouble("latitude")
        longitude = arguments?.getDouble("longitude")
        // Becomes null only when the fragment has no arguments, since getInt falls back to 0 for a
        // missing key.
        faultType = arguments?.getInt("faultType")
        ToolsAnalysysBury.trackViewScreen(_mActivity, "充电桩故障", "", "ChargeFaultFragment")
        // A fault type of 0 shows a back arrow; any other value, or no arguments at all, shows a
        // close icon instead.
        if (faultType == null || faultType != 0) {
            back_icon.setImageResource(R.drawable.base_icon_close_black)
        } else {
            back_icon.setImageResource(R.drawable.base_icon_back_black)
        }
        // The dialog is built before the adapter because the adapter's take-photo item opens
        // takePhotoDialog.
        initDialog()
        initAdapter()
        initEvent()

    }

    private fun initAdapter() {
        // Photo strip is a horizontal list that does not scroll with the parent, backed by images.
        chargeFaultTakePhotoRV?.setHasFixedSize(true)
        chargeFaultTakePhotoRV?.isNestedScrollingEnabled = false
        chargeFaultTakePhotoRV?.itemAnimator = DefaultItemAnimator()
        val linearLayoutManager = LinearLayoutManager(activity as Context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        chargeFaultTakePhotoRV?.layoutManager = linearLayoutManager
        suggestionAdapter = SuggestionAdapter(activity as Context, images)
        suggestionAdapter?.setCloseFlag(false)
        chargeFaultTakePhotoRV?.adapter = suggestionAdapter
        suggestionAdapter?.setItemDeleteClickListener(object : SuggestionAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                // Removing by adapter position keeps the list and the display in step, and the
                // submit state is recomputed because the list may now be empty.
                images.removeAt(pos)
                suggestionAdapter?.notifyDataSetChanged()
                if (TextUtils.isEmpty(chargeFaultDescET.text.toString()) || images.isEmpty() || shopSeq == 0) {
                    commitChargeDataTV.isEnabled = false
                    commitChargeDataTV.alpha = 0.5f
                } else {
                    commitChargeDataTV.isEnabled = true
                    commitChargeDataTV.alpha = 1f
                }
            }
        })
        suggestionAdapter?.setItemClickListener(object : SuggestionAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                // Previews the uncompressed original, while submission uses the compressed path.
                RouteUtils.startPreviewPhoto(activity as Context, images[pos].originalPath)
            }
        })

        suggestionAdapter?.setTakeItemClickListener(object : SuggestionAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                takePhotoDialog?.show()
            }
        })
    }

    private fun initDialog() {
        // Building the TakePhoto instance here also configures compression before any pick
        // happens.
        configCompress(getTakePhoto())
        takePhotoDialog = Dialog(activity as Context, com.telnerex.module_order.R.style.MyDialog)
        val inflate = LayoutInflater.from(activity as Context)
        val inflateView = inflate.inflate(com.telnerex.module_order.R.layout.vehicle_choose_picture, null)
        takePhotoDialog?.setContentView(inflateView)
        takePhotoDialog?.setCancelable(true)
        takePhotoDialog?.window!!.setWindowAnimations(com.telnerex.module_order.R.style.dialogWindow)
        takePhotoDialog?.window!!.setGravity(Gravity.BOTTOM)
        val takePhotoTV = inflateView.findViewById<TextView>(com.telnerex.module_order.R.id.order_take_photo_tv)
        val albumTV = inflateView.findViewById<TextView>(com.telnerex.module_order.R.id.order_picture_tv)
        val cancelTV = inflateView.findViewById<TextView>(com.telnerex.module_order.R.id.order_cancle_tv)
        takePhotoTV.setOnClickListener {
            // Warns when external storage is not mounted before asking for the camera permission.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                Toast.makeText(activity as Context, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show()
            }
            val rxPermissions = RxPermissions(_mActivity)
            // requestEach emits one result for the camera permission, telling apart granted,
            // denied and denied with "don't ask again".
            rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe { permission ->
                if (permission.granted) {
                    // 用户已经同意该权限
                    val file = File(ApiUtils.getSdcardPath(_mActivity), "/temp/" + System.currentTimeMillis() + ".jpg")
                    // The capture target is a timestamped file under a temp folder, and its folder
                    // must exist before the camera can write to it.
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    val imageUri = Uri.fromFile(file)
                    configCompress(getTakePhoto())
                    getTakePhoto().onPickFromCapture(imageUri)
                    takePhotoDialog?.dismiss()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //未选中“不再提示”
                } else {
                    //选中“不再提示”
                    if (doubleButtonDialog == null) {
                        // Built only when none is open, so repeated permanent denials do not stack
                        // dialogs. Both buttons clear the field so the next denial builds a fresh
                        // one.
                        doubleButtonDialog = DoubleButtonDialog(activity as Context, "提示", "上传照片需要相机权限，请到设置打开", "", "确定", "取消")
                        doubleButtonDialog?.setOnClickSure {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog?.dismiss()
                                doubleButtonDialog = null
                            }
                            // Opens the system settings, where the user can grant the camera
                            // permission by hand.
                            DeviceUtil.gotoSetting(activity as Context)
                        }
                        doubleButtonDialog?.setOnClickCacncle {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog?.dismiss()
                                doubleButtonDialog = null
                            }
                        }

                        doubleButtonDialog?.show()
                    }

                }
            }
        }
        albumTV.setOnClickListener {
            configCompress(getTakePhoto())
            // Caps the selection so the total stays at five photos, e.g. with 2 already attached
            // the gallery allows 3 more.
            getTakePhoto().onPickMultiple(5 - images.size)
            takePhotoDialog?.dismiss()
        }
        cancelTV.setOnClickListener {
            takePhotoDialog?.dismiss()
        }

    }


    @SuppressLint("CheckResult")
    fun initEvent() {

        // throttleFirst drops further taps within one second of the first, and AutoDispose ends
        // the subscription at ON_DESTROY.
        commitChargeDataTV.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Nothing is sent without images. The compressed paths are uploaded in list
                    // order, and the result returns through uploadSuccess.
                    if (images.isNotEmpty() && presenter != null) {
                        val paths = ArrayList<String>()
                        for (i in (0 until images.size)) {
                            paths.add(images[i].compressPath)
                        }
                        presenter.uploadImg(paths)
                    }

                }

        //监听输入框
        chargeFaultDescET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows a toast once the text length reaches 200. The counter below shows the
                // length, e.g. 37 characters gives "37/200".
                if (s.toString().length >= 200) {
                    ToastUtil.showToast("已达到输入上限")
                }
                chargeInputNumTV.text = ComUtility.objectToString(s?.length) + "/200"
                // Same submit rule as elsewhere, but it reads the text from the Editable passed to
                // this callback.
                if (TextUtils.isEmpty(s.toString()) || images.isEmpty() || shopSeq == 0) {
                    commitChargeDataTV.isEnabled = false
                    commitChargeDataTV.alpha = 0.5f
                } else {
                    commitChargeDataTV.isEnabled = true
                    commitChargeDataTV.alpha = 1f
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        chooseShopTV.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Opens the shop picker. The chosen shop comes back as a
                    // ShopCardBottomDataEvent handled by setBackShop.
                    start(ChooseChargeFaultFragment.newInstance())
                }

        backLL.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // The back control calls report before leaving the screen.
                    report()
                    pop()
                }

    }

    private fun report() {
    }

    /**
     * 获取TakePhoto实例
     */
    private fun getTakePhoto(): TakePhoto {
        // Created once, on first use, and then reused. The implementation is wrapped by
        // TakePhotoInvocationHandler bound to this fragment as the InvokeListener, so permission
        // checks go through invoke.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto as TakePhoto
    }

    /**
     * 配置TakePhoto压缩参数
     */
    private fun configCompress(takePhoto: TakePhoto) {
        //设置压缩规则：最大不超过50k，最大尺寸不超过800*800
        val config: CompressConfig = CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create()
        // Limits output to 50 * 1024 = 51200 bytes and 800 pixels on the longest side.
        takePhoto.onEnableCompress(config, true)

    }

    /**
     * Called when a capture or gallery pick finishes. The returned images are appended after
     * existing ones, and the submit state is refreshed.
     */
    override fun takeSuccess(result: TResult?) {
        //图片选择完毕回调
        val images = result?.images
        if (images != null) {
            this.images.addAll(images)
        }
        suggestionAdapter?.notifyDataSetChanged()
        if (TextUtils.isEmpty(chargeFaultDescET.text.toString()) || this.images.isEmpty() || shopSeq == 0) {
            commitChargeDataTV.isEnabled = false
            commitChargeDataTV.alpha = 0.5f
        } else {
            commitChargeDataTV.isEnabled = true
            commitChargeDataTV.alpha = 1f
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        //图片选择失败回调
        if (msg != null && msg.contains("图片压缩失败")) {
            ToastUtil.showToast("照片格式错误，请重新选择")
        } else {
            ToastUtil.showToast(msg)
        }
    }

    override fun takeCancel() {
        //图片选择取消回调
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Lets TakePhoto keep its pending state across recreation; onCreate hands the saved bundle
        // back.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards camera and gallery results so TakePhoto can finish and call takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super so the TakePhoto instance is created and given any saved state before
        // the view is built.
        getTakePhoto().onCreate(savedInstanceState)
    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // When the check result is WAIT, the call is stored so onRequestPermissionsResult can
        // resume it once the user answers.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the stored invokeParam back to TakePhoto along with the permission outcome.
        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this)
    }


    private fun reportBack(imageUrls: String?) {
        // An empty upload result stops the report and asks for photos.
        if (TextUtils.isEmpty(imageUrls)) {
            showMessage("请上传充电桩故障图片")
            return
        }
        if (presenter != null) {
            // Report type is 2. Coordinates are sent as integers in millionths of a degree, e.g.
            // latitude 31.234567 becomes 31234567, with the fraction beyond six places dropped by
            // toInt.
            presenter.reportProblemFeedback(2, chargeFaultDescET.text.toString().trim(), imageUrls!!, "", shopSeq, chargeParkNoET.text.toString().trim(), (latitude!! * 1000000).toInt(), (longitude!! * 1000000).toInt())
        }
    }

    /**
     * Second step of submission: the uploaded image string goes straight into the report request.
     */
    override fun uploadSuccess(image: String?) {
        reportBack(image)
    }

    /**
     * Final step after a successful report. The dialog cannot be dismissed by back or outside
     * taps, and confirming closes this screen.
     */
    override fun setReportSuccess() {
        val oneButtonDialog = OneButtonDialog(activity as Context, "提交成功", "感谢您的反馈，我们将尽快处理", "我知道了")
        oneButtonDialog.setOnClickSure {
            oneButtonDialog.dismiss()
            pop()
        }
        oneButtonDialog.setCancelable(false)
        oneButtonDialog.show()
    }

    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun showProgressDialog(msg: String?) {
        // The loading dialog is built only when none exists, so a message passed while one is
        // already held is not applied.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(activity as Context, msg)
        }
        customDialog?.show()
    }

    override fun hideProgressDialog() {
        // Clears the field after dismissing so the next showProgressDialog builds a new dialog
        // with its own message.
        if (customDialog != null && customDialog?.isShowing!!) {
            customDialog?.dismiss()
            customDialog = null
        }
    }

    /**
     * Dismisses and drops every dialog built on this fragment's context when its view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (takePhotoDialog != null) {
            takePhotoDialog?.dismiss()
            takePhotoDialog = null
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog?.dismiss()
            doubleButtonDialog = null
        }

        hideProgressDialog()
    }


    @Subscribe
    fun setBackShop(event: ShopCardBottomDataEvent) {
        // Events with no shop info are ignored and leave the current shop unchanged.
        event.shopInfo?.let {
            val address = event.shopInfo?.shopName
            // Choosing a shop can complete the form, so the submit state is recomputed right
            // after.
            shopSeq = event.shopInfo.shopSeq
            chooseShopTV.text = address
            if (TextUtils.isEmpty(chargeFaultDescET.text.toString()) || images.isEmpty() || shopSeq == 0) {
                commitChargeDataTV.isEnabled = false
                commitChargeDataTV.alpha = 0.5f
            } else {
                commitChargeDataTV.isEnabled = true
                commitChargeDataTV.alpha = 1f
            }
        }

    }

    override fun userEventBus(): Boolean = true


    override fun hasToolbar(): Boolean = true


    override fun onCreateFragmentAnimator(): FragmentAnimator {
        // Picks the transition from the stored vehicle fault type, not the faultType argument: 0
        // slides horizontally and any other value pulls up like a card.
        return if (ApiUtils.getVehicleFaultType(activity as Context) == 0) {
            DefaultHorizontalAnimator()
        } else {
            CardPullUpAnimator()
        }

    }
}
