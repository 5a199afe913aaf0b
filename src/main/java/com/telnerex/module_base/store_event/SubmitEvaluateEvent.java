package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

//关于APP里用户取还车后销毁当前的页面然后返回到首页并打开评价的订单详情页面
public class SubmitEvaluateEvent implements IEvent {
}
