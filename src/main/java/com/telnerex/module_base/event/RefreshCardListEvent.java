package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  刷新代金券列表
 * </pre>
 */

public class RefreshCardListEvent implements IEvent {
}
