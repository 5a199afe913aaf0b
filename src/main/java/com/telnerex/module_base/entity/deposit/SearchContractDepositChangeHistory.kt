/*
 * Holds one deposit change entry; type is a non-null Int, and every other field may be null.
 */
package com.telnerex.module_base.entity.deposit

data class SearchContractDepositChangeHistory(val date: String?,val content: String?,val amount: String?,val type: Int,val desc: String?)
