/*
 * Hosts the order screen as a BaseActivity with no toolbar and an empty initView, and gives it its
 * own Kodein that extends parentKodein. onCreate publishes the newest instance through the static
 * INSTANCE.
 */
package com.telnerex.dalrebex.order.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.telnerex.reframe.base.view.activity.BaseActivity

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class OrderActivity :BaseActivity() {

  companion object {
    /**
     * Reading INSTANCE before any onCreate throws, and it keeps referencing the last activity even
     * after that activity is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var INSTANCE: OrderActivity
  }

  override val layoutId: Int = 0

  override val kodein: LazyKodein = Kodein.lazy {
    extend(parentKodein)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    INSTANCE = this
  }

  override fun hasToolbar(): Boolean {
    return false
  }

  override fun initView(view: View?) {
  }

  override fun onSupportNavigateUp(): Boolean {
    return false
  }

}
