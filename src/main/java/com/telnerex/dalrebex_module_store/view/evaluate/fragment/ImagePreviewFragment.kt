/*
 * Displays a single image loaded from the network by LoaderManager's loader, using the "path"
 * argument stored by newInstance. A null or missing path is passed on as an empty string.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.mylibrary.loader.LoaderManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class ImagePreviewFragment : BaseFragment() {

    /**
     * The lazy container extends parentKodein, so it starts from the parent's bindings.
     */
    override val kodein: LazyKodein = Kodein.lazy(false) {
        extend(parentKodein)
    }

    companion object {
        fun newInstance(path: String?): ImagePreviewFragment {
           var bundle = Bundle()
            bundle.putString("path",path)
            var fragment = ImagePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    override val layoutId = R.layout.fragment_store_preview_image
    override fun hasToolbar() = false

    override fun initView(view: View?) {
        super.initView(view)
        var path = arguments?.getString("path","")
        // Finds the ImageView through requireView(), so this must run once the fragment's view
        // exists.
        LoaderManager.getLoader().loadFromNet(requireView().findViewById<ImageView>(R.id.preview_img),path?:"")
    }
}
