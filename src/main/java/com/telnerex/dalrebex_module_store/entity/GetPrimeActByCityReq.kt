/*
 * Two mutable fields, cityId and isExecute, both starting at zero.
 */
package com.telnerex.dalrebex_module_store.entity

class GetPrimeActByCityReq{
        var cityId:Long=0
        var isExecute:Int=0
}
