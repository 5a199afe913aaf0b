/*
 * Shows the user's electronic account details and offers an edit entry and a deposit button. The
 * account is queried from the presenter each time the fragment becomes visible and whenever an
 * AccountRefreshEvent arrives. The presenter answers through showData, which keeps the result in
 * accountInfo for the edit route and fills the text views. Arguments read in onViewCreated supply
 * the deposit amount and the flag passed on to the next screens. Loading state is reported by
 * posting BaseLoadingEvent on the shared bus rather than through a local dialog.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.event.AccountRefreshEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.SpAccountDetailPresenter
import com.telnerex.module_user.mvp.view.SpAccountDetailView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

/**
 * description: 电子账户详情
 */
class SuperviseAccountDetailFragment : BaseMvpFragment<SpAccountDetailView, SpAccountDetailPresenter>(),SpAccountDetailView {

    /**
     * Amount handed to AccountPassWordFragment; it is 0 when the deposit_money argument is absent.
     */
    private var depositMoney=0.0f
    /**
     * Null until the first showData call, so the edit button passes null if it is tapped before
     * the query returns.
     */
    private var accountInfo:PersonalAccountInfo ? = null
    private var flag: String? = ""
    override fun initPresenter(): SpAccountDetailPresenter {
        return  SpAccountDetailPresenter(_mActivity,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_supervise_account_detail
    }

    /**
     * Views are looked up and wired in onViewCreated instead, through requireView.
     */
    override fun initView(view: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageView(_mActivity,"个人电子账户","");
        initData()
        initEvent()
    }

    private fun initData() {
        depositMoney = arguments?.getFloat("deposit_money")?:0.0f
        flag = arguments?.getString("flag")
    }

    override fun hasToolbar(): Boolean { return false;}

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs each time this fragment comes back into view, not only on first creation, so the
        // details are reloaded every time.
        presenter.queryDepositSecurityAccount()
    }

    private fun initEvent() {
        requireView().findViewById<ImageView>(R.id.iv_supervise_back).setOnClickListener {
            pop()
        }

        requireView().findViewById<TextView>(R.id.tv_supervise_right).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity,"个人电子账户","","修改");
            // Forwards the latest account data and the flag argument to the edit screen.
            start(RouteUtils.getSuperviseAccountFragment(accountInfo,102,flag))
        }

        // Repeated taps within one second open the password screen only once. The subscription is
        // disposed when the fragment reaches ON_DESTROY.
        requireView().findViewById<TextView>(R.id.tv_sure_deposit).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))) //控制rxjava内存泄漏
            .subscribe {
                ToolsAnalysysBury.btn_click(_mActivity,"个人电子账户","",requireView().findViewById<TextView>(
                    R.id.tv_sure_deposit).text.toString()
                );
               start(AccountPassWordFragment.newInstance(depositMoney))
            }

    }

    override fun showData(data: PersonalAccountInfo) {
        accountInfo = data
        fillData(data)
    }

    private fun fillData(data: PersonalAccountInfo) {
        requireView().findViewById<TextView>(R.id.tv_bank_number).text = data.cardNo
        requireView().findViewById<TextView>(R.id.tv_bank_phone).text = Tools.phoneSubSequence(data.reservedPhone)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = data.userName
        requireView().findViewById<TextView>(R.id.tv_user_phone).text = Tools.phoneSubSequence(data.mobilePhone)
        requireView().findViewById<TextView>(R.id.tv_id_card).text = data.idNo
        val idEffectDateStart =
            DateUtil.transferLongToDate("yyyy/MM/dd", data.idEffectDate.toLongOrNull())
        // Both dates are numeric strings. toLongOrNull yields null for any text that is not a
        // whole number.
        var idExpDate = DateUtil.transferLongToDate("yyyy/MM/dd", data.idExpDate.toLongOrNull())
        // An expiry that formats to 9999/12/31 is displayed as the text 长期 instead of the date.
        if (idExpDate=="9999/12/31") idExpDate="长期"
        // For example, a start of 2015/06/01 with such an expiry is shown as 2015/06/01-长期.
        requireView().findViewById<TextView>(R.id.tv_id_card_date).text = "$idEffectDateStart-$idExpDate"
        requireView().findViewById<TextView>(R.id.tv_id_card_org).text = data.issuingAuthority
        requireView().findViewById<TextView>(R.id.tv_job).text = data.occupation
        requireView().findViewById<TextView>(R.id.tv_place).text = data.address
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity,msg)
    }

    /**
     * Displaying the loading state is left to whatever listens for BaseLoadingEvent on the bus;
     * msg is not passed on.
     */
    override fun showProgressDialog(msg: String?) {
        //开始显示
        BusManager.getBus().post(
            BaseLoadingEvent("", 3,1)
        )
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0,1))
    }

    /**
     * Bus callback that reloads the account when an AccountRefreshEvent is posted.
     */
    @Subscribe
    fun refreshAccount(event: AccountRefreshEvent?){
        presenter.queryDepositSecurityAccount()
    }
}
