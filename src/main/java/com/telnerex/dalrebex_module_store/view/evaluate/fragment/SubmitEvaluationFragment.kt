/*
 * Hosts the form for submitting an evaluation with a three-level rating, service and
 * vehicle-condition tags, an optional text description and photos. initView reads the fragment
 * arguments, builds the tag grids, the photo grid and the photo-source dialog, then asks the
 * presenter for the tag options, which come back through getEvaluateReasonsSuccess. Tag taps flip
 * TagDetail.isClick in the shared lists, and setButtonStatus recolours the submit button from
 * those lists and the visible rating animation. Photos come from the TakePhoto instance, whose
 * lifecycle, permission and result hooks are forwarded from the fragment callbacks. Submitting
 * checks the tags and text, then passes a SubmitEvaluateReq and the images to the presenter.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.CarEvaluateNativeAdapter
import com.telnerex.dalrebex_module_store.adapter.EvaluateLabAdapter
import com.telnerex.dalrebex_module_store.interfaces.VehicleElevationTagCallBack
import com.telnerex.dalrebex_module_store.mvp.presenter.SubmitEvaluationPresenter
import com.telnerex.dalrebex_module_store.mvp.view.SubmitEvaluationView
import com.telnerex.dalrebex_module_store.view.evaluate.dialog.EvaluationDescriptionDialogFragment
import com.telnerex.dalrebex_module_store.view.evaluate.interfaces.VehicleElevationDescriptionCallBack
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.SubmitEvaluateReq
import com.telnerex.module_base.entity.TagDetail
import com.telnerex.module_base.event.SubmitEvaluateSuccessStoreEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.takephoto.app.TakePhoto
import com.telnerex.takephoto.app.TakePhotoImpl
import com.telnerex.takephoto.compress.CompressConfig
import com.telnerex.takephoto.model.CropOptions
import com.telnerex.takephoto.model.InvokeParam
import com.telnerex.takephoto.model.TContextWrap
import com.telnerex.takephoto.model.TImage
import com.telnerex.takephoto.model.TResult
import com.telnerex.takephoto.permission.InvokeListener
import com.telnerex.takephoto.permission.PermissionManager
import com.telnerex.takephoto.permission.TakePhotoInvocationHandler

import java.io.File

import kotlinx.android.synthetic.main.fragment_submit_evaluation.*

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus

class SubmitEvaluationFragment : BaseMvpNewFragment<SubmitEvaluationView, SubmitEvaluationPresenter>(), SubmitEvaluationView, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Dialog factory created in initView; both loading dialogs are built through it, so it must
     * exist before either is needed.
     */
    private var custom: CustomDialog? = null
    /**
     * Built once in initView and shown or hidden through the presenter's showUploadingDialog and
     * dismissUploadingDialog callbacks.
     */
    private var uploadingDialog: Dialog? = null

    /**
     * Created lazily by showProgressDialog and dropped by hideProgressDialog, so each show after a
     * hide builds a new dialog.
     */
    private var sharedLoading: Dialog? = null
    private var evaluateLabAdapter: EvaluateLabAdapter? = null
    private var evaluateConditionAdapter: EvaluateLabAdapter? = null
    /**
     * Grid layout manager for the photo list only; the two tag grids use local managers.
     */
    private var linearLayoutManager: GridLayoutManager? = null
    private var carEvaluateNativeAdapter: CarEvaluateNativeAdapter? = null


    /**
     * Bottom dialog offering camera, gallery or cancel; opened from the adapter's take-photo item.
     */
    private var takePhotoDialog: Dialog? = null

    /**
     * Created on first access; onCreate reads it first, so it exists before any saved state or
     * activity result is passed to it. The fragment serves as both its result listener and its
     * permission InvokeListener.
     */
    val takePhoto: TakePhoto by lazy {
        TakePhotoInvocationHandler.of(this)
            .bind(TakePhotoImpl(this, this)) as TakePhoto
    }


    /**
     * 图片处理
     */
    private var compressConfig: CompressConfig? = null
    private var cropOptions: CropOptions? = null
    /**
     * Holds the pending call saved by invoke when a permission check must wait, so
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Kept so only one permission-settings dialog exists at a time; each of its buttons clears
     * this field.
     */
    private var doubleButtonDialog: DoubleButtonDialog? = null

    /**
     * Shared by reference with CarEvaluateNativeAdapter, so adding or removing here followed by
     * notifyDataSetChanged is what updates the photo grid.
     */
    private val images = arrayListOf<TImage>()

    /**
     * Vehicle-condition tags, refilled by getEvaluateReasonsSuccess; each entry's isClick is the
     * selection state read by setButtonStatus and by submit.
     */
    private var conditionDetailList: ArrayList<TagDetail>? = null
    private var tagDetailList: ArrayList<TagDetail>? = null

    /**
     * Set only by setLottieButtonStatus: button 0 gives 1, button 1 gives 2, button 2 gives 3;
     * sent as the rating in the submit request.
     */
    private var feedbackLevel = 1//1 满意；2 一般；3 差评
    /**
     * Read from the arguments; 2 and 3 choose the page-view analytics label, and the submit click
     * treats any value other than 2 with the label used for 3.
     */
    var feedbackType = 0//0 默认; 2 取车评价；3 用车评价

    /**
     * Comes from the "contractId" argument, default empty, and becomes the first field of the
     * submit request.
     */
    var contractId = ""

    override val layoutId: Int get() = R.layout.fragment_submit_evaluation


    /**
     * The presenter gets the host activity and this fragment as its view, so its results come back
     * through the overrides below.
     */
    override fun initPresenter(): SubmitEvaluationPresenter = SubmitEvaluationPresenter(_mActivity, this)

    /**
     * Null or empty messages are dropped, so no blank toast appears.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg)
        }
    }

    /**
     * Shows a fixed loading text whatever msg holds; if custom is still null, because initView has
     * not run, nothing is created or shown.
     */
    override fun showProgressDialog(msg: String?) {
        if (sharedLoading == null) {
            sharedLoading = custom?.loadingDialog(_mActivity, "加载中...")
        }
        sharedLoading?.show()
    }

    /**
     * Nulling after dismiss lets showProgressDialog build a new dialog next time.
     */
    override fun hideProgressDialog() {
        if (sharedLoading != null) {
            sharedLoading!!.dismiss()
            sharedLoading = null
        }
    }

    /**
     * Needs a non-null arguments bundle, since each read uses !!; a missing bundle throws here.
     */
    override fun initView() {
        custom = CustomDialog()
        // custom must be assigned first, or this dialog would stay null.
        uploadingDialog = custom?.loadingDialog(_mActivity, "上传中...")
        val type = arguments!!.getInt("type", 0)
        feedbackType = arguments!!.getInt("feedbackType", 0)
        contractId = arguments!!.getString("contractId", "")
        // Only 0, 1 and 2 select an initial rating; any other type leaves no rating chosen and
        // feedbackLevel at its default of 1.
        when(type) {
            0 -> setLottieButtonStatus(0)
            1 -> setLottieButtonStatus(1)
            2 -> setLottieButtonStatus(2)
        }

        if (feedbackType == 2) {
            ToolsAnalysysBury.pageView(
                _mActivity,
                "评价卡片",
                "取车评价"
            )
        } else if (feedbackType == 3) {
            ToolsAnalysysBury.pageView(
                _mActivity,
                "评价卡片",
                "用车评价"
            )
        }



        // These run after setLottieButtonStatus above, which already called setButtonStatus while
        // both tag lists were still null; the call at 158 recomputes the button once the lists
        // exist.
        initPhotoAdapter()

        initEvaluateLab()
        initEvaluateCondition()
        initDialog()
        setButtonStatus()
        // The tag options arrive asynchronously in getEvaluateReasonsSuccess, which fills the two
        // lists created by the init calls just before.
        presenter?.getEvaluateReasons(feedbackType)

        rb_sef_satisfactory_evaluation?.setOnClickListener {
            setLottieButtonStatus(0)
        }
        rb_sef_general_evaluation?.setOnClickListener {
            setLottieButtonStatus(1)
        }
        rb_sef_poor_evaluation?.setOnClickListener {
            setLottieButtonStatus(2)
        }
    }

    /**
     * For the chosen rating, hides its static button and plays its animation once (repeat count
     * 0), restores the other two static buttons, and shows the tag group for ratings 1 and 2 but
     * hides it for 0. The visibility of the satisfied animation is the state that setButtonStatus
     * and submit read to tell whether the rating is satisfied.
     */
    fun setLottieButtonStatus(type: Int) {
        when (type) {
            0 -> {
                rb_sef_satisfactory_evaluation?.visibility = View.INVISIBLE
                lav_sef_satisfactory_evaluation?.visibility = View.VISIBLE
                lav_sef_satisfactory_evaluation?.setAnimation("lottie_satisfactory_evaluation.json")
                lav_sef_satisfactory_evaluation?.setRepeatCount(0)
                lav_sef_satisfactory_evaluation?.playAnimation()

                g_sef_tag?.visibility = View.GONE
                feedbackLevel = 1
                rb_sef_general_evaluation?.visibility = View.VISIBLE
                lav_sef_general_evaluation?.visibility = View.INVISIBLE
                rb_sef_poor_evaluation?.visibility = View.VISIBLE
                lav_sef_poor_evaluation?.visibility = View.INVISIBLE
            }
            1 -> {
                rb_sef_general_evaluation?.visibility = View.INVISIBLE
                lav_sef_general_evaluation?.visibility = View.VISIBLE
                lav_sef_general_evaluation?.setAnimation("lottie_general_evaluation.json")
                lav_sef_general_evaluation?.setRepeatCount(0)
                lav_sef_general_evaluation?.playAnimation()

                g_sef_tag?.visibility = View.VISIBLE
                feedbackLevel = 2
                rb_sef_satisfactory_evaluation?.visibility = View.VISIBLE
                lav_sef_satisfactory_evaluation?.visibility = View.INVISIBLE
                rb_sef_poor_evaluation?.visibility = View.VISIBLE
                lav_sef_poor_evaluation?.visibility = View.INVISIBLE
            }
            2 -> {
                rb_sef_poor_evaluation?.visibility = View.INVISIBLE
                lav_sef_poor_evaluation?.visibility = View.VISIBLE
                lav_sef_poor_evaluation?.setAnimation("lottie_poor_evaluation.json")
                lav_sef_poor_evaluation?.setRepeatCount(0)
                lav_sef_poor_evaluation?.playAnimation()

                g_sef_tag?.visibility = View.VISIBLE
                feedbackLevel = 3
                rb_sef_satisfactory_evaluation?.visibility = View.VISIBLE
                lav_sef_satisfactory_evaluation?.visibility = View.INVISIBLE
                rb_sef_general_evaluation?.visibility = View.VISIBLE
                lav_sef_general_evaluation?.visibility = View.INVISIBLE
            }
        }
        // Called last because the submit button's look depends on the visibility just set.
        setButtonStatus()
    }

    /**
     * 初始化车辆状况标签
     */
    private fun initEvaluateCondition() {
        conditionDetailList = ArrayList()
        evaluateConditionAdapter = EvaluateLabAdapter(_mActivity)
        val linearLayoutManager = GridLayoutManager(_mActivity, 3)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_sef_vehicle_condition.layoutManager = linearLayoutManager
        rv_sef_vehicle_condition.setHasFixedSize(true)
        rv_sef_vehicle_condition.isNestedScrollingEnabled = false
        rv_sef_vehicle_condition.itemAnimator = DefaultItemAnimator()
        rv_sef_vehicle_condition.adapter = evaluateConditionAdapter
        evaluateConditionAdapter?.setCallBack(object : VehicleElevationTagCallBack {
            override fun setVehicleElevationTagCallBack(id: Int, flag: Int) {
                conditionDetailList?.run {
                    if (this.size > 0) {
                        for (i in this.indices) {
                            if (this[i].id == id) {
                                if (this[i].isClick) {
                                    this[i].isClick = false
                                } else {
                                    this[i].isClick = true
                                }
                                break
                            }
                        }
                        // The adapter gets the same list object again, so it shows the flipped
                        // flag.
                        evaluateConditionAdapter!!.setData(this)
                    }
                }
                setButtonStatus()
            }
        })
    }

    /**
     * 初始化评价标签
     */
    private fun initEvaluateLab() {
        tagDetailList = ArrayList()
        evaluateLabAdapter = EvaluateLabAdapter(_mActivity)
        val linearLayoutManager = GridLayoutManager(_mActivity, 3)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_sef_evaluate_lab.layoutManager = linearLayoutManager
        rv_sef_evaluate_lab.setHasFixedSize(true)
        rv_sef_evaluate_lab.isNestedScrollingEnabled = false
        rv_sef_evaluate_lab.itemAnimator = DefaultItemAnimator()
        rv_sef_evaluate_lab.adapter = evaluateLabAdapter
        evaluateLabAdapter?.setCallBack(object : VehicleElevationTagCallBack {
            override fun setVehicleElevationTagCallBack(id: Int, flag: Int) {
                tagDetailList?.run {
                    if (this.size > 0) {
                        for (i in this.indices) {
                            if (this[i].id == id) {
                                if (this[i].isClick) {
                                    this[i].isClick = false
                                } else {
                                    this[i].isClick = true
                                }
                                break
                            }
                        }
                        evaluateLabAdapter!!.setData(this)
                        setButtonStatus()
                    }
                }
            }
        })
    }

    /**
     * A satisfied rating always gets the first background. Otherwise the first background is used
     * only when at least one service tag and at least one condition tag are selected; e.g., two
     * service tags but no condition tag gives the second background. Only whether the built id
     * strings are empty affects the result.
     */
    private fun setButtonStatus() {
        if (lav_sef_satisfactory_evaluation.visibility == View.VISIBLE) {
            mbtv_sef_submit?.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
        } else {
            var tag = ""
            var tagContent = ""
            tagDetailList?.run {
                if (this.isNotEmpty()) {
                    for (i in this.indices) {
                        if (this[i].isClick) {
                            tag = this[i].id.toString() + "," + tag
                            tagContent = this[i].content + "_" + tagContent
                        }
                    }
                }
            }
            var condition = ""
            var conditionContent = ""
            conditionDetailList?.run {
                if (this.isNotEmpty()) {
                    for (i in this.indices) {
                        if (this[i].isClick) {
                            condition = this[i].id.toString() + "," + condition
                            conditionContent = this[i].content + "_" + conditionContent
                        }
                    }
                }
            }
            if (tag != "" && condition != "") {
                mbtv_sef_submit?.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
            } else {
                mbtv_sef_submit?.setBackgroundResource(R.drawable.base_bg_402c4155_button25)
            }
        }
    }


    /**
     * Three-column photo grid with 12dp spacing; tapping a photo removes it at that position, and
     * the take-photo item opens the source dialog.
     */
    private fun initPhotoAdapter() {
        rv_sef_photo.setHasFixedSize(true)
        rv_sef_photo.isNestedScrollingEnabled = false
        rv_sef_photo.itemAnimator = DefaultItemAnimator()
        linearLayoutManager = GridLayoutManager(_mActivity, 3, RecyclerView.VERTICAL, false)
        rv_sef_photo.addItemDecoration(GridSpaceItemDecoration(3, AutoSizeUtils.dp2px(context, 12f), 0))
        rv_sef_photo.layoutManager = linearLayoutManager
        carEvaluateNativeAdapter = CarEvaluateNativeAdapter(_mActivity, images)
        rv_sef_photo.adapter = carEvaluateNativeAdapter
        carEvaluateNativeAdapter?.setItemClickListener { _, position ->
            images.removeAt(position)
            carEvaluateNativeAdapter?.notifyDataSetChanged()
        }
        carEvaluateNativeAdapter?.setTakeItemClickListener { _, _ ->
            takePhotoDialog?.show()
        }
    }


    /**
     * 初始化dialog
     */
    private fun initDialog() {
        // The dialog slides in at the bottom of the screen and can be cancelled by back or an
        // outside tap.
        takePhotoDialog = Dialog(_mActivity, R.style.MyDialog)
        val lay_dialog: View = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_store_choose_picture, null)
        takePhotoDialog?.setContentView(lay_dialog)
        takePhotoDialog!!.setCancelable(true)
        takePhotoDialog!!.window!!.setWindowAnimations(R.style.dialogWindow)
        takePhotoDialog!!.window!!.setGravity(Gravity.BOTTOM)

        val order_take_photo_tv = lay_dialog.findViewById<TextView>(R.id.order_take_photo_tv)
        val order_picture_tv = lay_dialog.findViewById<TextView>(R.id.order_picture_tv)
        val order_cancle_tv = lay_dialog.findViewById<TextView>(R.id.order_cancle_tv)

        /**
         * 拍照点击
         */
        order_take_photo_tv.setOnClickListener {
            // Capture is stopped before any permission request when external storage is not
            // mounted.
            val state = Environment.getExternalStorageState()
            if (state != android.os.Environment.MEDIA_MOUNTED) {
                Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // requestEach emits a result for the camera permission: granted starts capture, and a
            // denial with no rationale flag, as Android reports once the user has blocked further
            // prompts, offers to open settings; a denial that still allows a rationale does
            // nothing.
            RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA).subscribe { permission ->
                if (permission.granted) {
                    // Each capture gets a new file named by the current time in milliseconds under
                    // the app's external files temp folder; the parent folder is created when
                    // missing so the camera has somewhere to write.
                    val file = File(_mActivity.getExternalFilesDir(null), "/temp/" + System.currentTimeMillis() + ".jpg")
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs()
                    val imageUri = Uri.fromFile(file)
                    // Compression is configured on every pick, before the capture or gallery call.
                    configCompress(takePhoto)
                    takePhoto.onPickFromCapture(imageUri)
                    takePhotoDialog!!.dismiss()
                } else {
                    if (!permission.shouldShowRequestPermissionRationale) {
                        if (doubleButtonDialog == null) {
                            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "上传照片需要相机权限，请到设置打开", "", "确定", "取消")
                            doubleButtonDialog!!.setOnClickSure {
                                if (doubleButtonDialog != null) {
                                    doubleButtonDialog!!.dismiss()
                                    doubleButtonDialog = null
                                }
                                DeviceUtil.gotoSetting(_mActivity)
                            }
                            doubleButtonDialog!!.setOnClickCacncle {
                                if (doubleButtonDialog != null) {
                                    doubleButtonDialog!!.dismiss()
                                    doubleButtonDialog = null
                                }
                            }
                            doubleButtonDialog!!.show()
                        }
                    }
                }
            }
        }
        /**
         * 从相册选择
         */
        order_picture_tv.setOnClickListener {
            configCompress(takePhoto)
            // Caps the gallery pick at five photos in total; with 2 already chosen, up to 3 more
            // can be picked.
            takePhoto.onPickMultiple(5 - images!!.size)
            takePhotoDialog!!.dismiss()
        }
        order_cancle_tv.setOnClickListener { takePhotoDialog!!.dismiss() }
    }


    /**
     * 压缩配置信息
     *
     * @param takePhoto
     */
    private fun configCompress(takePhoto: TakePhoto) {
        // Passes 51200 as the size limit and 800 as the pixel limit, and turns on the library's
        // progress bar for compression.
        val maxSize = 50 * 1024
        val width = 800
        val showProgressBar = true
        compressConfig = CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width)
            .create()
        takePhoto.onEnableCompress(compressConfig, showProgressBar)
    }

    /**
     * The description row opens a dialog seeded with the current trimmed text; its callback writes
     * the text back, shows the count as "length/200" and closes the dialog. Any exception while
     * showing it is printed and ignored.
     */
    override fun initEvent() {
        cl_sef_evaluate?.setOnClickListener {
            try {
                val dd = EvaluationDescriptionDialogFragment.newInstance(tv_sef_content.text.toString().trim())
                fragmentManager?.run { dd?.show(this, "EvaluationDescriptionDialogFragment") }
                dd?.setCallBack(object : VehicleElevationDescriptionCallBack {
                    override fun submitContentCallback(content: String, length: Int) {
                        tv_sef_content.text = content
                        tv_sef_content_length.text = "$length/200"
                        dd?.dismissAllowingStateLoss()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tv_sef_cancel?.setOnClickListener { pop() }

        // Logs the analytics click, checks the tags and the text, then hands the request and the
        // photo list to the presenter.
        mbtv_sef_submit?.setOnClickListener {
            if (feedbackType == 2) {
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "评价卡片",
                    "取车评价",
                    "提交评价"
                )
            } else {
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "评价卡片",
                    "用车评价",
                    "提交评价"
                )
            }

            // 满意 跳过标签页
            var tagSub = ""
            var conditionSub = ""
            // When the rating is not satisfied, at least one service tag and one condition tag
            // must be selected. Each selected content is prepended, so picking "A" then "B" gives
            // "B,A,".
            if (lav_sef_satisfactory_evaluation.visibility != View.VISIBLE) {
                tagDetailList?.run {
                    if (this.isNotEmpty()) {
                        for (i in this.indices) {
                            if (this[i].isClick) {
                                tagSub = this[i].content + "," + tagSub
                            }
                        }
                    }
                }

                conditionDetailList?.run {
                    if (this.isNotEmpty()) {
                        for (i in this.indices) {
                            if (this[i].isClick) {
                                conditionSub = this[i].content + "," + conditionSub
                            }
                        }
                    }
                }
                if (tagSub == "") {
                    ToastUtil.showToast("请先完善服务态度标签")
                    return@setOnClickListener
                }

                if (conditionSub == "") {
                    ToastUtil.showToast("请先完善车辆状况标签")
                    return@setOnClickListener
                }
            }


            // 限制最小字数
            val submitContent = tv_sef_content.text.toString().trim()
            // An empty description passes; a trimmed text of 1 to 4 characters is rejected, e.g.,
            // "abc" stops the submit.
            if (!TextUtils.isEmpty(submitContent) && submitContent.length < 5) {
                ToastUtil.showToast("问题描述需５个汉字以上哦")
                return@setOnClickListener
            }

            // With a satisfied rating tagSub and conditionSub stay empty; the third and seventh
            // fields are always sent empty.
            val submitEvaluateReq = SubmitEvaluateReq(contractId, feedbackType, "", feedbackLevel, tagSub, conditionSub, "", submitContent)
            presenter?.initOssData(submitEvaluateReq, images)
        }
    }

    /**
     * Passes the result to PermissionManager together with the invokeParam saved by invoke, so a
     * pending TakePhoto call can continue.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this)
    }

    /**
     * TakePhoto saves its state into the same bundle before the fragment's own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Camera and gallery results reach TakePhoto here, which then calls takeSuccess, takeFail or
     * takeCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takePhoto.onCreate(savedInstanceState)
    }


    /**
     * Requires a non-null invokeParam. When the check returns WAIT, the call is kept for
     * onRequestPermissionsResult; the type is returned either way.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun takeCancel() {

    }

    /**
     * New photos are appended after the existing ones; result must not be null.
     */
    override fun takeSuccess(result: TResult?) {
        images.addAll(result!!.images)
        carEvaluateNativeAdapter!!.notifyDataSetChanged()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        // Messages containing the compression-failure text are replaced with a format hint; any
        // other message is shown as it is.
        if (null != msg && msg.contains("图片压缩失败")) {
            ToastUtil.showToast("照片格式错误，请重新选择")
        } else {
            ToastUtil.showToast(msg)
        }
    }



    override fun showUploadingDialog() {
        uploadingDialog?.show()
    }

    override fun dismissUploadingDialog() {
        uploadingDialog?.dismiss()
    }

    /**
     * Only code 0 shows the success toast and closes the page; any other code does nothing here.
     */
    override fun submitAssessInfo(voidHttpResult: HttpResult<Void>) {
        if (voidHttpResult.code == 0) {
            ToastUtil.showToast("评价成功")
            pop()
        }
    }

    /**
     * Shows both credit values, then clears and refills both tag lists. Items with tagType 1 feed
     * the service tags and 2 the condition tags; each TagDetail id is its index within that item's
     * tagContent, so ["A","B"] gives ids 0 and 1. Clearing first keeps a repeated response from
     * duplicating tags.
     */
    override fun getEvaluateReasonsSuccess(data: GetEvaluateReasonsRes?) {
        data?.run {
            tv_sef_integral?.text = this.evaluateCredit.toString()
            tv_sef_additional?.text = this.picTextEvaluateCredit.toString()
            tagDetailList?.clear()
            conditionDetailList?.clear()
            if (this.item.isNotEmpty()) {
                this.item.run {
                    for (i in this.indices) {
                        // 标签类型 1 服务标签 2 车况标签
                        if (this[i].tagType == 1 && this[i].tagContent.isNotEmpty()) {
                            this[i].tagContent.run {
                                for (o in this.indices) {
                                    val tagDetail = TagDetail(o, this[o])
                                    tagDetailList?.add(tagDetail)
                                }
                            }
                            evaluateLabAdapter?.setData(tagDetailList)
                        } else if (this[i].tagType == 2 && this[i].tagContent.isNotEmpty()) {
                            this[i].tagContent.run {
                                for (o in this.indices) {
                                    val tagDetail = TagDetail(o, this[o])
                                    conditionDetailList?.add(tagDetail)
                                }
                            }
                            evaluateConditionAdapter?.setData(conditionDetailList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the page, then posts the success event on the default EventBus for other screens to
     * receive.
     */
    override fun submitEvaluateSuccess() {
        pop()
        EventBus.getDefault().post(SubmitEvaluateSuccessStoreEvent())
    }

    /**
     * Dismisses every dialog the fragment owns so none outlives its view; the cleared references
     * are rebuilt only if initView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        //弹出销毁
        dismissUploadingDialog()

        if (takePhotoDialog != null) {
            takePhotoDialog!!.dismiss()
            takePhotoDialog = null
        }

        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.dismiss()
            doubleButtonDialog = null
        }

        hideProgressDialog()
    }
}
