/*
 * Pairs a non-null Int foreignNationality with a nullable zhifubaoUserId.
 */
package com.telnerex.module_base.entity.deposit

data class SimpleMemberBasicInfo(val foreignNationality: Int, val zhifubaoUserId: String?)
