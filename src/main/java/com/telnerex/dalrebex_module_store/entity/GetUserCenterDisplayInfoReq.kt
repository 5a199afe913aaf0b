/*
 * city is text that defaults to empty, although its comment marks it as an ID.
 */
package com.telnerex.dalrebex_module_store.entity

class GetUserCenterDisplayInfoReq{
    var isExecute: Int = 0
    var city: String = ""//城市ID
}
