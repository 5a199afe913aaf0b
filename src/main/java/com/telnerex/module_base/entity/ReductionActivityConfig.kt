/*
 * Holds a nullable title and content for a reduction activity, and is serializable.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class ReductionActivityConfig(val content: String?, val title: String?):Serializable
