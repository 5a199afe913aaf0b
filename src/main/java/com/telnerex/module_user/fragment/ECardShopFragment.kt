/*
 * Shows a list of purchasable cards for one city and routes taps to detail, login, reminder or
 * share flows. Each load runs through the presenter's getEffectiveActivityCardList(city). Results
 * come back to fillData or listError, which rebuild the shared cardList and then switch between
 * the list and the no-data view in changeLayout. The city field is the one piece of state that
 * every reload reads. It is set from the stored selection at start and replaced by setCity when a
 * CityEvent arrives.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CardInfoBean
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.event.CityEvent
import com.telnerex.module_base.event.CloseEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.ECardAdapter
import com.telnerex.module_user.dialog.InvitePostDialog
import com.telnerex.module_user.entity.InvitingBgPicData
import com.telnerex.module_user.mvp.presenter.ECardShopPresenter
import com.telnerex.module_user.mvp.view.ECardSHopView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.mylibrary.util.DeviceUtil

import kotlinx.android.synthetic.main.fragment_e_card_shop.*

import org.greenrobot.eventbus.Subscribe

class ECardShopFragment :
    BaseMvpFragment<ECardSHopView, ECardShopPresenter>(), ECardSHopView, ANSAutoPageTracker {

    /**
     * Single list instance backing the adapter; fillData clears and refills it in place, and click
     * handlers index it by adapter position.
     */
    private val cardList = mutableListOf<ECardInfo>()
    /**
     * Built on the same cardList object, so setNewData(cardList) passes the adapter the list it
     * already holds.
     */
    private val cardAdapter: ECardAdapter by lazy {
        ECardAdapter(cardList)
    }
    /**
     * Full city name sent to the presenter, which can differ from the label text, e.g. "上海市"
     * versus "上海".
     */
    private var city: String = ""

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog.
     */
    private var customDialog: Dialog? = null
    private var custom: CustomDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_e_card_shop

    override fun initView(view: View?) {
    }

    override fun initPresenter(): ECardShopPresenter {
        return ECardShopPresenter(_mActivity, this)
    }

    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * super runs first so the synthetic views exist before initUI touches them; initUI also starts
     * the first list load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initUI() {
        titleView.isShowRightImg(false)
        rvECardShop.layoutManager = LinearLayoutManager(_mActivity)
        rvECardShop.adapter = cardAdapter

        // With the placeholder selection, the label reads "上海" while city becomes "上海市", so
        // requests always carry a full name.
        if (MapUtil.getSelectCity() == "选择城市") {//默认上海
            tvECardCity.text = "上海"
            city = "上海市"
        } else {//处理当前定位城市
            tvECardCity.text = CommonNewUtils.getFormatCity(MapUtil.getSelectCity())
            city = MapUtil.getSelectCity()
        }
        // Runs after the label is set, because it records the label's city text.
        ToolsAnalysysBury.trackViewScreen(
            _mActivity, titleView.getTitle().trim(), tvECardCity.text.toString(), "ECardShopFragment"
        )
        presenter.getEffectiveActivityCardList(city)
    }

    private fun initListener() {
        titleView.setBackClick { pop() }
        titleView.setRightImgClick {
            presenter?.queryVipCardBgPic(city)
        }
        tvECardCity.click {
            val cityEvent: IEvent = StartMainBrotherFragmentEvent(RouteUtils.getSelectCityWithFreeCardFragment())
            BusManager.getBus().post(cityEvent)
        }
        // Pull-to-refresh reloads with the current city; fillData or listError ends the refresh
        // spinner.
        shopRefresh.setOnRefreshListener {
            presenter.getEffectiveActivityCardList(city)
        }
        // View type 0 opens the activity detail by activityId; view type 4 goes through stock and
        // login checks first.
        cardAdapter.setOnItemClickListener { adapter, _, position ->
            if (adapter.getItemViewType(position) == 0) {
                start(RouteUtils.getECardDetailFragment(cardList[position].activityId, 1))
            }
            if (adapter.getItemViewType(position) == 4) {//点击岁享卡事件
                // Stock is checked before login, so a sold-out card shows the toast even to a user
                // who is logged out.
                if (cardList[position].stock <= 0) {
                    ToastNoicon.getToastView(
                        _mActivity,
                        "该卡已售罄，请选择其他卡片购买"
                    )
                    return@setOnItemClickListener
                }
                // An empty token counts as not logged in, and the user is sent to the login page
                // instead of the card detail.
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    start(RouteUtils.getLoginFragment(false))
                    return@setOnItemClickListener
                }
                start(GoRouteUtils.goFreeCardDetailFragment(cardList[position].cardId.toString()))
            }
        }
        cardAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (adapter.getItemViewType(position) == 0) {
                if (R.id.btECardRemind == view.id) {//设置开售提醒
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "特惠购卡", cardList[position].activityId.toString(), "开售提醒"
                    )
                    // When notifications are off, the open-notification dialog is shown instead of
                    // submitting the reminder. Otherwise submitCardRemind runs, and remindSuccess
                    // then reloads the list.
                    if (!DeviceUtil.isNotificationEnabled(_mActivity)) {
                        ToolsAnalysysBury.dialogShow(
                            context, "设置开售提醒", "系统提示", "", cardList[position].activityId.toString()
                        )
                        val openNotificationDialog =
                            RouteUtils.getOpenNotifyDialog(cardList[position].activityId)
                        openNotificationDialog.show(
                            (fragmentManager)!!,
                            "openNotificationDialog"
                        )
                    } else {
                        presenter.submitCardRemind(cardList[position].activityId)
                    }
                } else if (R.id.btECardBuy == view.id) {//点击去购买
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "特惠购卡", cardList[position].activityId.toString(), "去购买"
                    )
                    start(RouteUtils.getECardDetailFragment(cardList[position].activityId, 1))
                }
            }
        }
    }

    /**
     * Page properties reuse the title and city label, so they reflect whatever city the label
     * shows when this is called.
     */
    override fun registerPageProperties(): MutableMap<String, Any> {
        val properties = HashMap<String, Any>()
        properties["page_name"] = titleView.getTitle().trim()
        properties["desc"] = tvECardCity.text.toString()
        return properties
    }

    override fun showShareDialog(shareInfo: InvitingBgPicData) {
        // type is forced to 1 on the incoming data before it is handed to the poster dialog.
        shareInfo.type = 1
        val manager = fragmentManager
        manager?.let { InvitePostDialog.newInstance(shareInfo).show(it, "inviteDialog") }
    }

    /**
     * Builds the list with 岁享卡 entries first (type 4) and then 特惠卡 entries (type 0). For example,
     * 2 of the first and 3 of the second give positions 0–1 with type 4 and 2–4 with type 0.
     */
    override fun fillData(info: CardInfoBean?) {
        shopRefresh.finishRefresh()
        // Clearing happens before the null check, so a null result empties the list and shows the
        // no-data view.
        cardList.clear()
        if (info == null) {
            cardAdapter.setNewData(cardList)
            changeLayout()
            return
        }
        if (!info.suiXiangCardInfo.isNullOrEmpty()) {
            for (i in info.suiXiangCardInfo) { //先插入岁享卡
                i.type = 4
                cardList.add(i)
            }
        }
        if (!info.discountCardInfo.isNullOrEmpty()) {
            for (i in info.discountCardInfo) { //再插入特惠卡
                i.type = 0
                cardList.add(i)
            }
        }
        cardAdapter.setNewData(cardList)
        changeLayout()
    }

    /**
     * The previous cardList is kept, so after a failed refresh the old cards stay visible if there
     * were any.
     */
    override fun listError() {
        shopRefresh.finishRefresh()
        changeLayout()
    }

    /**
     * Reloads so the card's reminder state is refetched after a successful submit.
     */
    override fun remindSuccess() {
        presenter.getEffectiveActivityCardList(city)
    }

    override fun showProgressDialog(msg: String?) {
        // The dialog is built only when none exists, so msg is used only at creation; later calls
        // reuse the existing dialog.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom!!.loadingDialog(_mActivity, msg)
        }
        if (customDialog != null) {
            customDialog!!.show()
        }
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * The dialog is dismissed and dropped only while it is showing, which lets the next
     * showProgressDialog build a fresh one.
     */
    override fun hideProgressDialog() {
        if (customDialog != null) {
            if (customDialog!!.isShowing) {
                if (customDialog != null) {
                    customDialog!!.dismiss()
                }
                customDialog = null
            }
        }
    }

    //处理界面显示效果
    private fun changeLayout() {
        // Visibility depends only on cardList size; the right title image stays hidden in both
        // branches.
        if (cardList.isEmpty()) { //为空显示无数据提示
            rvECardShop.visibility = View.GONE
            viewNoData.visibility = View.VISIBLE
            titleView.isShowRightImg(false)
        } else {//不为空显示用户卡片
            rvECardShop.visibility = View.VISIBLE
            viewNoData.visibility = View.GONE
            titleView.isShowRightImg(false)
        }
    }

    //监听选择城市
    override fun userEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun setCity(cityEvent: CityEvent) {
        // An empty city keeps the previous value, but the list is still reloaded below.
        if (!TextUtils.isEmpty(cityEvent.city)) {
            ToolsAnalysysBury.change_city(
                context, "用卡城市", tvECardCity.text.toString().trim(), cityEvent.city
            )
            tvECardCity.text = CommonNewUtils.getFormatCity(cityEvent.city)
            city = cityEvent.city
        }
        presenter.getEffectiveActivityCardList(city)
    }

    //收到刷新卡列表事件后关闭本页面
    @Subscribe
    fun closePage(event: RefreshCardListEvent) {
        // If MyCardListFragment is not already in the stack, this page is replaced by it;
        // otherwise this page is simply popped.
        if ((findFragment(MyCardListFragment::class.java)) == null) {
            startWithPop(RouteUtils.getMyCardListFragment())
        } else {
            pop()
        }
    }

    /**
     * Any CloseEvent pops this page, whatever its source.
     */
    @Subscribe
    fun closePage(event: CloseEvent) {
        pop()
    }

    override fun hasToolbar(): Boolean = false
}
