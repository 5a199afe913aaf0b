/*
 * Serializable plain class compared by identity; title and amount nullable, feeSort not.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

class DistributionFeeInfo (
         val title :String?,
         val amount :String?,
         val feeSort :Int
):Serializable
