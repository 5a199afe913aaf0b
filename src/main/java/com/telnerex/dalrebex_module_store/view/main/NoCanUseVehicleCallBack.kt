/*
 * On confirm, dismisses the dialog, requests `CALL_PHONE` through `RxPermissions`, and if the
 * permission is granted opens the dialer with the pickup store's number. If it is denied, a toast
 * is shown and the app's system settings page is opened. The number comes from `storePhone`, then
 * `storeTel`, then a fixed fallback. `requestEach` emits one result per requested permission, and
 * only one is requested here.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import io.reactivex.functions.Consumer
import android.text.TextUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.permission.Permission

class NoCanUseVehicleCallBack(private val dialogFragment: ModifyReturnStoreDialogFragment,private val fragment: ModifyStoreOrderInfoFragment):ModifyReturnStoreCallBack {
    override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
        dialogFragment.dismissAllowingStateLoss()
        val telPermission = RxPermissions(fragment.activity)
        telPermission.requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(object : Consumer<com.telnerex.mylibrary.permission.Permission>{
                    override fun accept(p: com.telnerex.mylibrary.permission.Permission) {
                        if (p.granted) {
                            // For example, if `storePhone` is empty and `storeTel` is "123", then
                            // "123" is used; if both are empty, the fixed fallback is used
                            // instead.
                            val pickStorePhone = if (!android.text.TextUtils.isEmpty(fragment.pickShopInfo?.storePhone))fragment.pickShopInfo?.storePhone else if (!android.text.TextUtils.isEmpty(fragment.pickShopInfo?.storeTel)) fragment.pickShopInfo?.storeTel else "4000000000"

                            if (!android.text.TextUtils.isEmpty(pickStorePhone)){
                                // A comma-separated value such as "111,222" dials only "111". A
                                // value such as ",222" has an empty first part, so no dialer is
                                // opened.
                                if (pickStorePhone!!.contains(",")){
                                    val phoneStrs = pickStorePhone.split(",")
                                    val b = phoneStrs[0]
                                    // 多个号码时只取第一个，为空则不拨号
                                    if (!android.text.TextUtils.isEmpty(b)){
                                        // `ACTION_DIAL` only fills in the dialer, and the user
                                        // still has to press call. The catch keeps a failed
                                        // launch, such as having no dialer app, from crashing the
                                        // callback.
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        val data = Uri.parse("tel:${b}")
                                        intent.data = data
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        try {
                                            fragment.startActivity(intent)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }else{
                                    // For a single number, the whole string is put into the `tel:`
                                    // URI without change.
                                    val intent = Intent(Intent.ACTION_DIAL)
                                    val data = Uri.parse("tel:${pickStorePhone}")
                                    intent.data = data
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    try {
                                        fragment.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                            }
                        } else {
                            Toast.makeText(fragment.activity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                            // The settings page is opened for a fixed package name, not one read
                            // from the running app.
                            DeviceUtil.gotoAppDetailSetting(fragment.activity, "com.renrirex.carsharing")
                        }
                    }

                })
    }



}
