/*
 * Holds an activity's integer type code with its title and description text.
 */
package com.telnerex.module_user.entity

data class ActivityInfo(
    var type: Int,
    var title: String,
    var desc: String
)
