/*
 * Groups mutable lists of tag strings and FeedbackTagItem entries with four non-null integers.
 */
package com.telnerex.module_base.entity

data class GetEvaluateReasonsRes(
        var tagContent: MutableList<String>,
        var remainCancelNum: Int,
        var item: MutableList<FeedbackTagItem>,
        var evaluateCredit: Int,
        var picTextEvaluateCredit: Int,
        var totalCredit: Int
)
