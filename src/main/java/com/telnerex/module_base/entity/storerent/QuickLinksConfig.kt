/*
 * Serializable quick-link setting whose fields all default to non-null values; isDisplay 0 means
 * hidden.
 */
package com.telnerex.module_base.entity.storerent

import java.io.Serializable

class QuickLinksConfig :Serializable {
    var linkType: Int = 0
    var linkTitle: String = ""
    var ranking: Int = 0
    var isDisplay: Int = 0  //0不展示、1展示
}
