/*
 * Carries no data; a receiver can recognise it only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CloseStoreListEvent implements IEvent {
  // 关闭查看门店界面
}
