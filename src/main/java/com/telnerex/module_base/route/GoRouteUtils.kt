/*
 * Builds navigation targets for the deposit, guarantee, free card, refund and invoice screens
 * through ARouter path strings. Each method packs its arguments into a Bundle under fixed string
 * keys, passes it to the route builder and calls navigation(). For fragment paths, the returned
 * instance is cast to the expected fragment type and handed back for the caller to show. The route
 * constants and the bundle keys together form the contract with the destination screens, so a
 * rename on either side must be mirrored here. Only the invoice method targets an activity, and it
 * returns nothing.
 */
package com.telnerex.module_base.route

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.deposit.QueryContractDepositState
import me.yokeyword.fragmentation.SupportFragment

object GoRouteUtils {

     /**
      * Shared prefix for the user routes below. For example, User_EbDetailFragment resolves to
      * "/user/EbDetailFragment", so all three share the same first path segment.
      */
     private const val USER = "/user/"
      /**
       * Each path must equal the destination's registered route exactly. The cast in each go
       * method relies on the registered class being of the cast type.
       */
      const val DEPOSIT_DepositModeFragment = "/newvehicle/fragment/DepositModeFragment"
      const val DEPOSIT_DepositStateFragment = "/ordernew/fragment/DepositStateFragment"
      const val DEPOSIT_DepositGuaranteeInfoFragment = "/ordernew/fragment/DepositGuaranteeInfoFragment"
      const val DEPOSIT_StoreGuaranteeFragment = "/store/fragment/StoreGuaranteeFragment"

      const val User_FreeCardDetailFragment = USER + "FreeCardDetailFragment"
      const val User_EbDetailFragment = USER + "EbDetailFragment"
      const val User_ReturnDepositDialogFragment = USER + "ReturnDepositDialogFragment"

      const val OrderOngoingGuaranteeDialogFragment = "/store/fragment/OrderOngoingGuaranteeDialogFragment"

    const val App_InvoiceAmountDetailActivity = "/app/activity/invoiceAmountDetail"

    /**
     * 去我的->免费卡详情
     */
    fun goFreeCardDetailFragment(
        freeCardId: String? = "",
        freeCardPurchaseId: String? = "",
        userFreeCardId: String? = "",
        priceId: String? = ""
    ): SupportFragment {
        // The nullable arguments are stored as they are, so a null id goes in as a null string
        // rather than being left out. Callers that skip an argument get an empty string.
        val bundle = Bundle()
        bundle.putString("free_card_id", freeCardId)
        bundle.putString("free_card_purchase_id", freeCardPurchaseId)
        bundle.putString("user_free_card_id", userFreeCardId)
        bundle.putString("price_id", priceId)
        return ARouter.getInstance()
            .build(User_FreeCardDetailFragment)
            .with(bundle)
            .navigation() as SupportFragment
    }


    fun getEbDetailFragment(): SupportFragment {

        return ARouter.getInstance()
            .build(User_EbDetailFragment)
            .navigation() as SupportFragment
    }


     /**
      * jumpType and priceDetailId have no defaults. When an earlier defaulted argument is skipped,
      * they must be passed by name.
      */
     fun goDepositModeFragment(
         vehicleModelId: String = "",
         jumpType: Int,
         h5JumpType: Int = 1,
         goodsModelId: String = "",
         priceDetailId:Long
    ): SupportFragment {
        val bundle = Bundle()
        bundle.putString("goodsModelId", goodsModelId)
        bundle.putString("vehicleModelId", vehicleModelId)
        // The keys mix snake case and camel case. Each key must be spelled exactly as the
        // receiving screen reads it.
        bundle.putInt("jump_type", jumpType)
        bundle.putInt("h5_jump_type", h5JumpType)
        bundle.putLong("priceDetailId", priceDetailId)
        return ARouter.getInstance()
            .build(DEPOSIT_DepositModeFragment)
            .with(bundle)
            .navigation() as SupportFragment
    }

     fun goDepositStateFragment(
        contractId: String,
        orderStatus: Int,
        vehicleModelId: String
    ): SupportFragment {
        val bundle = Bundle()
        bundle.putString("contractId", contractId)
        bundle.putInt("orderStatus", orderStatus)
        bundle.putString("vehicleModelId", vehicleModelId)

        return ARouter.getInstance()
            .build(DEPOSIT_DepositStateFragment)
            .with(bundle)
            .navigation() as SupportFragment
    }

    fun goStoreGuaranteeFragment(
        contractId: String?,
        orderStatus: Int,
        vehicleModelId: String = "",
        goodsModelId: String = ""
    ): SupportFragment {
        val bundle = Bundle()
        // Unlike the other contract-based routes, contractId may be null here, and a null value is
        // stored as null.
        bundle.putString("contractId", contractId)
        bundle.putString("goodsModelId", goodsModelId)
        bundle.putString("vehicleModelId", vehicleModelId)
        bundle.putInt("orderStatus", orderStatus)

        return ARouter.getInstance()
            .build(DEPOSIT_StoreGuaranteeFragment)
            .with(bundle)
            .navigation() as SupportFragment
    }

    fun goDepositGuaranteeInfoFragment(
        contractId: String,
        jumpType: Int,
        currentUserRole:Int
    ): SupportFragment {
        val bundle = Bundle()
        bundle.putString("contractId", contractId)
        bundle.putInt("jump_type", jumpType)
        bundle.putInt("currentUserRole", currentUserRole)

        return ARouter.getInstance()
            .build(DEPOSIT_DepositGuaranteeInfoFragment)
            .with(bundle)
            .navigation() as SupportFragment
    }


    /**
     * 新的退押申请列表界面
     */
    fun goReturnDepositNewDialogFragment(contractId: String): BaseDialogFragment {
        val bundle = Bundle()
        // Only contractId varies between calls. The empty list and the type and overTime values
        // are fixed for this entry point.
        bundle.putStringArrayList("refundDTOList", ArrayList())
        bundle.putInt("type", 1)
        bundle.putInt("overTime", 2)
        bundle.putString("contractId", contractId)

        return ARouter.getInstance()
            .build(User_ReturnDepositDialogFragment)
            .with(bundle)
            .navigation() as BaseDialogFragment
    }

    /**
     * 保证金信息提示对话框
     */
    fun goOrderOngoingGuaranteeDialogFragment(resp: QueryContractDepositState?): DialogFragment{
        val bundle = Bundle()
        // resp is passed whole as a Serializable, so its class must stay serializable. A null resp
        // is stored as null.
        bundle.putSerializable("QueryContractDepositState", resp)
        return ARouter.getInstance()
            .build(OrderOngoingGuaranteeDialogFragment)
            .with(bundle)
            .navigation() as DialogFragment

    }


    /**
     * 跳转到开票金额明细
     */
    fun goInvoiceAmountDetailActivity(invoiceSeq: String, invoiceAmount: Double, invoiceContent: String, invoiceDesc: String){
        // No context is passed and the result is not returned. The extras are set with typed
        // with-calls instead of a prepared Bundle.
        ARouter.getInstance()
            .build(App_InvoiceAmountDetailActivity)
            .withString("invoiceSeq", invoiceSeq)
            .withDouble("invoiceAmount", invoiceAmount)
            .withString("invoiceContent", invoiceContent)
            .withString("invoiceDesc", invoiceDesc)
            .navigation()
    }
}
