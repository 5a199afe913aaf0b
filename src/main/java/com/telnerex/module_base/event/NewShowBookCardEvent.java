package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des 显示预约卡
 *
 * </pre>
 */

public class NewShowBookCardEvent implements IEvent {

}
