/*
 * Collects a user's bank card, reserved phone, ID number, ID validity period, issuing authority,
 * occupation and address, and either creates a personal electronic account, saves edits to it, or
 * hands the data on for a document update, depending on the integer mode read from the arguments.
 * onViewCreated runs initData, getLastPageInfo and initEvent in that order: preset fields, restore
 * and lock fields by mode, then attach listeners. The presenter opens the pickers and loads data,
 * and reports back through the view callbacks. isSubmit copies the trimmed inputs into shared
 * fields, which the submit handler and onDestroyView then read.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AccountProfess
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.event.AccountRefreshEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.SaveAccountInfoEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.SuperviseAccountPresenter
import com.telnerex.module_user.mvp.view.SuperviseAccountView
import com.telnerex.module_user.util.MyTextWatcher
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_supervise_account.*
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.TimeUnit

class SuperviseAccountFragment : BaseMvpFragment<SuperviseAccountView, SuperviseAccountPresenter>(), SuperviseAccountView {

    /**
     * Restored from the "supervise_account_info" argument, which onDestroyView writes back in
     * create mode, so a recreated view refills the draft.
     */
    private var accountInfo: PersonalAccountInfo? = null
    private var bankNumber: String = ""//银行卡号
    private var bankPhone: String = ""//银行预留手机号
    private var idNumber: String = ""//身份证号
    private var idCardDate: String = ""//身份证有效日期
    private var idCardOrg: String = ""//身份证签发机关
    private var jobName: String = ""//职业
    private var livePlace: String = ""//住址
    /**
     * Dates held in "yyyy/MM/dd" form; the slashes are stripped when the submit payload is built.
     */
    private var startTimeStr: String? = ""
    private var endTimeStr: String? = ""
    private var professionCode: String? = ""//职业代码
    /**
     * Screen mode: 101 creates, 102 edits and saves; any other value leads to the document upload
     * screen. It is 101 when the argument is missing.
     */
    private var isChange: Int = 101
    /**
     * Not read here; only passed on to the next fragment.
     */
    private var flag: String? = ""
    private var message = ""

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initPresenter(): SuperviseAccountPresenter {
        return SuperviseAccountPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_supervise_account
    }

    /**
     * Watchers are attached after the fill, so setText during restore does not trigger them;
     * getLastPageInfo refreshes the button itself.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        getLastPageInfo()
        initEvent()
    }

    override fun initView(view: View?) {

    }

    /**
     * The start picker is prepared here so that the first tap on the date field can show it.
     */
    private fun initData() {
        presenter.initStartPickerView()//初始化开始时间滚轮
        tv_user_name.text = ApiUtils.getName(_mActivity)
        tv_user_phone.text = Tools.phoneSubSequence(ApiUtils.getLoginPhone(_mActivity))
        // Prefills the ID number; fillData later overwrites it when a saved draft or fetched
        // account has one.
        et_id_card.setText(ApiUtils.getDriverCode(_mActivity))

    }

    /**
     * With no arguments, isChange is 101, message is empty and flag is null, which gives the
     * create layout with empty fields.
     */
    private fun getLastPageInfo() {
        val bundle = arguments
        flag = bundle?.getString("flag")
        isChange = bundle?.getInt("isChange", 101) ?: 101
        message = bundle?.getString("message") ?: ""
        val info = bundle?.getSerializable("supervise_account_info")
        if (info != null) {
            // An argument under this key that is not a PersonalAccountInfo throws
            // ClassCastException.
            accountInfo = info as PersonalAccountInfo
        }
        fillData(accountInfo)
        setBottomState()
        when (isChange) {
            101 -> {
                tv_refund_title.text = "创建个人电子账户"
                tv_submit_account.text = "提交信息，去验证"
                ToolsAnalysysBury.pageView(_mActivity, tv_refund_title.text.toString(), "")
            }
            102 -> {//编辑保存
                tv_refund_title.text = "修改账户信息"
                tv_submit_account.text = "保存账户信息"
                // Edit mode locks the ID, date, authority, job and address fields (grey, not
                // focusable) and clears their compound drawables; only the bank card and reserved
                // phone stay editable.
                setEditText(tv_id_card, false, R.color.color_CCCCCC)
                setEditText(et_id_card, false, R.color.color_CCCCCC)
                setEditText(tv_card_date_desc, false, R.color.color_CCCCCC)
                setEditText(tv_id_card_date, false, R.color.color_CCCCCC)
                tv_id_card_date.isClickable = false
                tv_id_card_date.setCompoundDrawables(null, null, null, null)
                setEditText(tv_id_card_org, false, R.color.color_CCCCCC)
                setEditText(et_id_card_org, false, R.color.color_CCCCCC)
                setEditText(tv_job_desc, false, R.color.color_CCCCCC)
                setEditText(tv_job, false, R.color.color_CCCCCC)
                tv_job.isClickable = false
                tv_job.setCompoundDrawables(null, null, null, null)
                setEditText(tv_place, false, R.color.color_CCCCCC)
                setEditText(et_place, false, R.color.color_CCCCCC)
                ToolsAnalysysBury.pageView(_mActivity, "电子账户信息页", tv_refund_title.text.toString())
            }
            else -> {
                // Modes 2 and 7 show the failure title and the message from the arguments, hiding
                // the reason view when it is empty; other values show the update title.
                if (2 == isChange || 7 == isChange) {
                    tv_refund_title.text = "证件审核失败"
                    tv_error_reason.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
                    tv_error_reason.text = message
                } else tv_refund_title.text = "更新证件"
                tv_submit_account.text = "下一步，更新证件图片"
                et_id_card_org.setSelection(et_id_card_org.text.toString().trim().length)
                //屏蔽二要素修改
                setEditText(tv_bank_number, false, R.color.color_CCCCCC)
                setEditText(et_bank_number, false, R.color.color_CCCCCC)
                setEditText(tv_bank_phone, false, R.color.color_CCCCCC)
                setEditText(et_bank_phone, false, R.color.color_CCCCCC)
                setEditText(tv_id_card, false, R.color.color_CCCCCC)
                setEditText(et_id_card, false, R.color.color_CCCCCC)
                // The current account data comes back through showUpdateData and refills the form.
                presenter.queryDepositSecurityAccount()
                ToolsAnalysysBury.pageView(_mActivity, "电子账户信息页", tv_refund_title.text.toString())
            }
        }
    }

    private fun initEvent() {
        iv_supervise_back.setOnClickListener {
            pop()
        }

        // Every editable field re-runs setBottomState on each change, so the button state tracks
        // each keystroke.
        et_bank_number.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                setBottomState()
            }
        })
        et_bank_phone.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                setBottomState()
            }
        })
        et_id_card.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                setBottomState()
            }
        })
        et_id_card_org.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                setBottomState()
            }
        })
        et_place.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                setBottomState()
            }
        })
        tv_id_card_date.setOnClickListener {
            hideSoftInput()
            // setOnClickListener makes a view clickable again, undoing the isClickable = false set
            // earlier in edit mode, so this guard is what keeps the picker closed in mode 102.
            if (isChange == 102) return@setOnClickListener
            presenter.showStartTimePickerView(tv_id_card_date.text.toString().trim())
        }
        tv_job.setOnClickListener {
            hideSoftInput()
            if (isChange == 102) return@setOnClickListener
            // The occupation list returns through fillJodList, and the chosen item returns through
            // showJobText.
            presenter.depositSecurityProfess()
        }
        // throttleFirst keeps only the first tap in any one second; the subscription is disposed
        // on ON_DESTROY.
        tv_submit_account.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    hideSoftInput()
                    // Validates again and refreshes the shared fields read below; the alpha and
                    // clickable state alone are not relied on.
                    if (isSubmit()) {
                        val info = PersonalAccountInfo()
                        info.userName = ApiUtils.getName(_mActivity)
                        info.mobilePhone = ApiUtils.getLoginPhone(_mActivity)
                        info.cardNo = bankNumber
                        info.reservedPhone = bankPhone
                        info.idNo = idNumber
                        // Example: "2020/01/05" becomes "20200105".
                        info.idEffectDate = startTimeStr?.replace("/", "")?.trim()
                        info.idExpDate = endTimeStr?.replace("/", "")?.trim()
                        info.issuingAuthority = idCardOrg
                        info.occupation = jobName
                        info.occupationCode = professionCode
                        info.address = livePlace
                        when (isChange) {
                            101 -> {
                                ToolsAnalysysBury.btn_click(
                                        context, "创建个人电子账户", "", tv_submit_account.text.toString())
                                // Create mode goes on to the phone-code step with the payload,
                                // mode and flag.
                                start(AccountPhoneCodeFragment.newInstance(
                                        info, isChange, flag) as ISupportFragment?)
                            }
                            102 -> {
                                //编辑保存
                                ToolsAnalysysBury.btn_click(
                                        context, "电子账户信息页", "修改账户信息", tv_submit_account.text.toString())
                                // On success the presenter calls updateSuccess.
                                presenter.depositSecurityAccountUpdate(info)
                            }
                            else -> {
                                ToolsAnalysysBury.btn_click(
                                        context, "电子账户信息页", tv_refund_title.text.toString(), tv_submit_account.text.toString())
                                // The update modes pass the payload to the upload-documents
                                // screen.
                                start(RouteUtils.getUploadDocumentsFragment(isChange, info, flag) as ISupportFragment)
                            }
                        }
                    }
                }
    }

    /**
     * Stores the code with the shown description so both are submitted together.
     */
    override fun showJobText(profess: AccountProfess) {
        tv_job.text = profess.professionDesc
        professionCode = profess.professionCode
        setBottomState()
    }

    /**
     * Choosing a start date builds the end picker from that date and opens it at the current end
     * date, so the range is always picked start first.
     */
    override fun showStartDate(text: String) {
        startTimeStr = text
        presenter.initEndPickerView(text)
        presenter.showEndTimePickerView(endTimeStr!!)
    }


    /**
     * A null or empty list opens no picker.
     */
    override fun fillJodList(data: List<AccountProfess>?) {
        if (!data.isNullOrEmpty()) presenter.showSinglePickerView(data)
    }

    override fun showUpdateData(data: PersonalAccountInfo?) {
        fillData(data)
        setBottomState()
    }

    /**
     * Pops this screen, then posts a refresh event with 0 for listeners to reload the account.
     */
    override fun updateSuccess() {
        pop()
        BusManager.getBus().post(AccountRefreshEvent(0))
    }

    /**
     * A null info leaves every field as it is. The stored dates are numeric strings; a value that
     * does not parse as Long is passed on as null.
     */
    private fun fillData(info: PersonalAccountInfo?) {
        if (info != null) {
            et_bank_number.setText(info.cardNo)
            et_bank_phone.setText(info.reservedPhone)
            et_id_card.setText(info.idNo)
            // The ID number stays editable only in create mode.
            et_id_card.isEnabled = isChange == 101
            if (!TextUtils.isEmpty(info.idEffectDate)) {
                startTimeStr = DateUtil.transferLongToDate(
                        "yyyy/MM/dd", info.idEffectDate.toLongOrNull())
            }
            if (!TextUtils.isEmpty(info.idExpDate)) {
                endTimeStr = DateUtil.transferLongToDate(
                        "yyyy/MM/dd", info.idExpDate.toLongOrNull())
            }
            if (!TextUtils.isEmpty(info.idEffectDate)) {
                // An end of "9999/12/31" is shown as the start date followed by the "长期" label,
                // matching the mapping in showEndDate.
                if (endTimeStr == "9999/12/31") {
                    tv_id_card_date.text = startTimeStr + "-" + "长期"
                } else {
                    tv_id_card_date.text = "$startTimeStr-$endTimeStr"
                }
            }
            et_id_card_org.setText(info.issuingAuthority)
            tv_job.text = info.occupation
            et_place.setText(info.address)
            professionCode = info.occupationCode
        }
    }

    override fun showEndDate(text: String) {
        // Example: the picker returns "长期", so endTimeStr becomes "9999/12/31" while the label
        // reads "2020/01/05-长期".
        endTimeStr = if (text == "长期") "9999/12/31" else text
        tv_id_card_date.text = "$startTimeStr-$text"
        setBottomState()
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun showProgressDialog(msg: String?) {
        // Loading is shown by posting events to the bus rather than by a local dialog; msg is not
        // used.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    /**
     * Copies the trimmed text of every field into the shared fields, then returns false at the
     * first empty one. The date is checked through its label, which is only set by fillData or
     * after an end date is picked.
     */
    private fun isSubmit(): Boolean {
        bankNumber = et_bank_number.text.toString().trim()
        bankPhone = et_bank_phone.text.toString().trim()
        idNumber = et_id_card.text.toString().trim()
        idCardDate = tv_id_card_date.text.toString().trim()
        idCardOrg = et_id_card_org.text.toString().trim()
        jobName = tv_job.text.toString().trim()
        livePlace = et_place.text.toString().trim()
        if (TextUtils.isEmpty(bankNumber)) return false
        if (TextUtils.isEmpty(bankPhone)) return false
        if (TextUtils.isEmpty(idNumber)) return false
        if (TextUtils.isEmpty(idCardDate)) return false
        if (TextUtils.isEmpty(idCardOrg)) return false
        if (TextUtils.isEmpty(jobName)) return false
        if (TextUtils.isEmpty(livePlace)) return false
        return true
    }

    /**
     * An incomplete form leaves the button at half opacity and not clickable.
     */
    private fun setBottomState() {
        if (isSubmit()) {
            tv_submit_account.alpha = 1.0f
            tv_submit_account.isClickable = true
        } else {
            tv_submit_account.alpha = 0.5f
            tv_submit_account.isClickable = false
        }
    }

    /**
     * ADJUST_RESIZE while visible; onSupportInvisible sets ADJUST_NOTHING whenever this fragment
     * is hidden.
     */
    override fun onSupportVisible() {
        _mActivity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onSupportInvisible() {
        _mActivity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }


    /**
     * In create mode, saves the current inputs as a draft, both into the arguments for
     * getLastPageInfo and as a SaveAccountInfoEvent on the bus, before the view goes away.
     */
    override fun onDestroyView() {
        hideSoftInput()//隐藏软键盘
        if (isChange == 101) {
            // Called only to copy the current field text into the shared fields; its result is
            // ignored.
            isSubmit()
            val info = PersonalAccountInfo()
            info.cardNo = bankNumber
            info.reservedPhone = bankPhone
            info.idNo = idNumber
            if (!TextUtils.isEmpty(startTimeStr)) {
                info.idEffectDate = DateUtil.stringToLong(startTimeStr, "yy/MM/dd").toString()
            }
            if (!TextUtils.isEmpty(endTimeStr)) {
                info.idExpDate = DateUtil.stringToLong(endTimeStr, "yy/MM/dd").toString()
            }
            info.occupation = jobName
            info.address = livePlace
            info.issuingAuthority = idCardOrg
            info.occupationCode = professionCode
            arguments?.putSerializable("supervise_account_info", info)
            val saveAccountInfoEvent = SaveAccountInfoEvent()
            saveAccountInfoEvent.personalAccount = info
            BusManager.getBus().post(saveAccountInfoEvent)
        }
        super.onDestroyView()
    }

    /**
     * Passing false makes the view read-only; i is a color resource id.
     */
    private fun setEditText(view: TextView, isFocus: Boolean, i: Int) {
        view.isFocusableInTouchMode = isFocus
        view.isFocusable = isFocus
        view.setTextColor(ContextCompat.getColor(_mActivity, i))
    }
}
