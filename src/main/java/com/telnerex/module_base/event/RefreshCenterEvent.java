package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  刷新个人中心界面
 * </pre>
 */

public class RefreshCenterEvent implements IEvent {
}
