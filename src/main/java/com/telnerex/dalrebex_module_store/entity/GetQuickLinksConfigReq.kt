/*
 * Carries only isExecute, which stays zero unless a caller sets it.
 */
package com.telnerex.dalrebex_module_store.entity

class GetQuickLinksConfigReq{
    var isExecute:Int=0
}
