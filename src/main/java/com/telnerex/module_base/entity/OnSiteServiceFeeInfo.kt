/*
 * Holds a numeric type code together with an editable list of strings.
 */
package com.telnerex.module_base.entity

data class OnSiteServiceFeeInfo(var type: Int,
                                var dataList: MutableList<String>)
