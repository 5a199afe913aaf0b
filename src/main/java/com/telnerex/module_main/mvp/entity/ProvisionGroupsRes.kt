/*
 * Groups a provision's group list with its id, version and URL.
 */
package com.telnerex.module_main.mvp.entity

class ProvisionGroupsRes(
    var groups: MutableList<ProvisionGroupsBean>,
    var provisionId: Int,
    var version: String,
    var provisionUrl: String
)
