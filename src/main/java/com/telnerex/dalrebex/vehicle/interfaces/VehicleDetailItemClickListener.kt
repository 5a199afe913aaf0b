/*
 * Declares a single callback that reports a tapped item's position along with optional views,
 * transition names and a vin string.
 */
package com.telnerex.dalrebex.vehicle.interfaces

import android.view.View
import android.widget.ImageView

interface VehicleDetailItemClickListener {
    fun onItemClick(mPosition: Int,
                    view: View?,
                    imageView: ImageView?,
                    transitionName: String?,
                    vin: String?,
                    contentView: View?,
                    contentTransitionName: String?)
}
