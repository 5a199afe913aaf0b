/*
 * Wraps a mutable list of binding entries that callers may change in place.
 */
package com.telnerex.module_user.entity

data class ThreeLoginBindInfoList(val list: MutableList<ThreeLoginBindInfo>)
