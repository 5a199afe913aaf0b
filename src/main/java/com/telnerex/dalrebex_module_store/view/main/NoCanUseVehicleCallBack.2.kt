package com.telnerex.dalrebex_module_store.view.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil

class NoCanUseVehicleCallBack(private val dialogFragment: ModifyReturnStoreDialogFragment, private val fragment: StoreWeekOrMonthRentFragment) : ModifyReturnStoreCallBack {

    override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
        // The dialog closes before the permission request, so it is gone whatever the answer is.
        dialogFragment.dismissAllowingStateLoss()
        /*
                拨打取车门店电话
               */
        ToolsAnalysysBury.btn_click(fragment._mActivity, "联系门店弹窗", "您所选时间过于火爆，请联系门店预定", "联系门店")
        RxPermissions(fragment._mActivity).requestEach(Manifest.permission.CALL_PHONE).subscribe(object : io.reactivex.functions.Consumer<Permission?> {
            @Throws(Exception::class)
            override fun accept(permission: Permission?) {
                // A null permission throws from !!.
                if (permission!!.granted) {
                    // This number is kept when the pick store has neither storePhone nor storeTel.
                    var phone = "4000000000"
                    // storePhone wins over storeTel. A comma-separated value uses only its first
                    // entry, so "a,b" gives "a".
                    if (!TextUtils.isEmpty(fragment.pickShopInfo?.storePhone)) {
                        if (fragment.pickShopInfo?.storePhone!!.contains(",")) {
                            phone = fragment.pickShopInfo?.storePhone!!.split(",").toTypedArray()[0]
                        } else {
                            phone = fragment.pickShopInfo?.storePhone!!
                        }
                    } else {
                        if (!TextUtils.isEmpty(fragment.pickShopInfo?.storeTel)) {
                            if (fragment.pickShopInfo?.storeTel!!.contains(",")) {
                                phone = fragment.pickShopInfo?.storeTel!!.split(",").toTypedArray()[0]
                            } else {
                                phone = fragment.pickShopInfo?.storeTel!!
                            }
                        }
                    }
                    // A value starting with a comma splits to an empty first entry, which this
                    // check skips.
                    if (!TextUtils.isEmpty(phone)) {
                        // ACTION_DIAL only fills in the number in the dialer and does not place
                        // the call.
                        val intent: Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        fragment.startActivity(intent)
                    }
                } else {
                    // A denial shows a toast and calls gotoAppDetailSetting; the dialer is not
                    // opened.
                    Toast.makeText(fragment._mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                    DeviceUtil.gotoAppDetailSetting(fragment._mActivity, "com.renrirex.carsharing")
                }
            }
        })
    }

}
