/*
 * Holds a review's status, type, planned time as text and a reduced amount.
 */
package com.telnerex.dalrebex.order.entity

class AnyStopInfo (var reviewStatus : Int,
                   var planReviewTime : String,
                   var reviewType : Int,
                   var reduceAmount : Float
)
