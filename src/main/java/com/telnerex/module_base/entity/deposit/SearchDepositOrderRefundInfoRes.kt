/*
 * Wraps a nullable refund info list, and serializing it only succeeds if each
 * DepositOrderRefundInfo element is serializable too.
 */
package com.telnerex.module_base.entity.deposit

import java.io.Serializable

data class SearchDepositOrderRefundInfoRes(val refundInfo: List<DepositOrderRefundInfo>?): Serializable
