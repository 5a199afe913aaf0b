/*
 * Shows a PDF whose address arrives in the "pdfUrl" intent extra. It loads a pdf.js viewer page
 * bundled in the app assets into a web view and passes the address as its file query parameter.
 * newInstance is the launcher that sets that extra, and the back image closes the screen. Helpers
 * for a loading dialog and toasts are included; the dialog is dismissed in onDestroy.
 */
package com.telnerex.module_user.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import com.telnerex.module_base.base.BaseActivity
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.mylibrary.widget.MyWebView

class AccountAgreeContentActivity : BaseActivity() {
    private var pdfUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_account_agree_content
    }

    override fun initView(savedInstanceState: Bundle?) {
        val intent = intent
        pdfUrl = intent?.getStringExtra("pdfUrl")
        val webSettings = findViewById<MyWebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = true
        // Uri.encode escapes the address so that its own ?, = and & do not split the viewer's
        // query; for example a.pdf?v=1 becomes a.pdf%3Fv%3D1. A missing extra gives an empty file
        // parameter.
        val url = "file:///android_asset/pdfjs/web/viewer.html?file=${Uri.encode(pdfUrl ?: "")}"
        findViewById<MyWebView>(R.id.webView).loadUrl(url)
        findViewById<ImageView>(R.id.back_invoice).setOnClickListener {
            finish()
        }
    }

    //加载框
    private var loadingDialog: Dialog? = null
    /**
     * Each call creates a new dialog and overwrites the reference, so hideProgressDialog only
     * reaches the most recent one.
     */
    fun showProgressDialog() {
        loadingDialog = CustomDialog().loadingDialog(this, "")
        loadingDialog?.show()
    }

    //关闭加载框
    fun hideProgressDialog() {
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    //显示toast
    fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
    }

    companion object {
        fun newInstance(ctx: Context, pdfUrl: String) {
            val intent = Intent(ctx, AccountAgreeContentActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            ctx.startActivity(intent)
        }
    }
}
