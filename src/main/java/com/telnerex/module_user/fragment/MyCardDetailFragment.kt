/*
 * Shows the detail screen for one card handed in through the "e_card_info" argument. onViewCreated
 * sets fonts and the text list, then asks the presenter for the card's detail by cardId, and the
 * presenter answers through showDetailData. That method fills the header from two sources: group,
 * use status and company name come from the argument, and the rest comes from the fetched
 * ECardDetailData. It then appends titled sections to textList for the adapter. The progress
 * methods share one lazily built dialog, and the analytics properties read whatever title
 * showDetailData last set.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.analysys.ANSAutoPageTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ECardDetailData
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.CardDetailTextAdapter
import com.telnerex.module_user.entity.CardDetailText
import com.telnerex.module_user.mvp.presenter.MyCardDetailPresenter
import com.telnerex.module_user.mvp.view.MyCardDetailView

/**
 * Acts as the MVP view for MyCardDetailPresenter and reports page properties to the Analysys auto
 * page tracker.
 */
class MyCardDetailFragment :BaseMvpFragment<MyCardDetailView,MyCardDetailPresenter>(),MyCardDetailView,
    ANSAutoPageTracker {

    /**
     * Backing list shared with textAdapter; showDetailData appends rows here and then passes the
     * same list to setNewData.
     */
    private val textList:MutableList<CardDetailText> = mutableListOf()
    private val textAdapter by lazy { CardDetailTextAdapter(textList) }

    /**
     * custom is the builder that created customDialog; a null customDialog means
     * showProgressDialog must build a new one.
     */
    private var custom: CustomDialog? = null
    private var customDialog: Dialog? = null

    private var cardInfo:ECardInfo? = null

    override fun registerPageUrl(): String? {
       return null
    }

    /**
     * Reads tvDetailTitle through requireView, so this throws if called while the fragment has no
     * view.
     */
    override fun registerPageProperties(): MutableMap<String, Any> {
        val map = hashMapOf<String,Any>()
        map.put("page_name","我的E卡详情页")
        map.put("desc",requireView().findViewById<TextView>(R.id.tvDetailTitle).text.toString())
        return map
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?) {

    }

    override fun initPresenter(): MyCardDetailPresenter {
        return MyCardDetailPresenter(_mActivity,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_card_detail
    }

    /**
     * initUI runs before initListener and issues the detail request, so the presenter can call
     * back only after the RecyclerView and adapter are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { pop() }
        requireView().findViewById<RelativeLayout>(R.id.clBottomUsCar).setOnClickListener {
            // Calls popBackStack with the main fragment's id and flags 0, which pops the entries
            // above that id and keeps that entry itself; nothing happens if fragmentManager is
            // null.
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id,0)
        }
    }

    private fun initUI() {
        val mTf = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<TextView>(R.id.tvCardTotalPrice).typeface = mTf
        // cardInfo must be set before the request, because showDetailData reads its orgName,
        // cardGroup and cardUseStatus.
        cardInfo = arguments?.getSerializable("e_card_info") as ECardInfo?
        requireView().findViewById<TextView>(R.id.tvECardTitle).typeface = Typeface.DEFAULT_BOLD
        requireView().findViewById<TextView>(R.id.tvDisCount).typeface = Typeface.DEFAULT_BOLD
        requireView().findViewById<RecyclerView>(R.id.rvDetailText).layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rvDetailText).adapter = textAdapter

        // Requires the argument to hold a card with a non-null cardId; otherwise the !! throws
        // before any request is sent.
        presenter.userVipCardDetail(cardInfo?.cardId!!)
    }

    /**
     * A null result returns early and leaves every view with its layout defaults.
     */
    override fun showDetailData(data: ECardDetailData?) {
        if(data == null) return
        requireView().findViewById<TextView>(R.id.tvECardTitle).text = data.cardName
        requireView().findViewById<TextView>(R.id.tvCardCompanyName).text = cardInfo?.orgName
        requireView().findViewById<TextView>(R.id.tvOrgName).text = data.orgName

        // TextUtils.isEmpty treats both null and "" as empty, so the expiry label is hidden in
        // either case.
        if(TextUtils.isEmpty(data.expiresTime)){
            requireView().findViewById<TextView>(R.id.tvExpireTime).gone()
        }else{
            requireView().findViewById<TextView>(R.id.tvExpireTime).text = "有效期至 ${data.expiresTime}"
        }
        // The discount label and its description appear only for a positive value; the shown
        // figure is discount passed with 10 to Tools.division, converted to float and formatted by
        // getDecimalF.
        if(data.discount > 0){
            requireView().findViewById<TextView>(R.id.tvDisCount).text = "${Tools.getDecimalF(ComUtility.objectToFloat(
                Tools.division(data.discount, 10)))}"
            requireView().findViewById<TextView>(R.id.tvDisCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDisCountDesc).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.tvDisCount).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDisCountDesc).visibility = View.GONE
        }
        // The peak-season note follows the same rule and formatting, applied to
        // peakSeasonDiscount.
        if(data.peakSeasonDiscount > 0){
            requireView().findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).text = "（旺季${Tools.getDecimalF(ComUtility.objectToFloat(
                Tools.division(data.peakSeasonDiscount, 10)))}折）"
            requireView().findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).visible()
        }else{
            requireView().findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).gone()
        }
        // Groups 1 and 2 get identical tag and green background styling, and only group 3 goes on
        // to type, status and remote background handling. A null or other group keeps the layout
        // defaults.
        when (cardInfo?.cardGroup) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tvECardMonth).setBackgroundResource(R.drawable.user_e_card_company_tag)
                requireView().findViewById<RelativeLayout>(R.id.rlCardBg).setBackgroundResource(R.drawable.user_e_card_bg_green)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvECardMonth).setBackgroundResource(R.drawable.user_e_card_company_tag)
                requireView().findViewById<RelativeLayout>(R.id.rlCardBg).setBackgroundResource(R.drawable.user_e_card_bg_green)
            }
            3 -> {
                // The tag is made visible first so that the else branch of the cardType switch can
                // hide it for types other than 0, 1 and 2.
                requireView().findViewById<TextView>(R.id.tvECardMonth).visibility = View.VISIBLE
                when (data.cardType) {
                    0 -> requireView().findViewById<TextView>(R.id.tvECardMonth).setBackgroundResource(R.drawable.user_e_card_week_tag)
                    1 -> requireView().findViewById<TextView>(R.id.tvECardMonth).setBackgroundResource(R.drawable.user_e_card_month_tag)
                    2 -> requireView().findViewById<TextView>(R.id.tvECardMonth).setBackgroundResource(R.drawable.user_e_card_quarter_tag)
                    else -> requireView().findViewById<TextView>(R.id.tvECardMonth).visibility = View.GONE
                }

                // Status 1 counts as active, and any other value, including null, is shown as
                // inactive.
                when (cardInfo?.cardUseStatus) {
                    1 -> {
                        requireView().findViewById<ImageView>(R.id.ivCardStatus).setImageResource(R.drawable.user_card_effecting)
                        requireView().findViewById<TextView>(R.id.tvDetailTitle).text = "生效中"
                        requireView().findViewById<TextView>(R.id.tvECardDate).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.clBottomUsCar).visibility = View.VISIBLE
                    }
                    else -> {
                        requireView().findViewById<ImageView>(R.id.ivCardStatus).setImageResource(R.mipmap.icon_card_out_defunct)
                        requireView().findViewById<TextView>(R.id.tvDetailTitle).text = "已失效"
                        // Among inactive cards, only status 5 shows the date line, and it fills
                        // that line from expiresTime.
                        if(cardInfo?.cardUseStatus != 5){
                            requireView().findViewById<TextView>(R.id.tvECardDate).visibility = View.GONE
                        }else{
                            requireView().findViewById<TextView>(R.id.tvECardDate).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvECardDate).text = "作废时间 ${data.expiresTime}"
                        }
                    }
                }
                // Loads backUrl as a bitmap through Glide's asBitmap and SimpleTarget API; when it
                // arrives it replaces the background chosen by the group.
                Glide.with(_mActivity)
                    .load(data.backUrl)
                    .asBitmap()
                    .into(object :SimpleTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            val drawable = BitmapDrawable(null,resource)
                            // Uses the nullable view because the load can finish after the
                            // fragment's view is gone, and in that case the assignment is skipped.
                            view?.findViewById<RelativeLayout>(R.id.rlCardBg)?.background = drawable
                        }
                    })
            }
        }

        // Shows the button for groups 1 and 2 as well, since their branches never touch it; group
        // 3 already set it inside the status switch.
        if(cardInfo?.cardUseStatus == 1){ //只有生效中显示用车按钮
            requireView().findViewById<RelativeLayout>(R.id.clBottomUsCar).visibility = View.VISIBLE
        }

        // Rows of type 0 are section headings and rows of type 1 are body text; the heading is
        // added only when the limit list is non-empty.
        data.limitDetail?.let {
            if(!it.isNullOrEmpty()){

                textList.add(CardDetailText(0,"使用限制"))

                for (text in data.limitDetail){
                    textList.add(CardDetailText(1,text))
                }
            }
        }

        // The remaining amount is the total minus discountAmount; for example, a total of 100 with
        // discountAmount 30 shows 100 as the cap and 70 as remaining.
        data.cardDiscountDetail?.let {
            textList.add(CardDetailText(1,"\n${it.startTime}-${it.endTime}"))
            textList.add(CardDetailText(1,"该卡当前有效期内总折扣上限为${Tools.getDecimalF(it.totalDiscountAmount)}元，当前折扣剩余${Tools.getDecimalF(it.totalDiscountAmount -it.discountAmount)}元\n"))
        }

        // Sections are appended in a fixed order: limits, discount window, validity and usage
        // rules. Each of the last two is skipped when its text is null or empty.
        if(!TextUtils.isEmpty(data.cardDesc)){
            textList.add(CardDetailText(0,"卡有效期"))
            textList.add(CardDetailText(1,data.cardDesc))
        }
        if(!TextUtils.isEmpty(data.rules)){
            textList.add(CardDetailText(0,"使用须知"))
            textList.add(CardDetailText(1,data.rules))
        }
        textAdapter.setNewData(textList)


        //Analysys统计
        ToolsAnalysysBury.trackViewScreen(_mActivity,"我的E卡详情页",requireView().findViewById<TextView>(R.id.tvDetailTitle).text.toString(),"MyCardDetailFragment")

    }

    /**
     * The message is used only when the dialog is first built; later calls reuse the same dialog
     * until hideProgressDialog clears it.
     */
    override fun showProgressDialog(msg: String?) {
        if(customDialog == null) {
            custom = CustomDialog()
            customDialog = custom!!.loadingDialog(_mActivity, msg)
        }
        if(!customDialog!!.isShowing ){
            customDialog?.show()
        }
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * Clearing the reference only when the dialog was showing means the next showProgressDialog
     * builds a fresh dialog with its own message.
     */
    override fun hideProgressDialog() {
        if(customDialog != null && customDialog!!.isShowing){
            customDialog?.dismiss()
            customDialog = null
        }
    }


}
