/*
 * Mutable record of a contract's feedback: type, level, three tag strings, image URL and text, all
 * required.
 */
package com.telnerex.module_base.entity

data class SubmitEvaluateReq(
    var contractId: String,
    var feedbackType: Int,
    var cancelTag: String,
    var feedbackLevel: Int,
    var serverTag: String,
    var vehicleTag: String,
    var feedbackImgUrl: String,
    var feedbackContent: String
)
