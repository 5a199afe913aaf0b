package com.telnerex.module_base.event

import com.telnerex.module_base.entity.SplashWelcomeRespones
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 处理启动页返回的数据
 */
class HandleWelcomePageResEvent(val welcomePageRes: SplashWelcomeRespones): IEvent
