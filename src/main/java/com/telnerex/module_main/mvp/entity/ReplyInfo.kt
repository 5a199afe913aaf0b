/*
 * Holds one reply's message and its time, which is kept as a string.
 */
package com.telnerex.module_main.mvp.entity

data class ReplyInfo(var replyMessage: String, var replyTime: String)
