/*
 * Kotlin extensions that show or hide views, one at a time or in batches with nulls skipped. Two
 * helpers ignore repeated clicks within one second: a hand-timed listener and an RxBinding stream.
 */
package com.telnerex.module_base.ktx

import android.annotation.SuppressLint
import android.view.View

import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun gone(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}

fun visible(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

//防重复点击：一秒内只响应第一次
fun View.setOnDebouncedClickListener(onNoDoubleClick: (View) -> Unit) {
    // Captured per call, so each view keeps its own window; 0 means no click yet. With clicks at
    // 10000, 10500 and 11200 ms, the second is dropped and the third runs, because dropped clicks
    // do not move the window.
    var lastClickTime = 0L
    this.setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= 1000) {
            lastClickTime = now
            onNoDoubleClick(it)
        }
    }
}

//添加点击事件
@SuppressLint("CheckResult")
fun View.click(click: () -> Unit) {
    this.clicks()
        //重复点击一秒按一次算
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe {
            click()
        }
}
