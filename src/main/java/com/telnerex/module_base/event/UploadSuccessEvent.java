package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 上传成功事件
 */
public class UploadSuccessEvent implements IEvent {

}
