/*
 * Turns repository calls and shop data into LiveData values for a shop's vehicle card: the vehicle
 * list state, booking slots, the return-rule icon, the distance to the shop and login redirects.
 * Each network method follows one pattern: fold the repository result into a SimpleViewState, emit
 * idle then loading first, map stream errors to an Error state, and release the subscription
 * through AutoDispose bound to this view model. getVehicleInfoList passes its result to
 * setListData, which checks opening hours, orders the vehicles by setVehicleInfo and posts one
 * CarStatus. showBook is shared state: setListData sets it and each CarStatus it posts carries it.
 */
package com.telnerex.dalrebex.vehicle.viewmodel

import android.text.TextUtils

import arrow.core.Option

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.CarStatus
import com.telnerex.dalrebex.vehicle.entity.ShopVehicleInfo2
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleListInfo
import com.telnerex.module_base.event.BottomSheetCollapsedEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ShopInfoUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

import java.util.Collections
import java.util.Date

class VehicleListViewModule(private val repo: VehicleDataSourceRepository) : BaseViewModel() {
  /**
   * 1 when the booking button should show, else 0; setListData rewrites it from getShowBook only
   * when it gets a non-null shop.
   */
  var showBook = 0
  /**
   * State codes posted by setListData: 0 several vehicles, 1 no vehicles, 2 shop closed, 3 exactly
   * one vehicle.
   */
  val carStatus = SingleLiveData<CarStatus>()
  val suitingIcon = SingleLiveData<Int>()
  val distance = SingleLiveData<String>()
  val error = SingleLiveData<Option<Throwable>>()
  /**
   * Number of vehicles with activityType 1 in the list setListData last posted; 0 when the shop is
   * closed.
   */
  val hongbaosize = SingleLiveData<Int>()
  /**
   * Receives null when the work-time query returns a status other than 0 or 1, so observers can
   * clear old slots.
   */
  val bookedInfoLiveData = SingleLiveData<AppointChooseResponse>()
  val bookVehicleListLiveData = SingleLiveData<VehicleListInfo>()
  /**用车预览返回签约流程*/
  val toLoginFragment = SingleLiveData<Boolean>()
  /**提示文案*/
  val errorInfoToast = SingleLiveData<String>()
  /**
   * false when the token check returns resultCode 0 and true for any other code; a failed request
   * posts nothing.
   */
  val toLogin = SingleLiveData<Boolean>()

  /**
   * 获取已预约状态下预约车辆列表
   */
  fun queryBookVehicleModelList(shopSeq: Int?, inputTime: String?, planReturnTime: String?) {
    // The second startWith prepends before the first, so subscribers see idle, then loading, then
    // the result.
    repo.queryBookVehicleModelList(shopSeq, inputTime, planReturnTime)
      .compose(globalHandleError())
      .map {
        it.fold(
          { error -> SimpleViewState.error(error) },
          { httpResult -> SimpleViewState.result(httpResult) })
      }
      .startWith(SimpleViewState.loading())
      .startWith(SimpleViewState.idle())
      .onErrorReturn { SimpleViewState.error(it) }
      .`as`(AutoDispose.autoDisposable(this))
      .subscribe {
        when (it) {
          is SimpleViewState.Result -> {
            // Status 0 carries the list, 1 means the user must finish signing up first, and any
            // other status is shown as a message.
            if (it.result!!.status == 0) {
              bookVehicleListLiveData.postValue(it.result!!.data)
            } else if (it.result!!.status == 1) {
              // 跳转至前置（签约）页面
               toLoginFragment.postValue(true)
            } else {
              // An empty message posts no toast and records no click event.
              if (!TextUtils.isEmpty(it.result!!.message)) {
                ToolsAnalysysBury.btn_click(AppUtils.getContext(), "用车卡片", it.result!!.message, "去选车型")
                errorInfoToast.postValue(it.result!!.message)
              }
            }
          }
          is SimpleViewState.Error -> {
            // A failed request posts a fixed toast text rather than the error's own message.
            errorInfoToast.postValue("连接失败")
          }

            else -> {}
        }
      }
  }

  fun getInspectionWorkTime(shopSeq: Int?) {
    repo.getInspectionWorkTime(shopSeq)
      .compose(globalHandleError())
      .map {
        it.fold(
          { error -> SimpleViewState.error(error) },
          { it -> SimpleViewState.result(it) })
      }
      .startWith(SimpleViewState.loading())
      .startWith(SimpleViewState.idle())
      .onErrorReturn { SimpleViewState.error(it) }
      .`as`(AutoDispose.autoDisposable(this))
      .subscribe {
        // Failures reach the else branch and post nothing, so loading errors are silent here.
        when (it) {
          is SimpleViewState.Result -> {
            if (it.result!!.status == 0) {
              bookedInfoLiveData.postValue(it.result!!.data)
            } else if (it.result!!.status == 1) {
              // 跳转至前置（签约）页面
              toLoginFragment.postValue(true)
            } else {
              errorInfoToast.postValue(it.result!!.message)
              bookedInfoLiveData.postValue(null)
            }
          }
            else -> {}
        }


      }


  }

  fun checkToken() {
    repo.checkToken()
      .compose(globalHandleError())
      .map {
        it.fold(
          { error -> SimpleViewState.error(error) },
          { httpResult -> SimpleViewState.result(httpResult) })
      }
      .startWith(SimpleViewState.loading())
      .startWith(SimpleViewState.idle())
      .onErrorReturn { SimpleViewState.error(it) }
      .`as`(AutoDispose.autoDisposable(this))
      .subscribe {
        when (it) {
          is SimpleViewState.Result -> {
            // This check reads resultCode, whereas the booking queries read status.
            if (it.result!!.resultCode == 0) {
              toLogin.postValue(false)
            } else {
              toLogin.postValue(true)
            }
          }
          is SimpleViewState.Error -> {

          }
            else -> {}
        }
      }
  }

  /**
   * vehicleModelSeq 车型编号
   */
  fun getVehicleInfoList(
    shopInfo: ShopInfo,
    vehicleModelSeq: String,
    rentMethod: Int
  ) {
    repo.getVehicleInfoList2(shopInfo.shopSeq, vehicleModelSeq)
      .compose(globalHandleError())
      .map {
        it.fold(
          { error -> SimpleViewState.error(error) },
          { httpResult -> SimpleViewState.result(httpResult) })
      }
      .startWith(SimpleViewState.loading())
      .startWith(SimpleViewState.idle())
      .onErrorReturn { SimpleViewState.error(it) }
      .`as`(AutoDispose.autoDisposable(this))
      .subscribe {
        when (it) {
          is SimpleViewState.Result -> {
            // If resultCode is 0 but data is null, no event or CarStatus is posted and the card
            // keeps its old state.
            if (it.result!!.resultCode == 0) {
              val data = it.result!!.data as ShopVehicleInfo2?
              if (null != data) {
                // Combines the shop passed in with the shop data returned by the server, and the
                // merged shop is what the list state carries.
                val shopInfo1 = ShopInfoUtils.mapper(shopInfo, data.shopInfo)
                val vehicleListInfo = data.vehicleListInfo
                BusManager.getBus().post(BottomSheetCollapsedEvent(0))
                setListData(vehicleListInfo, shopInfo1, rentMethod)
              }
            } else {
              // Server failures and stream errors both fall back to an empty list for the original
              // shop, giving CarStatus 1, or 2 if the shop is closed.
              BusManager.getBus().post(BottomSheetCollapsedEvent(0))
              setListData(null, shopInfo, rentMethod)
            }
          }
          is SimpleViewState.Error -> {
            BusManager.getBus().post(BottomSheetCollapsedEvent(0))
            setListData(null, shopInfo, rentMethod)
          }
            else -> {}
        }
      }
  }

  /**
   * 进入E停的还车页面
   */
  fun startEStop(
    url: String,
    shopSeq: Int,
    title: String,
    orderInfo: OrderInfo?,
    limitReturnVehicleNo: String
  ) {
    // The flag is "1" only when three things are true: a vehicle number with a charging limit is
    // given, the user is logged in with an order, and this shop is in that order's no-return list.
    // Every other case gives "0".
    var enableEStopReturn = "0"
    if (!TextUtils.isEmpty(limitReturnVehicleNo)) { //有充电限制车辆编号
      if (orderInfo != null && !TextUtils.isEmpty(orderInfo.orderSeq) && !TextUtils.isEmpty(
          ApiUtils.getToken(AppUtils.getContext())
        )
      ) { //同时是登录用户,则还车弹窗还要继续判断当前网点是否在限制还车网点内
        enableEStopReturn = if (isLimit(orderInfo, shopSeq)) "1" else "0"
      } else { //游客
        enableEStopReturn = "0"
      }
    } else {
      enableEStopReturn = "0"
    }
    // The route's fourth and fifth arguments are always 0 and an empty string here.
    BusManager.getBus()
      .post(
        StartMainBrotherFragmentEvent(
          RouteUtils.startReturnShopFee(
            url,
            shopSeq,
            title,
            0,
            "",
            enableEStopReturn
          )
        )
      )
  }

  /**
   * 图片资源
   */
  fun setSuitingIcon(shopSeq: Int, limitReturnVehicleNo: String, orderInfo: OrderInfo?) {
    // No charging-limit vehicle gives the new limit icon. A logged-in user with an order sees the
    // no-parking icon only if isLimit matches this shop. Every other case shows the limit icon.
    if (TextUtils.isEmpty(limitReturnVehicleNo)) { //没有充电限制车辆
      suitingIcon.postValue(R.drawable.icon_suiting_limit_new)
    } else if (orderInfo != null && !TextUtils.isEmpty(orderInfo.orderSeq) && !TextUtils.isEmpty(
        ApiUtils.getToken(AppUtils.getContext())
      )
    ) { //同时是登录用户,则还车弹窗还要继续判断当前网点是否在限制还车网点内
      if (isLimit(orderInfo, shopSeq)) { //还车弹窗显示禁止还车
        suitingIcon.postValue(R.drawable.icon_suiting_notpark)
      } else { //还车弹窗显示限制还车
        suitingIcon.postValue(R.drawable.icon_suiting_limit)
      }
    } else {
      //如果不是登录用户， 固定显示限制还车
      suitingIcon.postValue(R.drawable.icon_suiting_limit)
    }
  }

  /**
   * 当前网点是否在订单的禁止还车E停列表内
   */
  private fun isLimit(orderInfo: OrderInfo, shopSeq: Int): Boolean {
    // Linear scan of the order's no-return shop list; null entries are skipped, and a null or
    // empty list gives false.
    val list: List<Int?>? = orderInfo.noReturnVehicleEParkList
    if (list != null && list.size > 0) {
      for (integer in list) {
        if (integer != null && integer == shopSeq) {
          return true
        }
      }
    }
    return false
  }

  fun setListData(
    vehicleList: List<Vehicle>?,
    shopInfo: ShopInfo?,
    rentMethod: Int
  ) {
    // Shadowed as a var so that a closed shop can drop the list and sorting can replace it.
    var vehicleList = vehicleList
    var enableScreen = true
    var shopKind = 0
    if (shopInfo != null) { //是否展示预约按钮
      showBook = getShowBook(shopInfo)
      shopKind = shopInfo.shopKind
      // Counts the list as received, before the closed-shop check or sorting, and writes the count
      // into the caller's ShopInfo object.
      shopInfo.allowVehileCnt = if (vehicleList != null) vehicleList.size else 0
      enableScreen = shopIsOpen(shopInfo)
      if (!enableScreen) { //网点不在营业时间内
        vehicleList = null
      }
    }
    // An empty list comes back from setVehicleInfo as null, so it takes the null branch and posts
    // status 1.
    if (vehicleList != null) { //有车
      //顺序排序：商品券车辆>红包车辆>快充车辆>其他车辆
      vehicleList = setVehicleInfo(vehicleList, shopKind)
    }
    val prSize = getRedPacket(vehicleList)
    hongbaosize.postValue(prSize)
    //输出一下车的状态
    if (!enableScreen) { //车辆暂停服务
      carStatus.postValue(
        CarStatus(2, vehicleList, shopKind, shopInfo, showBook)
      )
    } else if (vehicleList == null) { //无车
      carStatus.postValue(
        CarStatus(1, vehicleList, shopKind, shopInfo, showBook)
      )
    } else {
      if (vehicleList.isEmpty()) { //无车
        carStatus.postValue(
          CarStatus(1, vehicleList, shopKind, shopInfo, showBook)
        )
      } else if (vehicleList.size == 1) { //只有一辆车
        carStatus.postValue(
          CarStatus(3, vehicleList, shopKind, shopInfo, showBook)
        )
      } else { //有车
        carStatus.postValue(
          CarStatus(0, vehicleList, shopKind, shopInfo, showBook)
        )
      }
    }

  }

  /**
   * Groups vehicles by priority: activityType 2 first, then activityType 1, then vehicleBrandType
   * 1, then the rest. A vehicle goes into the first group it matches. Each group is sorted on its
   * own, by distance when shopKind is 1 and by driving range otherwise. Example with shopKind 0: A
   * normal with range 100, B with activityType 1, C normal with range 200 gives [B, C, A].
   */
  private fun setVehicleInfo(
    vehicleArrayList: List<Vehicle>?,
    shopKind: Int
  ): List<Vehicle>? {
    if (vehicleArrayList == null || vehicleArrayList.size == 0) {
      return null
    }
    val goods: MutableList<Vehicle>
    val activitys: MutableList<Vehicle>
    val quicks: MutableList<Vehicle>
    val normals: MutableList<Vehicle>
    goods = ArrayList<Vehicle>()
    activitys = ArrayList<Vehicle>()
    quicks = ArrayList<Vehicle>()
    normals = ArrayList<Vehicle>()
    val sortCars: MutableList<Vehicle> = ArrayList()
    if (vehicleArrayList.size > 0) {
      for (vehicle in vehicleArrayList) {
        if (vehicle.activityType == 2) { //有商品券
          goods.add(vehicle)
        } else if (vehicle.activityType == 1) { //有红包
          activitys.add(vehicle)
        } else if (vehicle.vehicleBrandType == 1) { //快充
          quicks.add(vehicle)
        } else {
          normals.add(vehicle)
        }
      }
      if (goods.size > 0) {
        if (shopKind == 1) {
          sortByDistance(goods)
        } else {
          sortByDrivingRange(goods)
        }
        sortCars.addAll(goods)
      }
      if (activitys.size > 0) {
        if (shopKind == 1) {
          sortByDistance(activitys)
        } else {
          sortByDrivingRange(activitys)
        }
        sortCars.addAll(activitys)
      }
      if (quicks.size > 0) {
        if (shopKind == 1) {
          sortByDistance(quicks)
        } else {
          sortByDrivingRange(quicks)
        }
        sortCars.addAll(quicks)
      }
      if (normals.size > 0) {
        if (shopKind == 1) {
          sortByDistance(normals)
        } else {
          sortByDrivingRange(normals)
        }
        sortCars.addAll(normals)
      }
    } else {
      sortCars.addAll(vehicleArrayList)
    }
    return sortCars
  }

  /**
   * 获取当前位置,如果有一个为空，则不展示距离；否则展示距离（不管网点是正常还是暂停开放）。
   */
  fun calculationDistance(shopInfo: ShopInfo?) {
    val mLocation: LatLng? = MapUtil.getCurrentLocation()
    // A coordinate equal to 0 counts as missing, so the distance text is left empty.
    if (mLocation == null || shopInfo == null || shopInfo.latitude == 0 || shopInfo.longitude == 0) { //若有一个经纬度为空，则不展示距离
      distance.postValue("")
    } else {
      try {
        val shopLocation = MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude)
        // The distance is truncated to an Int before formatting, and any conversion or distance
        // error also posts an empty string.
        val dis: Double = DistanceUtil.getDistance(mLocation, shopLocation)
        distance.postValue(Tools.getKilometre(dis.toInt()))
      } catch (e: Exception) {
        e.printStackTrace()
        distance.postValue("")
      }
    }
  }

  private fun getRedPacket(vehicleArrayList: List<Vehicle>?): Int {
    var size = 0
    if (vehicleArrayList != null && vehicleArrayList.size > 0) {
      for (vehicle in vehicleArrayList) {
        if (vehicle.activityType == 1) size++
      }
    }
    return size
  }

  /**
   * 按续航里程从大到小排序
   */
  private fun sortByDrivingRange(vehicleArrayList: List<Vehicle>) {
    // The lambda names its parameters in reverse (o2, o1), so the comparison is reversed and the
    // sort runs from largest to smallest. Example: ranges 120 then 300 call the lambda with o2=120
    // and o1=300, which returns 1, so 300 sorts first. Collections.sort is stable, so ties keep
    // their input order.
    Collections.sort(vehicleArrayList) { o2, o1 ->
      if (o1.drivingRange > o2.drivingRange) {
        1
      } else if (o1.drivingRange == o2.drivingRange) {
        0
      } else {
        -1
      }
    }
  }

  /**
   * 按距离从小到大排序
   */
  private fun sortByDistance(vehicleArrayList: List<Vehicle>) {
    // Without a current location the group keeps its input order.
    val mLocation: LatLng? = MapUtil.getCurrentLocation()
    if (mLocation != null) {
      Collections.sort(
        vehicleArrayList,
        object : Comparator<Vehicle> {
          override fun compare(o1: Vehicle, o2: Vehicle): Int {
                    // Each comparison converts both vehicles' GPS points to map coordinates again
                    // and measures them from the same fixed current location.
                    val dis1: Int = MapUtil.getDistanceFromAToB(
                      mLocation,
                      MapUtil.gpsTobaidu(o1.latitude, o1.longitude)
                    )
                    val dis2: Int = MapUtil.getDistanceFromAToB(
                      mLocation,
                      MapUtil.gpsTobaidu(o2.latitude, o2.longitude)
                    )
                    return if (dis1 > dis2) {
                      1
                    } else if (dis1 == dis2) {
                      0
                    } else {
                      -1
                    }
                  }
                })
            }

  }

  /**
   * 是否展示网点预约按钮
   */

  fun getShowBook(shopInfo: ShopInfo): Int {
    var show = 0
    // The button shows only when the shop supports booking and the org-user value is 0 or -1.
    if (shopInfo.supportOrderVehicle != 0 && (ApiUtils.getOrgUser(AppUtils.getContext()) == 0 ||
          ApiUtils.getOrgUser(AppUtils.getContext()) == -1)
    ) {
      show = 1
    }
    return show
  }

  private fun shopIsOpen(shopInfo: ShopInfo?): Boolean {
    var enableScreen = false
    if (shopInfo != null) {
      enableScreen = true
      // When the open and close values combined convert to 0, the shop counts as open all day and
      // no time check runs.
      val right: Int? = ComUtility.objectToInteger(shopInfo.shopOpenTime + shopInfo.shopCloseTime)
      if (right == null || right != 0) {
        //开店和关店时间都为0时不做时间限制
        val openTime = ComUtility.objectToInteger(shopInfo.shopOpenTime)
        val closeTime = ComUtility.objectToInteger(shopInfo.shopCloseTime)
        val now = Date()
        // Builds the current time as an HHmm integer to compare with the shop's times. Example:
        // 9:05 becomes "09"+"05", that is 905.
        val nowHourStr = now.hours.toString() + ""
        val nowMinuStr = now.minutes.toString() + ""
        val nowHour =
          if (nowHourStr.length == 1) "0$nowHourStr" else nowHourStr
        val nowMinute =
          if (nowMinuStr.length == 1) "0$nowMinuStr" else nowMinuStr
        val nowTime = ComUtility.objectToInteger(nowHour + nowMinute)
        // Both ends are inclusive. Example: open 700, close 2300 gives closed at 6:59 (659) and at
        // 23:01 (2301), and open at 7:00 and at 23:00.
        if (nowTime < openTime) {
          enableScreen = false
        }
        if (nowTime > closeTime) {
          enableScreen = false
        }
      }
    }
    return enableScreen
  }

}
