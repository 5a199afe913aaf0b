/*
 * Stores order preferences synchronously by reading and writing properties on the OrderPrefsHelper
 * given at construction.
 */
package com.telnerex.dalrebex.order.repository

import com.telnerex.dalrebex.order.di.OrderPrefsHelper

/**
 * Each query reads the same pres property its save method writes, for example moreRemindCar for
 * the remind value.
 */
class OrderLocalDataSource(val pres: OrderPrefsHelper) : IOrderLocalDataSource {
    /**
     * 保存token
     *
     */
    override fun saveToken(token: String) {
        pres.token = token
    }

    /**
     * 电子环岛蓝牙提示开关
     *
     */
    override fun savelivenessTipValue(setValue: Boolean) {
        pres.livenessTipValue = setValue
    }

    /**
     *查询 电子环岛蓝牙提示开关
     *
     */
    override fun querylivenessTipValue() = pres.livenessTipValue

    /**
     * 查询更多开车数据提醒
     */
    override fun queryValueRemind() = pres.moreRemindCar


    /**
     * 存储更多开车数据提醒
     */
    override fun saveValueRemind(setValue: String) {
        pres.moreRemindCar = setValue
    }
}
