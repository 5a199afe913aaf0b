/*
 * Holds one titled price line with an explanation text and integer type code.
 */
package com.telnerex.dalrebex.order.entity

data class AdvanceDetails(var title : String,
                          var price : Float,
                          var titleExplanation : String,
                          var titleType : Int)
