package com.telnerex.dalrebex_module_store.view.order

/** Tip level of the ongoing-order status line: plain text, no highlight. */
const val TIPS_ZERO = 0

/** Request code of the camera permission asked for QR-code scanning. */
const val SCAN_QRCODE = 1001
