/*
 * Shows the deposit-refund conditions and lets the user close the screen or phone support.
 * newInstance stores the conditions in the arguments, and onViewCreated reads them back into a
 * DepositConditionAdapter, replacing an empty list with built-in text. The call button asks for
 * the phone permission first. If the permission is refused, the user is sent to the app's settings
 * page.
 */
package com.telnerex.module_user.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.DepositConditionAdapter
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil

class NewDepositConditionFragment : BaseFragment() {

    //新版原路退回详情
    companion object {
        /**
         * The list is kept under the "applyCondition" key, the same key onViewCreated reads.
         */
        fun newInstance( applyCondition: ArrayList<String>): NewDepositConditionFragment {
            val args = Bundle()
            args.putStringArrayList("applyCondition", applyCondition)
            val fragment = NewDepositConditionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_deposit_condition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty or missing list (DepositConditionFragment passes an empty one) shows the default
        // list. In it, the first two entries are heading text, shown as ordinary rows of the same list.
        var condition = arguments?.getStringArrayList("applyCondition")?.takeIf { it.isNotEmpty() } ?: arrayListOf<String>(
            "退押申请提交15日后，需满足以下退押条件，",
            "押金原路退还",
            "1、所有订单已支付完成",
            "2、没有未处理的违章信息",
            "3、没有车损确认或核损中的订单",
            "4、非EVCARD黑名单用户",
            "5、会员卡非冻结状态"
        )
        view.findViewById<RecyclerView>(R.id.rv_condition).let {
            // With nested scrolling off, the rows move with the enclosing layout instead of the
            // list scrolling on its own.
            it.isNestedScrollingEnabled = false;
            it.layoutManager = LinearLayoutManager(_mActivity)
            it.adapter = DepositConditionAdapter(condition)
        }
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            pop()
        }
        view.findViewById<TextView>(R.id.tv_new_call).setOnClickListener {
            // The outer try catches exceptions thrown while setting up the permission request. A
            // failed call launch is caught by the inner one.
            try {
                //先检查权限
                val activity = _mActivity
                val rxPermissions = RxPermissions(activity)
                // requestEach emits one result for the single permission asked. The call starts
                // only when that permission is granted.
                rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                    if (permission.granted) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))
                        try {
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else  {
                        Toast.makeText(activity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                        // On refusal, the user is asked by toast to grant the permission and is
                        // taken to the settings page of the package named here.
                        DeviceUtil.gotoAppDetailSetting(activity, "com.renrirex.carsharing")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
