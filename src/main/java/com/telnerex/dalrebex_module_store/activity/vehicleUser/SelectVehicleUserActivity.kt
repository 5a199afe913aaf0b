/*
 * Shows the vehicle users loaded through VehicleUserVM and lets the user pick themselves or one
 * entry, edit or delete an entry, or add a new one, then posts the choice on the bus and closes.
 * onCreate reads the intent extras first, then builds the list, subscribes to the view model and
 * wires the clicks. That order matters because initListener needs the adapter from initView.
 * onStart reloads the list each time the screen becomes visible. The list observer matches the
 * preselected carUserInfo against the fresh data and falls back to "me" when it is gone.
 */
package com.telnerex.dalrebex_module_store.activity.vehicleUser

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.SelectVehicleUserAdapter
import com.telnerex.dalrebex_module_store.viewmodule.VehicleUserVM
import com.telnerex.module_base.base.MyBaseActivity
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.event.SelectVehicleUserEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import kotlinx.android.synthetic.main.activity_select_vehicle_user.*

class SelectVehicleUserActivity : MyBaseActivity() {

    // True while "me" is the selection; it is set back to true whenever a loaded list lacks the
    // preselected entry.
    private var isMeSelf = true
    private var showSelf = true
    // Not used here beyond passing it unchanged to the add/edit screen.
    private var channel = 0
    // Copy of the last loaded list; onBackPressed searches it for the preselected entry.
    private val carUserInfoList = mutableListOf<CarUserInfo>()
    private var selectVehicleUserAdapter: SelectVehicleUserAdapter? = null

    // Entry preselected by the caller, matched against loaded items by dataId only.
    private var carUserInfo: CarUserInfo? = null
    var vehicleUserVM: VehicleUserVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_vehicle_user)
        if(intent.hasExtra("isMeSelf")){
            isMeSelf = intent.getBooleanExtra("isMeSelf", true)
        }
        if(intent.hasExtra("showSelf")){
            showSelf = intent.getBooleanExtra("showSelf", true)
        }
        channel = intent.getIntExtra("channel", 0)
        if(intent.hasExtra("carUserInfo")){
            carUserInfo=intent.getSerializableExtra("carUserInfo") as CarUserInfo
        }
        initView()
        initLiveData()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreate has created the view model, and again whenever the screen returns to
        // view, such as after the add/edit screen closes, so the list is refetched.
        vehicleUserVM?.getCarUserList()
    }

    private fun initView() {
        rcvVehicleUser.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        selectVehicleUserAdapter = SelectVehicleUserAdapter(ArrayList())
        rcvVehicleUser.adapter = selectVehicleUserAdapter
        selectVehicleUserAdapter?.attachToRecyclerView(rcvVehicleUser)
        if(showSelf){
            llMe.visibility=View.VISIBLE
        }else{
            llMe.visibility=View.GONE
        }
    }

    private fun initLiveData() {
        vehicleUserVM = VehicleUserVM(context)
        vehicleUserVM?.showProgressDialogLiveData?.observe(this, Observer {
            if (it) showDialog("") else dismissDialog()
        })
        vehicleUserVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        vehicleUserVM?.deleteSuccessLiveData?.observe(this, Observer {
            if (it) {
                // Clears currentOpenPosition before the reload, so no stale position survives the
                // deleted row.
                selectVehicleUserAdapter?.currentOpenPosition = -1
                vehicleUserVM?.getCarUserList()
            }
        })
        vehicleUserVM?.carUserListLiveData?.observe(this, Observer {
            if (it != null) {
                // a null or empty list clears the shown entries
                run {
                    // With 10 entries the size exceeds 9, so adding is disabled and dimmed to 0.7
                    // alpha; with 9 it stays enabled, which caps the list at ten.
                    if ((it.carUserInfoList?.size ?: 0) > 9) {
                        tvAddVehicleUser.text = "用车人已达添加上限"
                        llAddVehicleUser.isEnabled = false
                        llAddVehicleUser.alpha = 0.7f
                    } else {
                        tvAddVehicleUser.text = "新增用车人"
                        llAddVehicleUser.isEnabled = true
                        llAddVehicleUser.alpha = 1.0f
                    }
                    // The else branch runs when carUserInfoList is null or empty.
                    if ((it.carUserInfoList?.size ?: 0) > 0) {
                        carUserInfoList.clear()
                        carUserInfoList.addAll(it.carUserInfoList!!)
                        // Records whether the preselected dataId was found; only the first
                        // matching item gets isCheck.
                        var existSelect = false
                        if(!isMeSelf){
                            ivMe.setImageResource(R.mipmap.icon_uncheck)
                            for (item in carUserInfoList){
                                if(item.dataId==carUserInfo?.dataId){
                                    item.isCheck = true
                                    existSelect = true
                                    break
                                }
                            }
                        }else{
                            ivMe.setImageResource(R.mipmap.icon_check)
                        }
                        // If the preselected entry is no longer in the list, for example after it
                        // was deleted, the selection falls back to "me".
                        if(!existSelect && !isMeSelf){
                            isMeSelf = true
                            ivMe.setImageResource(R.mipmap.icon_check)
                        }
                        selectVehicleUserAdapter?.setNewData(carUserInfoList)
                    } else {
                        // When showSelf is false, isMeSelf is left unchanged.
                        if (showSelf) {
                            isMeSelf = true
                            ivMe.setImageResource(R.mipmap.icon_check)
                        }
                        carUserInfoList.clear()
                        selectVehicleUserAdapter?.setNewData(carUserInfoList)
                    }

                }
            }
        })
    }

    private fun initListener() {
        titleViewSelectVehicleUser.setBackClick { onBackPressed() }
        llAddVehicleUser.click {
            // A null entry opens the screen for a new user, while the edit click below passes the
            // tapped item.
            RouteUtils.startAddVehicleUserActivity(context,null,"",channel)
        }
        llMe.click {
            // A true flag with a null item is the event shape that means "me" was chosen.
            BusManager.getBus().post(SelectVehicleUserEvent(true, null))
            finish()
        }
        selectVehicleUserAdapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.data[position] as CarUserInfo
            if (R.id.ivEdit == view.id) {
                RouteUtils.startAddVehicleUserActivity(context, item, "",channel)
            }
            if (R.id.clParent == view.id) {
                BusManager.getBus().post(SelectVehicleUserEvent(false,item))
                finish()
            }
            if (R.id.llDelete == view.id) {
                // A null dataId is sent as 0L; after a successful delete, deleteSuccessLiveData
                // triggers the reload.
                vehicleUserVM?.carUserDelete(item.dataId?:0L)
            }
        }
    }

    override fun onBackPressed() {
        // After the default back handling, this reports the selection: the preselected entry when
        // isMeSelf is false and its dataId is in carUserInfoList, otherwise "me"; if no item
        // matches, nothing is posted.
        super.onBackPressed()
        if(!isMeSelf){
            for (item in carUserInfoList){
                if(item.dataId==carUserInfo?.dataId){
                    BusManager.getBus().post(SelectVehicleUserEvent(false, item))
                    break
                }
            }
        }else{
            BusManager.getBus().post(SelectVehicleUserEvent(true, null))
        }
    }

}
