/*
 * Shows a full-width, bottom-anchored dialog that renders an invite poster from the
 * InvitingBgPicData in its arguments and lets the user share it through one of two share buttons
 * or save it to the gallery. onCreateView registers the fragment on the BusManager bus and
 * onDestroyView unregisters it, so ShareResponseEvent reaches this instance only while its view
 * exists. Each share button stores its channel label in shareChannel before starting the share,
 * and shareResponse later reports the outcome with that label and typeName. Type 2 shares a web
 * link built from title, content and shareUrl, while other types render rl_post to a bitmap, save
 * it as a file and share that file.
 */
package com.telnerex.module_user.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.event.ShareResponseEvent
import com.telnerex.module_base.utils.ShareUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.InvitingBgPicData
import com.telnerex.mylibrary.event.BusManager
import org.greenrobot.eventbus.Subscribe

class InvitePostDialog : BaseDialogFragment() {
    /**
     * Set in onCreateView from the "post_data" argument, and every later use dereferences it with
     * !!; the non-null cast there throws if newInstance was not used to supply it.
     */
    private var mPostData: InvitingBgPicData? = null
    private var custom: CustomDialog? = null
    private var loadingDialog: Dialog? = null
    private var typeName: String? = null
    /**
     * Holds the label of the last tapped share button and stays null until one is tapped, so
     * shareResponse reports whatever value it holds when the event arrives.
     */
    private var shareChannel: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // This runs in onStart because the dialog window exists by then; a transparent background,
        // full width, wrap-content height and bottom gravity make the layout sit at the bottom of
        // the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        BusManager.getBus().register(this)
        mPostData = arguments?.getSerializable("post_data") as InvitingBgPicData
        // Maps type to the analytics category name: 1 and 2 get their own labels, and any other
        // value, including 0, falls through to the invite-friends label.
        typeName = if (mPostData!!.type == 1){
            "E卡商城"
        }else{
            if (mPostData!!.type == 2){
                "低碳行动"
            }else{
                "邀请好友"
            }
        }
        val view = inflater.inflate(R.layout.dialog_invite_post, container, false)
        val ivClose = view.findViewById<ImageView>(R.id.iv_invite_close)
        val tvWx = view.findViewById<TextView>(R.id.tv_invite_wx)
        val tvCircle = view.findViewById<TextView>(R.id.tv_invite_circle)
        val tvSave = view.findViewById<TextView>(R.id.tv_invite_save)
        val rlPost = view.findViewById<RelativeLayout>(R.id.rl_post)
        Glide.with(context).load(mPostData!!.postBgPic).into(view.findViewById<ImageView>(R.id.iv_post_bg))
        Glide.with(context).load(mPostData!!.bgUrl).into(view.findViewById<ImageView>(R.id.iv_bottom_bg))
        Glide.with(context).load(mPostData!!.getqRcodeUrl()).into(view.findViewById<ImageView>(R.id.iv_code_bg))
        ivClose.setOnClickListener {
            dismiss()

        }
        tvWx.setOnClickListener {
            shareChannel = "微信"
            // Type 2 shares a link instead of an image, so no bitmap or file is created and
            // CommonConfig is left unchanged.
            if (mPostData!!.type == 2){
                ShareUtils.shareWxWeb(context, mPostData!!.title, mPostData!!.content, mPostData!!.shareUrl, 1, 1)
            }else{
                // The bitmap is rendered from rl_post at click time, so it shows the view exactly
                // as it is drawn at that moment.
                val convertViewToBitmap = Tools.convertViewToBitmap(rlPost)
                val imgFile = Tools.saveImageToGallery(context, convertViewToBitmap)
                ShareUtils.shareWxPic(context, imgFile, 1,convertViewToBitmap)
                convertViewToBitmap.recycle()
                // The saved path and a share type code are kept in CommonConfig; this button
                // stores 1 and the other share button stores 3.
                CommonConfig.shareFile = imgFile?.absolutePath
                CommonConfig.SHARE_TYPE = 1
            }

        }
        tvCircle.setOnClickListener {
            shareChannel = "朋友圈"
            if (mPostData!!.type == 2){
                ShareUtils.shareWxWeb(context, mPostData!!.title, mPostData!!.content, mPostData!!.shareUrl, 2, 1)
            }else{
                val convertViewToBitmap = Tools.convertViewToBitmap(rlPost)
                val imgFile = Tools.saveImageToGallery(context, convertViewToBitmap)
                ShareUtils.shareWxPic(context, imgFile, 2,convertViewToBitmap)
                convertViewToBitmap.recycle()
                CommonConfig.shareFile = imgFile?.absolutePath
                CommonConfig.SHARE_TYPE = 3
            }

        }
        // Saving reports to analytics right away as a success without waiting for a bus event, and
        // it leaves shareChannel unchanged.
        tvSave.setOnClickListener {
            val convertViewToBitmap = Tools.convertViewToBitmap(rlPost)
            val imgFile = Tools.saveImageToGallery(context, convertViewToBitmap)
            Tools.insertPhoto(context,imgFile)
            convertViewToBitmap.recycle()
            ToolsAnalysysBury.inviteFriend(context, "保存照片", true, "",typeName)

        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Closes any loading dialog that is still showing whenever the fragment resumes.
        hideDialog()
    }

    /**
     * Builds the loading dialog lazily on first use and reuses it until hideDialog clears the
     * reference.
     */
    private fun showDialog() {
        if (loadingDialog == null) {
            custom = CustomDialog()
            loadingDialog = custom!!.loadingDialog(context, "分享中...")
        }
        loadingDialog!!.show()
    }

    /**
     * Dismisses the loading dialog and drops the reference so the next showDialog builds a new
     * one; when none exists, nothing happens.
     */
    private fun hideDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideDialog()
        // Unregistering pairs with the register call in onCreateView, so no ShareResponseEvent
        // reaches this fragment after its view is gone.
        BusManager.getBus().unregister(this)
    }

    @Subscribe
    fun shareResponse(event: ShareResponseEvent) {
        // Only this exact success message counts as success; any other resultMsg is logged as a
        // failure and passed along as the reason.
        if ("分享成功" == event.resultMsg) {
            ToolsAnalysysBury.inviteFriend(context, shareChannel, true, "",typeName)
        } else {
            ToolsAnalysysBury.inviteFriend(context, shareChannel, false, event.resultMsg,typeName)

        }
    }
    companion object{
        /**
         * Packs the data under the same "post_data" key that onCreateView reads.
         */
        fun newInstance(data: InvitingBgPicData): InvitePostDialog {
            val dialog = InvitePostDialog()
            val bundle = Bundle()
            bundle.putSerializable("post_data",data)
            dialog.arguments = bundle
            return dialog
        }
    }
}
