package com.telnerex.dalrebex.order.viewmodule

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import androidx.core.content.ContextCompat
import arrow.core.Either
import com.telnerex.dalrebex.order.ble.EVBleManager
import com.telnerex.dalrebex.order.ble.EVLeScanCallback
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OilInfo
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import java.util.regex.Pattern

/**
 * Every flow takes isHdOrder. A value of 0 posts to the plain LiveData, and any other value posts
 * to the appoint* pair, so the two order kinds never share an observer.
 */
class OrderViewModule(application: Application) : BaseViewModel(application) {

    private val repo = OrderDataSourceRepository()

    val errorInfo = SingleLiveData<String>()
    val appointErrorInfo = SingleLiveData<String>()

    private val needLoginLiveData = SingleLiveData<Boolean>()
    private val appointNeedLoginLiveData = SingleLiveData<Boolean>()

    private val showReturnCarLiveData = SingleLiveData<Boolean>()
    private val appointShowReturnCarLiveData = SingleLiveData<Boolean>()

    private val hideReturnCarLiveData = SingleLiveData<Boolean>()
    private val appointHideReturnCarLiveData = SingleLiveData<Boolean>()

    private val findCarLiveData = SingleLiveData<Int>()
    private val appointFindCarLiveData = SingleLiveData<Int>()

    private val oilInfoLiveData = SingleLiveData<OilInfo?>()//车辆电量
    private val appointOilInfoLiveData = SingleLiveData<OilInfo?>()


    private var checkConditionData = SingleLiveData<ReturnVehicleCondition?>()//还车条件校验结果
    private val appointCheckConditionData = SingleLiveData<ReturnVehicleCondition?>()//还车条件校验结果

    /**
     * Written by both order kinds from the latest condition result, so the last response wins. It
     * is null when that result had no data.
     */
    private var overTimeReduce: Int? = null

    /**
     * Only Result and Error states act here, and the Idle state from startWith is ignored. Each
     * failure posts null so observers clear the old oil info.
     */
    private fun handleVehicleCurrentOil(isHdOrder: Int, currentTime: String, state: SimpleViewState) {

        // A status of 0 counts as success. Any other status inside a Result is a server-side
        // failure, and its message is shown.
        if (state is SimpleViewState.Result<*> && (state.result as HttpResult<*>).status == 0) {
            if (isHdOrder == 0) {

                oilInfoLiveData.postValue((state.result as HttpResult<OilInfo?>).data)
            } else {
                appointOilInfoLiveData.postValue((state.result as HttpResult<OilInfo?>).data)
            }

            ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "油量获取结果提示", "系统提示", "获取成功", currentTime);
        } else if (state is SimpleViewState.Result<*>) {
            if (isHdOrder == 0) {

                errorInfo.postValue((state.result as HttpResult<*>).message)
                oilInfoLiveData.postValue(null)
            } else {
                appointErrorInfo.postValue((state.result as HttpResult<*>).message)
                appointOilInfoLiveData.postValue(null)
            }

            ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "油量获取结果提示", "系统提示", (state.result as HttpResult<*>).message, currentTime);
        } else if (state is SimpleViewState.Error) {

            if (isHdOrder == 0) {
                errorInfo.postValue("网络开小差了～")
                oilInfoLiveData.postValue(null)
            } else {
                appointErrorInfo.postValue("网络开小差了～")
                appointOilInfoLiveData.postValue(null)
            }
            ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "油量获取结果提示", "系统提示", "网络开小差了～", currentTime);
        }

    }


    @SuppressLint("CheckResult")
    fun returnCar(orderInfo: OrderInfo?, lastReturnShopSeq: Int, isHdOrder: Int) {


        // Only -1 starts a Bluetooth scan. Any other value returns without doing anything.
        if (lastReturnShopSeq == -1) {

            //蓝牙获取还车网点
            scanShopBle(orderInfo, lastReturnShopSeq, isHdOrder)
        }

    }

    fun checkReturnVehicleCondition(orderSeq: String?, isHdOrder: Int) {
        if (TextUtils.isEmpty(orderSeq)) {
            return
        }
        // TextUtils.isEmpty is true for null, so the !! here cannot meet a null. The shop seq sent
        // is the field from the latest scan, not a parameter.
        repo.confirmReturnShop(orderSeq!!, bleReturnShopSeq)
                .compose(globalHandleError())
                .map {
                    either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        // Status 1 hides the return-car view and asks for login. Any other status
                        // either chains on or reports an error.
                        if ((state.result as HttpResult<*>).status == 1) {
                            if (isHdOrder == 0) {
                                hideReturnCarLiveData.postValue(true)
                                needLoginLiveData.postValue(true)
                            } else {
                                appointHideReturnCarLiveData.postValue(true)
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else {
                            if ((state.result as HttpResult<*>).data != null) {
                                // When data is present, the shopSeq in the server's reply, not the
                                // scanned one, drives the condition check.
                                confirmReturnShop(orderSeq, isHdOrder, ((state.result as HttpResult<*>).data as ConfirmReturn).shopSeq)
                            } else {
                                if (isHdOrder == 0) {
                                    hideReturnCarLiveData.postValue(true)
                                    // When the server gives no message, "连接失败" is shown instead of
                                    // an empty text.
                                    if (TextUtils.isEmpty((state.result as HttpResult<*>).message)) {
                                        errorInfo.postValue("连接失败")
                                    } else {
                                        errorInfo.postValue((state.result as HttpResult<*>).message)
                                    }

                                } else {
                                    appointHideReturnCarLiveData.postValue(true)
                                    if (TextUtils.isEmpty((state.result as HttpResult<*>).message)) {
                                        appointErrorInfo.postValue("连接失败")
                                    } else {
                                        appointErrorInfo.postValue((state.result as HttpResult<*>).message)
                                    }
                                }
                            }
                        }
                    }
                }


    }

    /**
     * 0 means no type was read. 1 or 2 comes from the last character of the matched name prefix.
     */
    var bleType = 0
    var bleReturnShopSeq = 0

    /**
     * 蓝牙扫描还车
     */
    @SuppressLint("CheckResult")
    fun scanShopBle(orderInfo: OrderInfo?, lastReturnShopSeq: Int, isHdOrder: Int) {

        // Resets to -1 (no shop found) before every scan, so a shop from an earlier scan is never
        // sent if this scan finds nothing.
        bleReturnShopSeq = -1
        CommonConfig.backShopIdByScanBle = -1
        if (isHdOrder == 0) {
            showReturnCarLiveData.postValue(true)
        } else {
            appointShowReturnCarLiveData.postValue(true)
        }
        // With no order, the return-car view was already shown above. confirmReturnShopBefore then
        // posts "连接失败" and returns without a request.
        if (orderInfo == null) {

            confirmReturnShopBefore(null, bleReturnShopSeq, isHdOrder)
            return
        }

        // The scan runs only when Bluetooth is on and coarse location is granted. Otherwise the
        // request goes out at once with -1.
        if (Tools.BleIsOpen(AppUtils.getContext()) && android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {


            EVBleManager.getInstance().init(AppUtils.getContext())
            EVBleManager.getInstance().scanDevices(object : EVLeScanCallback {
                override fun onLeScan(bluetoothDevice: BluetoothDevice, rssi: Int, bytes: ByteArray) {
                    // A name qualifies only if its trimmed length is at least 11. The first 9
                    // characters must match "e", six digits, "v" and a type digit. For example,
                    // "e001234v2AB" passes, and its prefix "e001234v2" is the part that gets
                    // parsed.
                    if (!TextUtils.isEmpty(bluetoothDevice.name) && bluetoothDevice.name.trim().length >= 11) {
                        val subName = bluetoothDevice.name.substring(0, 9)
                        if (!Pattern.compile("^e\\d{6}v[1|2]$").matcher(subName).matches()) {
                            return
                        }
                        if (!TextUtils.isEmpty(subName)) {
                            if (subName.substring(8, 9) == "1") {
                                // Characters 1 to 6 hold the shop seq, and toInt drops leading
                                // zeros, so "e001234v1" gives 1234 with bleType 1.
                                bleReturnShopSeq = subName.substring(1, 7).toInt()
                                bleType = 1
                            }
                            if (subName.substring(8, 9) == "2") {
                                bleReturnShopSeq = subName.substring(1, 7).toInt()
                                bleType = 2
                            }
                            CommonConfig.backShopIdByScanBle = bleReturnShopSeq
                            // Scanning stops at the first matching device, so the first beacon
                            // seen decides the shop, not the strongest one.
                            EVBleManager.getInstance().stopScanDevices()

                        } else {
                            bleReturnShopSeq = -1
                            bleType = 0
                        }
                    }
                }

                override fun onLeStoppedScan() {
                    

                    // Sends whatever seq the scan left behind, which is -1 when no matching device
                    // was seen.
                    confirmReturnShopBefore(orderInfo, bleReturnShopSeq, isHdOrder)
                }
            }, 3000)
        } else {
            confirmReturnShopBefore(orderInfo, bleReturnShopSeq, isHdOrder)
        }
    }

    @SuppressLint("CheckResult")
    fun findCar(orderInfo: OrderInfo?, isHdOrder: Int) {

        repo.findCar(orderInfo?.orderSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        // Status -1 maps to -1 and status 0 maps to 0. Other statuses post nothing
                        // and record no analytics.
                        if ((state.result as HttpResult<*>).status == -1) {
                            ToolsAnalysysBury.findCar(AppUtils.getContext(), orderInfo, false, (state.result as HttpResult<*>).message)
                            if (isHdOrder == 0) {
                                findCarLiveData.postValue(-1)
                            } else {
                                appointFindCarLiveData.postValue(-1)
                            }

                        } else if ((state.result as HttpResult<*>).status == 0) {
                            ToolsAnalysysBury.findCar(AppUtils.getContext(), orderInfo, true, "")
                            if (isHdOrder == 0) {
                                findCarLiveData.postValue(0)
                            } else {
                                appointFindCarLiveData.postValue(0)
                            }
                        }
                    } else if (state is SimpleViewState.Error) {
                        ToolsAnalysysBury.findCar(AppUtils.getContext(), orderInfo, false, "网络异常")
                        if (isHdOrder == 0) {
                            findCarLiveData.postValue(-1)
                        } else {
                            appointFindCarLiveData.postValue(-1)
                        }
                    }
                }

    }


    /**
     * Calls repo.checkReturnVehicleCondition with the shop seq the server returned earlier. The
     * result is handled the same way as in confirmReturnShopBefore.
     */
    fun confirmReturnShop(orderSeq: String?, isHdOrder: Int, returnShopSeq: Int) {
        repo.checkReturnVehicleCondition(orderSeq, returnShopSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        // Status 1 asks for login, status 0 publishes the condition result, and
                        // any other status shows the server message.
                        if ((state.result as HttpResult<*>).status == 1) {
                            if (isHdOrder == 0) {
                                needLoginLiveData.postValue(true)
                            } else {
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else if ((state.result as HttpResult<*>).status == 0) {
                            if (isHdOrder == 0) {
                                checkConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = (state.result as HttpResult<ReturnVehicleCondition?>).data?.overTimeReduce
                            } else {
                                appointCheckConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = (state.result as HttpResult<ReturnVehicleCondition?>).data?.overTimeReduce
                            }
                        } else {
                            if (isHdOrder == 0) {
                                errorInfo.postValue((state.result as HttpResult<*>).message)
                            } else {
                                appointErrorInfo.postValue((state.result as HttpResult<*>).message)
                            }
                        }
                    }
                }


    }

    /**
     * The bleReturnShopSeq parameter shadows the field, so the value sent is the one passed in.
     */
    fun confirmReturnShopBefore(orderInfo: OrderInfo?, bleReturnShopSeq: Int, isHdOrder: Int) {
        if (orderInfo == null) {
            if (isHdOrder == 0) {
                errorInfo.postValue("连接失败")
            } else {
                appointErrorInfo.postValue("连接失败")
            }

            return
        }

        // A stream error becomes an Error state through onErrorReturn, and that state is ignored
        // here, so no error is shown for it.
        repo.confirmReturnShop(orderInfo.orderSeq, bleReturnShopSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        if ((state.result as HttpResult<*>).status == 1) {
                            if (isHdOrder == 0) {
                                needLoginLiveData.postValue(true)
                            } else {
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else if ((state.result as HttpResult<*>).status == 0) {
                            if (isHdOrder == 0) {
                                checkConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = (state.result as HttpResult<ReturnVehicleCondition?>).data?.overTimeReduce
                            } else {
                                appointCheckConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = (state.result as HttpResult<ReturnVehicleCondition?>).data?.overTimeReduce
                            }
                        } else {
                            if (isHdOrder == 0) {
                                errorInfo.postValue((state.result as HttpResult<*>).message)
                            } else {
                                appointErrorInfo.postValue((state.result as HttpResult<*>).message)
                            }
                        }
                    }
                }
    }

}
