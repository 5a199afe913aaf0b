/*
 * Mutable data holder pairing a non-null title with non-null account text.
 */
package com.telnerex.module_base.entity

data class ReturnAccountInfo(var title: String, var accountInfo: String)
