/*
 * Carries a single non-null string, infoStr, as its whole content.
 */
package com.telnerex.module_user.entity

data class AliPayAuthInfo(
    var infoStr: String
)
