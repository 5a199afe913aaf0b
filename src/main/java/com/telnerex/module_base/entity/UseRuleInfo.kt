/*
 * Serializable holder of a rule's nullable title and description, with a required ruleType.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

class UseRuleInfo(
    val title: String?,
    val description: String?,
    val ruleType: String
) : Serializable
