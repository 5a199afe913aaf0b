/*
 * Holds a StoreModel and an error LiveData for the vehicle guarantee screen, but getDepositType
 * has no body.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class VehicleGuaranteeViewModel(context: Context) : BaseViewModel() {
    /**
     * The StoreModel is built from the constructor context on first access.
     */
    private val mStoreModel : StoreModel by lazy { StoreModel(context) }
    val errorMsg = SingleLiveData<String>()

    fun getDepositType(){

    }

}
