/*
 * Serializable response whose quick-links config list may be null, not just empty.
 */
package com.telnerex.module_base.entity.storerent

import java.io.Serializable

data class GetQuickLinksConfigRes(
        val configs:List<QuickLinksConfig>?
):Serializable
