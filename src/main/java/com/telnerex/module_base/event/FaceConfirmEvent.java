package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//确认照片后 提交结束页面
public class FaceConfirmEvent implements IEvent {
}
