package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.base.view.fragment.BaseFragment

class StoreOrderWaitingForCarFragment : BaseFragment() {

    companion object {
        /**
         * The id is stored under the key "contractId", so any code reading the arguments must use
         * that same key.
         */
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val bundle = Bundle()
            val fragment = StoreOrderWaitingForCarFragment()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * guaranteeSuccess is written only by applyDepositState. idcardSuccess and driverSuccess are
     * forced to true there only by the role or distribution override.
     */
    private var guaranteeSuccess = false
    private var idcardSuccess = false
    private var driverSuccess = false
    /**
     * -1 stands for "role not set". Only role 1 is checked here, to skip the identity checks.
     */
    private var currentUserRole = -1
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null
    private var contractId: String? = null

    // Turns the deposit state from the server into the guarantee, authorisation and pick-up views.
    private fun applyDepositState(
        fragment: StoreOrderWaitingForCarFragment,
        res: QueryContractDepositStateRes?,
    ) {
        // The card is hidden before anything else, so it stays hidden when the response is null;
        // only statuses 4 and 5 show it again.
        fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee)
            .visibility = View.GONE

        // A null response changes nothing else. The other views and the three flags keep their
        // earlier state, and neither showAuthView nor showGuaranteeView runs.
        res?.let {
            fragment.requireView().findViewById<MediumBoldTextView>(R.id.tv_deposit_amount).text =
                "押金担保${Tools.subZeroAndDot(it.depositInfo?.guaranteedAmount)}元"

            // Status 1 and any unknown status (see the final else) produce the same view: the "to
            // deposit" entry is shown and the finished row is hidden.
            if (res.depositInfo?.depositStatus == 1) {
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.GONE
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.GONE
                fragment.guaranteeSuccess = false

            } else if (res.depositInfo?.depositStatus == 2) {
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.VISIBLE


                //设置担保方式
                if (res.depositInfo?.depositWay == 1) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    // Way 2 is the only one that shows tv_using_guarantee_zhima instead of
                    // tv_using_guarantee_deposit. Every other way reverses that pair.
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE
                } else if (res.depositInfo?.depositWay == 2) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "芝麻免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "芝麻免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.GONE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.VISIBLE

                } else if (res.depositInfo?.depositWay == 3) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "押金余额"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "押金余额"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE

                } else if (res.depositInfo?.depositWay == 4) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "在线支付"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "在线支付"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE

                } else {
                    // Any depositWay other than 1 to 4, including null, gets the same labels as
                    // way 1.
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE

                }
                // Resets the success styling because the same row may have shown the failure look
                // of status 4 or 5 earlier.
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish)
                    .setBackgroundResource(R.drawable.store_pick_auth_corner)
                fragment.requireView().findViewById<ImageView>(R.id.iv_deposit_guarantee)
                    .setImageResource(R.drawable.store_idcardauth)
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee)
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_662C4155))
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.GONE
                // Status 2 is the only branch that sets guaranteeSuccess to true. Every other
                // status, including unknown ones, clears it.
                fragment.guaranteeSuccess = true
                fragment.requireView().findViewById<MediumBoldTextView>(R.id.tv_using_guarantee_title).text =
                    "押金担保${Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)}元"
                // A null isSeparate counts as 1, so the guarantor tag appears only when the server
                // sends exactly 2.
                if ((res.depositInfo?.isSeparate ?: 1) == 2){
                    val tvGuarantor = fragment.requireView().findViewById<TextView>(R.id.tvGuarantor)
                    tvGuarantor.visible()
                    when (res.depositInfo?.depositUserRole) {
                        // Role 1 sets the text and background but leaves the text color as it was.
                        // Only role 2 changes the color.
                        1 -> {
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).text = "下单人担保"
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).setBackgroundResource(R.drawable.shape_color_1a3eb2f2_corner10)
                        }
                        2 -> {
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).text = "用车人担保"
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).setBackgroundResource(R.drawable.shape_color_1a48d391_corner10)
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).setTextColor(fragment._mActivity.resources.getColor(R.color.color_48D391))
                        }
                        else -> fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).gone()
                    }
                }
            } else if (res.depositInfo?.depositStatus == 4) {
                //担保失败
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish)
                    .setBackgroundResource(R.drawable.store_pick_auth_corner_fail)
                fragment.requireView().findViewById<ImageView>(R.id.iv_deposit_guarantee)
                    .setImageResource(R.drawable.store_idcardauth_fail)
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                    "担保失败"
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee)
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_f33636))
                // The failure card's top row shows the guaranteed amount and a "go guarantee"
                // action. Status 5 replaces these with the shortfall and a "top up" action.
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_status).text =
                    "担保金额"

                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_amount).text =
                    "${Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee).text =
                    "去担保"

                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.VISIBLE
                // Any failReason other than 1, including null, shows the quota message.
                if (res.depositInfo?.failReason == 1) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text =
                        "当前非企业会员，请重新选择押金担保方式"
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text =
                        "当前企业免押额度不足，请重新选择押金担保方式"
                }

                // Status 4 shows group2 and hides group1, and status 5 does the opposite. Both
                // groups share the same cl_deposit_guarantee card.
                fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.cl_deposit_guarantee_group1).visibility =
                    View.GONE
                fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.cl_deposit_guarantee_group2).visibility =
                    View.VISIBLE
                fragment.guaranteeSuccess = false

            } else if (res.depositInfo?.depositStatus == 5) {
                //在线支付余额不足
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish)
                    .setBackgroundResource(R.drawable.store_pick_auth_corner_fail)
                fragment.requireView().findViewById<ImageView>(R.id.iv_deposit_guarantee)
                    .setImageResource(R.drawable.store_idcardauth_fail)
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                    "担保失败"
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee)
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_f33636))
                // Status 5 reuses the failure styling of status 4 and differs only in its message,
                // its top labels and the group that is visible.
                fragment.requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text =
                    "在线支付押金担保不足 ${Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)}元！请于还车前补足押金"

                // 在线支付押金担保不足
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_status).text =
                    "补差额"
                // offsetAmount is inserted as it is, without going through Tools.subZeroAndDot,
                // unlike the other amounts.
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_amount).text =
                    "${res.depositInfo?.offsetAmount}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee).text =
                    "去补足"

                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.VISIBLE

                fragment.requireView().findViewById<Group>(R.id.cl_deposit_guarantee_group1).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<Group>(R.id.cl_deposit_guarantee_group2).visibility =
                    View.GONE
                fragment.guaranteeSuccess = false

            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.GONE
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.GONE
                fragment.guaranteeSuccess = false

            }
            // 用户角色为1时视为认证已通过
            if (fragment.currentUserRole == 1) {
                fragment.idcardSuccess = true
                fragment.driverSuccess = true
            }
            // 配送类型为2时视为认证已通过
            if (fragment.currentStoreContractRes?.distributionType == 2) {
                fragment.idcardSuccess = true
                fragment.driverSuccess = true
                // Distribution type 2 also hides the return rule, besides passing both checks.
                fragment.requireView().findViewById<TextView>(R.id.tv_reback_rule).visibility = View.GONE
            }
            //如果填信息和审核有任一个没过的都要回去
            if (fragment.idcardSuccess && fragment.driverSuccess) {
                if (fragment.guaranteeSuccess) {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                        View.GONE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_using_guarantee).visibility =
                        View.VISIBLE

                } else {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_auth_view).visibility =
                        View.GONE
                    fragment.requireView().findViewById<LinearLayout>(R.id.ll_waiting_car_guarantee).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_using_guarantee).visibility =
                        View.GONE
                    fragment.requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_vehicle_must).text =
                        "选择押金担保渠道"
                    // The guarantee picker is loaded into fl_guarantee_blank_view with both
                    // boolean flags false. A missing contract id is passed as an empty string.
                    fragment.loadRootFragment(
                        R.id.fl_guarantee_blank_view,
                        StoreGuaranteeFragment.newInstance(
                            fragment.currentStoreContractRes?.contractId ?: "",
                            fragment.vehicleDetailInfoForApp?.goodsModelId.toString(), "", 2,
                            fragment.currentUserRole
                        ),
                        false,
                        false
                    )
                    // Statuses 4 and 5 hide cl_pick_must again right after it was shown above,
                    // because their failure card cl_deposit_guarantee takes its place. The
                    // guarantee fragment is still loaded beneath it.
                    if (res.depositInfo?.depositStatus == 4) {
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                            View.GONE
                    } else if (res.depositInfo?.depositStatus == 5) {
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                            View.GONE
                    }
                }
            } else {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_auth_view).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_waiting_car_guarantee).visibility =
                    View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_using_guarantee).visibility =
                    View.GONE
                fragment.requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_vehicle_must).text =
                    "认证&押金担保"
                // The ?: "" keeps showAuthView from receiving null when the amount cannot be
                // formatted.
                fragment.showAuthView(
                    Tools.subZeroAndDot(
                        res.depositInfo?.guaranteedAmount
                    ) ?: ""
                )
            }
            // This runs for every non-null response whichever branch was taken, so the guarantee
            // view always gets the latest amount.
            fragment.showGuaranteeView(Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)
                ?: "")


        }

    }
}
