/*
 * Carries an order's channel name and thirdContractId; either may be null.
 */
package com.telnerex.module_base.storebean

data class QueryOrderChannelInfoRes(val channelName: String?, val thirdContractId: String?)
