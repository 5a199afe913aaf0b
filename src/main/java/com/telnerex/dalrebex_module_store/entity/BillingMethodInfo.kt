/*
 * Holds a view type that getItemType returns so an adapter picks row layouts.
 */
package com.telnerex.dalrebex_module_store.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class BillingMethodInfo(var viewType:Int):MultiItemEntity,Serializable{
    override fun getItemType(): Int {
        return viewType
    }
}
