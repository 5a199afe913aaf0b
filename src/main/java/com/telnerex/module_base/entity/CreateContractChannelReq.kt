/*
 * Request holding two nullable ids that default to 0L and a required service type.
 */
package com.telnerex.module_base.entity

class CreateContractChannelReq(var userDataId:Long?=0L,var priceDetailId:Long?=0L,var selectAddServiceType:Int)
