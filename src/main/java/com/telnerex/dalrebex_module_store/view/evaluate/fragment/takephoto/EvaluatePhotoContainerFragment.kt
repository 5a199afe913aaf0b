/*
 * Lets the user pick photos for an evaluation from either a gallery picker or a camera, each in
 * its own container, and return the chosen paths. The gallery fragment is loaded at start, and the
 * camera fragment is created only on the first tap of the take-photo tab. Tab clicks swap which
 * container and which underline are visible, and the confirm button later uses the visible
 * underline to decide which source to read. SetPhotoTypeEvent messages from the bus show or hide
 * the confirm and retake bar. Confirming pops this fragment and then posts the paths in a
 * StoreEvaluateSelectEvent.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.takephoto

import android.os.Bundle
import android.view.View

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.takevideo.EvaluateTakeVideoFragment
import com.telnerex.module_base.entity.StoreEvaluateSelectEvent
import com.telnerex.module_base.event.SetPhotoRemakeEvent
import com.telnerex.module_base.event.SetPhotoTypeEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_photo_caontainer.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class EvaluatePhotoContainerFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_photo_caontainer

    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    var takePhotoFragment: EvaluateTakeVideoFragment? = null
    var choosePhotoFragment: EvaluateChoosePhotoFragment? = null

    override fun initView(view: View?) {
        super.initView(view)
        //记录参数
        choosePhotoFragment = EvaluateChoosePhotoFragment.newInstance(arguments?.getInt("max", 5) ?: 5)

        //加载默认fragment
        loadRootFragment(R.id.fl_choose_photo, choosePhotoFragment!!, false, false)

        // initEvent reads this flag at its end, so it must be set before that handler setup runs.
        fromUseCar = arguments?.getBoolean("fromUseCar", false) ?: false
    }

    override fun initEvent(view: View?) {
        super.initEvent(view)
        //拍照上传确定
        ll_take_sure.setOnClickListener(View.OnClickListener {
        })
        //关闭
        iv_close.setOnClickListener(View.OnClickListener {
            pop()
        })
        //重新选择选择照片
        rl_choose_photo.setOnClickListener(View.OnClickListener {
            fl_choose_photo.visible()
            fl_take_photo.gone()

            tv_choose_photo_line.visible()
            tv_take_photo_line.gone()
        })
        //重新选择拍照上传
        rl_take_photo.setOnClickListener(View.OnClickListener {
            // The camera fragment is created and loaded only once; later taps just switch which
            // container is visible.
            if (takePhotoFragment == null) {
                takePhotoFragment = EvaluateTakeVideoFragment.newInstance(true)
                loadRootFragment(R.id.fl_take_photo, takePhotoFragment!!, false, false)
                //隐藏原fragment的预览界面
                View_black.visible()
                // The view is captured locally so the coroutine hides that same cover after 1000
                // ms, masking the other preview while the camera starts.
                val blackView = View_black
                IOUtils.ioScope.launch {
                    delay(1000)
                    blackView.gone()
                }
            }
            fl_choose_photo.gone()
            fl_take_photo.visible()

            tv_choose_photo_line.gone()
            tv_take_photo_line.visible()

        })
        if (fromUseCar) {
            // callOnClick runs the take-photo handler above, so the car flow opens on the camera
            // tab with the camera fragment already loaded.
            rl_take_photo.callOnClick()
        }
        //重新拍照上传重拍按钮
        tv_remake.setOnClickListener(View.OnClickListener {
            // The bar stays hidden after a retake until a new SetPhotoTypeEvent shows it again.
            BusManager.getBus().post(SetPhotoRemakeEvent())
            ll_take_sure.gone()
        })
        //重新拍照上传图片确定选择按钮
        tv_take_sure.setOnClickListener(View.OnClickListener {
            //判断当前是从拍照进来还是从相册进来的
            if (tv_choose_photo_line.visibility == View.VISIBLE) {
                var sureList = choosePhotoFragment?.getSelectPic()

                // With a null or empty selection nothing happens, and the fragment stays open.
                if (sureList != null && sureList.size > 0) {
                    pop()

                    //关闭fragment 发送图片列表
                    BusManager.getBus().post(StoreEvaluateSelectEvent(0, sureList))
                }
            } else {
                var list = ArrayList<String>()
                // This branch always posts exactly one element, using imgPath, or an empty string
                // when there is no camera fragment or no path.
                var path = takePhotoFragment?.imgPath ?: ""
                list.add(path)
                pop()

                //关闭fragment 发送图片列表
                BusManager.getBus().post(StoreEvaluateSelectEvent(0, list))
            }
        })
    }

    //照片是否已经选中
    @Subscribe
    fun getChooseType(photo: SetPhotoTypeEvent) {
        // Type 0 hides the bar, 1 shows confirm only, and 2 shows confirm and retake. Any other
        // value leaves the bar as it is.
        if (photo.type == 0) {
            ll_take_sure.gone()
        } else if (photo.type == 1) {
            ll_take_sure.visible()
            //重拍
            tv_remake.gone()
            tv_take_sure.visible()
        } else if (photo.type == 2) {
            ll_take_sure.visible()
            //重拍
            tv_remake.visible()
            tv_take_sure.visible()
        }
    }

    override fun userEventBus(): Boolean = true

    private var fromUseCar = false

    companion object {
        fun newInstance(max: Int, fromUseCar: Boolean): EvaluatePhotoContainerFragment {

            var args = Bundle()
            // When this argument is missing, initView falls back to a maximum of 5 photos.
            args.putInt("max", max)
            args.putBoolean("fromUseCar", fromUseCar)


            var fragment = EvaluatePhotoContainerFragment()

            fragment.arguments = args
            return fragment
        }
    }

    override fun hasToolbar(): Boolean = false
}
