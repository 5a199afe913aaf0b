/*
 * Holds a store model and a deposit view model, both built lazily from the constructor context,
 * and exposes getDepositType as a nullable string LiveData for observers.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class StoreGuaranteeViewModel(context: Context) : BaseViewModel() {
    private val mStoreModel by lazy { StoreModel(context) }
    private val depositVM by lazy { DepositVM(context) }
    val getDepositType = SingleLiveData<String?>()

    fun queryContractDepositState(contractId: String) {
    }
}
