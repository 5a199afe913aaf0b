/*
 * A search screen that holds two child fragments, a search history list and a result list, and
 * shows one or the other based on the text typed in the search box. Arguments given at creation
 * set the location, vehicle type, tab, point and order context. The current city is read from
 * stored preferences. Typed text is debounced, paging is reset to 0, and searchShop sends the
 * keyword and the three filter values to the view model. A change to any filter reruns the search
 * from page 0, and a load-more signal of 1 requests the next POI page.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.baidu.mapapi.model.LatLng
import com.telnerex.app.map.clusterutil.ui.MapViewModle
import com.telnerex.dalrebex.vehicle.di.searchShopModule
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.utils.hideSoftInput
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopViewModel
import com.telnerex.module_base.event.ChoosedPointEvent
import com.telnerex.module_base.event.SearchHistoryEvent
import com.telnerex.module_base.event.SearchShopAnalysysEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.telnerex.dalrebex.vehicle.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.uber.autodispose.autoDispose as autoDisposable
import com.uber.autodispose.android.lifecycle.autoDispose as autoDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.vehicle_fragment_main_search_shop.*

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

class SearchShopMainFragment:BaseFragment(){

	/**
	 * Extends the parent container and adds the HTTP client, service and search-shop modules,
	 * which searchShopViewModel is resolved from.
	 */
	override val kodein: LazyKodein = Kodein.lazy {
			extend(parentKodein)
			import(vehicleHttpClientModule)
			import(vehicleServiceModule)
			import(searchShopModule)
		}

	override val layoutId: Int = R.layout.vehicle_fragment_main_search_shop

	override fun hasToolbar(): Boolean {
		return false
	}

	private val searchShopViewModel: SearchShopViewModel by instance()
	/**
	 * Obtained with the activity as scope, so fragments in the same activity share this instance.
	 */
	private var mapViewModel: MapViewModle? = null

	private var orderVehicleType = 1
	/**
	 * The last debounced text from the search box. Filter-change reruns and load-more requests
	 * reuse it, even when it is empty.
	 */
	private var keyword: String = ""

	var orderSeqString: String? = ""
	private var tabType: Int? = 0
	private var shopSeq: Int = 0
	private var whichPoint: Int? = 0

	/**
	 * Page index for POI paging. Every new search resets it to 0, and load-more increments it
	 * before sending the request.
	 */
	private var pageNum = 0

	// 当前选择的城市
	var city: String? = null

	private var locationLatLng: LatLng? = null

	override fun initData(savedInstanceState: Bundle?) {
		activity?.let {
			mapViewModel = ViewModelProviders.of(it).get(MapViewModle::class.java)
		}

		ToolsAnalysysBury.pageView(_mActivity, "搜索页", "")

		arguments?.let {
			// If the coordinates are missing, the location falls back to 0.0, 0.0.
			locationLatLng = LatLng(it.getDouble("currentLatitude", 0.0), it.getDouble("currentLongitude", 0.0))
			orderVehicleType = it.getInt("orderVehicleType", 1)
			// getInt returns 0 when the key is absent, so these fields are never null after this
			// block.
			tabType = it.getInt("tabType")
			whichPoint = it.getInt("whichPoint")
			orderSeqString = it.getString("orderSeqString")
			shopSeq = it.getInt("shopSeq")
		}

		// Uses the default city given here when nothing is stored under select_city.
		city =
			BLUtils.getStringValue(_mActivity, "select_city", "上海市")


		// When a filter changes, paging is reset and the current keyword is searched again from
		// page 0.
		searchShopViewModel.needPayLiveData.toReactiveStream().subscribeOn(RxSchedulers.io).observeOn(RxSchedulers.ui)
			.autoDisposable(scopeProvider).subscribe {
				pageNum = 0
				searchShop(keyword, 0)
			}


		searchShopViewModel.needLimmitLiveData.toReactiveStream().subscribeOn(RxSchedulers.io).observeOn(RxSchedulers.ui)
			.autoDisposable(scopeProvider).subscribe {
				pageNum = 0
				searchShop(keyword, 0)
			}


		searchShopViewModel.allowReturnLiveData.toReactiveStream().subscribeOn(RxSchedulers.io).observeOn(RxSchedulers.ui)
			.autoDisposable(scopeProvider).subscribe {
				pageNum = 0
				searchShop(keyword, 0)
			}

		// Only the value 1 loads more. onDestroyView posts 0, so 1 is no longer the stored value
		// after the view is destroyed.
		searchShopViewModel.searchShopInfoLoadMoreLiveData.toReactiveStream().subscribeOn(RxSchedulers.io)
			.observeOn(RxSchedulers.ui)
			.autoDisposable(scopeProvider).subscribe {
				if (it != 1) return@subscribe
				// The increment happens before the call. Right after a new search, the first
				// load-more asks for page 1 with 20 items and the next asks for page 2.
				searchShopViewModel.searchPOI(city, keyword, ++pageNum, 20)
			}

		searchShopViewModel.searchHistoryShopsLiveData.toReactiveStream().subscribeOn(RxSchedulers.io)
			.observeOn(RxSchedulers.ui)
			.autoDisposable(scopeProvider).subscribe {
				// History is shown only when it has entries, and the empty view is hidden then.
				// Otherwise history is hidden and the empty view is left as it was.
				if (it != null) {
					if (it.searchShopInfos != null && it.searchShopInfos!!.size > 0) {
						vehicle_search_shop_empty.visibility = View.GONE
						vehicle_search_shop_history_fl.visibility = View.VISIBLE
					} else {
						vehicle_search_shop_history_fl.visibility = View.GONE
					}
				}
			}
	}

	/**
	 * Both child fragments are added up front, so switching between history and results only
	 * toggles container visibility.
	 */
	override fun initView(view: View?) {
		vehicle_search_shop_empty.visibility = View.GONE
		vehicle_search_shop_history_fl.visibility = View.VISIBLE
		vehicle_search_shop_fl.visibility = View.GONE

		//搜索历史页
		childFragmentManager.beginTransaction().add(R.id.vehicle_search_shop_history_fl,
				SearchShopHistoryFragment.newInstance(tabType!!, whichPoint ?: 0,shopSeq), "SearchShopHistoryFragment")
				.commit()

		//搜索结果页
		childFragmentManager.beginTransaction().add(R.id.vehicle_search_shop_fl,
			SearchShopFragment.newInstance(tabType!!, orderSeqString!!, whichPoint ?: 0,shopSeq), "SearchShopFragment")
			.commit()
	}


	override fun onResume() {
		super.onResume()

		// A new subscription is created on each onResume and disposed by scopeProvider. With the
		// one-second debounce, typing "abc" quickly sends a single search for "abc".
		vehicle_search_shop_ed.afterTextChangeEvents().debounce(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
			.observeOn(RxSchedulers.ui)
			.autoDisposable(scopeProvider).subscribe {
				keyword = it.editable.toString()
				// Non-empty text shows the results. Empty text shows history if the view model
				// holds entries, and otherwise hides both history and results.
				if (!TextUtils.isEmpty(keyword)) {
					vehicle_search_shop_empty.visibility = View.GONE
					vehicle_search_shop_history_fl.visibility = View.GONE
					if (vehicle_search_shop_fl.visibility != View.VISIBLE)
					vehicle_search_shop_fl.visibility = View.VISIBLE

					pageNum = 0
					searchShop(keyword, 0)
				} else {
					vehicle_search_shop_fl.visibility = View.GONE
					if (searchShopViewModel.searchShopInfos != null && searchShopViewModel.searchShopInfos!!.size > 0) {
						vehicle_search_shop_empty.visibility = View.GONE
						vehicle_search_shop_history_fl.visibility = View.VISIBLE
					} else {
						vehicle_search_shop_history_fl.visibility = View.GONE
					}
				}
			}
	}

	override fun initEvent(view: View?) {
		// throttleFirst keeps the first click in each second and drops repeated taps.
		vehicle_search_shop_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
			.autoDisposable(this, Lifecycle.Event.ON_DESTROY).subscribe {
				hideSoftInput()
				activity?.onBackPressed()
			}

		vehicle_search_shop_ed.editorActionEvents().throttleFirst(1, TimeUnit.SECONDS)
			.subscribeOn(RxSchedulers.ui).observeOn(RxSchedulers.ui)
			.autoDisposable(this, Lifecycle.Event.ON_DESTROY).subscribe {
				// The keyboard search action only hides the keyboard. The search itself is
				// triggered by the text debounce.
				if (it.actionId == EditorInfo.IME_ACTION_SEARCH) {
					vehicle_search_shop_ed.hideSoftInput(activity)
				}
			}

		vehicle_search_shop_list_tv.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
				.observeOn(RxSchedulers.ui)
				.autoDisposable(this, Lifecycle.Event.ON_DESTROY).subscribe {
					hideSoftInput()
					pop()

				}

	}

	/**
	 * The pageNum parameter shadows the field, and every caller here passes 0. A filter LiveData
	 * that has no value yet counts as 0.
	 */
	private fun searchShop(keyword: String, pageNum: Int) {
		var allow = searchShopViewModel.allowReturnLiveData.value ?: 0
		var limit = searchShopViewModel.needLimmitLiveData.value ?: 0
		var needpay = searchShopViewModel.needPayLiveData.value ?: 0
		searchShopViewModel.searchShopAndPOI(keyword, limit, needpay, allow, orderSeqString!!,orderVehicleType, city,pageNum)
	}

	override fun onCreateFragmentAnimator(): FragmentAnimator {
		return DefaultHorizontalAnimator()
	}

	override fun onDestroyView() {
		hideSoftInput()
		searchShopViewModel.searchShopInfoLoadMoreLiveData.postValue(0)
		super.onDestroyView()
	}

	@Subscribe
	fun upLoadKeyWord(searchShopEvent: SearchShopAnalysysEvent) {
		if (!TextUtils.isEmpty(keyword)) {

		}
	}

	@Subscribe
	fun selectHistort(searchHistoryEvent: SearchHistoryEvent) {
		var shopSeq = searchHistoryEvent.shopSeq

	}

	@Subscribe
	fun closePage(event: ChoosedPointEvent) {
		// Closes this screen when another part of the app reports that a point was chosen.
		_mActivity.onBackPressed()
	}

	override fun userEventBus(): Boolean{
		return true
	}


}
