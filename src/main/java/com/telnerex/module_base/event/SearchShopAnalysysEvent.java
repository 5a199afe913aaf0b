/*
 * Empty IEvent type with no fields, so only its class matters.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SearchShopAnalysysEvent implements IEvent {
}
