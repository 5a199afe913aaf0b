/*
 * Builds a small confirmation dialog in code, starts a face capture from its start button and
 * waits for the captured face to come back as a BaiDuFaceEvent on the app's event bus. The
 * captured image and the contract id from the arguments go to OrderOngoingModel. A storeCode of 0
 * counts as a match and closes the dialog. Any other answer or a request error keeps the dialog
 * open with the server's or a default message, so the user can press start again.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.dalrebex_module_store.mvp.model.OrderOngoingModel
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.event.BaiDuFaceEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import org.greenrobot.eventbus.Subscribe

/**
 * Identity check before a store return: shows the message of its [MessageDialogParam], takes the
 * user's face (FaceLivenessExpActivity) and lets the backend compare it with the contract's user.
 * The outcome goes to OnGoingViewModule.FACE_STATE (FACE_SUCCESS / FACE_FAIL).
 */
class IdentityConfirmDialogFragment : DialogFragment() {

    companion object {
        const val KEY_PARAM = "messageDialogParam"
        const val KEY_CONTRACT_ID = "contractId"
        /** operationType of the face capture for a store return. */
        const val FACE_OPERATION_STORE_RETURN = 8

        /**
         * Both values are kept in the arguments so they survive the fragment being recreated. A
         * null param shows the default text, and a null contract id reaches the face comparison as
         * null.
         */
        fun newInstance(param: MessageDialogParam?, contractId: String? = null): IdentityConfirmDialogFragment {
            val fragment = IdentityConfirmDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_PARAM, param)
                putString(KEY_CONTRACT_ID, contractId)
            }
            return fragment
        }
    }

    private var messageView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val param = arguments?.getSerializable(KEY_PARAM) as? MessageDialogParam
        // 20 dp of padding converted to pixels, e.g. 40 px at a density of 2.
        val padding = (resources.displayMetrics.density * 20).toInt()
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.setPadding(padding, padding, padding, padding)
        messageView = TextView(requireContext()).apply {
            text = param?.message ?: "正在识别身份信息…"
            gravity = Gravity.CENTER
        }
        root.addView(messageView)
        val start = Button(requireContext()).apply {
            text = "开始识别"
            setOnClickListener { startFaceCapture() }
        }
        root.addView(start)
        val cancel = Button(requireContext()).apply {
            text = "取消"
            setOnClickListener { dismissAllowingStateLoss() }
        }
        root.addView(cancel)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not just its view, so the result arrives while
        // the capture activity covers the dialog; unregistering in onDestroy stops delivery to a
        // dead fragment.
        BusManager.getBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getBus().unregister(this)
    }

    private fun startFaceCapture() {
        val intent = Intent(requireContext(), FaceLivenessExpActivity::class.java)
        intent.putExtra("step", 1)
        // onFaceCaptured accepts only events carrying this operationType, so face captures of
        // other operation types are ignored here.
        intent.putExtra("operationType", FACE_OPERATION_STORE_RETURN)
        startActivity(intent)
    }

    /** The captured face is compared by the backend with the contract's user. */
    @Subscribe
    fun onFaceCaptured(event: BaiDuFaceEvent?) {
        if (event == null || event.operationType != FACE_OPERATION_STORE_RETURN) return
        // The raw image bytes become one Base64 line without line breaks; a null dataKey sends a
        // null image.
        val image = event.dataKey?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        // A detached dialog has no context to build the model with, so the event is dropped.
        val context = context ?: return
        messageView?.text = "正在识别身份信息…"
        OrderOngoingModel(context).getFaceContrastResult(image, event.secBase64, arguments?.getString(KEY_CONTRACT_ID), 1)
            ?.subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(t: HttpResult<Void>?) {
                    // Only a non-null result with storeCode 0 counts as a match. Success closes
                    // the dialog, while a failure leaves it open for another try.
                    if (t != null && t.storeCode == 0) {
                        OnGoingViewModule.FACE_STATE.postValue(OnGoingViewModule.FACE_SUCCESS)
                        dismissAllowingStateLoss()
                    } else {
                        OnGoingViewModule.FACE_STATE.postValue(OnGoingViewModule.FACE_FAIL)
                        messageView?.text = t?.message ?: "身份识别失败，请重试"
                    }
                }

                // Network or server errors are reported as a failed check too, so observers of
                // FACE_STATE get a result in every case.
                override fun _onError(errorCode: Int, msg: String?) {
                    OnGoingViewModule.FACE_STATE.postValue(OnGoingViewModule.FACE_FAIL)
                    messageView?.text = msg ?: "身份识别失败，请重试"
                }
            })
    }
}
