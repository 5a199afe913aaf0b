/*
 * Fragment that shows one shop's name and distance. newInstance stores a longitude and latitude,
 * initView asks the presenter for shop details at that point, and the presenter answers through
 * showLastShop, showPickShop or showNoShop. A RefreshLastShopEvent repeats the request with new
 * coordinates. The other AppointRentView callbacks have empty bodies here.
 */
package com.telnerex.module_main.mvp.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CanReturnCar
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.NearbyReturnBean
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.ShopIsSameInfo
import com.telnerex.module_base.entity.VehicleListInfo
import com.telnerex.module_base.event.RefreshLastShopEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.presenter.AppointRentPresenter
import com.telnerex.module_main.mvp.view.AppointRentView
import com.telnerex.mylibrary.event.BusManager
import org.greenrobot.eventbus.Subscribe

/**
 * 预约用车: the last-used shop near the given point, shown in TimeRentFragment's
 * appoint_point_container. TimeRentFragment creates it once and then moves it with
 * RefreshLastShopEvent.
 */
class AppointRentFragment : BaseMvpFragment<AppointRentView, AppointRentPresenter>(), AppointRentView {

    companion object {
        /**
         * The keys written here are the ones initView reads back.
         */
        fun newInstance(longitude: Double, latitude: Double): AppointRentFragment {
            return AppointRentFragment().apply {
                arguments = Bundle().apply {
                    putDouble("longitude", longitude)
                    putDouble("latitude", latitude)
                }
            }
        }
    }

    /**
     * Null until initView runs; the safe calls make any earlier update do nothing.
     */
    private var shopNameTv: TextView? = null
    private var shopDistanceTv: TextView? = null

    override fun initPresenter(): AppointRentPresenter = AppointRentPresenter(_mActivity, this)

    override fun getLayoutId(): Int = R.layout.fragment_appoint_rent

    override fun userEventBus(): Boolean = true

    override fun initView(view: View) {
        shopNameTv = view.findViewById(R.id.appoint_rent_shop_name_tv)
        shopDistanceTv = view.findViewById(R.id.appoint_rent_shop_distance_tv)
        // Null arguments fall back to 0.0, and a missing key also reads as 0.0.
        val longitude = arguments?.getDouble("longitude") ?: 0.0
        val latitude = arguments?.getDouble("latitude") ?: 0.0
        // Type 0 is also what refreshLastShop sends; showLastShop ignores its type.
        presenter.getShopDetailInfo(0, longitude, latitude)
    }

    @Subscribe
    fun refreshLastShop(event: RefreshLastShopEvent) {
        // Reissues the same request as initView with the event's coordinates; results arrive
        // through the same view callbacks.
        presenter?.getShopDetailInfo(0, event.longitude, event.latitude)
    }

    override fun showLastShop(type: Int, info: ShopInfo) {
        shopNameTv?.text = info.shopName
        // The distance text comes from the presenter, which is given this ShopInfo.
        shopDistanceTv?.text = presenter.calculationDistance(info)
        // Makes both views visible again after an earlier empty result.
        showNoShop(false)
    }

    override fun showNoShop(noShop: Boolean) {
        if (noShop) {
            shopNameTv?.text = ""
            shopDistanceTv?.text = ""
        }
        // GONE takes both lines out of the layout instead of only blanking them.
        shopNameTv?.visibility = if (noShop) View.GONE else View.VISIBLE
        shopDistanceTv?.visibility = if (noShop) View.GONE else View.VISIBLE
    }

    override fun showPickShop(shopInfo: ShopInfo) {
        // A picked shop is shown the same way as the last-used one.
        showLastShop(0, shopInfo)
    }

    override fun toLogin() {
        // Login is opened by posting an event that carries the fragment from RouteUtils, not by
        // navigating from here.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
    }

    /**
     * This callback and the ones below have empty bodies; this fragment reacts only to shop
     * results and to login.
     */
    override fun startVehicleModel(data: VehicleListInfo) {}

    override fun checkSendTime(data: CheckSendTImeData) {}

    override fun isCanReturn(data: CanReturnCar) {}

    override fun showShopDetail(nearbyReturnBean: NearbyReturnBean?) {}

    override fun setCityError(sameInfo: ShopIsSameInfo) {}

    override fun noCapacity(data: CheckSendTImeData) {}

    override fun showWorkTime(response: AppointChooseResponse?) {}

    override fun getSendArea(type: Int, sendVehicleResultInfo: SendVehicleResultInfo?) {}

    override fun getSATServiceFee(sendVehicleResultInfo: SendVehicleResultInfo) {}

    override fun showServerServiceDiscountInfo(mServerServiceDiscountInfo: ServerServiceDiscountInfo?, type: String) {}
}
