/*
 * Pairs an advance charge amount with a list of BillInfos records.
 */
package com.telnerex.dalrebex.order.entity

class BillInfoDto(
        var advanceCharge : Float,
        var billInfos : List<BillInfos>
)
