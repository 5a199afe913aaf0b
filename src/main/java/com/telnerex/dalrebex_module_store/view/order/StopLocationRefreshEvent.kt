package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.mylibrary.event.IEvent

/** Asks the location screens to stop refreshing the position (the user leaves for another store screen). */
class StopLocationRefreshEvent : IEvent
