package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//隐藏上传驾驶证授权弹框
public class HideDriveLoadEvent implements IEvent {

}
