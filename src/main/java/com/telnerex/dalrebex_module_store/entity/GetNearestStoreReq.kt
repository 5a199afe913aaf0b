/*
 * The longitude and latitude are kept as strings, and the numeric fields default to zero.
 */
package com.telnerex.dalrebex_module_store.entity

class GetNearestStoreReq{
    var cityId:Long=0//城市ID
    var isExecute:Int=0
    var baiduLongitude:String=""
    var baiduLatitude:String=""
}
