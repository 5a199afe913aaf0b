/*
 * Handles each response of a door-status poll for OnGoingViewModule and decides from storeCode
 * whether polling ends in success, ends in failure or goes on. Every ending follows the same
 * order: dispose controlDisposable and set it to null to stop the poll, set netWorkResult (1 on
 * success, 2 on failure), then call controlDoorSuccess or controlDoorFail with orderInfo and the
 * operation. storeCode -2 is the pending case, which posts an interim ControlDoorResultInfo until
 * pollCount passes 8. The class writes straight into the view model's public fields; the view
 * model holds the polling handle and this class only ends it.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import com.telnerex.module_base.entity.ControlDoorResultInfo
import com.telnerex.module_base.entity.GetVehicleDoorStatusRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * operationType chooses the open (1) or close (2) failure text, and pollCount is compared against
 * 8 to decide when waiting becomes a timeout.
 */
class QueryDoorStatusSubscriber(
        private val viewModule:OnGoingViewModule,
        private val orderInfo:SearchCurrentStoreContractRes?,
        private val operationType:Int,//1开门 2关门
        private val pollCount:Long
):RxSubscribe<HttpResult<GetVehicleDoorStatusRes>>() {

    override fun _onNext(t: HttpResult<GetVehicleDoorStatusRes>?) {
        if (t!=null&&t.storeCode==0){   //查询门状态成功，有结果
            // The raw storeCode is copied into big_data_net_open_or_close_door_error; the two
            // timeout branches store -1 instead.
            viewModule.big_data_net_open_or_close_door_error = t.getStoreCode()
            // Setting the shared handle to null after dispose makes later null checks in any
            // branch skip it.
            if (viewModule.controlDisposable!=null){//取消轮询
                viewModule.controlDisposable!!.dispose()
                viewModule.controlDisposable=null
            }
            viewModule.netWorkResult=1
            viewModule.controlDoorSuccess(t.message!!,orderInfo,operationType)

        }else if (t!=null&&t.storeCode==-1){  //查询门状态失败，无结果
            viewModule.big_data_net_open_or_close_door_error = t.getStoreCode()
            if (viewModule.controlDisposable!=null){//取消轮询
                viewModule.controlDisposable!!.dispose()
                viewModule.controlDisposable=null
            }

            viewModule.netWorkResult=2
            // For a close, bleCloseDoorFailStatus overrides the server text: 2, 3 or 4 give one
            // fixed message, 5 gives another, and any other value uses t.message.
            if (operationType==2){ //关门错误信息
                if (viewModule.bleCloseDoorFailStatus == 2 || viewModule.bleCloseDoorFailStatus == 3 || viewModule.bleCloseDoorFailStatus == 4) {
                    viewModule.controlDoorFail("当前车辆未熄火/启动中/未断电，不可锁门",orderInfo,2)
                } else if (viewModule.bleCloseDoorFailStatus == 5) {
                    viewModule.controlDoorFail("车门未关,无法落锁哦",orderInfo,2)
                } else {
                    viewModule.controlDoorFail(t.message!!,orderInfo,2)
                }
            }else{
                if (viewModule.bleOpenDoorFailStatus == 5) {
                    viewModule.controlDoorFail(t.message!!,orderInfo,1)
                } else{
                    viewModule.controlDoorFail(t.message!!,orderInfo,1)
                }
            }
        }else if (t!=null&&t.storeCode==-2){
            // Worked example with storeCode -2: at pollCount 8 only an interim result (false,
            // message, -2, 0) is posted, while at pollCount 9 the poll stops and 开门超时 or 关门超时 is
            // reported according to operationType.
            if (pollCount > 8) { //轮询8次超时不在轮询
                viewModule.big_data_net_open_or_close_door_error = -1
                if (viewModule.controlDisposable!=null){//取消轮询
                    viewModule.controlDisposable!!.dispose()
                    viewModule.controlDisposable=null
                }
                viewModule.netWorkResult=2
                if (operationType==1){
                    viewModule.controlDoorFail("开门超时",orderInfo,1)
                }else {
                    viewModule.controlDoorFail("关门超时",orderInfo,2)
                }
            }else{
                viewModule.controlDoorResultLiveData.postValue(ControlDoorResultInfo(false, t.message,-2,0))
            }
        }else{
            // A null result or any other code acts like -2 at the limit, but below it posts
            // nothing and waits for the next poll.
            if (pollCount > 8) { //轮询8次超时不在轮询
                viewModule.big_data_net_open_or_close_door_error = -1
                if (viewModule.controlDisposable!=null){//取消轮询
                    viewModule.controlDisposable!!.dispose()
                    viewModule.controlDisposable=null
                }

                viewModule.netWorkResult = 2
                if (operationType==1){
                    viewModule.controlDoorFail("开门超时",orderInfo,1)
                }else {
                    viewModule.controlDoorFail("关门超时",orderInfo,2)
                }
            }
        }

    }

    /**
     * Any stream error ends polling at once, whatever pollCount is, and reports msg for the
     * current operationType; the !! requires msg to be non-null.
     */
    override fun _onError(errorCode: Int, msg: String?) {
        if (viewModule.controlDisposable!=null){//取消轮询
            viewModule.controlDisposable!!.dispose()
            viewModule.controlDisposable=null
        }
        viewModule.netWorkResult=2
        viewModule.controlDoorFail(msg!!,orderInfo,operationType)
    }
}
