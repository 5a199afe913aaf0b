/*
 * Shows the deposit state of one store contract in a view built in code. The contract id comes
 * from the "contractId" extra, or else from the cached contract JSON. load asks DepositVM for the
 * state, and the observer on depositStateResp writes the state and amount texts. Loading runs on
 * every onStart and on each press of the refresh button, and msgTip messages appear as toasts.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.viewmodule.DepositVM

/**
 * Deposit of the running store contract (the cached contract, or the "contractId" extra): its
 * state as the backend reports it, reloaded on every start.
 */
class DepositManageActivity : AppCompatActivity() {

    /**
     * Built on first use in onCreate, with the application context rather than the activity.
     */
    private val depositVM by lazy { DepositVM(applicationContext) }
    private lateinit var stateView: TextView
    private lateinit var amountView: TextView
    private var contractId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is 16 dp in pixels. For example, a density of 3 gives 48.
        val padding = (resources.displayMetrics.density * 16).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        root.addView(TextView(this).apply {
            text = "押金管理"
            textSize = 18f
            gravity = Gravity.CENTER
        })
        stateView = TextView(this).apply { setPadding(0, padding, 0, 0) }
        amountView = TextView(this).apply { setPadding(0, padding / 2, 0, 0) }
        root.addView(stateView)
        root.addView(amountView)
        root.addView(Button(this).apply {
            text = "刷新"
            setOnClickListener { load() }
        })
        setContentView(root)

        // The id is read once here. If neither the extra nor the cached contract gives one,
        // contractId stays null and load shows the no-order text.
        contractId = intent.getStringExtra("contractId")
            ?: Gson().fromJson(ApiUtils.getContractCache(this), SearchCurrentStoreContractRes::class.java)?.contractId
        depositVM.depositStateResp.observe(this, Observer { res ->
            val info = res?.depositInfo
            // The state text uses mainContent first, then depositInfo's statusDesc, then a text
            // mapped from getStatus. An unknown or null status gives an empty text.
            stateView.text = res?.mainContent ?: info?.statusDesc ?: when (res?.getStatus()) {
                BaseDepositVm.DEPOSIT_STAY_PAID -> "押金待缴"
                BaseDepositVm.DEPOSIT_PAID -> "押金已缴"
                BaseDepositVm.DEPOSIT_CANCELLING -> "押金撤销中"
                else -> ""
            }
            // A missing depositInfo or restDeposit shows the remainder as "0".
            amountView.text = "押金合计 ${depositVM.totalAmount.toPlainString()}元  剩余 ${info?.restDeposit ?: "0"}元"
        })
        depositVM.msgTip.observe(this, Observer { ToastUtils.showToast(it) })
    }

    override fun onStart() {
        super.onStart()
        load()
    }

    private fun load() {
        val id = contractId
        // contractId is fixed in onCreate, so a refresh never picks up a contract cached later.
        if (id.isNullOrEmpty()) {
            stateView.text = "当前没有进行中的订单"
            return
        }
        depositVM.queryContractDepositState(id)
    }
}
