package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth

//登录接收微信授权后返回的code
class WeChatLoginEvent(val authResp: SendAuth.Resp) : IEvent
