/*
 * Lists the device's videos in a three-column grid so the user can pick one, and gives the chosen
 * entries back to the host through getSelectPic. On initView it posts a BaseLoadingEvent, queries
 * video info on an IO thread, then on the main thread builds the grid and posts a second
 * BaseLoadingEvent. The grid is built only for a non-empty result while the view exists. The
 * second event is also posted when the query fails. The adapter reports its selection count, which
 * sets the title text and decides which SetPhotoTypeEvent is posted.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.takevideo

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter.EvaluateChooseVideoAdapter
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.photoutils.PhotoUtil
import com.telnerex.module_base.entity.StoreEvaluateCheckInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.SetPhotoTypeEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class EvaluateChooseVideoFragment: BaseFragment(){
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    companion object {
        fun newInstance() =
            EvaluateChooseVideoFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
    /**
     * Stays null until loadPhoto runs, so it remains null when no videos were found, the query
     * failed or the view was gone.
     */
    var submitEvaluateTypeAdapter:EvaluateChooseVideoAdapter?=null
    override val layoutId: Int
        get() = R.layout.fragment_evaluate_choose_video
    override fun hasToolbar(): Boolean = false
    override fun initView(view: View?) {
        super.initView(view)
        getAllPhoto()
    }
    private fun getAllPhoto(){
        BusManager.getBus().post(
            BaseLoadingEvent(
                "",
                3,
                1
            )
        )
        // If getAllVideoInfo throws, Observable.create routes the exception to onError below
        // instead of crashing the IO thread.
        Observable.create(ObservableOnSubscribe<MutableList<StoreEvaluateCheckInfo>>{
            it.onNext(PhotoUtil.getAllVideoInfo(_mActivity, _mActivity.contentResolver))
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MutableList<StoreEvaluateCheckInfo>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: MutableList<StoreEvaluateCheckInfo>) {
                    // The view can be destroyed before the background query returns, and loadPhoto
                    // dereferences view with !!, so it only runs while view is non-null.
                    if (t.isNotEmpty() && view != null) {
                        loadPhoto(t)
                    }
                    // Posted whether or not the grid was built, so it follows the event posted at
                    // the start of getAllPhoto.
                    BusManager.getBus().post(
                        BaseLoadingEvent(
                            0,
                            1
                        )
                    )
                }
                override fun onComplete() {
                }
                // Mirrors the onNext path so the event sequence started in getAllPhoto gets its
                // second event on failure too.
                override fun onError(e: Throwable) {
                    Log.e("EvaluateChooseVideo", "Failed to query videos", e)
                    BusManager.getBus().post(
                        BaseLoadingEvent(
                            0,
                            1
                        )
                    )
                }
            })
    }
    private fun loadPhoto(t: MutableList<StoreEvaluateCheckInfo>) {
        val layoutManager = GridLayoutManager(_mActivity,3)
        layoutManager.orientation=RecyclerView.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.rv_choose_photo).layoutManager=layoutManager
        submitEvaluateTypeAdapter=EvaluateChooseVideoAdapter(_mActivity,t,1)
        view!!.findViewById<RecyclerView>(R.id.rv_choose_photo).adapter=submitEvaluateTypeAdapter
        submitEvaluateTypeAdapter?.setImageSizeListener(object : EvaluateChooseVideoAdapter.SetImageSize {
            override fun getSize(size: Int) {
                // A count of 0 restores the default title and posts type 3; one selected video
                // shows "1/1" and posts type 4.
                if (size==0) {
                    view!!.findViewById<TextView>(R.id.tv_choose_title).text="短视频选择"
                    BusManager.getBus().post(SetPhotoTypeEvent(3))
                } else {
                    view!!.findViewById<TextView>(R.id.tv_choose_title).text="${size}/1"
                    BusManager.getBus().post(SetPhotoTypeEvent(4))
                }
            }
        })
    }

    /**
     * Returns null until loadPhoto has created the adapter.
     */
    fun getSelectPic(): List<String>? {
        return submitEvaluateTypeAdapter?.checkedPhoto
    }

}
