/*
 * Shows a toast from any Context, centred on screen, short by default.
 */
@file:JvmName("ToastUtilKt")

package com.telnerex.dalrebex.vehicle.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

fun Context.toast(message:String,length:Int=Toast.LENGTH_SHORT){
    val toast = Toast.makeText(this,message,length)
    toast.setGravity(Gravity.CENTER,0,0)
    toast.show()
}
