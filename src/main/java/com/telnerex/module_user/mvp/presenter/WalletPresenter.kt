/*
 * Loads wallet data for the wallet screen through UserModel: the user's account for a city,
 * deposit info and base deposit info, each request tied to the fragment's lifecycle. Account and
 * deposit results go to the attached WalletView, and any error is shown as a message. None of
 * these calls depends on another having run first. getAccountDecimal is a separate pure helper
 * that returns the fractional digits of an amount.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.UserAccount
import com.telnerex.module_user.entity.UserDepositBaseInfo
import com.telnerex.module_user.fragment.WalletFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.WalletView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.text.DecimalFormat

class WalletPresenter (context: Context,walletFragment: WalletFragment): BasePresenter<WalletView>(){
    private var fragment: WalletFragment? =walletFragment
    private var userModel:UserModel

    init {
        userModel= UserModel(context)
    }
    fun queryUserAccount(city:String) {
        userModel.queryUserAccount(city)
            .compose(fragment?.bindToLifecycle())
            .subscribe(object : RxSubscribe<UserAccount>(){
                override fun _onNext(userAccountInfo: UserAccount) {
                    // The same UserAccount feeds both the account display and the user-deposit
                    // display.
                    view?.showAccount(userAccountInfo)
                    view?.showUserDeposit(userAccountInfo)
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
    }

    fun queryUserDepositInfo() {
        userModel.queryUserDepositInfo()
            .compose(fragment?.bindToLifecycle())
            .subscribe(object : RxSubscribe<DepositInfoNew>() {
                override fun _onNext(depositInfo: DepositInfoNew?) {
                    view?.showDeposit(depositInfo)
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
    }



    fun getUserDepositBaseInfo(city: String) {

        userModel.getUserDepositBaseInfo(city)
            .compose(fragment?.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<UserDepositBaseInfo>>() {
                override fun _onNext(depositInfo: HttpResult<UserDepositBaseInfo>?) {

                }
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage( msg)
                }
            })
    }


    /**
     * Keeps only the two digits after the decimal point, rounded by DecimalFormat, whose default
     * rounding is HALF_EVEN. For example, 12.5 formats to "12.50", the prefix "12." is removed and
     * "50" is returned; 0.5 formats to ".50" because # allows no integer digit, so only "." is
     * removed.
     */
    fun getAccountDecimal(amount: Float): String {
        val format = DecimalFormat("#.00")
        val rateStr = format.format(amount)
        val substring = rateStr.substring(0, rateStr.indexOf(".") + 1)
        val rate = rateStr.replace(substring, "")
        return if (rate.length < 2) "${rate}0" else rate
    }



}
