/*
 * A screen for changing the password that keeps a submit button enabled only while both the old
 * and new password fields hold at least six characters. Tapping submit checks the trimmed new
 * password's length and that it differs from the old one, then passes both to the presenter. The
 * presenter reports back through the view callbacks: the progress dialog methods, showMessage, and
 * finishFragment, which returns to UserAccountSafeFragment. Every click stream is throttled to one
 * event per second and disposed at ON_DESTROY. The two fields take focus only when tapped, and
 * touching the root layout drops focus and hides the keyboard.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.NewModifyPassWordPresenter
import com.telnerex.module_user.mvp.view.NewPassWordView
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.main_fragment_new_modifypassword_fragment.*

/**
 * 修改密码
 */
class NewModifyPassWordFragment : BaseMvpFragment<NewPassWordView, NewModifyPassWordPresenter>(), NewPassWordView {

    // Built lazily by showProgressDialog and cleared by hideProgressDialog. While it exists, later
    // messages are ignored; after a hide, the next show builds a fresh dialog with the new
    // message.
    private var loadingDialog: Dialog? = null

    private var preferences: SharedPreferences? = null
    private var phone: String? = ""

    companion object {
        fun newInstance() = NewModifyPassWordFragment()
    }

    // The presenter receives the host activity as its Context and this fragment as the view it
    // reports back to.
    override fun initPresenter() = NewModifyPassWordPresenter(activity as Context, this)

    override fun getLayoutId() = R.layout.main_fragment_new_modifypassword_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tools.buttonBeyondKeyboardLayout(
            activity, cl_modify_root, user_modify_password_submit_tv, ""
        )

        // Reads the stored "userName" from the private "count" preferences. The value is an empty
        // string when the key is absent.
        preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        phone = preferences?.getString("userName", "")

        val typeface =
            Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        tv_modpassword_title.typeface = typeface

        initEvent()
    }

    /**
     * 隐藏
     */
    private fun hideInput() {
        // Turning off focusability clears focus from both fields. Their click listeners turn it
        // back on before opening the keyboard, so a field takes focus again only when tapped.
        user_old_password_ed.isFocusable = false
        user_modify_password_ed.isFocusable = false

        hideSoftInput()
    }

    /**
     * 初始化控件的点击事件
     */
    fun initEvent() {
        // The listener returns false, so the touch is not consumed and still reaches the views
        // under it.
        ll_modify_root.setOnTouchListener { _: View, _: MotionEvent ->
            hideInput()
            false
        }
        user_old_password_ed.setOnClickListener {
            user_old_password_ed.isFocusable = true
            user_old_password_ed.isFocusableInTouchMode = true
            user_old_password_ed.requestFocus()
            user_old_password_ed.findFocus()
            showSoftInput(user_old_password_ed)
        }

        //密码输入框
        user_old_password_ed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Each edit first resets the size to 16. onTextChanged then settles it at 16 when
                // the field is empty and 24 once it has text.
                user_old_password_ed.textSize = 16f
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    user_old_password_ed.textSize = 16f
                } else {
                    user_old_password_ed.textSize = 24f
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Blankness is judged on trimmed text, but length on untrimmed text. For example,
                // " 12345" has length 7, so it enables the button, yet submit trims it to five
                // characters and rejects it.
                if (!TextUtils.isEmpty(s.toString().trim { it <= ' ' }) && !TextUtils.isEmpty(
                        user_modify_password_ed.text.toString().trim { it <= ' ' }
                    ) && s.toString().length >= 6 && user_modify_password_ed.text.toString().length >= 6
                ) {
                    user_modify_password_submit_tv.isEnabled = true
                    user_modify_password_submit_tv.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
                } else {
                    user_modify_password_submit_tv.isEnabled = false
                    user_modify_password_submit_tv.setBackgroundResource(R.drawable.base_bg_2c4155_button25_3)

                }
            }
        })

        user_modify_password_ed.setOnClickListener {
            user_modify_password_ed.isFocusable = true
            user_modify_password_ed.isFocusableInTouchMode = true
            user_modify_password_ed.requestFocus()
            user_modify_password_ed.findFocus()
            showSoftInput(user_modify_password_ed)
        }

        //新密码输入框
        user_modify_password_ed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                user_modify_password_ed.textSize = 16f
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    user_modify_password_ed.textSize = 16f
                } else {
                    user_modify_password_ed.textSize = 24f
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Mirrors the old-password watcher with the roles swapped, so the button reflects
                // both fields whichever one changes.
                if (!TextUtils.isEmpty(user_old_password_ed.text.toString().trim { it <= ' ' }) && !TextUtils.isEmpty(s.toString().trim { it <= ' ' }) &&
                    user_old_password_ed.text.toString().length >= 6 && s.toString().length >= 6
                ) {
                    user_modify_password_submit_tv.isEnabled = true
                    user_modify_password_submit_tv.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
                } else {
                    user_modify_password_submit_tv.isEnabled = false
                    user_modify_password_submit_tv.setBackgroundResource(R.drawable.base_bg_2c4155_button25_3)

                }
            }
        })

        // throttleFirst lets the first click through and drops any others within the next second,
        // which guards against a double pop.
        modifyCloseIV.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                pop()
            }

        //忘记密码
        user_forget_password_tv.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                ToolsAnalysysBury.btn_click(
                    context, "修改密码页", "", "忘记原密码"
                )
                // Opens the reset flow on top of this screen with argument 2. The keyboard is
                // hidden first.
                start(ResetPasswordFragment.newInstance(2))
            }

        //完成
        user_modify_password_submit_tv.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.btn_click(
                    context, "修改密码页", "", "完成"
                )
                hideInput()
                val oldPwd = user_old_password_ed.text.toString().trim { it <= ' ' }
                val newPwd = user_modify_password_ed.text.toString().trim { it <= ' ' }
                // The accepted range is 6 to 20 characters inclusive after trimming. The
                // 20-character upper bound is checked only here, not in the watchers.
                if (newPwd.length < 6 || newPwd.length > 20) {
                    showMessage("新密码格式错误")
                    return@subscribe
                }

                // Both values are trimmed, so "abc123 " and "abc123" count as the same password.
                if (newPwd == oldPwd) {
                    showMessage("新密码与原密码不能相同")
                    return@subscribe
                }
                // If the presenter is null, the call is skipped and the user sees no feedback.
                presenter?.modifyPassword(oldPwd, newPwd)
            }
    }

    override fun showMessage(msg: String?) {
        // Null or empty messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(msg))
            ToastNoicon.getToastView(context, msg)
    }

    // These view callbacks are left empty, so those presenter events change nothing on this
    // screen.
    override fun succeed() {
    }

    override fun failed() {
    }

    override fun loginSuccess() {
    }

    override fun loginFailed() {
    }

    override fun startRegisterRule(serviceExp: Int, privacyPolicyExp: Int, isFirstRead: Int) {

    }

    override fun initView(view: View?) {
    }

    override fun finishFragment() {
        // With false, UserAccountSafeFragment itself stays, and every fragment above it, including
        // this one, is popped.
        popTo(UserAccountSafeFragment::class.java, false)
    }

    override fun showProgressDialog(msg: String?) {
        if (loadingDialog == null) {
            loadingDialog = CustomDialog().loadingDialog(_mActivity, msg)
        }
        loadingDialog?.show()
    }

    override fun hideProgressDialog() {
        // Nulling the field after dismissing lets the next showProgressDialog create a new dialog.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        // A dialog that is still showing is dismissed before the view goes away. The tree observer
        // is then cleared through Tools before the base class tears down.
        hideProgressDialog()
        Tools.onDestroyTreeObserver()
        super.onDestroyView()
    }
}
