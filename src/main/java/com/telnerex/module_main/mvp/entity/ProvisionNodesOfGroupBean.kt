/*
 * Holds one node's ids, name, rank and status, and is Java-serializable.
 */
package com.telnerex.module_main.mvp.entity

import java.io.Serializable

class ProvisionNodesOfGroupBean(
    var groupId: Int,
    var id: Int,
    var nodeId: String,
    var nodeName: String,
    var rankId: Int,
    var status: Int
) : Serializable
