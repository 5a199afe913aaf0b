/*
 * Loads the user's problem feedback records through MainModel and reports them to the
 * FeedBackView, choosing between showing the list, an empty state or an error message.
 */
package com.telnerex.module_main.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_main.mvp.entity.FeedBackInfo
import com.telnerex.module_main.mvp.fragment.MyFeedBackRecordFragment
import com.telnerex.module_main.mvp.model.MainModel
import com.telnerex.module_main.mvp.view.FeedBackView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class FeedBackPresenter(private val context: Context,private val fragment: MyFeedBackRecordFragment) : BasePresenter<FeedBackView>() {

    private var mainModel: MainModel? =null
    init {
        mainModel = MainModel(context)
    }

    fun queryProblemFeedbackList() {
        // The stream goes through the fragment's bindToLifecycle transformer before subscribing;
        // no progress dialog is shown for this query.
        mainModel?.queryProblemFeedbackList()?.compose(fragment?.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<List<FeedBackInfo>>>() {
                override fun _onNext(result: HttpResult<List<FeedBackInfo>>) {
                    // Results are dropped when no view is attached. A code of 0 with a null or
                    // empty list, for example zero records, calls setNoData instead of
                    // querySuccess, and a non-zero code shows the server's message.
                    if (view != null) {
                        if(result.code==0){
                            val feedBackInfos: List<FeedBackInfo>? = result.data
                            if (feedBackInfos != null && feedBackInfos.isNotEmpty()) {
                                view?.querySuccess(feedBackInfos)
                            } else {
                                view?.setNoData()
                            }
                        }else{
                            view?.showMessage(result?.message)
                        }
                    }
                }

                // errorCode is ignored and only msg is shown; view?. skips the call if no view is
                // attached.
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
    }

}
