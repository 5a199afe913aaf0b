/*
 * Field-less; its class is the only information it carries.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MapLoadedEvent implements IEvent {
    //MapFragment 界面门店初始化加载完成
}
