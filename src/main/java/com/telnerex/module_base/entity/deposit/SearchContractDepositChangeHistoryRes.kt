/*
 * Wraps a list of deposit change entries with an Int total, and the list itself may be null.
 */
package com.telnerex.module_base.entity.deposit

data class SearchContractDepositChangeHistoryRes (val records: List<SearchContractDepositChangeHistory>?,val total: Int)
