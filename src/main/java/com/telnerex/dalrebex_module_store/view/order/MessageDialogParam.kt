package com.telnerex.dalrebex_module_store.view.order

import java.io.Serializable

/** What a message dialog shows: its type, the event key it reports under and the text. */
data class MessageDialogParam(
    val type: Int,
    val eventKey: String,
    val message: String
) : Serializable
