/*
 * Loads the activity-center list for a city through UserModel and feeds it to the view.
 * queryActivityCenter stores the returned list in dataList, reports its size and hands the list to
 * notifyDataAdapter, which creates the adapter on the first load and refreshes it afterwards.
 * Errors and non-zero codes only show a message and leave the current list and adapter untouched.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.adapter.NewUserActivityCenterAdapter
import com.telnerex.module_user.entity.ActivityCenterInfo
import com.telnerex.module_user.fragment.NewUserActivityCenterFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewUserActivityCenterView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.util.ArrayList

class NewUserActivityCenterPresenter internal constructor(
    context: Context,
    private val centerFragment: NewUserActivityCenterFragment
) : BasePresenter<NewUserActivityCenterView>() {
    private val context: Context
    private val userModel: UserModel
    /**
     * Created lazily by the first successful load and reused after that, so the view receives it
     * through setAdapter only once.
     */
    private var adapter: NewUserActivityCenterAdapter? = null
    private var dataList: ArrayList<ActivityCenterInfo>? = null
    private var fragment: NewUserActivityCenterFragment? = null

    init {
        this.context = context
        userModel = UserModel(context)
        fragment = centerFragment
    }

    fun queryActivityCenter(city: String?, topFlag: Int) {
        userModel.queryActivityCenter(city, topFlag)
            .compose(fragment?.bindToLifecycle())
                .subscribe(object :
                    RxSubscribe<HttpResult<List<ActivityCenterInfo>>?>() {
                    override fun _onNext(httpResult: HttpResult<List<ActivityCenterInfo>>?) {
                        val isOK = httpResult != null && httpResult.code == 0
                        if (isOK) {
                            // When data is null, the previous dataList is kept. For example, a
                            // second load with null data redisplays the first load's items; on the
                            // very first load dataList stays null and setDataSize gets null.
                            if (httpResult!!.data != null) {
                                dataList = httpResult.data as ArrayList<ActivityCenterInfo>?
                            }
                            if (view != null) {
                                view.setDataSize(dataList?.size)
                            }
                            notifyDataAdapter(dataList)
                        } else {
                            if (view != null) {
                                view.showMessage(if (httpResult != null) httpResult.message else null)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view.showMessage(msg)
                        }
                    }
                })
    }

    private fun notifyDataAdapter(dataList: ArrayList<ActivityCenterInfo>?) {
        if (adapter == null) {
            adapter = NewUserActivityCenterAdapter()
            adapter!!.changeData(dataList)
            if (view != null) {
                view.setAdapter(adapter)
            }
        } else {
            adapter!!.changeData(dataList)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
        if (view != null) {
            // setShowView gets true only for a non-null list with at least one entry; a null or
            // empty list passes false.
            view.setShowView(dataList != null && dataList.size > 0)
        }
    }
}
