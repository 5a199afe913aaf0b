/*
 * Carries a session id, signature, token, scene and app key as mutable non-null strings.
 */
package com.telnerex.module_base.entity

data class AliAfsDtoInfo(
    //会话id
    var sessionId: String,

    //初始化结果
    var sig: String,

    //加密串
    var token: String,

    //场景编码，按照实际情况进行填写
    var scene: String,

    var appKey: String
)
