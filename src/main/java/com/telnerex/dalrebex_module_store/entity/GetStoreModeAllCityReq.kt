/*
 * Carries a single mutable isExecute field that defaults to zero.
 */
package com.telnerex.dalrebex_module_store.entity

class GetStoreModeAllCityReq{
    var isExecute: Int = 0
}
