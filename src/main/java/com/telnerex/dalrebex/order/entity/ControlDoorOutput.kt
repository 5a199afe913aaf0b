/*
 * Holds one mutable operateTime string; no format is checked or enforced.
 */
package com.telnerex.dalrebex.order.entity

class ControlDoorOutput(
    var operateTime: String
)
