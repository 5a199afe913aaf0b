/*
 * Immutable result holding a single integer, evaluateCredit, with no other members or logic.
 */
package com.telnerex.module_base.entity

data class SubmitReturnCarEvaluateRes(
    val evaluateCredit: Int
) {
}
