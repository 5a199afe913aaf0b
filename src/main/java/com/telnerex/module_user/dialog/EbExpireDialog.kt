/*
 * Shows a centred dialog that lists the ChargeAccount entries passed to the constructor under a
 * title that counts them, and it closes only through its close icon.
 */
package com.telnerex.module_user.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.dialog.CommonCenterDialogFragment
import com.telnerex.module_base.entity.ChargeAccount
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.EbExpireAdapter

class EbExpireDialog(val list:List<ChargeAccount> = emptyList()) : CommonCenterDialogFragment() {
    /**
     * Answers false to the base class's hook, so a tap outside the dialog does not close it.
     */
    override fun setCanceledOnTouchOutside() = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_eb_expire,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The list is not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView()
    }

    private fun initView(){
        // The count is list.size inside a coloured font tag: three entries show a highlighted 3,
        // and an empty list shows 0 above an empty RecyclerView.
        val html = "您有<font color='#48D391'>${list.size}</font>笔E币即将过期"
        requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).text = Html.fromHtml(html)
        // The adapter gets its own mutable copy, so changes it makes do not touch the constructor
        // list.
        val adapter = EbExpireAdapter(list.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.rcvExpire).adapter = adapter
        val imageView = requireView().findViewById<ImageView>(R.id.ivClose)
        imageView.click { dismiss() }
    }
}
