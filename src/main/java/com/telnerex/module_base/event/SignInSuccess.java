/*
 * Empty IEvent type that carries no data beyond its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SignInSuccess implements IEvent {
}
