package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//非圈内还车服务费弹框 只在门店提交时生效
public class LoadServiceFeeEvent implements IEvent {
}
