package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

/**
 * describe：关闭车型事件发送
 */

public class BrowerModelCloseEvent implements IEvent{

}
