/*
 * Empty IEvent type; only the class itself can be matched.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewOrderDoOpenDorrEvent  implements IEvent {
}
