/*
 * Serializable holder of a title, a total and a list, each possibly null.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

class DistributionFeeDetail (
        val title :String?,
        val totalAmount :String?,
        val rentFeeList : List<DistributionFeeInfo>?

):Serializable
