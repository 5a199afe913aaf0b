package com.telnerex.reframe.base.view.fragment

import androidx.fragment.app.Fragment
import com.telnerex.reframe.base.view.IView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.kcontext

/**
 * 依赖注入基类 of the fragments: each fragment builds its own Kodein (usually extending
 * [parentKodein], the one of its activity or the Application) and is the context of its
 * fragment-scoped bindings.
 */
abstract class InjectionFragment : AutoDisposeFragment(), KodeinAware, IView {

    protected val parentKodein: Kodein by closestKodein()

    override val kodeinContext: KodeinContext<Fragment> = kcontext<Fragment>(this)
}
