/*
 * Integer codes for the two authentication channels, WeChat and Alipay.
 */
package com.telnerex.module_base.constant

object AuthType {
    /**
     * 微信认证
     */
    const val WeChat = 1
    /**
     * 支付宝认证
     */
    const val AliPay = 2

}
