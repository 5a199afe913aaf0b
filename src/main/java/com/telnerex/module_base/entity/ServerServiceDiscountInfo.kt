/*
 * Groups the send-vehicle and pick-up-car service discount text lists.
 */
package com.telnerex.module_base.entity

data class ServerServiceDiscountInfo(
    var sendVehServiceDiscountList:List<String>,
    var pickUpCarDiscountList:List<String>
)
