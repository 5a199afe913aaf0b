/*
 * Shows a single image as a bitmap and pops itself when the back row is tapped. newInstance stores
 * the image path in the arguments, and onViewCreated reads it back before starting an asynchronous
 * Glide load into the layout's ImageView.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.ktx.click

class PreviewLongPhotoFragment : BaseFragment() {
    private var picPath = ""

    override fun getLayoutId(): Int = R.layout.fragment_preview_long_photo

    override fun initView(view: View, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments: Bundle? = arguments
        // The path must have been set by newInstance under the same "picPath" key; if the
        // arguments or that entry are missing, the cast to a non-null String throws.
        picPath = arguments?.getSerializable("picPath") as String

        // A SimpleTarget receives the decoded Bitmap rather than Glide binding the ImageView
        // itself, and the callback finds the ImageView in the view passed to onViewCreated.
        Glide.with(context).load(picPath).asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                // A null bitmap leaves the ImageView unchanged.
                resource?.let { view.findViewById<ImageView>(R.id.imageView).setImageBitmap(it) }
            }
        })
        view.findViewById<LinearLayout>(R.id.ll_back).click {
            pop()
        }
    }

    companion object {
        fun newInstance(picPath: String): PreviewLongPhotoFragment {
            val args = Bundle()
            // A String is Serializable, so it can be stored with putSerializable and read back
            // with getSerializable in onViewCreated.
            args.putSerializable("picPath", picPath)
            val fragment = PreviewLongPhotoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
