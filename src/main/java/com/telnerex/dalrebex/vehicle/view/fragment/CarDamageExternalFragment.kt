/*
 * Shows an exterior vehicle-damage board (a CarDamageView), fills it with the damage pictures
 * already recorded for an order, and opens a camera screen when a damage checkbox is tapped.
 * onViewCreated reads the order number and user type from the arguments, wires the camera
 * listener, then asks the presenter for pictures; setUserDamagePicture fills and grays the board,
 * and addLocalData then merges photos cached in OrderConstants.localDamageMap. The event-bus
 * handlers mostly just record a flag and a position, and onResume acts on them: it either uploads
 * the new photo through the presenter or calls setOssImage directly, or it restores a checkbox.
 * The camera permission can also be requested later, when the permission dialog is dismissed.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.DamageExternalPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.DamageExternalView
import com.telnerex.dalrebex.vehicle.view.activity.DamageCameraActivity
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogPermissions
import com.telnerex.module_base.entity.CarDamageInfo
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo
import com.telnerex.module_base.entity.UserDamagePictureInfo
import com.telnerex.module_base.event.CarDamageDescInfoEvent
import com.telnerex.module_base.event.CarDamageEvent
import com.telnerex.module_base.event.DamageTakePhotoEvent
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.event.ResetDamageCheckBoxbg
import com.telnerex.module_base.event.ShowDamageEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.PermissionsUtils
import com.telnerex.module_base.widget.CarDamageView
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil

import io.reactivex.disposables.Disposable

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.Subscribe

class CarDamageExternalFragment : BaseMvpFragment<DamageExternalView, DamageExternalPresenter>(), DamageExternalView,
    CancelAdapt {
    /**
     * Read from the arguments in onViewCreated; it stays null when the fragment has no arguments.
     */
    private var orderSeq: String? = ""
    private var dialogPermissions: DialogPermissions? = null
    /**
     * Set by startCameraActivity before the permission check, so permissionDismiss can relaunch
     * the camera for the same checkbox after permission is granted.
     */
    private var checkbox_position = 0
    private var imagePath = ""
    private var desc = ""
    /**
     * needPop, event_position and event_path are written by getDamagePicture and read in onResume
     * and setOssImage.
     */
    private var needPop = false
    private var event_position = 0
    private var event_path = ""
    private var disposable: Disposable? = null
    /**
     * Set by retsetCheckbox and cleared in onResume after the checkbox is made green again.
     */
    private var resetNeedPop = false
    private var resetPosition = 0
    private var carDamageDescDialog: CarDamageDescDialog? = null
    /**
     * Reused as a one-element list for each upload.
     */
    private var ossPath: ArrayList<String> = ArrayList()
    /**
     * Maps pictureType to the id of each submitted picture; a repeated pictureType keeps the last
     * id.
     */
    var alreadyUpMap: HashMap<Int, Int> = HashMap()
    private var customDialog: Dialog? = null
    private var custom: CustomDialog? = null
    /**
     * Values 2, 3, 5, 6 and 7 change how the board is filled, and 5 also skips the picture query.
     */
    private var type: Int? = 0 //用户权限类型
    private var grantedCount = 0
    private var carDamageStr = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_damage_external
    }

    override fun initPresenter(): DamageExternalPresenter {
        return DamageExternalPresenter(_mActivity,this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt without a default gives 0 when the key is missing.
        orderSeq = arguments?.getString ("orderSeq", "")
        type = arguments?.getInt ("type")
        // The listener is wired before data loads; both steps need requireView, which is available
        // here.
        initEvent()
        initData()
    }

    /**
     * 获取接口数据
     */
    private fun initData() {
        if (presenter != null) {
            // With type 5 nothing is queried, so setUserDamagePicture and addLocalData are never
            // called from here.
            if (type != 5) {
                presenter.queryUserDamagePicture(orderSeq)
            }
        }
    }


    /**
     * 查询用户车损图片结果
     *
     * @param queryInfo
     */
    override fun setUserDamagePicture(queryInfo: QueryUserDamagePictureInfo?) {
        // Pre-order pictures come first and submitted pictures follow; the merged list goes to
        // setDefault.
        val gridInfos: MutableList<UserDamagePictureInfo> = ArrayList()
        val orderList = queryInfo?.preOrderDamagePicture
        if (orderList != null && orderList.size > 0) {
            gridInfos.addAll(orderList)
            // Pre-order pictures are grayed for types 2, 3, 5, 6 and 7, while submitted pictures
            // below skip type 7.
            if (type == 2 || type == 3 || type == 5 || type == 6 || type == 7) {
                for (info in orderList) {
                    // Only types 1 to 17 and 25 are grayed; for example 18 is skipped and 25 is
                    // grayed.
                    if (info.getPictureType() > 17 && info.getPictureType() != 25) {
                        continue
                    }
                    requireView().findViewById<CarDamageView>(R.id.damage_view).setCheckBoxAndImageGray(info.getPictureType())
                }
            }
            BusManager.getBus().post(ShowDamageEvent())
        }
        val submitList = queryInfo?.submitDamagePicture
        if (submitList != null && submitList.size > 0) {
            gridInfos.addAll(submitList)
        }
        if (gridInfos.size > 0) {
            requireView().findViewById<CarDamageView>(R.id.damage_view).setDefault(gridInfos)
        }
        // This reads the same submitDamagePicture list as submitList.
        val managerList = queryInfo?.submitDamagePicture
        if (managerList != null && managerList.size > 0) {
            for (info in managerList) {
                alreadyUpMap[info.getPictureType()] = info.getId()
                Log.e("submitPic", (info.getId()).toString())
            }
            if (type == 2 || type == 3 || type == 5 || type == 6) {
                for (info in managerList) {
                    if (info.getPictureType() > 17 && info.getPictureType() != 25) {
                        continue
                    }
                    requireView().findViewById<CarDamageView>(R.id.damage_view).setCheckBoxAndImageGray(info.getPictureType())
                }
            }
            BusManager.getBus().post(ShowDamageEvent())
            // Both branches call addLocalData, so cached local photos are merged even when nothing
            // was submitted.
            addLocalData()
        } else {
            addLocalData()
        }
    }

    /**
     * 展示本地保存的车损图片
     */
    override fun addLocalData() {
        // Runs after setDefault, so each cached entry is inserted at index 0, ahead of the server
        // pictures. Only types 2 and 3 read the cache; for other types the loop changes nothing.
        for (info in requireView().findViewById<CarDamageView>(R.id.damage_view).carDamageInfos) {
            if (type == 2 || type == 3) {
                if (OrderConstants.localDamageMap != null && OrderConstants.localDamageMap.size > 0) {
                    if (OrderConstants.localDamageMap.containsKey(info.checkbox_position)) {
                        val carDamageInfo = OrderConstants.localDamageMap.getValue(info.checkbox_position)
                        if (carDamageInfo != null) {
                            requireView().findViewById<CarDamageView>(R.id.damage_view).setCheckBoxAndImageGreen(info.checkbox_position, true)
                            requireView().findViewById<CarDamageView>(R.id.damage_view).gridviewInfos
                                .add(0, CarDamageInfo(info.checkbox_position, carDamageInfo.picPath, requireView().findViewById<CarDamageView>(R.id.damage_view).getCheckboxText(info.checkbox_position), carDamageInfo.ossPath))
                            info.picPath = carDamageInfo.picPath
                            info.ossPath = carDamageInfo.ossPath
                        }
                    }
                }
            }
        }
        // Called for every type, so the grid is rebuilt even when no cached entry matched.
        requireView().findViewById<CarDamageView>(R.id.damage_view).changeGridViewInfo()
    }

    /**
     * 回调点击勾选车损，跳转相机界面
     */
    private fun initEvent() {
        // The view reports a checkbox tap with its position, picture path and description, and
        // those go to startCameraActivity.
        requireView().findViewById<CarDamageView>(R.id.damage_view).setToCameraListener(object :
            CarDamageView.ToCameraListener {
            override fun toCamera(checkbox_position: Int, imagePath: String, desc: String) {
                startCameraActivity(checkbox_position, imagePath, desc)
            }

            override fun hideSoftkeyboard() {
                hideSoftInput()
            }
        })
    }

    private fun startCameraActivity(
        checkbox_position: Int,
        ossPath: String,
        desc: String
    ) {
        // Stored before the permission check so the values outlive a permission round trip.
        this.checkbox_position = checkbox_position
        imagePath = ossPath
        this.desc = desc
        // The permission helper returning true means the camera can open now; otherwise an
        // explanation dialog is shown first.
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
            val intent = Intent(_mActivity, DamageCameraActivity::class.java)
            intent.putExtra("damageType", 0)
            intent.putExtra("checkbox_position", checkbox_position)
            intent.putExtra("imagePath", ossPath)
            intent.putExtra("desc", desc)
            _mActivity.startActivity(intent)
        } else {
            // The dialog is created once and reused until permissionDismiss or
            // dismissCarDamageDescDialog clears it.
            if (dialogPermissions == null) dialogPermissions = DialogPermissions(_mActivity)
            // The last argument, 3, is the operationType that permissionDismiss treats as a camera
            // request.
            dialogPermissions?.setData("EVCARD想要访问您的相机",
                "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 3)
            if (dialogPermissions != null) {
                dialogPermissions!!.show()
            }
        }
    }


    /**
     * 获取本地图片地址
     *
     * @param damageTakePhotoEvent
     */
    @Subscribe
    fun getDamagePicture(damageTakePhotoEvent: DamageTakePhotoEvent) {
        // Only records the photo; the view work waits for onResume.
        needPop = true
        event_position = damageTakePhotoEvent.checkbox_position
        event_path = damageTakePhotoEvent.picPath
    }

    @Subscribe
    fun permissionDismiss(event: DialogDismissEvent) {
        // For operationType 3 the camera permission is requested; any other type just closes and
        // drops the explanation dialog.
        if (event.operationType == 3) {
            val rp: RxPermissions = RxPermissions(_mActivity)
            disposable = rp.requestEach(Manifest.permission.CAMERA)
                .subscribe { permission ->
                    if (permission.granted) {
                        // Uses the values startCameraActivity stored, since the tap's own
                        // arguments are gone by now.
                        val intent = Intent(_mActivity, DamageCameraActivity::class.java)
                        intent.putExtra("damageType", 0)
                        intent.putExtra("checkbox_position", checkbox_position)
                        intent.putExtra("imagePath", imagePath)
                        intent.putExtra("desc", desc)
                        _mActivity.startActivity(intent)
                    } else {
                        // Once the user picks "don't ask again", the request can no longer prompt,
                        // so the app settings page opens instead.
                        if (!permission.shouldShowRequestPermissionRationale) { //用户选择了"不再询问"
                            ToastUtil.showToast("请授权相机权限！")
                            DeviceUtil.gotoAppDetailSetting(
                                _mActivity,
                                "com.renrirex.carsharing"
                            )
                        }
                    }
                }
        } else {
            if (dialogPermissions != null) {
                dialogPermissions?.dismiss()
                dialogPermissions = null
            }
        }
    }

    /**
     * 回归checkbox
     *
     * @param resetDamageCheckBoxbg
     */
    @Subscribe
    fun retsetCheckbox(resetDamageCheckBoxbg: ResetDamageCheckBoxbg) {
        // As with photos, the checkbox is restored in onResume, not here.
        resetNeedPop = true
        resetPosition = resetDamageCheckBoxbg.position
    }

    /**
     * 触发车损说明
     *
     * @param event
     */
    @Subscribe
    fun tocCarDamage(event: CarDamageEvent) {
        // A new dialog is built on every event; the field keeps the latest so
        // dismissCarDamageDescDialog can close it.
        carDamageDescDialog =
            CarDamageDescDialog.newInstance(
                1, 0)
        val transaction: FragmentTransaction = _mActivity.supportFragmentManager.beginTransaction()
        transaction.add(carDamageDescDialog!!, "CarDamageDescDialog")
        // commitAllowingStateLoss keeps the add from throwing if the activity state is already
        // saved.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 重新展示车损内容
     *
     * @param event
     */
    @Subscribe
    fun tocCarDamage(event: CarDamageDescInfoEvent) {
        // Only carDamageType 1 is handled; the text is rebuilt, shown, cached for getEditText, and
        // the dialog is closed.
        if (event.carDamageType == 1) {
            carDamageStr = ApiUtils.getCarDamageExternalStr(context)
            requireView().findViewById<CarDamageView>(R.id.damage_view).damageTV.text = carDamageStr
            dismissCarDamageDescDialog()
        }
    }

    /**
     * Closes both dialogs and nulls them, so later uses build fresh ones.
     */
    private fun dismissCarDamageDescDialog() {
        if (carDamageDescDialog != null) {
            if (carDamageDescDialog != null) {
                carDamageDescDialog!!.dismissAllowingStateLoss()
            }
            carDamageDescDialog = null
        }
        if (dialogPermissions != null) {
            if (dialogPermissions != null) {
                dialogPermissions!!.dismiss()
            }
            dialogPermissions = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending photo wins: if both flags are set, the checkbox reset waits for the next
        // onResume, because resetNeedPop stays true.
        if (needPop) {
            needPop = false
            // An empty path skips the upload and goes straight to setOssImage with an empty image,
            // which drops the cached entry for types 2 and 3.
            if (TextUtils.isEmpty(event_path)) {
                setOssImage(event_path)
            } else {
                // The list is cleared first so each upload carries exactly one path.
                ossPath.clear()
                ossPath.add(event_path)
                if (presenter != null) {
                    presenter.uploadImg(ossPath)
                }
            }
        } else if (resetNeedPop) {
            resetNeedPop = false
            requireView().findViewById<CarDamageView>(R.id.damage_view).setCheckBoxAndImageGreen(resetPosition,false)
        }
    }

    /**
     * 获取车损拼接后文本内容
     */
    fun getEditText(): String {
        return carDamageStr
    }

    /**
     * 展示拍照完成后返回数据
     *
     * @param image
     */
    override fun setOssImage(image: String) {
        // Relies on getDamagePicture having set event_position and event_path. Positions above 17
        // other than 25 are ignored.
        if (event_position <= 17 || event_position == 25) {
            Log.e("setOssImage1", image)
            requireView().findViewById<CarDamageView>(R.id.damage_view).setDefaultImage(event_position, event_path, image)
            // Only types 2 and 3 keep the local cache that addLocalData reads back.
            if (type == 2 || type == 3) {
                if (TextUtils.isEmpty(image)) {
                    if (OrderConstants.localDamageMap != null && OrderConstants.localDamageMap.size > 0) {
                        if (OrderConstants.localDamageMap.containsKey(event_position)) {
                            OrderConstants.localDamageMap.remove(event_position)
                        }
                    }
                } else {
                    // For example, position 25 with image "x" stores CarDamageInfo(25, event_path,
                    // "", "x"), and addLocalData later marks checkbox 25 green from it.
                    OrderConstants.localDamageMap[event_position] =
                        CarDamageInfo(event_position, event_path, "", image)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a camera permission request still pending from permissionDismiss.
        if (disposable != null) {
            disposable!!.dispose()
        }
        hideProgressDialog()
        dismissCarDamageDescDialog()
    }

    override fun showProgressDialog(msg: String) {
        // The loading dialog is built once with the first message and reused until
        // hideProgressDialog clears it; activity!! throws if the fragment is detached.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(activity!!, msg)
        }
        if (customDialog != null) {
            customDialog?.show()
        }
    }

    override fun hideProgressDialog() {
        // The dialog is only cleared while it is showing; a hidden one is kept and shown again
        // next time.
        if (customDialog != null && customDialog!!.isShowing) {
            if (customDialog != null) {
                customDialog?.dismiss()
            }
            customDialog = null
        }
    }

    override fun showMessage(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun initView(view: View?) {}

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * 获取车损数据
     */
    fun getDatas(): List<CarDamageInfo> {
        // Returns the view's own carDamageInfos list, which addLocalData may already have updated
        // from the local cache.
        val carDamageInfos: List<CarDamageInfo> =
            requireView().findViewById<CarDamageView>(R.id.damage_view).carDamageInfos
        return carDamageInfos
    }

    /**
     * 重置界面
     */
    fun resetView() {
        requireView().findViewById<CarDamageView>(R.id.damage_view).retsetView()
    }

    companion object {
        /**
         * @param orderSeq  订单号
         * @param type      用户权限
         */
        fun newInstance(
            orderSeq: String?,
            type: Int
        ): CarDamageExternalFragment {
            // Both values are read back from the arguments in onViewCreated.
            val fragment = CarDamageExternalFragment()
            val args = Bundle()
            args.putString("orderSeq", orderSeq)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
