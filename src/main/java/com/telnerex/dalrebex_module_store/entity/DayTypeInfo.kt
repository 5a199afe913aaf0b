/*
 * Pairs an integer type with nullable hour and day text.
 */
package com.telnerex.dalrebex_module_store.entity

data class DayTypeInfo(var type:Int, var hour:String?, var day:String?)
