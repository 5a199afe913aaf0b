/*
 * Fetches invitation poster data for the user's token and city, then fills the poster images and
 * wires the share buttons. onStart turns the window into a transparent, full-width panel at the
 * bottom and requests data; on success initView loads three images with Glide and sets the click
 * handlers. WeChat and Moments sharing either shares a web link or renders the poster layout to a
 * bitmap, saves it and shares the image, recording the file path and SHARE_TYPE in CommonConfig.
 * Share results arrive over the event bus in shareResponse, which logs analytics for the last
 * chosen channel. destroySubject stops the pending request when the activity is destroyed.
 */
package com.telnerex.module_user.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.event.ShareResponseEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ShareUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.InvitingBgPicData
import com.telnerex.module_user.net.UserH5ApiService
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.util.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import org.greenrobot.eventbus.Subscribe

class GeneratePosterActivity : Activity() {
    private lateinit var context: Context
    private var mPostData: InvitingBgPicData? = null
    private var shareChannel: String? = null
    private var typeName: String? = null
    /**
     * Emits in onDestroy; takeUntil in getData uses it to end the request so callbacks stop after
     * destruction.
     */
    private val destroySubject = PublishSubject.create<Unit>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_poster)
        context = this
        BusManager.getBus().register(this)
    }

    /**
     * getData runs on every onStart, so returning to this screen requests the data again and
     * re-runs initView.
     */
    override fun onStart() {
        super.onStart()
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        getData()
    }

    /**
     * Requires mPostData to have been set by getData; the images load asynchronously after this
     * returns.
     */
    fun initView() {
        typeName = "邀请好友"
        Glide.with(context).load(mPostData?.postBgPic).into(findViewById<ImageView>(R.id.iv_post_bg))
        Glide.with(context).load(mPostData?.bgUrl).into(findViewById<ImageView>(R.id.iv_bottom_bg))
        Glide.with(context).load(mPostData?.getqRcodeUrl()).into(findViewById<ImageView>(R.id.iv_code_bg))

        findViewById<ImageView>(R.id.iv_invite_close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_invite_wx).setOnClickListener {
            shareChannel = "微信"
            // Only type 2 shares a link. Any other type, or null data, renders and shares the
            // poster image.
            if (mPostData != null && 2 == mPostData?.type) {
                // The channel argument is 1 here and 2 in the Moments handler; the other arguments
                // match.
                ShareUtils.shareWxWeb(
                    context,
                    mPostData?.title, mPostData?.content,
                    mPostData?.shareUrl, 1, 1
                )
            } else {
                // The bitmap is recycled right after shareWxPic, so that call must be done with it
                // by the time it returns.
                val bitmap = Tools.convertViewToBitmap(findViewById<RelativeLayout>(R.id.rl_post))
                val saveImage = Tools.saveImageToGallery(context, bitmap)
                ShareUtils.shareWxPic(context, saveImage, 1, bitmap)
                bitmap.recycle()
                // SHARE_TYPE is set to 1 for chat here and to 3 for Moments below, along with the
                // saved path, for use outside this class.
                CommonConfig.shareFile = saveImage?.absolutePath
                CommonConfig.SHARE_TYPE = 1
            }
        }
        findViewById<TextView>(R.id.tv_invite_circle).setOnClickListener {
            shareChannel = "朋友圈"
            if (mPostData != null && 2 == mPostData?.type) {
                ShareUtils.shareWxWeb(
                    context,
                    mPostData?.title,
                    mPostData?.content,
                    mPostData?.shareUrl,
                    2, 1
                )
            } else {
                val bitmap = Tools.convertViewToBitmap(findViewById<RelativeLayout>(R.id.rl_post))
                val saveImage = Tools.saveImageToGallery(context, bitmap)
                ShareUtils.shareWxPic(context, saveImage, 2, bitmap)
                bitmap.recycle()
                CommonConfig.shareFile = saveImage?.absolutePath
                CommonConfig.SHARE_TYPE = 3
            }

        }
        // Saves the rendered poster to the gallery and logs it as a successful "保存照片" action; no
        // channel or event-bus result is involved.
        findViewById<TextView>(R.id.tv_invite_save).setOnClickListener {
            val bitmap = Tools.convertViewToBitmap(findViewById<RelativeLayout>(R.id.rl_post))
            Tools.insertPhoto(context, Tools.saveImageToGallery(context, bitmap))
            bitmap.recycle()
            ToolsAnalysysBury.inviteFriend(context, "保存照片", true, "", typeName)
        }


    }

    /**
     * city stays empty unless location succeeded and a non-empty city is known. Token and city go
     * in the body map; version names and global headers are separate parameters.
     */
    private fun getData() {
        val city: String
        city = if (MapUtil.islocationSuccess && !TextUtils.isEmpty(MapUtil.getCity())) {
            MapUtil.getCity()
        } else {
            ""
        }
        val map = HashMap<String, Any>()
        map["token"] = ApiUtils.getToken(context)
        map["city"] = city
        ApiUtils.getnewApiRequest().create(UserH5ApiService::class.java).queryInvitingBgPic(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            Tools.getGlobalHeaders(context),
            map
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).takeUntil(destroySubject).subscribe(
            object : RxSubscribe<HttpResult<InvitingBgPicData>?>() {
                override fun _onNext(t: HttpResult<InvitingBgPicData>?) {
                    t?.let {
                        // Code 0 with null data does nothing, while a non-zero code shows the
                        // server message.
                        if (it.code == 0) {
                            t.data?.let {
                                mPostData = it
                                initView()
                            }
                        } else {
                            ToastUtil.showToast(t.message)
                        }
                    }


                }

                override fun _onError(errorCode: Int, msg: String) {
                    ToastUtil.showToast(msg)
                }

            }
        )

    }

    /**
     * Success is recognised only by an exact match on the result message; any other text is logged
     * as a failure with that text as the reason. shareChannel holds the last tapped channel and is
     * null before any share tap.
     */
    @Subscribe
    fun shareResponse(event: ShareResponseEvent) {
        if (("分享成功" == event.resultMsg)) {
            ToolsAnalysysBury.inviteFriend(context, shareChannel, true, "", typeName)
        } else {
            ToolsAnalysysBury.inviteFriend(context, shareChannel, false, event.resultMsg, typeName)
        }
    }

    /**
     * Emits first so that takeUntil ends the request before teardown, then leaves the event bus.
     */
    override fun onDestroy() {
        destroySubject.onNext(Unit)
        super.onDestroy()
        BusManager.getBus().unregister(this)
    }
}
