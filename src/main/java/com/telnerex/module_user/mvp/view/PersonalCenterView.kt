/*
 * Callbacks that fill the personal center screen: user info and page data, message count, score
 * state, VIP points, member card and sign-in, invoice page, driver code image, banners and member
 * lists, certification and deposit. It also carries navigation requests to login, user info,
 * violation and activity detail pages.
 */
package com.telnerex.module_user.mvp.view

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.entity.UserPageInfo
import com.telnerex.module_user.entity.ActivityDisplayInfo
import com.telnerex.module_user.entity.GetInvoicePageRes

interface PersonalCenterView :BaseView{
    fun backUserInfo(infoResult: UserInfoResult?)
    fun refreshUserPage(userPageInfo: UserPageInfo?)
    fun setMessageCount(count :String)
    fun setRecordFormal(score :Int)
    fun setUnRecordFormal(score :Int)
    fun setHasRecordFormal()
    fun setVipPointsView(status: Int, vipPoints: Int)
    /**
     * The status and card counts arrive as raw Ints; turning them into visible state is left to
     * the implementer.
     */
    fun setMemberCardView(membersTip: String, membersBtn: String, displayStatus: Int, waitPayCardNum: Int, cancelCardNum: Int)
    fun setMemberSignIn(result: QueryMemberClauseAddressrResult?)
    fun showInvoicePage(resp: GetInvoicePageRes)
    fun setDriverCodeView(imageUrl: String)
    /**
     * Both adapter setters receive ready-made adapters, so the view only attaches them.
     */
    fun setSettingAdapter(baseAdapter : RecyclerView.Adapter<*>)
    fun setActivityAdapter(baseAdapter : RecyclerView.Adapter<*>)
    /**
     * images is passed next to the ActivityDisplayInfo list rather than being read from it.
     */
    fun setBannerView(list: List<ActivityDisplayInfo>, images: MutableList<String>)
    fun setMemberList(list: List<ActivityDisplayInfo>)
    fun showDriverCertification(list: List<String>, type: Int)
    fun showDeposit(it: DepositInfoNew)
    fun gotoNextPage(type: Int)
    fun navigateToLogin()
    fun startUserInfoView()
    fun startViolationView()
    fun toLogin()
    fun startHongBaoActivityDetailView()
}
