/*
 * Shows one brand model's detail page, built from a BrandModelActivityInfo passed in the fragment
 * arguments: a title, a picture loaded from a URL, and a go-use-car button whose visibility
 * depends on that info and on a global setting. Tapping the button compares the model's effective
 * cities with the stored selected city. On a match it asks CommonStoreMainVM for a store holding
 * those model ids; otherwise it opens a city picker fragment. LiveData observers registered in
 * initLiveData show toasts, post loading events on the bus and, when a vehicle result arrives,
 * fill the shared StorePickupAndReturnInfo singleton and open the car list.
 */
package com.telnerex.dalrebex_module_store.view.brand

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.storerent.BrandModelActivityInfo
import com.telnerex.module_base.entity.storerent.PickupReturnVehicleInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.ToastUtil

class BrandDetailFragment : BaseFragment() {
    /**
     * Set only in onViewCreated. If no argument was passed it stays null: analytics then record
     * the text "null" as the id, and the button click does nothing because the effectiveCitys
     * check fails.
     */
    private var brandDetail: BrandModelActivityInfo? = null
    /**
     * Created in initLiveData, which runs before the click handler is attached, so it exists
     * whenever the button can be tapped.
     */
    private var commonStoreMainVm: CommonStoreMainVM? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_brand_detail
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    /**
     * All setup happens here, not in initView, which is empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.getSerializable("brandDetail") != null) {
                brandDetail = it.getSerializable("brandDetail") as BrandModelActivityInfo
                requireView().findViewById<ComTitleView>(R.id.titleViewBrandDetail).setTitle(brandDetail?.brandModelName
                        ?: "")
                if (!TextUtils.isEmpty(brandDetail?.detailPagePicUrl)) {
                    // The image is fetched as a bitmap into a SimpleTarget and assigned by hand,
                    // using the view passed to onViewCreated.
                    Glide.with(_mActivity as FragmentActivity).load(brandDetail?.detailPagePicUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (resource != null) {
                                view.findViewById<ImageView>(R.id.ivBrandDetail).setImageBitmap(resource)
                            }
                        }
                    })
                }
                // The button is shown only when relatedModelIds is non-empty. The distributionType
                // check below can still hide it afterwards, whatever this branch decided.
                if (TextUtils.isEmpty(brandDetail?.relatedModelIds)) {
                    requireView().findViewById<TextView>(R.id.tvGoUseCar).gone()
                } else {
                    requireView().findViewById<TextView>(R.id.tvGoUseCar).visible()
                }
                if (CommonConfig.distributionType == 2) {
                    requireView().findViewById<TextView>(R.id.tvGoUseCar).gone()
                }
            }
        }
        // Both analytics calls run even when no detail was passed.
        ToolsAnalysysBury.pageView(_mActivity, "品牌车型详情页", "${brandDetail?.id}")
        ToolsAnalysysBury.pageview("品牌车型详情页", "${brandDetail?.id}")
        initLiveData()
        requireView().findViewById<ComTitleView>(R.id.titleViewBrandDetail).setBackClick {
            pop()
        }
        requireView().findViewById<TextView>(R.id.tvGoUseCar).click {
            if (brandDetail?.effectiveCitys?.isNotEmpty() == true) {
                ToolsAnalysysBury.btn_click(context, "品牌车型详情页", "${brandDetail?.id}", "去用车")
                ToolsAnalysysBury.element_click("品牌车型详情页", "按钮","去用车", "","${brandDetail?.id}", brandDetail?.brandModelName)
                // Falls back to "310100" when no city is stored. toLong throws if the stored value
                // is not numeric.
                val selectCityId =
                        BLUtils.getStringValue(context, "select_city_id", "310100").toLong()
                // Cleared first so that a value set earlier does not survive when no effective
                // city matches.
                CommonConfig.selectedBrandModelId = ""
                var existCity = false
                var modelIds: MutableList<Long> = mutableListOf()
                // For example, a single entry whose cityId equals the selected city and whose
                // modelIds are [5, 9] yields modelIds [5, 9] and selectedBrandModelId "5,9".
                brandDetail?.effectiveCitys?.forEach {
                    if (it.cityId == selectCityId) {
                        existCity = true
                        modelIds.addAll(it.modelIds)
                        CommonConfig.selectedBrandModelId = it.modelIds.joinToString(",")
                    }
                }
                if (existCity) {
                    // The Long city id is narrowed to Int. The result comes back through
                    // gotoVehicleLiveData, which is observed in initLiveData.
                    commonStoreMainVm?.getMostVehicleStoreByCityAndStoreVehicleModelId(selectCityId.toInt(), modelIds)
                } else {
                    // The whole detail object is handed to the city picker, so the choice can
                    // continue there.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(SelectCityBrandCarFragment.newInstance(brandDetail)))
                }
            }
        }
    }

    private fun initLiveData() {
        // A new view model is built on each call. The observers use the fragment as their
        // lifecycle owner, so they stop when it is destroyed.
        commonStoreMainVm = CommonStoreMainVM(_mActivity)
        commonStoreMainVm?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        // true posts an event that shows loading, and false posts one that hides it.
        commonStoreMainVm?.showProgressDialogLiveData?.observe(this, Observer<Boolean> {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        commonStoreMainVm?.gotoVehicleLiveData?.observe(this, Observer<PickupReturnVehicleInfo> {
            if (it != null) {
                // Pickup and return both use the pickup store
                StorePickupAndReturnInfo.instance.pickShopInfo = it.pickShopInfo
                StorePickupAndReturnInfo.instance.returnShopInfo = it.pickShopInfo
                StorePickupAndReturnInfo.instance.pickUpVehicleInfo = it.pickUpVehicleInfo
                StorePickupAndReturnInfo.instance.returnVehicleInfo = it.returnVehicleInfo
                // Marks the pickup-and-return-at-store mode and clears every other delivery flag,
                // so no mode left over from an earlier flow stays set.
                StorePickupAndReturnInfo.instance.pickAndReturnStore = true
                StorePickupAndReturnInfo.instance.pickByStore = false
                StorePickupAndReturnInfo.instance.returnByStore = false
                StorePickupAndReturnInfo.instance.sendAndTake = false
                StorePickupAndReturnInfo.instance.sendVehicle = false
                StorePickupAndReturnInfo.instance.takeVehicle = false
                // The route receives this fragment's name as a source tag and the pickup shop,
                // consistent with the store assignment above.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCarListFragment(it.pickUpVehicleInfo, it.returnVehicleInfo, it.pickVehicleTime, it.returnVehicleTime, it.selectPlanUseDay, it.pickShopInfo, "BrandDetailFragment", null)))
            }
        })
    }

    companion object {
        fun newInstance(brandDetail: BrandModelActivityInfo?): BrandDetailFragment {
            val args = Bundle()
            // The key must match the one read in onViewCreated. A null detail is stored as null,
            // and the whole setup block is then skipped.
            args.putSerializable("brandDetail", brandDetail)
            val fragment = BrandDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
