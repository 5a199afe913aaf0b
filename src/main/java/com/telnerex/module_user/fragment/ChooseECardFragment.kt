/*
 * Lets the user pick one travel card from a list that the presenter loads, then returns the choice
 * to the previous screen. The arguments decide how the list is loaded. With no orderSeq the cards
 * come from a RequestOfferValue, and with one they come from the order together with chooseMode.
 * showData marks the card whose activityId matches the preselected id. Tapping a card closes the
 * page and posts a ChooseBuyCardEvent with that card. Tapping the detail link opens the card's
 * detail page instead.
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
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.event.ChooseBuyCardEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.ECardAdapter
import com.telnerex.module_user.mvp.presenter.ChooseECardPresenter
import com.telnerex.module_user.mvp.view.ChooseECardView
import kotlinx.android.synthetic.main.fragment_choose_e_card.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChooseECardFragment : BaseMvpFragment<ChooseECardView, ChooseECardPresenter>(), ChooseECardView, ANSAutoPageTracker {
    /**
     * Id of the selected card. It starts from the arguments and is updated when a different card
     * is tapped.
     */
    private var activityId: Long = 0L
    private var requestOfferValue: RequestOfferValue? = null
    /**
     * The single list shared with the adapter; showData and the click handlers change it in place.
     */
    private val cardList: MutableList<ECardInfo> = ArrayList()
    /**
     * Lazy, so the adapter is built on first use in initUI, after cardList exists.
     */
    private val cardAdapter by lazy {
        ECardAdapter(cardList)
    }
    private var customDialog: Dialog? = null
    /**
     * Keeps the CustomDialog that built customDialog.
     */
    private var custom: CustomDialog? = null
    private var orderSeq = ""
    /**
     * Passed through to the order-based query; defaults to 0 when absent.
     */
    private var chooseMode:Int = 0


    /**
     * 初始化Presenter
     */
    override fun initPresenter(): ChooseECardPresenter {
        return ChooseECardPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_e_card
    }

    override fun initView(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.trackViewScreen(_mActivity,"畅享出行卡","","ChooseECardFragment")
        initUI()
        initListener()
    }

    private fun initListener() {
        ivBack.setOnClickListener(View.OnClickListener {
            pop()
        })
        cardAdapter.setOnItemClickListener { adapter, view, i ->
            if (cardList.isNotEmpty()) {
                // Re-tapping the card that is already checked skips the reselect and still closes
                // and posts the event.
                if (!cardList[i].isChecked) {
                    for (j in cardList.indices) {
                        // Only index i stays checked; for example, tapping row 2 of 4 leaves rows
                        // 0, 1 and 3 unchecked.
                        cardList[j].isChecked = j == i
                    }
                    activityId = cardList[i].activityId
                    cardAdapter.notifyDataSetChanged()
                }
                // The event is posted after pop, and it carries the tapped card object itself.
                pop()
                val chooseBuyCardEvent = ChooseBuyCardEvent()
                chooseBuyCardEvent.cardInfo = cardList[i]
                EventBus.getDefault().post(chooseBuyCardEvent)
            }
        }
        cardAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.tvCardChooseDetail) {
                // Opens the detail page for that card with mode 2.
                start(RouteUtils.getECardDetailFragment(cardList[i].activityId, 2))
            }
        }
    }

    private fun initUI() {
        // Missing arguments give 0, an empty orderSeq and mode 0.
        activityId = arguments?.getLong("activityId") ?: 0L
        orderSeq = arguments?.getString("orderSeq") ?: ""
        chooseMode = arguments?.getInt("chooseMode")?:0
        rvChooseCard.layoutManager = LinearLayoutManager(_mActivity)
        rvChooseCard.adapter = cardAdapter
        // With no orderSeq and no serialized RequestOfferValue, no request is made and the list
        // stays empty.
        if (TextUtils.isEmpty(orderSeq)) {
            val serializable = arguments?.getSerializable("requestOfferValue")
            if (serializable != null) {
                requestOfferValue = serializable as RequestOfferValue
                presenter.getCanSaleCardByUseCondition(requestOfferValue!!)
            }
        } else {
            presenter.getEffectiveActivityCardByOrder(orderSeq, chooseMode)
        }
    }

    override fun showData(info: List<ECardInfo>?) {
        cardList.clear()
        // A null or empty result still reaches setNewData, so the list is cleared.
        if (!info.isNullOrEmpty()) {
            for (info1 in info) {
                info1.type = 2//ecard类型为type
                // A card is checked only if its id equals activityId; with the default 0, no card
                // is checked unless one has id 0.
                if (activityId == info1.activityId) {
                    info1.isChecked = true
                } else {
                    info1.isChecked = false
                }
                cardList.add(info1)
            }
        }
        cardAdapter.setNewData(cardList)

    }

    override fun showProgressDialog(msg: String?) {
        // Reuses an existing dialog, so a later msg is ignored until hideProgressDialog clears the
        // reference.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom!!.loadingDialog(_mActivity, msg)
        }
        customDialog?.show()
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        customDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                // The reference is cleared only when the dialog was showing, so the next show
                // builds a new dialog with the new message.
                customDialog = null
            }
        }
    }

    @Subscribe
    fun closePage(event: RefreshCardListEvent) {
        // Any RefreshCardListEvent closes this page, whatever the list holds.
        pop()
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun registerPageProperties(): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        map["page_name"] = "畅享出行卡"
        map["desc"] = ""
        return map
    }

    override fun registerPageUrl(): String? {
        return null
    }
}
