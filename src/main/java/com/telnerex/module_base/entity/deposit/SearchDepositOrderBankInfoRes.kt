/*
 * Carries the bank fields of a deposit order and implements Serializable, so instances can go
 * through Java serialization.
 */
package com.telnerex.module_base.entity.deposit

import java.io.Serializable

data class SearchDepositOrderBankInfoRes(val bankAccount: String?,val bankName: String?,val userName: String?, val bankSeq: String?):Serializable
