/*
 * Shows a door open or lock progress dialog: a ring fills on a 10 ms timer, the lock head icon
 * animates, and the title and icons switch to the final result before the dialog closes itself.
 * The caller builds it with newInstance and later calls setCircleProgress100 with the door
 * command's outcome; until then the ring stops at 7500. Timer ticks run on the main thread and
 * read the shared fields isResponse, isSuccess and mProgress, which setCircleProgress100 writes.
 * On success the two animators run one after the other before setStatus; on failure setStatus runs
 * as soon as the ring is full.
 */
package com.telnerex.dalrebex.order.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.widget.DrawHookProView
import com.telnerex.reframe.util.RxSchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OpenDoorDialog : BaseDialogFragment() {
    /**
     * Result message shown by setStatus; it stays empty until setCircleProgress100 sets it.
     */
    private var title: String = ""
    private var doorDesc: String = ""
    /**
     * Ring value: +50 per tick up to 7500 (150 ticks, about 1.5 s), then +100 per tick once a
     * result exists, so 25 more ticks bring it to 10000.
     */
    private var mProgress = 0
    private var ivLockHead: ImageView? = null
    private var ivUnLockHead: ImageView? = null
    private var ivUnLockBody: ImageView? = null
    private var pvOpenCar: DrawHookProView? = null
    private var viewLine: View? = null
    private var tvDoorDesc: TextView? = null
    private var tvDoorTitle: TextView? = null
    /**
     * True when opening and false when locking; it picks the icons, the default texts and which
     * animator runs first.
     */
    private var isOpen = false
    /**
     * Set by setCircleProgress100; ticks do not move the ring past 7500 until this is true.
     */
    private var isResponse = false
    private var isSuccess = false
    private var transAnimator: ObjectAnimator? = null
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Timer subscription; it is disposed when the ring completes or when the view is destroyed.
     */
    private var disposable90: Disposable? = null

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Taps outside the dialog do not close it while the door command runs.
        dialog?.setCanceledOnTouchOutside(false)
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_open_door_loading, container, false)
        val lockHead = view.findViewById<LinearLayout>(R.id.ll_lock_head)
        ivLockHead = view.findViewById(R.id.iv_lock_head1)
        ivUnLockHead = view.findViewById(R.id.iv_lock_head2)
        ivUnLockBody = view.findViewById(R.id.iv_lock_body)
        pvOpenCar = view.findViewById(R.id.pv_open_car)
        viewLine = view.findViewById(R.id.viewLine)
        tvDoorTitle = view.findViewById(R.id.tv_door_title)
        tvDoorDesc = view.findViewById(R.id.tv_door_desc)

        // A missing flag or missing arguments mean locking mode.
        isOpen = arguments?.getBoolean("isOpen") ?: false
        doorDesc = arguments?.getString("doorDesc") ?: ""
        // A non-empty description wins over the default hint, because the hints below are only set
        // when it is empty.
        if(!TextUtils.isEmpty(doorDesc)){
            tvDoorDesc?.text = doorDesc
        }
        if (isOpen) {
            tvDoorTitle?.text = "开门中"
            if (TextUtils.isEmpty(doorDesc)) tvDoorDesc?.text = "请注意行车安全"
            ivLockHead?.visibility = View.VISIBLE
            ivUnLockHead?.visibility = View.INVISIBLE
            viewLine?.visibility = View.GONE
            // Opening lifts the lock head 5 px and holds it there for the rest of the 350 ms, then
            // flips it 0 to 180 degrees; locking flips it to -180 first and drops it 5 px last.
            transAnimator = ObjectAnimator.ofFloat(lockHead, "translationY", 0f, -5f, -5f)
            rotateAnimator = ObjectAnimator.ofFloat(lockHead, "rotationY", 0f, 180f)
        } else {
            tvDoorTitle?.text = "锁门中"
            if (TextUtils.isEmpty(doorDesc)) tvDoorDesc?.text = "请拿好随身物品"
            ivLockHead?.visibility = View.INVISIBLE
            ivUnLockHead?.visibility = View.VISIBLE
            viewLine?.visibility = View.VISIBLE
            transAnimator = ObjectAnimator.ofFloat(lockHead, "translationY", 0f, 0f, 5f)
            rotateAnimator = ObjectAnimator.ofFloat(lockHead, "rotationY", 0f, -180f)
        }
        transAnimator?.duration = 350
        rotateAnimator?.duration = 200
        // Listeners are attached before the timer starts, so each animation that ends can start
        // the other one or finish.
        addAnimatorListener()
        setCircleProgress90()
        return view
    }

    override fun onDestroyView() {
        disposable90?.dispose()
        disposable90 = null
        super.onDestroyView()
    }

    /**
     * 推进圆环进度：未收到结果前推进到7500，收到结果后推进到结束
     */
    @SuppressLint("CheckResult")
    private fun setCircleProgress90() {
        // Ticks are produced on the io scheduler and observed on the main thread, so the view
        // updates below run on the UI thread.
        disposable90 = Observable.interval(10,TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.io)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when {
                    // This branch runs first even if a result arrives early, so every run shows at
                    // least about 1.5 s of progress; past 7500 with no result, ticks do nothing
                    // and the ring waits.
                    mProgress < 7500 -> {
                        mProgress += 50
                        pvOpenCar?.setProgress(mProgress)
                    }
                    isResponse -> {
                        mProgress += 100
                        pvOpenCar?.setProgress(mProgress)
                        // 7500 plus 25 steps of 100 gives 10000, the first value at or above 9990.
                        if (mProgress >= 9990) {
                            // Disposing from inside the subscriber stops later ticks, so the
                            // completion step runs once.
                            if (!disposable90!!.isDisposed) {
                                disposable90?.dispose()
                                disposable90 = null
                            }
                            // On success, opening starts the translate animation and locking
                            // starts the rotate one; the end listeners start the second one and
                            // then call setStatus.
                            if (isSuccess) {
                                if (isOpen) {
                                    transAnimator?.start()
                                } else {
                                    rotateAnimator?.start()
                                }
                            }else{
                                setStatus()
                            }
                        }
                    }
                }
            }
    }

    /**
     * 记录开关门结果，圆环进度随后推进到结束
     */
    fun setCircleProgress100(sSuccess: Boolean, message: String) {
        // Only records the result; the running timer reads these fields on its next tick and
        // finishes the ring.
        this.isResponse = true
        this.isSuccess = sSuccess
        // Every occurrence of "关门" in the message is replaced with "锁门" before it is shown as the
        // title.
        this.title = message.replace("关门", "锁门")
    }

    /**
     * Shows the result title; on failure it hides the description, swaps the visible head and the
     * body to fail drawables and changes the ring colour, then closes the dialog 500 ms later.
     */
    private fun setStatus() {
        if (isOpen && isSuccess) {
            tvDoorTitle?.text = title
            tvDoorDesc?.visibility = View.VISIBLE
        } else if (isOpen && !isSuccess) {
            tvDoorTitle?.text = title
            tvDoorDesc?.visibility = View.INVISIBLE
            ivLockHead?.setImageResource(R.drawable.order_lock_head_fail)
            ivUnLockBody?.setImageResource(R.drawable.order_lock_body_fail)
            pvOpenCar?.setRoundColor(R.color.color_E03A14)
        } else if (!isOpen && isSuccess) {
            tvDoorTitle?.text = title
            tvDoorDesc?.visibility = View.VISIBLE
        } else if (!isOpen && !isSuccess) {
            tvDoorTitle?.text = title
            tvDoorDesc?.visibility = View.INVISIBLE
            ivUnLockHead?.setImageResource(R.drawable.order_lock_head_fail)
            ivUnLockBody?.setImageResource(R.drawable.order_lock_body_fail)
            pvOpenCar?.setRoundColor(R.color.color_E03A14)
        }
        // Posted on the ring view, and dismissAllowingStateLoss does not throw if the host state
        // is already saved.
        pvOpenCar?.postDelayed({ dismissAllowingStateLoss() }, 500)
    }

    /**
     * 监听播放结束
     */
    private fun addAnimatorListener() {
        // When opening, translate runs first and its end starts the rotation; when locking, it
        // runs last and its end calls setStatus.
        transAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isOpen) {
                    rotateAnimator?.start()
                } else {
                    setStatus()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Mirror of the listener above: when locking, the rotation runs first and starts
        // translate; when opening, its end calls setStatus.
        rotateAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!isOpen) {
                    transAnimator?.start()
                } else {
                    setStatus()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    companion object {
        /**
         * Values go into the fragment arguments so they are read again in onCreateView when the
         * fragment is recreated.
         */
        fun newInstance(isOpen: Boolean, doorDesc: String): OpenDoorDialog {
            val args = Bundle()
            val fragment = OpenDoorDialog()
            args.putBoolean("isOpen", isOpen)
            args.putString("doorDesc", doorDesc)
            fragment.arguments = args
            return fragment
        }
    }
}
