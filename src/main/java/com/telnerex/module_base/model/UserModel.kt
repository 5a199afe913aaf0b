/*
 * Sends satisfaction survey requests: fetching a question for an item, submitting a chosen option
 * and ending a survey task. Each method packs its arguments into a map and hands that same map
 * both to ApiUtils.getGlobalHeaders with true and as the request body. It adds the context's
 * release and pre-release version names and passes the result through RxHelper.handleResult2().
 * Instances must come from the Context constructor, which creates the service proxy the methods
 * call.
 */
package com.telnerex.module_base.model

import android.content.Context

import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.net.UserService
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.mylibrary.net.core.RxHelper
import com.telnerex.mylibrary.net.mode.HttpResult

import io.reactivex.Observable

import java.util.HashMap

class UserModel {
    var context: Context? = null
    private var mdUserService: UserService? = null
    private var mockService: UserService? = null

    constructor() {}

    constructor(context: Context?) : this() {
        this.context = context
        mdUserService = ApiUtils.getMDApiRequest().create(UserService::class.java)
        mockService = ApiUtils.getMockApiRequest().create(UserService::class.java)
    }

    /**
     * Returns null instead of an Observable when mdUserService was never created, as with the
     * no-argument constructor, so callers must check for it.
     */
    fun getSatisfactionQuestion(itemNo: String, itemType: Int, distributionScene: Int): Observable<HttpResult<GetSatisfactionQuestionRes>>? {
        val params: MutableMap<String?, Any?> = HashMap()
        params["itemNo"] = itemNo
        params["itemType"] = itemType
        params["distributionScene"] = distributionScene
        return mdUserService?.getSatisfactionQuestion(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, params), params)?.compose(RxHelper.handleResult2())
    }

    /**
     * Follows the same map, headers and body flow as getSatisfactionQuestion, with a Void payload
     * type.
     */
    fun submitSatisfactionQuestion(taskId: Int, sequenceNum: Long, optionId: Long): Observable<HttpResult<Void>>? {
        val params: MutableMap<String?, Any?> = HashMap()
        params["taskId"] = taskId
        params["sequenceNum"] = sequenceNum
        params["optionId"] = optionId
        return mdUserService?.submitSatisfactionQuestion(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, params), params)?.compose(RxHelper.handleResult2())
    }

    /**
     * Only taskId is sent, and this also returns null when the service is absent.
     */
    fun terminateSatisfactionQuestion(taskId: Int): Observable<HttpResult<Void>>? {
        val params: MutableMap<String?, Any?> = HashMap()
        params["taskId"] = taskId
        return mdUserService?.terminateSatisfactionQuestion(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, params), params)?.compose(RxHelper.handleResult2())
    }
}
