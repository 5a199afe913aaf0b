/*
 * Holds an sxCardId with a list of goodsModelId strings, both null until set.
 */
package com.telnerex.module_base.entity.storerent

class SxCardRelatedParam {
    var sxCardId:Int?=null
    var goodsModelId:List<String>?=null
}
