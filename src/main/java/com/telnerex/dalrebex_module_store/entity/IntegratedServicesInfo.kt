/*
 * Immutable entry with a title, an Int drawable and a visibility flag.
 */
package com.telnerex.dalrebex_module_store.entity

data class IntegratedServicesInfo(val title:String, val drawable:Int,val visible:Boolean)
