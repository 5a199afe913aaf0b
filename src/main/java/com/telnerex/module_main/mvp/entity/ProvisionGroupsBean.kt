/*
 * Holds a provision group's id, name, rank and status; instances compare by reference.
 */
package com.telnerex.module_main.mvp.entity

class ProvisionGroupsBean(
    var id: Int,
    var groupName: String,
    var rankId: Int,
    var status: Int
)
