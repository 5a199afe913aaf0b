/*
 * Drives a supervised personal-account screen by fetching the job list and the account, submitting
 * account updates through UserModel, and passing each result or error message to the attached
 * view. It also builds a job picker and two date pickers for the start and end of a validity
 * period, all attached inside the activity's picker_footer view. The date pickers share state with
 * this presenter: the label views are lateinit fields assigned only in the init methods' layout
 * callbacks, so initStartPickerView and initEndPickerView must run before the matching show
 * methods. The long-term flag and saved end text are shared by the end picker's toggle, its scroll
 * and confirm callbacks, and showEndTimePickerView.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AccountProfess
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.fragment.SuperviseAccountFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.SuperviseAccountView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 受监管的个人账号
 */
class SuperviseAccountPresenter(context: Context, fragment: SuperviseAccountFragment) :
    BasePresenter<SuperviseAccountView>() {
    /**
     * Every network call in this presenter goes through this model.
     */
    private val userModel: UserModel = UserModel(context)
    var context = context
    /**
     * The fragment supplies the lifecycle binding for requests and the activity window used to
     * find picker_footer.
     */
    var fragment = fragment

    /**
     * 职业选择器
     */
    private var mOptionsPickerView: OptionsPickerView<AccountProfess>? = null

    /**
     * 显示职业选择器
     */
    fun showSinglePickerView(item: List<AccountProfess>) {
        // The picker is built once and reused; later calls only replace its items through
        // setPicker.
        if (mOptionsPickerView == null) {
            // On confirm, the job at the first wheel's index is passed to the view; the cast of
            // the looked-up decor view requires picker_footer to exist in the attached activity.
            mOptionsPickerView = OptionsPickerBuilder(
                context
            ) { options1, option2, options3, viewv ->
                view?.showJobText(item[options1])
            }.setLayoutRes(
                R.layout.pickerview_record_school_options
            ) { v ->
                val cancel: TextView = v.findViewById(R.id.picker_record_title)
                // The view held in cancel is the title, which gets the job-picker caption.
                val ivClose: ImageView = v.findViewById(R.id.picker_record_close)
                val submitBtn = v.findViewById<TextView>(R.id.picker_record_sure)
                cancel.text = "选择职业"
                // returnData fires the selection callback above before the picker closes.
                submitBtn.setOnClickListener {
                    mOptionsPickerView?.returnData()
                    mOptionsPickerView?.dismiss()
                }
                ivClose.setOnClickListener {
                    // Closing records an analytics click and dismisses without returning data, so
                    // the view keeps its previous job.
                    ToolsAnalysysBury.btn_click(context, "职业修改卡片", "", "取消")
                    mOptionsPickerView?.dismiss()
                }
            }.isDialog(false).setContentTextSize(18).isCenterLabel(false)
                .setTextColorCenter(context.resources.getColor(R.color.color_38B43C))
                .setTextColorOut(context.resources.getColor(R.color.color_888888))
                .setLineSpacingMultiplier(3f)
                .setDecorView(fragment.activity?.window?.decorView?.findViewById<View>(R.id.picker_footer) as ViewGroup)
                .setItemVisibleCount(3).setOutSideCancelable(false).isRestoreItem(true).build()

        }
        // Items are refreshed on every call, so the wheel shows the list passed this time.
        mOptionsPickerView?.setPicker(item)
        mOptionsPickerView?.show()
    }


    /**
     * 开始时间
     */
    private var startTimerPv: TimePickerView? = null
    private var endTimerPv: TimePickerView? = null
    /**
     * Holds the pieces of the last start string split on "-", of which only the first is read.
     */
    private var split: List<String>? = null
    private lateinit var tvTimeStartMsg: TextView
    private lateinit var tvTimeEndMsg: TextView
    /**
     * Holds the last confirmed end date text, or "长期", and is what the end picker's confirm sends
     * when long-term is on.
     */
    private var endDateStr: String = ""
    private lateinit var imgLongDateCheck: ImageView
    /**
     * True while the end date is long-term; set by showEndTimePickerView and the long-term row,
     * cleared by scrolling the end wheel.
     */
    private var longTime: Boolean=false

    /**
     * 显示开始时间pickerview
     */
    fun showStartTimePickerView(timeStr: String) {
        val calendar = Calendar.getInstance()
        // For example "2020/01/05-2030/01/05" splits into two pieces and the wheel opens on
        // 2020/01/05; a string without "-" is parsed whole.
        split = timeStr.split("-")
        split?.let {
            if (it.isNotEmpty()) {
                // An empty string splits into one empty piece, which this check skips, leaving the
                // wheel on today.
                if (!TextUtils.isEmpty(it[0])) {
                    calendar.time = this.getTimeStr(it[0])
                }
            }
        }
        // The header label is set before showing so it matches the wheel position.
        tvTimeStartMsg.text = this.getTime(calendar.time)
        startTimerPv?.setDate(calendar)
        startTimerPv?.show()
    }

    /**
     * 显示结束时间pickerview
     */
    fun showEndTimePickerView(timeStr: String) {
        val calendar = Calendar.getInstance()
        // An end date of "9999/12/31" or "长期" counts as long-term and keeps its label. Any other
        // end date clears long-term and puts the label and the wheel on it.
        if (!TextUtils.isEmpty(timeStr) && (timeStr == "9999/12/31" || timeStr == "长期")) {
            longTime = true
            imgLongDateCheck.setImageResource(R.drawable.icon_checked)
            endDateStr = "长期"
        } else {
            longTime = false
            if (!TextUtils.isEmpty(timeStr)) {
                // An end date that cannot be parsed leaves the picker on today.
                calendar.time = this.getTimeStr(timeStr)
            }
        }
        // When long-term, the label reads "长期" while the wheel stays on today's date.
        tvTimeEndMsg.text = if (longTime) "长期" else this.getTime(calendar.time)
        endTimerPv?.setDate(calendar)
        endTimerPv?.show(true)
    }

    /**
     * 初始化开始时间
     */
    fun initStartPickerView() {
        // The wheel opens on the current date until a show method moves it.
        val startCalendar: Calendar = Calendar.getInstance()// 系统当前时间
        val start_year = 1949
        val start_month = 0
        val start_day = 1
        val calendar_start = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 makes the range start on 1949/01/01.
        calendar_start.set(start_year, start_month, start_day)
        // 结束时间
        val end_year = 2099
        // Month 11 is December, so the selectable range ends on 2099/12/28.
        val end_month = 11
        val end_day = 28
        val calendar_end = Calendar.getInstance()
        calendar_end.set(end_year, end_month, end_day)
        // On confirm, the chosen date is formatted by getTime, trailing space included, and sent
        // to the view.
        startTimerPv = TimePickerBuilder(
            context
        ) { date, v -> view?.showStartDate(getTime(date)) }.setTimeSelectChangeListener {
            // Scrolling updates the header label live, before any confirm.
            tvTimeStartMsg.text = getTime(it)
        }.setLayoutRes(
            R.layout.new_pickerview_custom_time
        ) { v ->
            val tv_finish_date: TextView = v.findViewById(R.id.tv_finish_date)
            // showStartTimePickerView writes to this label, so it is unset until this callback has
            // run.
            tvTimeStartMsg = v.findViewById(R.id.tv_time_msg)
            val close_dialog_img: ImageView =
                v.findViewById(R.id.close_dialog_img)
            val ryLongTime = v.findViewById<RelativeLayout>(R.id.ry_long_date)
            // The start date has no long-term option, so the shared layout's long-term row is
            // hidden.
            ryLongTime.visibility = View.GONE
            val tvCenter = v.findViewById<TextView>(R.id.tv_center)
            tvCenter.text = "有效期开始时间"
            tv_finish_date.text = "确定，下一步"
            tv_finish_date.setOnClickListener {
                startTimerPv?.returnData()
                startTimerPv?.dismiss()
            }
            // Closing skips returnData, so the view's start date is left unchanged.
            close_dialog_img.setOnClickListener { startTimerPv?.dismiss() }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
            .setDividerColor(Color.argb(150, 237, 237, 237)).setContentTextSize(14)
            .setDate(startCalendar)
            .setRangDate(calendar_start, calendar_end)
            .setDecorView(fragment.activity?.window?.decorView?.findViewById<View>(R.id.picker_footer) as ViewGroup)
            .isDialog(false).build()
    }

    /**
     * 初始化结束时间
     */
    fun initEndPickerView(startTime: String) {
        val startCalendar: Calendar = Calendar.getInstance()// 系统当前时间
        // 开始时间
        val calendar_start = Calendar.getInstance()
        // The end range begins at the given start date; an unparseable string makes it begin
        // today, through getTimeStr's fallback.
        calendar_start.time = this.getTimeStr(startTime)
        // 结束时间
        val end_year = 2099
        val end_month = 11
        val end_day = 28
        val calendar_end = Calendar.getInstance()
        calendar_end.set(end_year, end_month, end_day)
        endTimerPv = TimePickerBuilder(
            context
        ) { date, v -> // 选中事件回调
            if (!longTime)
                // While long-term is on, endDateStr already holds "长期" and is sent unchanged
                // instead of the wheel date.
                endDateStr = getTime(date)
            view?.showEndDate(endDateStr)
        }.setTimeSelectChangeListener {
            // Any scroll means a concrete date was picked, so long-term is cleared and its icon
            // unchecked.
            longTime = false
            imgLongDateCheck.setImageResource(R.drawable.icon_check)
            tvTimeEndMsg.text = getTime(it)
        }.setLayoutRes(
            R.layout.new_pickerview_custom_time
        ) { v ->
            val tv_finish_date: TextView = v.findViewById(R.id.tv_finish_date)
            val close_dialog_img: ImageView =
                v.findViewById(R.id.close_dialog_img)
            val ryLongDate: RelativeLayout =
                v.findViewById(R.id.ry_long_date)
            val tvCenter = v.findViewById<TextView>(R.id.tv_center)
            tvTimeEndMsg = v.findViewById(R.id.tv_time_msg)
            // These lateinit views are read by showEndTimePickerView and the toggle below.
            imgLongDateCheck = v.findViewById(R.id.img_long_date_check)
            tvCenter.text = "有效期到期时间"
            tv_finish_date.text = "确定"
            tv_finish_date.setOnClickListener {
                endTimerPv?.returnData()
                endTimerPv?.dismiss()

            }
            close_dialog_img.setOnClickListener { endTimerPv?.dismiss() }
            // Turning long-term on writes "长期" into endDateStr, which the confirm callback then
            // sends to the view.
            ryLongDate.setOnClickListener {
                //点击长期
                if (!longTime) {
                    longTime = true
                    imgLongDateCheck.setImageResource(R.drawable.icon_checked)
                    tvTimeEndMsg.text = "长期"
                    endDateStr = "长期"
                } else {
                    longTime = false
                    imgLongDateCheck.setImageResource(R.drawable.icon_check)
                    tvTimeEndMsg.text = endDateStr
                }
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
            .setDividerColor(Color.argb(150, 237, 237, 237)).setContentTextSize(14)
            .setDate(startCalendar)
            .setRangDate(calendar_start, calendar_end)
            .setDecorView(fragment.activity?.window?.decorView?.findViewById<View>(R.id.picker_footer) as ViewGroup)
            .isDialog(false).build()
    }

    /**
     * Loads the job list; a result with code 0 fills the view's list, any other code shows the
     * server message, and a null result shows a null message. bindToLifecycle ends the request
     * with the fragment's lifecycle.
     */
    fun depositSecurityProfess() {
        view?.showProgressDialog("")
        userModel.depositSecurityProfess()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<List<AccountProfess>>>() {
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }

                override fun _onNext(t: HttpResult<List<AccountProfess>>?) {
                    view?.hideProgressDialog()
                    if (t != null) {
                        if (t.code == 0) {
                            view?.fillJodList(t.data)
                        } else {
                            view?.showMessage(t.message)
                        }
                    } else {
                        view?.showMessage(null)
                    }
                }
            })
    }

    private fun getTime(date: Date): String {
        // The pattern ends with a space, so every result carries a trailing space. getTimeStr reads
        // the date without it, so these strings and the account's dates (no space) both parse.
        val format = SimpleDateFormat("yyyy/MM/dd ")
        return format.format(date)
    }

    private fun getTimeStr(date: String): Date {
        // Starts at the current time so a string that fails to parse, such as an empty one, yields
        // today.
        var date1: Date? = Date()
        try {
            // Default SimpleDateFormat parsing is lenient, so for example "2020/13/01" becomes
            // 2021/01/01 instead of failing.
            date1 = SimpleDateFormat("yyyy/MM/dd").parse(date)
        } catch (e: Exception) {
        }
        // parse returns a date or throws, so date1 is non-null here.
        return date1!!
    }


    /**
     * 查询个人账号
     */
    fun queryDepositSecurityAccount() {
        // Loads the account; code 0 passes its data to showUpdateData, other codes and null
        // results show a message as in depositSecurityProfess.
        view?.showProgressDialog("")
        userModel.queryDepositSecurityAccount()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<PersonalAccountInfo>>() {
                override fun _onNext(t: HttpResult<PersonalAccountInfo>?) {
                    view?.hideProgressDialog()
                    if (t != null) {
                        if (t.code == 0) {
                            view.showUpdateData(t.data)
                        } else
                            view?.showMessage(t.message)
                    } else
                        view?.showMessage(null)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    // On failure the error message is shown and the progress dialog hidden.
                    view?.apply {
                        showMessage(msg)
                        hideProgressDialog()
                    }
                }

            })
    }

    /**
     * 更新个人账号
     */
    fun depositSecurityAccountUpdate(info: PersonalAccountInfo) {
        // Submits the edited account; only code 0 reports updateSuccess, and failures show the
        // message and hide the dialog.
        view?.showProgressDialog("提交中")
        userModel.depositSecurityAccountUpdate(info)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(t: HttpResult<Void>?) {
                    view?.hideProgressDialog()
                    if (t != null) {
                        if (t.code == 0) {
                            view?.updateSuccess()
                        } else
                            view?.showMessage(t.message)
                    } else
                        view?.showMessage(null)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                        view?.apply {
                            showMessage(msg)
                            hideProgressDialog()
                        }
                }

            })
    }
}
