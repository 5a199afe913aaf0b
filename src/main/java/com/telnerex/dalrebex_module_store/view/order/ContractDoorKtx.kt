/*
 * Sends remote door commands to the car on a store contract and reads its charge or fuel. The open
 * and close extensions build an OpenDoorScope only when the contract has a VIN.
 * createOpenDoorScope then sends the command through OrderOngoingModel, sets the view model's
 * loading flag, and posts any failure text to errorMsg. searchPower queries the car's current oil
 * info and shows it in a dialog, or in a toast when the answer or the activity is missing.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telnerex.dalrebex_module_store.mvp.model.OrderOngoingModel
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.OilInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandReq
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandRes
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * A door command for the car of one contract, ready to be sent. [createOpenDoorScope] sends it
 * ("open" opens, anything else locks) and reports failures through the view model's errorMsg.
 */
class OpenDoorScope internal constructor(
    private val contract: SearchCurrentStoreContractRes,
    private val fragment: Fragment,
    private val contractId: String
) {
    fun createOpenDoorScope(viewModel: StorePickViewModel, action: String) {
        // If the fragment has no context, nothing is sent and no loading is shown.
        val context = fragment.context ?: return
        // "open" maps to command type 1. "close" or any other string maps to type 2, the lock.
        val commandType = if (action == "open") 1 else 2
        // Without a current location, longitude and latitude are sent as null and the last field
        // is -1 instead of 0.
        val location = MapUtil.getCurrentLocation()
        // The loading flag set here is cleared in both _onNext and _onError.
        viewModel.showLoadingDialog.postValue(true)
        OrderOngoingModel(context).sendRemoteVehicleDoorCommand(
            SendRemoteVehicleDoorCommandReq(
                commandType,
                contract.vin,
                contractId,
                location?.longitude?.toString(),
                location?.latitude?.toString(),
                if (location == null) -1 else 0
            )
        )?.subscribe(object : RxSubscribe<HttpResult<SendRemoteVehicleDoorCommandRes>>() {
            override fun _onNext(t: HttpResult<SendRemoteVehicleDoorCommandRes>?) {
                viewModel.showLoadingDialog.postValue(false)
                // Success requires storeCode 0. A null result or any other code posts the server's
                // message, or else a default text chosen by command type.
                if (t == null || t.storeCode != 0) {
                    viewModel.errorMsg.postValue(t?.message ?: if (commandType == 1) "开门失败" else "关门失败")
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                viewModel.showLoadingDialog.postValue(false)
                viewModel.errorMsg.postValue(msg ?: if (commandType == 1) "开门失败" else "关门失败")
            }
        })
    }
}

/** The open command for this contract's car, or null when the contract has no car yet. */
fun SearchCurrentStoreContractRes.openBluetoothDoor(
    fragment: Fragment,
    fragmentManager: FragmentManager,
    contractId: String
): OpenDoorScope? = doorScope(fragment, contractId)

/** The lock command for this contract's car, or null when the contract has no car yet. */
fun SearchCurrentStoreContractRes.closeBluetoothDoor(
    fragment: Fragment,
    fragmentManager: FragmentManager,
    contractId: String
): OpenDoorScope? = doorScope(fragment, contractId)

private fun SearchCurrentStoreContractRes.doorScope(fragment: Fragment, contractId: String): OpenDoorScope? {
    // With no VIN there is no car to command, so both the open and close extensions return null
    // and callers must check for it.
    if (vin.isNullOrEmpty()) return null
    // An empty contractId argument falls back to the contract's own id, and to "" when that is
    // null too.
    return OpenDoorScope(this, fragment, if (contractId.isEmpty()) this.contractId ?: "" else contractId)
}

/** Asks the car for its current charge (or fuel) and shows it. */
fun SearchCurrentStoreContractRes.searchPower(context: Context?, fragment: Fragment, fragmentManager: FragmentManager) {
    val ctx = context ?: return
    // With no context or no VIN, the function returns without a request or any message.
    if (vin.isNullOrEmpty()) return
    OrderOngoingModel(ctx).getVehicleCurrentOil(vin)
        ?.subscribe(object : RxSubscribe<HttpResult<OilInfo>>() {
            override fun _onNext(t: HttpResult<OilInfo>?) {
                val info = t?.data
                val activity = fragment.activity
                // A dialog needs a live activity, so a missing or finishing activity, like missing
                // data, gets a toast instead.
                if (info == null || activity == null || activity.isFinishing) {
                    ToastUtils.showToast(t?.message ?: "查询电量失败")
                    return
                }
                // A fuelSoc above 0 is shown as charge. Otherwise the oil percentage is shown, so
                // fuelSoc 0 with oil 45 gives "当前油量 45%".
                val text = if (info.fuelSoc > 0) "当前电量 ${info.fuelSoc}%" else "当前油量 ${info.oil}%"
                AlertDialog.Builder(activity).setTitle("查电量").setMessage(text).setPositiveButton("知道了", null).show()
            }

            override fun _onError(errorCode: Int, msg: String?) {
                ToastUtils.showToast(msg ?: "查询电量失败")
            }
        })
}
