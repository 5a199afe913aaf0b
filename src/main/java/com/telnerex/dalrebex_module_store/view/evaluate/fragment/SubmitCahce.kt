/*
 * A process-wide mutable holder for four star scores, a description and photo entries, which any
 * caller can read or overwrite.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import com.telnerex.module_base.entity.StoreEvaluateTypeInfo

object SubmitCahce {
    var star1: Int = 0
    var star2: Int = 0
    var star3: Int = 0
    var star4: Int = 0
    var desc: String = ""
    var photoData: MutableList<StoreEvaluateTypeInfo> = mutableListOf()
}
