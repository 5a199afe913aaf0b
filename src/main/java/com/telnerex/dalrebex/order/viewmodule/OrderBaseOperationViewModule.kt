/*
 * Declares one-shot LiveData event channels that an order screen and its observers share for order
 * actions. The class holds no logic or repository. Each action is just posted to its field and
 * observed elsewhere, so every field is public and typed by the payload that action carries.
 */
package com.telnerex.dalrebex.order.viewmodule

import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class OrderBaseOperationViewModule : BaseViewModel() {

    /**
     * Carries a String payload. Unlike the other fields, it has no label.
     */
    val setMoreRemindValueLiveData = SingleLiveData<String>()

    // 确认用车
    val confirmUseCarLiveData = SingleLiveData<Boolean>()

    //随机选择一把锁
    val randomLockLiveData = SingleLiveData<Boolean>()

    //停放到地面
    val stopGroundLiveData = SingleLiveData<Int>()

    // 取消订单
    val cancelOrderLiveData = SingleLiveData<Boolean>()

    // 提前取车
    val pickUpInAdvanceLiveData = SingleLiveData<Boolean>()

    //选择锁
    val chooseLockLiveData = SingleLiveData<Int>()

}
