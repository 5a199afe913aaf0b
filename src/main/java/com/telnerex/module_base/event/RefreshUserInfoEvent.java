package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  刷新个人资料
 * </pre>
 */

public class RefreshUserInfoEvent  implements IEvent {
}
