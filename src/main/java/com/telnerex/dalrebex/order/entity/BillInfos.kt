/*
 * Holds one bill's Long id, its amount, and integer status and type codes.
 */
package com.telnerex.dalrebex.order.entity

class BillInfos(
        var billId : Long,
        var billStatus : Int,
        var billAmount : Float,
        var billType : Int
)
