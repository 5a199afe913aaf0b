/*
 * Shows a full-width sheet at the bottom of the screen with a year bill poster and a QR code, and
 * lets the user share the poster to two WeChat channels or save it. The caller builds the dialog
 * with newInstance, which puts the QR code URL in the arguments. The caller must call setBgPost
 * with a base64 image before the view is created, because onCreateView decodes that image only
 * once. Each button draws the rl_post layout to a bitmap, writes it to the gallery and passes the
 * file on. Sharing also records the file path and a share type in CommonConfig. onDestroyView
 * undoes the bus registration made in onCreateView and recycles the decoded bitmap.
 */
package com.telnerex.module_user.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.event.ShareResponseEvent
import com.telnerex.module_base.utils.ShareUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.Subscribe

/**
 * 年度账单
 */
class YearBillPostDialog : BaseDialogFragment() {


    /**
     * 分享渠道名称
     */
    private var shareChannel: String? = null
    /**
     * showDialog creates the loading dialog only when needed, and hideDialog sets it back to null,
     * so the next show builds a new one.
     */
    private var custom: CustomDialog? = null
    private var loadingDialog: Dialog? = null
    /**
     * Holds the bitmap decoded from imgBase64 when the view is created. It is null if decoding
     * failed, and onDestroyView recycles it.
     */
    private var base64ToPicture: Bitmap? = null
    private var qRCodeUrl: String? = null

    /**
     * setBgPost sets this value, but it is read only in onCreateView, so a later call does not
     * change a poster already on screen.
     */
    private var imgBase64: String? = null


    companion object {
        fun newInstance(qRCodeUrl: String): YearBillPostDialog {
            val fragment = YearBillPostDialog()
            val bundle = Bundle()
            bundle.putString("qRCodeUrl", qRCodeUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setBgPost(base64: String) {
        imgBase64 = base64
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.Dialog_FullScreen)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A transparent background, full width and bottom gravity make the window sit as a sheet
        // along the bottom of the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        BusManager.getBus().register(this)
        qRCodeUrl = arguments?.getString("qRCodeUrl")

        val view = inflater.inflate(R.layout.dialog_year_bill_post, container, false)
        val close = view.findViewById<ImageView>(R.id.iv_invite_close)
        val shareMini = view.findViewById<TextView>(R.id.tv_invite_wx)
        val shareCircle = view.findViewById<TextView>(R.id.tv_invite_circle)
        val savePhoto = view.findViewById<TextView>(R.id.tv_invite_save)
        val rlPost = view.findViewById<RelativeLayout>(R.id.rl_post)

        val ivPost = view.findViewById<ImageView>(R.id.iv_post_bg)
        base64ToPicture = base64ToPicture(imgBase64, ivPost)

        val ivCode = view.findViewById<ImageView>(R.id.iv_code_bg)

        Glide.with(context).load(qRCodeUrl).into(ivCode)

        close.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        shareMini.setOnClickListener {

            shareChannel = "微信"

            // Drawing rl_post captures the poster and the QR code as they are shown. The bitmap is
            // recycled as soon as shareWxPic returns.
            val bitmap = Tools.convertViewToBitmap(rlPost)
            val file = Tools.saveImageToGallery(context, bitmap)
            ShareUtils.shareWxPic(context, file, 1, bitmap)
            bitmap.recycle()
            CommonConfig.shareFile = file?.absolutePath
            // The friend share stores type 1 and the moments share stores type 3, although they
            // pass 1 and 2 to shareWxPic.
            CommonConfig.SHARE_TYPE = 1
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        shareCircle.setOnClickListener {

            shareChannel = "朋友圈"

            val bitmap = Tools.convertViewToBitmap(rlPost)
            val file = Tools.saveImageToGallery(context, bitmap)
            ShareUtils.shareWxPic(context, file, 2, bitmap)
            bitmap.recycle()
            CommonConfig.shareFile = file?.absolutePath
            CommonConfig.SHARE_TYPE = 3
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        savePhoto.setOnClickListener {
            val bitmap = Tools.convertViewToBitmap(rlPost)
            // Saving writes the image file and hands it to insertPhoto. Unlike sharing, it records
            // no channel or share state.
            Tools.insertPhoto(context, Tools.saveImageToGallery(context, bitmap))
            bitmap.recycle()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // When the dialog comes back to the foreground, for example after the user returns from
        // the share app, any loading dialog still showing is closed.
        hideDialog()
    }

    private fun showDialog() {
        if (loadingDialog == null) {
            custom = CustomDialog()
            loadingDialog = custom!!.loadingDialog(context, "分享中...")
        }
        loadingDialog!!.show()
    }

    private fun hideDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideDialog()

        if (base64ToPicture != null) {
            base64ToPicture!!.recycle()
        }
        BusManager.getBus().unregister(this)
    }


    /**
     * base64 转bitmap
     *
     * @param imgBase64
     */
    fun base64ToPicture(imgBase64: String?, view: ImageView): Bitmap? {
        try {

            //将原始base64字符串解码成为二进制数组
            val bytes = Base64.decode(imgBase64, 0)

            // decodeByteArray returns null for bytes that are not an image, so the ImageView is
            // cleared and null is returned without an exception.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            view.setImageBitmap(bitmap)
            return bitmap

        } catch (e: Exception) {
            // Any exception from decoding, such as one from a null or malformed string, ends here.
            // The poster is left blank and the field stays null.
            e.printStackTrace()
            return null
        }
    }

    @Subscribe
    fun shareResponse(event: ShareResponseEvent) {
    }
}
