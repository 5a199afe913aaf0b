/*
 * Pairs an integer location with a path string and a flag named isupload.
 */
package com.telnerex.dalrebex.order.entity

class OssPath(
    var location: Int,
    var path: String,
    var isupload: Boolean
)
