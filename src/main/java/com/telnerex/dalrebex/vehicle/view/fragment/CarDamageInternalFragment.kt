/*
 * Shows and edits interior damage photos for an order in two grids. The four-column grid holds
 * every photo slot built from trim info. The five-column grid holds only the slots that have an
 * uploaded picture. On view creation the fragment seeds seven slot entries (positions 18 to 24)
 * and asks the presenter for the user's existing pictures; that result triggers the trim-info
 * query, which fills both grids. A photo taken in DamageCameraActivity comes back as a bus event
 * that is stored, then uploaded in onResume, and the returned remote path is merged into the slot
 * lists by setInternalData. For types 2 and 3, changes are also mirrored into
 * OrderConstants.localDamageMap, which takes priority whenever the grids are rebuilt, and every
 * rebuild posts DamageBtnEnable with the number of filled slots.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.DamageInternalAdapter
import com.telnerex.dalrebex.vehicle.mvp.presenter.DamageInternalPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.DamageInternalView
import com.telnerex.dalrebex.vehicle.utils.SpacesItemDecoration
import com.telnerex.dalrebex.vehicle.view.activity.DamageCameraActivity
import com.telnerex.module_base.adapter.DamageGridAdapter
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogPermissions
import com.telnerex.module_base.entity.CarDamageInfo
import com.telnerex.module_base.entity.QueryTrimInfo
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo
import com.telnerex.module_base.entity.UserDamagePictureInfo
import com.telnerex.module_base.event.CarDamageDescInfoEvent
import com.telnerex.module_base.event.DamageBtnEnable
import com.telnerex.module_base.event.DamageTakePhotoEvent
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.event.GetDeletePosition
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

import kotlinx.android.synthetic.main.fragment_car_damage_internal.*

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.Subscribe

/**
 * 车损照片内饰
 */
class CarDamageInternalFragment : BaseMvpFragment<DamageInternalView, DamageInternalPresenter>(), DamageInternalView, CancelAdapt{

    companion object {

        /**
         * onViewCreated reads the arguments back under the same keys "orderSeq" and "type";
         * getString with a default turns a null orderSeq into "".
         */
        fun newInstance(orderSeq: String?, type: Int): CarDamageInternalFragment {
            val fragment = CarDamageInternalFragment()
            val args = Bundle()
            args.putString("orderSeq", orderSeq)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }

    }

    private var grantedCount: Int = 0
    private var internalTopAdapter: DamageInternalAdapter? = null
    private var internalBottomAdapter: DamageGridAdapter? = null

    /**
     * Set by the photo event and consumed once in onResume, so the upload starts only after the
     * camera activity has closed.
     */
    private var needPop = false
    /**
     * event_position and event_path hold the slot and local file of the last photo event;
     * setOssImage and setInternalData read them after the upload rather than taking them as
     * parameters.
     */
    private var event_position = 0
    private var type = 0
    /**
     * checkbox_position, imagePath and desc cache the last camera request so permissionDismiss can
     * launch the camera with the same extras after a permission grant.
     */
    private var checkbox_position = 0
    /**
     * Fixed list of the seven seeded slots, updated in place and returned live by getDatas.
     */
    var carDamageInfos = ArrayList<CarDamageInfo>()
    private var orderSeq: String = ""
    private var event_path: String = ""
    private var ossPath = ArrayList<String>()
    /**
     * The top list has one entry per trim id. The bottom list has only slots with an uploaded
     * image; setInternalData puts the newest first.
     */
    private var internalTopGridViewInfo = ArrayList<CarDamageInfo>()
    private var internalBottomGridViewInfo = ArrayList<CarDamageInfo>()
    private var disposable: Disposable? = null
    /**
     * Maps picture type to the picture of already submitted photos; setInternalInfo uses it as
     * both path and remote path of a slot.
     */
    private var submitMap = HashMap<Int, String>()
    private var submitDamagePicture =  ArrayList<UserDamagePictureInfo>()

    /**
     * Key and value are both the picture type; the map is passed to the top adapter on every
     * refresh.
     */
    private var onUser = HashMap<Int, Int>()

    private var custom: CustomDialog? = null
    private var customDialog: Dialog? = null
    private var carDamageStr: String = ""

    private var carDamageDescDialog: CarDamageDescDialog? = null

    private var imagePath: String = ""
    private var desc: String = ""
    private var dialogPermissions: DialogPermissions? = null

    override fun initPresenter(): DamageInternalPresenter =
            DamageInternalPresenter(_mActivity, this)

    override fun getLayoutId(): Int = R.layout.fragment_car_damage_internal

    override fun initView(view: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the fragment was not created through newInstance.
        orderSeq = arguments!!.getString("orderSeq", "")
        type = arguments!!.getInt("type")
        // Cleared first so a recreated view does not append a second set of seven slots.
        carDamageInfos.clear()
        carDamageInfos.add(CarDamageInfo(18, "", "", ""))
        carDamageInfos.add(CarDamageInfo(19, "", "", ""))
        carDamageInfos.add(CarDamageInfo(20, "", "", ""))
        carDamageInfos.add(CarDamageInfo(21, "", "", ""))
        carDamageInfos.add(CarDamageInfo(22, "", "", ""))
        carDamageInfos.add(CarDamageInfo(23, "", "", ""))
        carDamageInfos.add(CarDamageInfo(24, "", "", ""))
        initGridView()
        initEvent()
        initData()
    }

    private fun initGridView() {
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        damage_internal_rv.layoutManager = layoutManager
        internalTopAdapter = DamageInternalAdapter(_mActivity)
        damage_internal_rv.adapter = internalTopAdapter
        val space = resources.getDimensionPixelSize(R.dimen.vehicle_spacing)
        damage_internal_rv.addItemDecoration(SpacesItemDecoration(space))

        //bottomAdapter
        val bottomLayoutManager = GridLayoutManager(context, 5)
        bottomLayoutManager.orientation = GridLayoutManager.VERTICAL
        damage_internal_gridview.layoutManager = bottomLayoutManager
        internalBottomAdapter = DamageGridAdapter(context)
        damage_internal_gridview.adapter = internalBottomAdapter
    }


    /**
     * 获取照片详情
     */
    private fun initData() {
        // For type 5 the query is skipped, so setUserDamagePicture and the trim-info query that
        // follows it are not started from here.
        if (presenter != null && type!=5) {
            presenter.queryUserDamagePicture(orderSeq)
        }
    }


    /**
     * Keeps only picture types above 17 other than 25. For example, a submitted picture of type 20
     * with type 3 sets onUser[20] = 20, stores its picture in submitMap and appends it to the
     * field list; a type 25 entry is ignored. Previous pictures only mark onUser and only for
     * types 2, 3 and 5.
     */
    override fun setUserDamagePicture(queryInfo: QueryUserDamagePictureInfo?) {
        val preOrderDamagePicture = queryInfo?.preOrderDamagePicture
        if (preOrderDamagePicture != null && preOrderDamagePicture.size > 0) {
            for (info in preOrderDamagePicture) {
                if (info.pictureType > 17 && info.pictureType != 25) {
                    if (type == 2 || type == 3 || type == 5) {
                        onUser[info.pictureType] = info.pictureType
                    }
                }
            }
        }
        // This local value shadows the field of the same name, so the loop appends to
        // this.submitDamagePicture explicitly.
        val submitDamagePicture = queryInfo?.submitDamagePicture
        if (submitDamagePicture != null && submitDamagePicture.size > 0) {
            for (info in submitDamagePicture) {
                if (info.pictureType > 17 && info.pictureType != 25) {
                    if(type == 2 || type == 3 || type == 5){
                        onUser[info.pictureType] = info.pictureType
                    }
                    submitMap[info.pictureType] = info.picture
                    this.submitDamagePicture.add(info)
                }
            }
        }
        // Runs even when queryInfo is null. submitMap is filled before the trim query is issued
        // because setInternalInfo reads it.
        if (presenter != null) {
            presenter.queryTrimInfo()
        }
    }

    private fun initEvent() {
        if (internalTopAdapter != null) {
            internalTopAdapter!!.setToCameraListener(object: CarDamageView.ToCameraListener{
                override fun toCamera(position: Int, path: String, desc: String) {
                    startCameraActivity(position, path, desc)
                }

                override fun hideSoftkeyboard() {
                    hideSoftInput()
                }

            })
        }
        if (internalBottomAdapter != null) {
            // Deleting passes an empty path and image, which removes the slot from the bottom list
            // and clears its top entry, then posts GetDeletePosition with 1 and the position.
            internalBottomAdapter!!.setDeletePic(DamageGridAdapter.DeletePic {
                setInternalData(it,"","")
                BusManager.getBus().post(GetDeletePosition(1, it))
            })
        }
        // The dialog receives 2 and the current count of filled slots; commitAllowingStateLoss
        // avoids an exception if the activity state is already saved.
        damage_internal_edittext_rl.setOnClickListener {
            carDamageDescDialog = CarDamageDescDialog.newInstance(2, internalBottomGridViewInfo.size)
            val beginTransaction = _mActivity.supportFragmentManager.beginTransaction()
            beginTransaction.add(carDamageDescDialog!!, "CarDamageDescDialog")
            beginTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Only records the result, because the event arrives while the camera activity is in front;
     * onResume acts on it.
     */
    @Subscribe
    fun getDamagePicture(damageTakePhotoEvent: DamageTakePhotoEvent) {
        needPop = true
        event_position = damageTakePhotoEvent.checkbox_position
        event_path = damageTakePhotoEvent.picPath
    }

    @Subscribe
    fun tocCarDamage(event: CarDamageDescInfoEvent) {
        // Only carDamageType 2 is handled, and the shown text is read from ApiUtils rather than
        // from the event.
        if (event.carDamageType == 2) {
            carDamageStr = ApiUtils.getCarDamageInternalStr(context)
            damage_internal_tv.text = carDamageStr
            dismissCarDamageDescDialog()
        }
    }

    @Subscribe
    fun permissionDismiss(event: DialogDismissEvent){
        // For operationType 1 the camera permission is requested and, once granted, the camera is
        // launched with the cached extras. If it is denied and no rationale may be shown, a toast
        // is shown and the app settings page opens. Every value closes the permission dialog.
        if (event.operationType == 1) {
            disposable = RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA)
                    .subscribe { permission ->
                        if (permission.granted) {
                            val intent = Intent(_mActivity, DamageCameraActivity::class.java)
                            intent.putExtra("damageType", 1)
                            intent.putExtra("checkbox_position", checkbox_position)
                            intent.putExtra("imagePath", imagePath)
                            intent.putExtra("desc", desc)
                            _mActivity.startActivity(intent)
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.showToast("请授权相机权限！")
                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                        }
                    }
            dialogPermissions?.dismiss()
            dialogPermissions = null
        }
        else {
            dialogPermissions?.dismiss()
            dialogPermissions = null
        }
    }

    /**
     * 取消dialog
     */
    private fun dismissCarDamageDescDialog() {
        // Nulling the reference makes repeated calls, from the event and from onDestroyView, do
        // nothing.
        carDamageDescDialog?.let {
            it.dismissAllowingStateLoss()
            carDamageDescDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset first so later resumes do not repeat the work. A non-empty path is
        // uploaded through the presenter; an empty path goes straight to setOssImage with an empty
        // image, which clears the slot.
        if (needPop) {
            needPop = false
            if (!TextUtils.isEmpty(event_path)) {
                ossPath.clear()
                ossPath.add(event_path)
                if (presenter != null) {
                    presenter.uploadImg(ossPath)
                }
            } else {
                setOssImage(event_path)
            }
        }
    }

    override fun setOssImage(image: String) {
        // Positions 17 and below, and 25, are ignored. For types 2 and 3, an empty image drops the
        // cached entry and a non-empty one stores CarDamageInfo(position, local path, "", image).
        if (event_position > 17 && event_position != 25) {
            Log.e("setOssImage2", image)
            setInternalData(event_position, event_path, image)
            if (type == 2 || type == 3) {
                if (TextUtils.isEmpty(image)) {
                    if (OrderConstants.localDamageMap != null && OrderConstants.localDamageMap!!.size > 0 && OrderConstants.localDamageMap.containsKey(event_position)) {
                        OrderConstants.localDamageMap.remove(event_position)
                    }
                } else {
                    OrderConstants.localDamageMap[event_position] = CarDamageInfo(event_position, event_path, "", image)
                }
            }
        }
    }

    /**
     * Looks up the seeded slot with this position. For position 21 with image "a": the seed entry
     * gets the path and image, any bottom entry for 21 is removed, a new one is inserted at index
     * 0, and the top entry for 21 is updated. With an empty image the bottom entry is only removed
     * and the top entry is cleared. A position outside 18 to 24 changes no list, but both adapters
     * are still refreshed and the event is still posted.
     */
    private fun setInternalData(position: Int, path: String, image: String) {
        for (carDamageInfo in carDamageInfos) {
            if (carDamageInfo.checkbox_position == position) {
                carDamageInfo.picPath = path
                carDamageInfo.ossPath = image
                // The loop breaks right after remove, so the list is not iterated again after
                // being modified and no ConcurrentModificationException can occur.
                for (bt in internalBottomGridViewInfo) {
                    if (bt.checkbox_position == position) {
                        internalBottomGridViewInfo.remove(bt)
                        break
                    }
                }
                if (!TextUtils.isEmpty(image)) {
                    // The label comes from getTextTag, so it matches the description of the top
                    // entry with the same position.
                    internalBottomGridViewInfo.add(0, CarDamageInfo(position, event_path, getTextTag(position), image))
                    for (internal in internalTopGridViewInfo) {
                        if (internal.checkbox_position == position) {
                            internal.picPath = path
                            internal.ossPath = image
                        }
                    }
                } else {
                    for (internal in internalTopGridViewInfo) {
                        if (internal.checkbox_position == position) {
                            internal.picPath = ""
                            internal.ossPath = ""
                        }
                    }
                }
                break
            }
        }
        internalBottomAdapter?.changeData(internalBottomGridViewInfo)

        internalTopAdapter?.changeData(internalTopGridViewInfo,onUser,internalBottomGridViewInfo)
        // The description row is visible only while at least one slot is filled.
        if (internalBottomGridViewInfo.size > 0) {
            damage_internal_edittext_rl.visibility = View.VISIBLE
        } else {
            damage_internal_edittext_rl.visibility = View.GONE
        }
        // Tells listeners, under 2, how many interior slots are filled.
        BusManager.getBus().post(DamageBtnEnable(2, internalBottomGridViewInfo.size))
    }

    /**
     * Returns the Desc of the first top entry with this position, or "" when there is none or it
     * is null.
     */
    private fun getTextTag(position: Int): String = (internalTopGridViewInfo.filter { it.checkbox_position ==position }).firstOrNull()?.Desc?:""


    /**
     * Rebuilds both lists from the trim info; a null list leaves everything unchanged. For each
     * trim id, a cached local entry (types 2 and 3 only) wins over the submitted url, and the url
     * serves as both path and remote path. The bottom list is refilled only from cached entries,
     * so pictures known only from submitMap appear in the top grid but not the bottom one.
     */
    override fun setInternalInfo(queryTrimInfos: List<QueryTrimInfo>?) {
        if (queryTrimInfos != null) {
            internalTopGridViewInfo.clear()
            internalBottomGridViewInfo.clear()
            for (info in queryTrimInfos) {
                val url: String = if (submitMap.containsKey(info.id)) {
                    submitMap.getValue(info.id)
                } else {
                    ""
                }
                if ((type == 2 || type == 3) && OrderConstants.localDamageMap != null && OrderConstants.localDamageMap!!.size > 0) {
                    if (OrderConstants.localDamageMap!!.containsKey(info.id)) {
                        val damage = OrderConstants.localDamageMap.getValue(info.id)
                        internalTopGridViewInfo.add(CarDamageInfo(info.id, damage.picPath, info.desc, damage.ossPath))
                    } else {
                        internalTopGridViewInfo.add(CarDamageInfo(info.id, url, info.desc, url))
                    }
                } else {
                    internalTopGridViewInfo.add(CarDamageInfo(info.id, url, info.desc, url))
                }
            }
            internalTopAdapter?.changeData(internalTopGridViewInfo,onUser,internalBottomGridViewInfo)
            // Here the bottom list follows the seed order 18 to 24, and the matching seed slots
            // take the cached paths. For example, a cached entry for 19 adds one bottom item
            // labelled with the top description of 19.
            for (carDamageInfo in carDamageInfos) {
                if ((type == 2 || type == 3) && OrderConstants.localDamageMap != null && OrderConstants.localDamageMap!!.size > 0) {
                    if (OrderConstants.localDamageMap!!.containsKey(carDamageInfo.checkbox_position)) {
                        val damage = OrderConstants.localDamageMap.getValue(carDamageInfo.checkbox_position)
                        internalBottomGridViewInfo.add(CarDamageInfo(carDamageInfo.checkbox_position, damage.picPath, getTextTag(carDamageInfo.checkbox_position), damage.ossPath))
                        carDamageInfo.picPath = damage.picPath
                        carDamageInfo.ossPath = damage.ossPath
                    }
                }
            }
            internalBottomAdapter?.changeData(internalBottomGridViewInfo)
            if (internalBottomGridViewInfo.size > 0) {
                damage_internal_edittext_rl.visibility = View.VISIBLE
            } else {
                damage_internal_edittext_rl.visibility = View.GONE
            }
            BusManager.getBus().post(DamageBtnEnable(2, internalBottomGridViewInfo.size))
        }
    }

    /**
     * Returns the live list, so callers see later in-place updates.
     */
    fun getDatas(): List<CarDamageInfo> {
        return carDamageInfos
    }

    fun getGridViewDatas(): List<CarDamageInfo> {
        return internalBottomGridViewInfo
    }

    /**
     * Returns the description text with surrounding whitespace removed.
     */
    fun getEditText(): String {
        return damage_internal_tv.text.toString().trim()
    }

    fun setEditText(carDamageStr: String) {
        damage_internal_tv.text = carDamageStr
    }

    override fun userEventBus(): Boolean = true

    /**
     * Caches the request first so the permission path can reuse it. With permission the camera
     * opens directly. Otherwise a single reused permission dialog is shown, and its dismissal
     * event drives permissionDismiss.
     */
    private fun startCameraActivity(position: Int, path: String, dec: String) {
        checkbox_position = position
        imagePath = path
        desc = dec
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
            val intent = Intent(_mActivity, DamageCameraActivity::class.java)
            intent.putExtra("damageType", 1)
            intent.putExtra("checkbox_position", position)
            intent.putExtra("imagePath", path)
            intent.putExtra("desc", dec)
            _mActivity.startActivity(intent)
        } else {
            if (dialogPermissions == null) {
                dialogPermissions = DialogPermissions(_mActivity)
            }
            dialogPermissions?.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 1)
            dialogPermissions?.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the pending permission subscription so its callback does not run for a
        // destroyed view.
        disposable?.dispose()
        hideProgressDialog()
        dismissCarDamageDescDialog()
    }


    override fun showProgressDialog(msg: String?) {
        // The loading dialog is created only when none exists. hideProgressDialog nulls it only
        // when it was showing, and the next show then builds a new one.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(activity as Context, msg)
        }
        customDialog?.show()
    }

    override fun hideProgressDialog() {
        if (customDialog != null) {
            if (customDialog!!.isShowing) {
                customDialog!!.dismiss()
                customDialog = null
            }
        }
    }

    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also closed here, since a permission dialog can still be open when the fragment is
        // destroyed.
        dialogPermissions?.dismiss()
        dialogPermissions = null
    }
}
