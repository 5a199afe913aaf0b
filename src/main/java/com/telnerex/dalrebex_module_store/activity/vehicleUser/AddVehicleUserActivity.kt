/*
 * Adds a new vehicle user, or edits the CarUserInfo passed in the intent, by collecting a name,
 * document type, ID number and phone number. onCreate reads the extras, then initView fills in the
 * fields, initLiveData creates the view model and observes it, and initListener attaches the input
 * handlers. Text watchers keep space-free copies of the three inputs in fields and switch the save
 * button on or off. Saving sends those values as a map to the view model, whose result either
 * posts a SelectVehicleUserEvent and closes the screen or shows a tip under each rejected field.
 */
package com.telnerex.dalrebex_module_store.activity.vehicleUser

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.lifecycle.Observer

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.SelectDocumentTypeDialog
import com.telnerex.dalrebex_module_store.viewmodule.VehicleUserVM
import com.telnerex.module_base.base.MyBaseActivity
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.event.SelectVehicleUserEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

import kotlinx.android.synthetic.main.activity_add_vehicle_user.*

import java.util.HashMap

class AddVehicleUserActivity : MyBaseActivity() {

    private var carUserInfo: CarUserInfo? = null //不为空时为编辑用车人，否则为新增用车人
    private var channel = 0   //来源，仅为0时可选择证件类型
    var vehicleUserVM: VehicleUserVM? = null
    var type = 1   //证件类型（1：居民身份证、3：港澳居民来往内地通行证、4：台湾居民来往大陆通行证、5：军人身份证、2：外籍护照）
    private var name = ""
    private var idNumber = ""
    private var phoneNumber = ""
    private var phone = ""  //传入的手机号，不为空时自动填充到手机号一栏

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_vehicle_user)
        // The extra's presence is what puts the screen into edit mode, since carUserInfo stays
        // null otherwise.
        if (intent.hasExtra("carUserInfo")) {
            carUserInfo =
                intent.getSerializableExtra("carUserInfo") as CarUserInfo
        }
        // A missing extra defaults to 0, the only value that lets the document type be changed; 1
        // also hides the arrow on tvDocument in initView.
        channel = intent.getIntExtra("channel", 0)
        phone = intent.getStringExtra("phone") ?: ""
        // initView runs before initListener, so its setText calls fire no watchers; that is why
        // initView sets name, idNumber and phoneNumber itself and calls setButtonStatus directly.
        initView()
        initLiveData()
        initListener()
    }

    private fun initLiveData() {
        vehicleUserVM = VehicleUserVM(context)
        // A true value shows a progress dialog and false dismisses it, so the dialog brackets each
        // request made by the view model.
        vehicleUserVM?.showProgressDialogLiveData?.observe(this, Observer {
            if (it) {
                showDialog("")
            } else {
                dismissDialog()
            }
        })

        vehicleUserVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })

        //添加或者更新用车人信息回调
        vehicleUserVM?.carUserUpdateOrSaveResLiveData?.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // A validateError of 1 is treated as success; the event's CarUserInfo is built from
            // the local fields and the response's dataId rather than from a server copy.
            if (it.validateError == 1) {
                val identityType = type
                val identityName = tvDocument.text.toString()
                val relateName = identityName
                val relateIdentityNo = idNumber
                val phone = phoneNumber
                val carUserInfo =
                    CarUserInfo(
                        it.dataId,
                        name,
                        identityType,
                        relateName,
                        identityName,
                        relateIdentityNo,
                        relateIdentityNo,
                        phone,
                        phone,
                        5,
                        1
                    )
                // The event carries false together with the built record, and the screen closes
                // right after posting it.
                BusManager.getBus().post(SelectVehicleUserEvent(false, carUserInfo))
                finish()
            } else if (!it.validateErrorCodeList.isNullOrEmpty()) {
                it.validateErrorCodeList?.forEach {
                    if (it == 1) {
                        //姓名 格式不正确
                        tvErrorNameTip.visible()
                    }
                    if (it == 2) {
                        //身份证号码 格式不正确
                        tvErrorIdNumberTip.visible()
                    }
                    if (it == 3) {
                        //手机号
                        tvErrorPhoneNumberTip.visible()
                    }
                }
            }
        })

    }

    private fun initView() {
        val fontFace = Typeface.createFromAsset(context.assets, "fonts/DINPro-Bold.otf")
        etName.typeface = fontFace
        tvDocument.typeface = fontFace
        etIdNumber.typeface = fontFace
        etPhoneNumber.typeface = fontFace
        titleViewAddVehicleUser.setTitle("新增用车人")
        // In edit mode the title set just above is replaced, and the document label is redrawn
        // from the record's type, falling back to 1.
        if (carUserInfo != null) {
            titleViewAddVehicleUser.setTitle("编辑用车人")
            etName.setText(carUserInfo?.relateName)
            type = carUserInfo?.relateIdentityType ?: 1
            setDocumentName(type)
            // The fields show the record's values after Tools.idCardSubSequence, while the stored
            // fields below keep the raw values with spaces removed.
            etIdNumber.setText(Tools.idCardSubSequence(carUserInfo?.relateIdentityNo))
            etPhoneNumber.setText(Tools.idCardSubSequence(carUserInfo?.phone))
            name = carUserInfo?.relateName?.replace(" ", "")?.trim() ?: ""
            idNumber = carUserInfo?.relateIdentityNo?.replace(" ", "")?.trim() ?: ""
            phoneNumber = carUserInfo?.phone?.replace(" ", "")?.trim() ?: ""
            setButtonStatus()
        }
        // A phone passed in the intent overrides the edited record's phone, and it is stored as it
        // is, without removing spaces.
        if (!TextUtils.isEmpty(phone)) {
            etPhoneNumber.setText(Tools.idCardSubSequence(phone))
            phoneNumber = phone
        }
        if (channel == 1) {
            tvDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun initListener() {
        titleViewAddVehicleUser.setBackClick {
            finish()
        }

        /**
         * 证件类型选择
         */
        tvDocument.click {
            // With any other channel the tap does nothing.
            if (channel == 0) {
                //该方法不仅仅是弹框，也在处理数据
                SelectDocumentTypeDialog(type) {
                    // The dialog gets the current type to start from and hands back the chosen
                    // one, which also refreshes the label.
                    type = it
                    setDocumentName(type)
                }.show(
                    this.supportFragmentManager,
                    "SelectDocumentTypeDialog"
                )
            }
        }

        /**
         * 姓名修改监听
         */
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every space is removed, not only the outer ones, so "Li  Lei" is stored as
                // "LiLei"; the same rule applies to the ID number and phone watchers.
                name = s.toString().replace(" ", "").trim()
                setButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        /**
         * 证件号修改监听
         */
        etIdNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                idNumber = s.toString().replace(" ", "").trim()
                setButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        /**
         * 手机号修改监听
         */
        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phoneNumber = s.toString().replace(" ", "").trim()
                setButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        /**
         * 保存
         */
        tvSave.click {
            // Old error tips are hidden before each request so that only the new response's codes
            // stay shown.
            tvErrorNameTip.gone()
            tvErrorIdNumberTip.gone()
            tvErrorPhoneNumberTip.gone()
            val map: HashMap<String, Any?> = hashMapOf()
            map["relateName"] = name
            map["relateIdentityType"] = type
            map["relateIdentityNo"] = idNumber
            map["phone"] = phoneNumber
            // The map carries dataId only in edit mode, with 0L when the edited record's dataId is
            // null.
            if (carUserInfo != null) {
                map["dataId"] = carUserInfo?.dataId ?: 0L
            }
            vehicleUserVM?.carUserUpdateOrSave(map)
        }
    }

    /**
     * A type outside 1 to 5 leaves the label's current text unchanged.
     */
    fun setDocumentName(type: Int) {
        when (type) {
            1 -> tvDocument.text = "居民身份证"
            2 -> tvDocument.text = "外籍护照"
            3 -> tvDocument.text = "港澳居民来往内地通行证"
            4 -> tvDocument.text = "台湾居民来往大陆通行证"
            5 -> tvDocument.text = "军人身份证"
        }
    }

    private fun setButtonStatus() {
        // The button starts out disabled and dimmed to 0.3 alpha, and is enabled only when all
        // three values are non-empty after space removal; the document type is not checked because
        // it always holds a value, 1 by default.
        tvSave.isEnabled = false
        tvSave.alpha = 0.3f
        if (name.isNotEmpty()
            && idNumber.isNotEmpty()
            && phoneNumber.isNotEmpty()
        ) {
            tvSave.isEnabled = true
            tvSave.alpha = 1f
        }
    }


}
