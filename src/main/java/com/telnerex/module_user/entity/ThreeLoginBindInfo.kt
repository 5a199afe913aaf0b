/*
 * Read-only value holder for one binding entry; being a data class, it gives equality and copy.
 */
package com.telnerex.module_user.entity

data class ThreeLoginBindInfo(
    val type: Int,
    val isBind: Boolean,
    val thirdAppId: String,
    val thirdUserId: String,
    val bindType: Int,
    val thirdPlatform: String,
    val uid: String,
    val updateTime: Int
)
