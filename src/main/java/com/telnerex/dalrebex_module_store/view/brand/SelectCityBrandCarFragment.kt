/*
 * Shows a brand model's picture, name and rentable cities, and turns a city tap into a store
 * lookup. The brand detail comes in the arguments under "brandDetail". It fills the header and
 * supplies the city grid. A CommonStoreMainVM created in initLiveData drives toasts and loading
 * events on the bus. When a store result comes back, it also drives navigation to the car list.
 * Each tap also writes the city's model ids to the global CommonConfig.selectedBrandModelId.
 */
package com.telnerex.dalrebex_module_store.view.brand

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.widget.image.GlideRoundTransform
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.adapter.SelectCityAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.entity.storerent.BrandModelActivityInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

class SelectCityBrandCarFragment : BaseFragment() {

    /**
     * Stays null when the arguments lack a brand detail; the title, image and page-view tracking
     * are then skipped and the grid starts empty.
     */
    private var brandDetail: BrandModelActivityInfo? = null
    private var selectCityAdapter: SelectCityAdapter? = null
    private var commonStoreMainVm: CommonStoreMainVM? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_city_brand_car
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.getSerializable("brandDetail") != null) {
                brandDetail = it.getSerializable("brandDetail") as BrandModelActivityInfo
                view.findViewById<ComTitleView>(R.id.titleViewSelectCityBrandCar).setTitle(brandDetail?.brandModelName ?: "")
                view.findViewById<TextView>(R.id.tvBrandCarName).text = brandDetail?.brandModelName ?: ""
                Glide.with(_mActivity)
                        .load(brandDetail?.listPagePicUrl ?: "")
                        .transform(GlideRoundTransform(_mActivity, 16))
                        .into(view.findViewById<ImageView>(R.id.ivSelectCityBrandCarBg))
                //页面浏览埋点
                ToolsAnalysysBury.pageView(_mActivity, "品牌车型城市选择页", brandDetail?.id.toString())
                ToolsAnalysysBury.pageview("品牌车型城市选择页", brandDetail?.id.toString())
            }
        }
        // Must run before the click listener is set, because the view model it creates is used
        // there through a safe call and would otherwise stay null.
        initLiveData()
        view.findViewById<ComTitleView>(R.id.titleViewSelectCityBrandCar).setBackClick {
            pop()
        }
        // Four columns with 12 dp spacing both ways, converted to pixels for the decoration.
        val gridLayoutManager = GridLayoutManager(context, 4)
        view.findViewById<RecyclerView>(R.id.rcvCity).layoutManager = gridLayoutManager
        view.findViewById<RecyclerView>(R.id.rcvCity).addItemDecoration(GridSpaceItemDecoration(4, Tools.dp2px(context, 12f), Tools.dp2px(context, 12f)))
        // Copies the brand's cities into a mutable list; with no detail or no cities the adapter
        // gets an empty list.
        selectCityAdapter = SelectCityAdapter(brandDetail?.effectiveCitys?.toMutableList() ?: arrayListOf())
        view.findViewById<RecyclerView>(R.id.rcvCity).adapter = selectCityAdapter
        selectCityAdapter?.setOnItemClickListener { adapter, _, position ->
            try {
                val topCityInfo = adapter.data[position] as TopCityInfo
                // 选中车型
                CommonConfig.selectedBrandModelId = topCityInfo.modelIds.joinToString(",")
                // The result comes back through gotoVehicleLiveData, observed in initLiveData.
                commonStoreMainVm?.getMostVehicleStoreByCityAndStoreVehicleModelId(topCityInfo.cityId.toInt(),topCityInfo.modelIds)
            } catch (e: Exception) {
                // A failed cast or id conversion is only printed, and the tap then does nothing
                // more.
                e.printStackTrace()
            }
        }
    }

    private fun initLiveData() {
        commonStoreMainVm = CommonStoreMainVM(_mActivity)
        commonStoreMainVm?.msgTip?.observe(this, Observer {
            //消息提示
            ToastUtil.showToast(it ?: "")
        })
        commonStoreMainVm?.showProgressDialogLiveData?.observe(this, Observer {
            // Posts one loading event when the flag is true and a different one when it is false.
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3,1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        commonStoreMainVm?.gotoVehicleLiveData?.observe(this, Observer {
            // A null result posts nothing; otherwise the pick-up and return details go to the car
            // list route with this fragment's name as the source.
            if (it != null) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCarListFragment(it.pickUpVehicleInfo, it.returnVehicleInfo, it.pickVehicleTime, it.returnVehicleTime, it.selectPlanUseDay, it.pickShopInfo, "SelectCityBrandCarFragment",null)))
            }
        })
    }


    companion object {
        /**
         * A null brand detail is stored as is, giving a screen with no header data and an empty
         * city grid.
         */
        fun newInstance(brandDetail: BrandModelActivityInfo?): SelectCityBrandCarFragment {
            val args = Bundle()
            args.putSerializable("brandDetail", brandDetail)
            val fragment = SelectCityBrandCarFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
