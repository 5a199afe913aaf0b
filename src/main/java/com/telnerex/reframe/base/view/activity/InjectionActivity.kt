/*
 * Gives each subclass activity its own Kodein container that extends the closest parent container,
 * copying all of its bindings, and scopes it to this activity through kodeinContext. Because it is
 * built by retainedKodein, the container is kept across configuration changes.
 */
package com.telnerex.reframe.base.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.telnerex.reframe.base.view.IView
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.closestKodein
import org.kodein.di.android.retainedKodein
import org.kodein.di.generic.kcontext

/**
 * 依赖注入基类
 */
@Suppress("UNCHECKED_CAST")
abstract class InjectionActivity : AutoDisposeActivity(), KodeinAware, IView {

    //kodein
    protected val parentKodein by closestKodein()
    override val kodeinContext: KodeinContext<AppCompatActivity> = kcontext<AppCompatActivity>(this)
    override val kodein: Kodein by retainedKodein {
        extend(parentKodein, copy = Copy.All)
    }
}
