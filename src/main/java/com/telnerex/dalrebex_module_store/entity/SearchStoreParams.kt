package com.telnerex.dalrebex_module_store.entity

import java.io.Serializable

/** Paging of the store search. */
class SearchStoreParams : Serializable {
    var pageNum: Int = 1
    var querySize: Int = 10
}
