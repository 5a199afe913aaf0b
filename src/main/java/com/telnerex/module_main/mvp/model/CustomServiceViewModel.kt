/*
 * Fetches customer-service data for the UI: the tree of service groups and the members of a single
 * group. Each query subscribes to a MainModel call and routes the outcome into LiveData. When the
 * server code is 0, the payload goes to the matching data LiveData. A non-zero code's message, or
 * a failed request's message, goes to msgTip instead, so observers need to watch msgTip as well as
 * the data they asked for.
 */
package com.telnerex.module_main.mvp.model

import android.content.Context
import com.telnerex.module_main.mvp.entity.ProvisionGroupsRes
import com.telnerex.module_main.mvp.entity.ProvisionNodesOfGroupBean
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class CustomServiceViewModel(context: Context) : BaseViewModel() {

    /**
     * Shared notice channel for both queries; it carries the server message on non-zero codes and
     * the failure text from _onError, which may be null.
     */
    val msgTip: SingleLiveData<String> = SingleLiveData()
    val provisionGroupsResLiveData: SingleLiveData<ProvisionGroupsRes> = SingleLiveData()
    val provisionNodesOfGroupLiveData: SingleLiveData<MutableList<ProvisionNodesOfGroupBean>> =
        SingleLiveData()

    /**
     * Created on the first query call rather than at construction, using the context passed to the
     * constructor.
     */
    private val mMainModel by lazy {
        MainModel(context)
    }

    //查询客服分组树
    fun getProvisionGroups() {
        mMainModel.getProvisionGroups()
            .subscribe(object :
                RxSubscribe<HttpResult<ProvisionGroupsRes>>() {
                override fun _onNext(result: HttpResult<ProvisionGroupsRes>) {
                    // Only code 0 counts as success: code 0 posts result.data, and any other code,
                    // for example 1, posts result.message instead.
                    if (result.code == 0) {
                        provisionGroupsResLiveData.postValue(result.data)
                    } else {
                        msgTip.postValue(result.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }

            })
    }

    //查询某个分组下的客服列表
    fun getProvisionNodesOfGroup(groupId: Int) {
        mMainModel.getProvisionNodesOfGroup(groupId)
            .subscribe(object :
                RxSubscribe<HttpResult<List<ProvisionNodesOfGroupBean>>>() {
                override fun _onNext(result: HttpResult<List<ProvisionNodesOfGroupBean>>) {
                    if (result.code == 0) {
                        // The list is cast to MutableList to fit the LiveData type; a null data
                        // field passes through the nullable cast as null.
                        provisionNodesOfGroupLiveData.postValue(result.data as MutableList<ProvisionNodesOfGroupBean>?)
                    } else {
                        msgTip.postValue(result.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }

            })
    }


}
