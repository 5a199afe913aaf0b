/*
 * Shows a full-screen pager of evaluation images and videos. newInstance packs the item list and
 * starting index into the arguments, and initView reads them back to build one child fragment per
 * image or video. It then keeps a 1-based "current/total" label in step with the selected page and
 * posts a video pause event on page changes when the list contains a video.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter.SubmitEvaluationPreviewPager
import com.telnerex.module_base.entity.StoreEvaluateTypeInfo
import com.telnerex.module_base.event.StoreVideoPauseEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_store_evaluation_preview.*
import me.yokeyword.fragmentation.SupportFragment
import org.kodein.di.Kodein

/**
 *des:评论图片、视频预览
 */
class SubmitEvaluationPreviewFragment : BaseFragment() {
    /**
     * 待预览的图片、视频路径
     */
    var picPath: List<StoreEvaluateTypeInfo>? = null
    /**
     * Extends the parent container, so dependencies come from the enclosing scope.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    companion object {
        fun newInstance(picPath: List<StoreEvaluateTypeInfo>, position: Int): SubmitEvaluationPreviewFragment {
            val bundle = Bundle()
            // The list is stored as Serializable, so its concrete type must be serializable for
            // the arguments to be saved.
            bundle.putSerializable("picPath", picPath as Serializable)
            bundle.putInt("position", position)
            val fragment = SubmitEvaluationPreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId = R.layout.fragment_store_evaluation_preview

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // This cast assumes the argument was set by newInstance.
        picPath = arguments?.getSerializable("picPath") as List<StoreEvaluateTypeInfo>
        // Falls back to 0 when there are no arguments or no position.
        val chosePosition = arguments?.getInt("position", 0) ?: 0
        picPath?.apply {
            if (isNotEmpty()) {
                val fragments = mutableListOf<SupportFragment>()
                forEach {
                    // Type 5 becomes a video page and type 4 an image page; entries of any other
                    // type get no page, so the pager can hold fewer pages than picPath has
                    // entries.
                    if (it.type == 5) {
                        fragments.add(VideoPreviewFragment.newInstance(it.path, chosePosition))
                    } else if (it.type == 4) {
                        fragments.add(ImagePreviewFragment.newInstance(it.path))
                    }
                }
                // The pager uses the activity's fragment manager rather than this fragment's child
                // manager.
                val previewPager = SubmitEvaluationPreviewPager(_mActivity.supportFragmentManager, fragments)
                vg_preview.adapter = previewPager
                // The label is 1-based, e.g. chosePosition 0 with three pages shows "1/3".
                tv_preview_position.text = "${chosePosition + 1}/${fragments.size}"
                // Jumps to the chosen page without a scroll animation.
                vg_preview.setCurrentItem(chosePosition, false)
                vg_preview.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        tv_preview_position.text = "${position + 1}/${fragments.size}"
                        // The event is posted only when some entry is a video; its flag is true
                        // only for the first page.
                        if (haveVideo()) {
                            BusManager.getBus().post(StoreVideoPauseEvent(position == 0))
                        }
                    }

                })
            }
        }
        // The back icon pops this fragment.
        iv_preview_back.setOnClickListener {
            pop()
        }
    }


    /**
     * 是否有视频
     */
    private fun haveVideo(): Boolean {
        // Returns true if any entry has type 5, and false for a null or empty list.
        picPath?.apply {
            if (isNotEmpty()) {
                return any {
                    it.type == 5
                }
            }
            return false
        }
        return false
    }

}
