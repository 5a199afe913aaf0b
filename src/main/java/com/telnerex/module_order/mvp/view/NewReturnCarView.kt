/*
 * Callbacks the return-car screen implements: loading and message display, order info, and a group
 * of navigate methods. Each navigate method sends the user toward a different return destination
 * with the order, the ConfirmReturn and the last return shop seq. Only navigateNoAtShop accepts a
 * null ConfirmReturn and a null shop seq; the others require both. navigateSelfHelpReturnCar also
 * takes a needReturn flag.
 */
package com.telnerex.module_order.mvp.view

import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OrderInfo

/**
 * It does not extend BaseView, so it declares its own loading and message methods.
 */
interface NewReturnCarView {

    fun showBaseLoading(msg: String?)
    fun hideBaseLoading()
    fun showMessage(msg: String)
    fun setOnBack()
    /**
     * Despite its name, this is a callback that receives an OrderInfo, which may be null, and
     * returns nothing.
     */
    fun getOrderInfo(orderInfo: OrderInfo?)
    /**
     * 返车成功轮询订单接口返回操作
     */
    fun backSuccess(orderInfo: OrderInfo?)
    fun setCarprincipleView()
    fun setIsSelfHelpReturnView()
    /**
     * 返车操作
     */
    fun startReturnCar(orderInfo: OrderInfo?,confirm: ConfirmReturn?)


    /**
     * 导航去还车门店（常规）
     */
    fun navigateReturnCar(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq:Int)

    /**
     * 导航去还车门店附近非临时停车点（线下网点限制还车）
     */
    fun navigateNoAtShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn?,lastReturnShopSeq: Int?)

    /**
     * 导航去还车门店附近非临时停车点（指定站点还车）
     */
    fun navigateNoAtStopRandromSameShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq: Int)

    /**
     * 导航去还车门店附近最近临时停车点同还车门店（一般）
     */
    fun navigateNoAtSameShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq: Int)

    /**
     * 导航去还车门店附近最近临时停车点跟进店（一般）
     */
    fun navigateFollowUpShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq: Int)

    /**
     * 导航去车辆所在附近最近临时停车点跟进店(线下网点限制还车)
     */
    fun navigateTakePhone(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq: Int)

    /**
     * 导航去服务费门店
     */
    fun navigateServiceCharge(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq: Int)

    /**
     * 不需要还车
     */
    fun navigateSelfHelpReturnCar(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,lastReturnShopSeq: Int,needReturn:Boolean)

    /**
     * 显示异常界面(验车失败)
     */
    fun hideViewReturnError(backCode:String,failReason:String,failReasonSize:Int)

    /**
     * 显示跨城异地还车
     */
    fun hideViewReturnSuccess(returnFreeRemainderCount:Int?)
    /**
     * 判断是否要拍照
     */
    fun isNeedPhotoReturnCar(confirmReturn: ConfirmReturn)
    /**
     * Exit callbacks with no parameters; the implementer decides the screen change for each.
     */
    fun goToMainPage()
    fun checkNoResultView()

}
