/*
 * Shows either the vehicle user's details or the order creator's details, taken from a
 * serializable response passed in the fragment arguments. newInstance stores the response under a
 * fixed key, and onViewCreated reads it back after super.onViewCreated. The response's
 * currentUserRole then picks which of two ConstraintLayout blocks is visible and fills that
 * block's text views. Names of five or more characters are shrunk to 10sp, and names over ten
 * characters are cut to their first ten plus "...". initView is left empty, so all binding happens
 * in onViewCreated.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.widget.MediumBoldTextView

class VehicleUserInfoFragment : BaseFragment() {

    companion object {
        /**
         * The response may be null and is still put into the Bundle; onViewCreated then leaves the
         * field null, which sends display to the buyer branch.
         */
        fun newInstance(getCarUserOrBuyerInfoRes : GetCarUserOrBuyerInfoRes?) =
                VehicleUserInfoFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("getCarUserOrBuyerInfoRes", getCarUserOrBuyerInfoRes)
                    }
                }
    }

    /**
     * Set only from the arguments in onViewCreated; it stays null when the key is absent or its
     * value is null.
     */
    private var getCarUserOrBuyerInfoRes : GetCarUserOrBuyerInfoRes? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_user_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Both checks guard the cast on the next line: a missing key or a null value leaves
            // the field null, so the cast only runs on a non-null value.
            if(bundle.containsKey("getCarUserOrBuyerInfoRes") && bundle.getSerializable("getCarUserOrBuyerInfoRes") != null) {
                getCarUserOrBuyerInfoRes = bundle.getSerializable("getCarUserOrBuyerInfoRes") as GetCarUserOrBuyerInfoRes
            }
        }
        // Only role 1 shows the vehicle user block; any other role, or a null response, falls into
        // the buyer block.
        if(getCarUserOrBuyerInfoRes?.currentUserRole == 1){
            requireView().findViewById<ConstraintLayout>(R.id.clVehicleUserInfo).visible()
            requireView().findViewById<ConstraintLayout>(R.id.clCreateOrderPersonInfo).gone()
            val carUserInfo = getCarUserOrBuyerInfoRes?.carUserInfo
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text = carUserInfo?.relateName
            requireView().findViewById<TextView>(R.id.tvIdCardTip).text = carUserInfo?.relateIdentityTypeNameSimple
            requireView().findViewById<TextView>(R.id.tvIdNumber).text = carUserInfo?.relateIdentityNoAlias
            requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = carUserInfo?.phoneAlias
            if(!TextUtils.isEmpty(carUserInfo?.relateName)){
                // Elvis binds tighter than the comparison, so a null name counts as length 0.
                // Example: a 7-character name is set to 10sp but kept whole, while a 12-character
                // name is set to 10sp and shown as its first 10 characters plus "...".
                if(carUserInfo?.relateName?.length?:0 >= 5){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    if(carUserInfo?.relateName?.length?:0 > 10){
                        // Replaces the full name set a few lines above, so the truncation must
                        // come after that assignment.
                        requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text = carUserInfo?.relateName?.substring(0, 10) + "..."
                    }
                }
            }
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.clVehicleUserInfo).gone()
            requireView().findViewById<ConstraintLayout>(R.id.clCreateOrderPersonInfo).visible()
            val buyerUserInfo = getCarUserOrBuyerInfoRes?.buyerUserInfo
            requireView().findViewById<MediumBoldTextView>(R.id.tvCreateOrderPersonName).text = buyerUserInfo?.relateName
            // A null or empty buyer name hides the name view instead of leaving it blank, and the
            // sizing steps below run only when a name is present.
            if(TextUtils.isEmpty(buyerUserInfo?.relateName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvCreateOrderPersonName).gone()
            }else{
                if(buyerUserInfo?.relateName?.length?:0 >= 5){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvCreateOrderPersonName).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }
                // This check is not nested inside the size check, but it gives the same result
                // because any length above 10 is also at least 5.
                if(buyerUserInfo?.relateName?.length?:0 > 10){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvCreateOrderPersonName).text = buyerUserInfo?.relateName?.substring(0, 10) + "..."
                }
            }
            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonPhoneNumber).text = buyerUserInfo?.phoneAlias
        }
    }


}
