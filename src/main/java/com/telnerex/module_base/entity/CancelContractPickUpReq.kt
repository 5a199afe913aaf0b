/*
 * Holds a cancel way, contract id and return org, store and shop values for one request.
 */
package com.telnerex.module_base.entity

/**
 * Each parameter is nullable but has no default, so callers must pass every one, even if only
 * null.
 */
data class CancelContractPickUpReq(var cancelWay:Int?,
                                   var contractId:String?,
                                   var returnOrgCode:String?,
                                   var returnStoreId:Int?,
                                   var returnShopSeq:Int?);
