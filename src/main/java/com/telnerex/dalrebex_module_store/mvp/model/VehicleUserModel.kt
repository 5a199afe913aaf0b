/*
 * Wraps three car-user requests of VehicleUserService: list, update-or-save and delete. Each
 * method passes the app release and pre-release version names, headers built from the context and
 * the parameter map, and the map itself. It then applies RxHelper.handleResult2() to the returned
 * Observable. Callers must use the context constructor, because the no-argument one leaves the
 * services null and every method then returns null.
 */
package com.telnerex.dalrebex_module_store.mvp.model

import android.content.Context

import com.telnerex.dalrebex_module_store.net.VehicleUserService
import com.telnerex.module_base.entity.vehicleUser.CarUserUpdateOrSaveRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserListRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.mylibrary.net.core.RxHelper
import com.telnerex.mylibrary.net.mode.HttpResult

import io.reactivex.Observable

import java.util.HashMap

class VehicleUserModel() {
    private var mockVehicleUserService: VehicleUserService? = null
    private var mdVehicleUserService: VehicleUserService? = null
    var context: Context? = null

    constructor(context: Context?) : this() {
        this.context = context
        // The !! assertion throws if ApiUtils returns no MD request builder.
        this.mdVehicleUserService = ApiUtils.getMDApiRequest()!!.create(VehicleUserService::class.java)
        this.mockVehicleUserService = ApiUtils.getMockApiRequest()!!.create(VehicleUserService::class.java)
    }

    fun getCarUserList(): Observable<HttpResult<GetCarUserListRes>>? {
        // An empty map serves as both the header input and the request parameters.
        val param: MutableMap<String, Any> = HashMap<String, Any>()
       return  mdVehicleUserService?.getCarUserList(AppInfoUtil.getAppReleaseVersionName(context),
           AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, param), param)?.compose(RxHelper.handleResult2())

    }

    /**
     * The caller's map feeds both the header builder and the request.
     */
    fun carUserUpdateOrSave(paramMap: MutableMap<String, Any?>): Observable<HttpResult<CarUserUpdateOrSaveRes>>? {
       return  mdVehicleUserService?.carUserUpdateOrSave(AppInfoUtil.getAppReleaseVersionName(context),
           AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)?.compose(RxHelper.handleResult2())

    }

    fun carUserDelete(dataId: Long): Observable<HttpResult<Void>>? {
        val param: MutableMap<String, Any> = HashMap<String, Any>()
        // The id goes into the same map used for the headers and the request.
        param["dataId"] = dataId
        return  mdVehicleUserService?.carUserDelete(AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, param), param)?.compose(RxHelper.handleResult2())

    }


}
