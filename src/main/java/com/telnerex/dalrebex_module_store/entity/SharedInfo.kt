/*
 * Holds a shop sequence number with a mutable checked flag, compared by both.
 */
package com.telnerex.dalrebex_module_store.entity

data class SharedInfo(val shopSeq: Int, var isChecked: Boolean)
