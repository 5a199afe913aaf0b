/*
 * Shows the front and supplement pages of a vehicle's driving license from two image URLs passed
 * in as fragment arguments. newInstance puts both strings in a Bundle, and onViewCreated reads
 * them back into fields. It collects the non-empty URLs into picPath, then loads each non-empty
 * image with Glide or shows that side's placeholder logo instead. initEvent runs last, so its
 * click handlers see the filled fields and list. Tapping a loaded image opens PreviewPhotoFragment
 * over this screen.
 */
package com.telnerex.module_vehicle.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_vehicle.R
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose as autoDisposable
import kotlinx.android.synthetic.main.fragment_vehicle_identify.*
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.TimeUnit

class VehicleIdentifyFragment : BaseFragment() {
    companion object {
        /**
         * The Bundle keys must match the ones read in onViewCreated, or both fields come back
         * null.
         */
        fun newInstance(drivingLicenseFrontPage: String, drivingLicenseSupplementPage: String): VehicleIdentifyFragment {
            return VehicleIdentifyFragment().apply {
                arguments = Bundle().apply {
                    putString("drivingLicenseFrontPage", drivingLicenseFrontPage)
                    putString("drivingLicenseSupplementPage", drivingLicenseSupplementPage)
                }
            }
        }
    }

    private var drivingLicenseFrontPage: String? = ""//行驶证主页
    private var drivingLicenseSupplementPage: String? = ""//行驶证副页
    /**
     * Holds only the non-empty URLs, front first, and goes whole to the preview.
     */
    private var picPath = arrayListOf<String>()

    override fun getLayoutId(): Int = R.layout.fragment_vehicle_identify
    override fun getToolbarTitle(): String? = "车辆证件"
    override fun hasToolbar(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageView(_mActivity, "车辆证件", "")
        // getString yields null when arguments or the key is missing; TextUtils.isEmpty treats
        // null and "" alike, so the !! below only runs on non-null values.
        drivingLicenseFrontPage = arguments?.getString("drivingLicenseFrontPage")
        drivingLicenseSupplementPage = arguments?.getString("drivingLicenseSupplementPage")
        if (!TextUtils.isEmpty(drivingLicenseFrontPage))
            picPath.add(drivingLicenseFrontPage!!)
        if (!TextUtils.isEmpty(drivingLicenseSupplementPage))
            picPath.add(drivingLicenseSupplementPage!!)

        // Each side shows exactly one of its two views: the loaded image or the placeholder logo.
        if (!TextUtils.isEmpty(drivingLicenseFrontPage)) {
            vehicle_identify_front_logo.visibility = View.GONE
            vehicle_identify_front.visibility = View.VISIBLE
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk.
            Glide.with(_mActivity).load(drivingLicenseFrontPage).diskCacheStrategy(DiskCacheStrategy.ALL).into(vehicle_identify_front)
        } else {
            vehicle_identify_front.visibility = View.GONE
            vehicle_identify_front_logo.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(drivingLicenseSupplementPage)) {
            vehicle_identify_back_logo.visibility = View.GONE
            vehicle_identify_back.visibility = View.VISIBLE
            Glide.with(_mActivity).load(drivingLicenseSupplementPage).diskCacheStrategy(DiskCacheStrategy.ALL).into(vehicle_identify_back)
        } else {
            vehicle_identify_back.visibility = View.GONE
            vehicle_identify_back_logo.visibility = View.VISIBLE
        }
        // Must come after picPath is filled, since the click handlers pass that list on.
        initEvent()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    fun initEvent() {
        // throttleFirst lets one click through and drops the rest for one second; the subscription
        // is disposed at ON_DESTROY.
        vehicle_identify_front.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)).subscribe {
            // The emptiness check repeats here because the image view can be hidden yet still emit
            // clicks; startDontHideSelf keeps this fragment visible beneath the preview.
            if (!TextUtils.isEmpty(drivingLicenseFrontPage)) extraTransaction().startDontHideSelf(PreviewPhotoFragment.newInstance(picPath, 0, 0), ISupportFragment.SINGLETASK)
        }
        vehicle_identify_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)).subscribe {
            if (!TextUtils.isEmpty(drivingLicenseSupplementPage)) extraTransaction().startDontHideSelf(PreviewPhotoFragment.newInstance(picPath, 1, 1), ISupportFragment.SINGLETASK)
        }
    }

}
