package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 用户信息修改成功
 */
public class UserInfoModifySuccess implements IEvent {
}
