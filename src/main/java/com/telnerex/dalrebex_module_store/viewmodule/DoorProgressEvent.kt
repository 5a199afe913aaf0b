package com.telnerex.dalrebex_module_store.viewmodule

/** A door command in progress, as the ongoing-order card shows it ("正在开门…" / "正在锁门…"). */
data class DoorProgressEvent(val message: String)
