/*
 * Test fragment that builds a lazy Kodein container from its parent's bindings plus the vehicle
 * module.
 */
package com.telnerex.module_vehicle.mvvm

import com.telnerex.module_vehicle.R
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class VehicleTestFragment : BaseFragment() {

    /**
     * The parent bindings are inherited first, then the vehicle module is imported on top.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(VehicleKodeinModule)
    }
    override val layoutId: Int = R.layout.vehicle_fragment_test

}
