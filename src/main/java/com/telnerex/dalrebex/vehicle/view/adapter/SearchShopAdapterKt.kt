/*
 * View-type codes; onCreateViewHolder compares against TYPE_FOOTER to use the footer view.
 */
@file:JvmName("SearchShopAdapterKt")

package com.telnerex.dalrebex.vehicle.view.adapter

const val TYPE_FOOTER = 0x001
const val TYPE_NORMAL = 0x002
