/*
 * Mutable Serializable holder; constructing it without arguments gives distributionType 1.
 */
package com.telnerex.module_base.entity.storerent

import java.io.Serializable

class DistributionInfo(var distributionType:Int=1, var secondAppKey:String=""): Serializable {
}
