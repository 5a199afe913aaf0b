package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des 退回到上一层的fragment
 * </pre>
 */

public class PopFragmentEvent implements IEvent {
}
