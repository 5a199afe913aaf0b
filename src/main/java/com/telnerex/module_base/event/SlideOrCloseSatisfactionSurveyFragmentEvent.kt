package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 满意度调研-滑动到下一题或关闭当前页面
 */
class SlideOrCloseSatisfactionSurveyFragmentEvent(val isClose : Boolean,val index:Int):IEvent
