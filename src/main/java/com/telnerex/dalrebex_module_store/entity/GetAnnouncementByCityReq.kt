/*
 * Mutable fields defaulting to zero, an empty city, platform 1 and businessTag 2.
 */
package com.telnerex.dalrebex_module_store.entity

class GetAnnouncementByCityReq{
    var isExecute:Int=0
    var city:String=""
    var platform:Int=1
    var businessTag:Int=2//1、扩展车 2、通用
}
