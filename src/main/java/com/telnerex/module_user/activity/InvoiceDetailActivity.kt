/*
 * Displays a PDF whose URL arrives in the Intent and lets the user share it as a file. The page
 * loads the PDF into a WebView through a pdf.js viewer page bundled in the app's assets. The
 * "invoiceSeq" extra picks the mode: the literal "文件" selects generic-file mode with its own
 * labels and a full-size WebView, and any other value is treated as an invoice number. A share tap
 * runs downLoadPdf, which downloads the file through ExHttp unless it is already on storage, and
 * then startPdfFile, which opens an ACTION_SEND chooser. loadingDialog is shared by the download
 * callbacks and onDestroy.
 */
package com.telnerex.module_user.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.base.BaseActivity
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.mylibrary.net.ExHttp
import com.telnerex.mylibrary.net.callback.ApiCallback
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import kotlinx.android.synthetic.main.activity_invoice_detail.*

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 发票详情
 */
class InvoiceDetailActivity : BaseActivity() {

    /**
     * Read once in initView and used for the viewer URL, the download and the cache file name in
     * file mode.
     */
    private var pdfUrl: String? = null
    private var title: String? = null
    private var invoiceSeq: String? = null

    override fun getLayoutId() = R.layout.activity_invoice_detail

    override fun initView(savedInstanceState: Bundle?) {
        pdfUrl = intent?.getStringExtra("pdfUrl")
        // A missing extra becomes "", so the "文件" comparisons below and the file name always have
        // a non-null value.
        invoiceSeq = intent?.getStringExtra("invoiceSeq") ?: ""

        // Exact match on "文件" switches to file mode, and every later mode check repeats this same
        // comparison.
        if (invoiceSeq.equals("文件")) {
            //文件
            tv_share_file.text = "分享文件"
            title_tv.text = "查看文件"
            val params = webView.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            webView.layoutParams = params
        } else {
            //发票
            ToolsAnalysysBury.pageView(this, "查看发票", "")
        }

        val settings = webView.settings
        settings.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
        }
        // Only http/https URLs reach the viewer, so a null, relative or file-scheme value leaves
        // the WebView empty.
        if (isRemoteUrl(pdfUrl)) {
            // Uri.encode escapes characters such as ':' '/' '?' and '&', so the whole remote URL
            // stays the single value of the viewer's file query parameter.
            val viewerUrl = "file:///android_asset/pdfjs/web/viewer.html?file=${Uri.encode(pdfUrl)}"
            JSHookAop.loadUrl(webView, viewerUrl)
            webView.loadUrl(viewerUrl)
        }

        // throttleFirst drops taps in the second after an accepted one, so a double tap starts
        // only one download or chooser, and AutoDispose ends the subscription at ON_DESTROY.
        tv_share_file.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    if (!invoiceSeq.equals("文件")) {
                        ToolsAnalysysBury.btn_click(this, "查看发票", "", "分享图片")
                    }
                    downLoadPdf()
                }
        back_invoice.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    private fun isRemoteUrl(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /**
     * Each showProgressDialog call replaces this reference, so hideProgressDialog can dismiss only
     * the dialog shown most recently.
     */
    private var loadingDialog: Dialog? = null
    fun showProgressDialog() {
        loadingDialog = CustomDialog().loadingDialog(this, "下载中...")
        loadingDialog?.show()
    }

    fun hideProgressDialog() {
        // Dismisses only a showing dialog, so the extra call from onDestroy after a callback has
        // already hidden it does nothing.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
    }

    private fun downLoadPdf() {
        // In file mode the name comes from the URL hash, so "文件" with a hash of 12345 gives
        // "文件12345.pdf". In invoice mode, invoiceSeq "A1" gives "A1.pdf".
        val fileName = if (invoiceSeq.equals("文件")) "$invoiceSeq${pdfUrl.hashCode()}.pdf" else "$invoiceSeq.pdf"
        // Must equal the root, directory and file name passed to ExHttp below, or startPdfFile
        // would look for a file the download never wrote.
        val path = ApiUtils.getSdcardPath(context) + File.separator + "dalrebex" + File.separator + "pdf" + File.separator + fileName
        val file = File(path)
        // A file already at this path is reused with no network call.
        if (!file.exists()) {
            showProgressDialog()
            ExHttp.DOWNLOAD(pdfUrl)
                    .setRootName(ApiUtils.getSdcardPath(context))
                    .setDirName("dalrebex" + File.separator + "pdf")
                    .setFileName(fileName)
                    .request(object : ApiCallback<Any>() {
                        override fun onSuccess(baseResponse: Any) {
                            hideProgressDialog()
                            // Opens the chooser with the path computed before the request, not a
                            // location reported by the callback.
                            startPdfFile(path)
                        }

                        override fun onFail(baseResponse: Any) {
                            hideProgressDialog()
                            showMessage("加载失败")
                        }

                        // Both failure callbacks hide the dialog and show the same toast, and
                        // nothing is retried.
                        override fun onError(errorCode: Int, errorMsg: String) {
                            hideProgressDialog()
                            showMessage("加载失败")
                        }
                    })
        } else {
            startPdfFile(path)
        }
    }

    private fun startPdfFile(path: String) {
        //调用外面第三方进行选择
        val file = File(path)
        // A missing file returns silently, with no toast.
        if (file.exists()) {
            // Exceptions from getUriForFile, for example when no provider matches the
            // "<package>.fileProvider" authority, are caught and only printed.
            try {
                //跳转到分享界面
                val issuedFile: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //如果在Android7.0以上,使用FileProvider获取Uri
                    issuedFile = FileProvider.getUriForFile(this, AppInfoUtil.getAppPackageName(this) + ".fileProvider", file);
                } else {
                    issuedFile = Uri.fromFile(file);
                }
                val text2Qr = Intent();
                //开启分享动作
                text2Qr.setAction(Intent.ACTION_SEND);
                //在新的activity栈中启动,7.0以上同时授予读取Uri的权限
                text2Qr.addFlags(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        } else {
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        });
                //类型是PDF类型
                text2Qr.setType("application/pdf");
                //传入文件Uri
                text2Qr.putExtra(Intent.EXTRA_STREAM, issuedFile);
                //跳转到什么界面
                startActivity(Intent.createChooser(text2Qr,if (!invoiceSeq.equals("文件")) "分享发票" else "分享文件"));
            } catch ( e:Exception) {
                e.printStackTrace();
            }
        }
    }
}
