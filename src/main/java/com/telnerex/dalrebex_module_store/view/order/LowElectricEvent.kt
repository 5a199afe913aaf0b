package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.mylibrary.event.IEvent

/** Posted when the car's charge reaches the low-power limit of a non-Bluetooth terminal. */
class LowElectricEvent : IEvent
