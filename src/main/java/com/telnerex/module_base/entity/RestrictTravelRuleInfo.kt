/*
 * Plain data holder: an id, nullable rule title and content, and isDelete.
 */
package com.telnerex.module_base.entity

data class RestrictTravelRuleInfo(val id:Long,
                                  val ruleTitle:String?,
                                  val ruleContent:String?,
                                  val isDelete:Int)
