/*
 * Shows the user's recharge history in a list and keeps a local copy of it through ChargeMessage.
 * On view creation the fragment sets up the adapter and click handlers, then asks the presenter
 * for the account history. The presenter reports back through success or fail. Both paths fill the
 * adapter from the locally stored rows, so the list can still show the last saved history when a
 * request fails or returns nothing. Taps on the back and invoice buttons are throttled and
 * disposed with the fragment. An order-detail event opens that order's detail page.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.db.DbHelp.ChargeMessage
import com.telnerex.module_base.entity.ChargeHistoryBean
import com.telnerex.module_base.event.StartOrderDetailEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.RechargeHistoryAdapter
import com.telnerex.module_user.mvp.presenter.ChargeHistroyPresenter
import com.telnerex.module_user.mvp.view.ChargeHistroyView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_chargehistroy.*
import org.greenrobot.eventbus.Subscribe

class ChargeHistroyFragment : BaseMvpFragment<ChargeHistroyView, ChargeHistroyPresenter>(), ChargeHistroyView,
    ANSAutoPageTracker {

    /**
     * Created in onViewCreated; success and fail use it with !!, so a presenter callback before
     * onViewCreated would throw.
     */
    private var adapter: RechargeHistoryAdapter? = null
    /**
     * Holds the last loading dialog created so hideProgressDialog and onDestroyView can dismiss
     * it.
     */
    private var loadingDialog: Dialog? = null

    companion object{
        fun newInstance(): ChargeHistroyFragment {
            return ChargeHistroyFragment()
        }
    }
    override fun initPresenter(): ChargeHistroyPresenter {
        return ChargeHistroyPresenter(_mActivity, this)
    }


    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chargehistroy
    }

    override fun userEventBus(): Boolean {
        return true
    }
    override fun initView(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_tv.text = "充值历史"
        commit_tv.text = "开发票"
        ToolsAnalysysBury.trackViewScreen(_mActivity,"充值历史","","ChargeHistroyFragment")
        adapter = RechargeHistoryAdapter(_mActivity)
        listview.adapter = adapter
        // Runs before the query so the buttons work while the history is loading.
        initEvent()
        // The result arrives through success or fail below.
        presenter?.queryUserAccount()
    }


    private fun initEvent() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // pops only once; AutoDispose ends the subscription at ON_DESTROY.
        back_ll?.let { back_ll ->
            back_ll.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this@ChargeHistroyFragment,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                ?.subscribe {
                    pop()
                }
        }
        commit_tv?.let {
            it.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this@ChargeHistroyFragment,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                ?.subscribe {
                    // Records the invoice click for analytics before leaving for the invoice
                    // screen.
                    ToolsAnalysysBury.btn_click(_mActivity,"充值记录页","","开发票")
                    RouteUtils.startElectron(_mActivity)
                }
        }
    }

    override fun success(listHttpResult: HttpResult<List<ChargeHistoryBean>>?) {
        // Code 0 is handled as success, -1 shows the server message, and 1 opens login; any other
        // code is ignored without feedback.
        if (listHttpResult!!.code == 0) {
            if (listHttpResult.data != null && listHttpResult.data.size > 0) {
                val list = listHttpResult.data
                val chargeMessage = ChargeMessage.getInstance(_mActivity)
                // The table is cleared before insert so the cache holds exactly the latest server
                // list and never duplicates older rows.
                chargeMessage.deleteTable()
                chargeMessage.insertMessageInfo(list)
                // The list shown is read back from the database, not taken from the response, so
                // the adapter always reflects the stored form.
                val messageInfo = chargeMessage.messageInfo
                if (messageInfo.size > 0) {
                    adapter!!.changData(messageInfo)
                } else {
                    showMessage("您暂时还没有可查看的消息！")
                }
            } else {
                // An empty or null server list leaves the cache untouched and shows whatever was
                // saved by an earlier successful load.
                val messageInfo = ChargeMessage.getInstance(_mActivity).messageInfo
                if (messageInfo.size > 0) {
                    adapter!!.changData(messageInfo)
                } else {
                    showMessage("您暂时还没有可查看的消息！")
                    // The empty-state view is shown only when neither the server nor the cache has
                    // any rows.
                    without_history.visibility = View.VISIBLE
                }
            }
        } else if (listHttpResult.code == -1) {
            showMessage(listHttpResult.message)
        } else if (listHttpResult.code == 1) {
            RouteUtils.startLoginActivity(_mActivity)
        }
    }

    override fun fail() {
        // A failed request falls back to the cached rows, the same way an empty success does.
        val messageInfo = ChargeMessage.getInstance(_mActivity).messageInfo
        if (messageInfo.size > 0) {
            adapter!!.changData(messageInfo)
        } else {
            showMessage("您暂时还没有可查看的消息！")
            without_history.visibility = View.VISIBLE
        }
    }

    override fun showProgressDialog(msg: String?) {
        // The msg argument is not used; each call builds a new dialog and overwrites the reference
        // to the previous one.
        loadingDialog = CustomDialog().loadingDialog(_mActivity, "加载中...")
        loadingDialog?.show()
    }
    override fun showMessage(msg: String?) {
        // Empty or null messages are skipped, so a code -1 result with no message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun hideProgressDialog() {
        loadingDialog?.let {
            if (loadingDialog!!.isShowing()) {
                loadingDialog?.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a dialog still showing when the view goes away, such as when a request is
        // still in progress at that moment.
        hideProgressDialog()
    }

    @Subscribe
    fun startOrderDetail(startOrderDetailEvent: StartOrderDetailEvent) {
        // Only the order sequence comes from the event; the other arguments are passed as empty
        // strings, null or 0.
        start(RouteUtils.getOrderDetailFragment(startOrderDetailEvent.orderSeq, "", "", "", "", "", "", null, 0, null))
    }

    override fun registerPageUrl(): String? {
        return null
    }

    override fun registerPageProperties(): MutableMap<String, Any> {
       // Page properties for the analytics page tracker; the page name matches the one passed to
       // trackViewScreen.
       val map= HashMap<String, Any>()
        map["page_name"] = "充值历史"
        map["desc"] = ""
        return map
    }

}
