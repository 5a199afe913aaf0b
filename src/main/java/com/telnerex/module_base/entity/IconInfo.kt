/*
 * Pairs a drawable resource id with its title text.
 */
package com.telnerex.module_base.entity

import androidx.annotation.DrawableRes

data class IconInfo(
    @DrawableRes
    var res: Int,
    var title: String,
)
