/*
 * Hosts two tabbed child fragments for getting a video: a chooser loaded into one frame when the
 * view is set up, and a recorder created into another frame the first time its tab is tapped. Tab
 * clicks swap which frame and which underline are visible. The confirm handler checks the choose
 * tab's underline to decide whether to send the chooser's selection or the recorder's path.
 * SetPhotoTypeEvent bus events show or hide the confirm bar and its buttons, and the flag passed
 * to newInstance opens the recorder tab at once.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.takevideo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.StoreEvaluateSelectEvent
import com.telnerex.module_base.event.SetPhotoRemakeEvent
import com.telnerex.module_base.event.SetPhotoTypeEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class EvaluateVideoContainerFragment : BaseFragment() {
    /**
     * Read from arguments in initView; initEvent checks it, so it only has effect if initView has
     * run first.
     */
    private var fromUseCar = false
    companion object {

        /**
         * Stores the flag under the "fromUseCar" key, which initView reads back with a false
         * default.
         */
        fun newInstance(fromUseCar: Boolean): EvaluateVideoContainerFragment {
            val args = Bundle()
            args.putBoolean("fromUseCar", fromUseCar)
            val fragment = EvaluateVideoContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The chooser is created in initView, while the recorder stays null until its tab is first
     * tapped, so both are nullable.
     */
    var chooseVideoFragment: EvaluateChooseVideoFragment? = null
    var takeVideoFragment: EvaluateTakeVideoFragment? = null


    override fun userEventBus(): Boolean {
        return true
    }

    override val layoutId: Int = R.layout.fragment_store_video_caontainer

    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun hasToolbar() = false

    override fun initView(contentView: View?) {
        super.initView(contentView)
        requireView().findViewById<TextView>(R.id.tv_take_photo).text   = "拍视频"


        chooseVideoFragment = EvaluateChooseVideoFragment.newInstance()
        loadRootFragment(R.id.fl_choose_photo, chooseVideoFragment!!, false, false)

        // Missing arguments also give false.
        fromUseCar = arguments?.getBoolean("fromUseCar", false) ?: false
    }

    override fun initEvent(contentView: View?) {
        super.initEvent(contentView)
        // Swallows clicks on the confirm bar
        requireView().findViewById<LinearLayout>(R.id.ll_take_sure).setOnClickListener {

        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            pop()
        }

        // Shows the chooser frame and its underline; that underline's visibility is what the
        // confirm handler later tests to find the active tab.
        requireView().findViewById<RelativeLayout>(R.id.rl_choose_photo).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.fl_choose_photo).visible()
            requireView().findViewById<FrameLayout>(R.id.fl_take_photo).gone()
            requireView().findViewById<View>(R.id.tv_choose_photo_line).visible()
            requireView().findViewById<View>(R.id.tv_take_photo_line).gone()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_take_photo).setOnClickListener {

            // The null check loads the recorder only once, so later taps just swap visibility; the
            // black overlay shows for 1000 ms only on that first load.
            if (takeVideoFragment == null) {
                takeVideoFragment = EvaluateTakeVideoFragment.newInstance(false)
                loadRootFragment(R.id.fl_take_photo, takeVideoFragment!!, false, false)
                val blackView = requireView().findViewById<View>(R.id.View_black)
                blackView.visible()
                blackView.postDelayed({ blackView.gone() }, 1000)
            }
            requireView().findViewById<FrameLayout>(R.id.fl_choose_photo).gone()
            requireView().findViewById<FrameLayout>(R.id.fl_take_photo).visible()
            requireView().findViewById<View>(R.id.tv_choose_photo_line).gone()
            requireView().findViewById<View>(R.id.tv_take_photo_line).visible()
        }

        if (fromUseCar) {
            // Runs the take-tab handler set just above.
            requireView().findViewById<RelativeLayout>(R.id.rl_take_photo).callOnClick()
        }

        // Posts SetPhotoRemakeEvent to the bus and hides the confirm bar until a type 4 or 5 event
        // shows it again.
        requireView().findViewById<TextView>(R.id.tv_remake).setOnClickListener {
            BusManager.getBus().post(SetPhotoRemakeEvent())
            requireView().findViewById<LinearLayout>(R.id.ll_take_sure).gone()
        }

        requireView().findViewById<TextView>(R.id.tv_take_sure).setOnClickListener {
            // A visible choose-tab underline means the chooser tab is active; a null or empty
            // selection does nothing, so the fragment stays open.
            if (requireView().findViewById<View>(R.id.tv_choose_photo_line).visibility == View.VISIBLE) {
                val list = chooseVideoFragment?.getSelectPic()
                if (!list.isNullOrEmpty()) {
                    pop()
                    BusManager.getBus().post(StoreEvaluateSelectEvent(1,list))
                }
            } else {
                // The recorder branch always pops and posts a one-item list, using an empty string
                // if the recorder was never created or has no path.
                val list  = ArrayList<String>()
                list.add(takeVideoFragment?.videoPath?:"")
                pop()
                BusManager.getBus().post(StoreEvaluateSelectEvent(1,list))
            }
        }
    }


    /**
     * Type 3 hides the confirm bar, 4 shows it with only the confirm button, 5 shows remake and
     * confirm, and any other type changes nothing; requireView throws if an event arrives while
     * there is no view.
     */
    @Subscribe
    fun getChooseType(photo: SetPhotoTypeEvent) {
        if (photo.type == 3) {
            requireView().findViewById<LinearLayout>(R.id.ll_take_sure).gone()
        } else if (photo.type == 4) {
            requireView().findViewById<LinearLayout>(R.id.ll_take_sure).visible()
            requireView().findViewById<TextView>(R.id.tv_remake).gone()
            requireView().findViewById<TextView>(R.id.tv_take_sure).visible()
        } else if (photo.type == 5) {
            requireView().findViewById<LinearLayout>(R.id.ll_take_sure).visible()
            requireView().findViewById<TextView>(R.id.tv_remake).visible()
            requireView().findViewById<TextView>(R.id.tv_take_sure).visible()
        }
    }
}
