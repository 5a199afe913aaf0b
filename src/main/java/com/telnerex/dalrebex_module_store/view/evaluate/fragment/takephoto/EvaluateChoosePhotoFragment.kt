/*
 * Lets the user pick up to a set number of device photos from a three-column grid. initView reads
 * the limit from the arguments built by newInstance, then queries all photo info on an IO thread.
 * A non-empty result reaches loadPhoto on the main thread, which builds the adapter. The adapter
 * reports the checked count through a listener that updates the title and posts a
 * SetPhotoTypeEvent. One loading event is posted before the query and another after a result or
 * error.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.takephoto

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter.EvaluateChoosePhotoAdapter
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.photoutils.PhotoUtil
import com.telnerex.module_base.entity.StoreEvaluateCheckInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.SetPhotoTypeEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_evaluate_choose_photo.*

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class EvaluateChoosePhotoFragment : BaseFragment() {
    var submitEvaluateTypeAdapter: EvaluateChoosePhotoAdapter? = null
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Selection limit passed to the adapter and shown in the title; it is 5 unless the arguments
     * set "max".
     */
    var maxSize = 5
    /**
     * Kept so onDestroyView can cancel the query, which stops its callbacks from reaching views
     * that no longer exist.
     */
    private var photoDisposable: Disposable? = null
    override val layoutId: Int = R.layout.fragment_evaluate_choose_photo

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Falls back to 5 both when the arguments are null and when the "max" key is missing.
        maxSize = arguments?.getInt("max", 5) ?: 5
        getAllPhoto()
    }

    private fun getAllPhoto() {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
        Observable.create<List<StoreEvaluateCheckInfo>> {
            it.onNext(PhotoUtil.getAllPhotoInfo(_mActivity))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<StoreEvaluateCheckInfo>> {
                override fun onSubscribe(d: Disposable) {
                    photoDisposable = d
                }

                override fun onNext(t: List<StoreEvaluateCheckInfo>) {
                    // An empty list leaves the grid without an adapter, so getSelectPic then
                    // returns null.
                    if (t.isNotEmpty()) {
                        loadPhoto(t)
                    }
                    BusManager.getBus().post(BaseLoadingEvent(0, 1))
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    Log.e("EvaluateChoosePhoto", "Failed to query photos", e)
                    BusManager.getBus().post(BaseLoadingEvent(0, 1))
                }
            })
    }

    private fun loadPhoto(t: List<StoreEvaluateCheckInfo>) {
        val layoutManager = GridLayoutManager(_mActivity, 3);
        layoutManager.orientation = RecyclerView.VERTICAL;
        rv_choose_photo.layoutManager = layoutManager;
        submitEvaluateTypeAdapter = EvaluateChoosePhotoAdapter(t, maxSize)
        rv_choose_photo.adapter = submitEvaluateTypeAdapter

        submitEvaluateTypeAdapter?.setImageSizeListener(object : EvaluateChoosePhotoAdapter.SetImageSize {
            // With maxSize 5 and two photos checked, the title reads "2/5" and type 1 is posted.
            // Clearing every selection restores the fixed title and posts type 0.
            override fun getSize(size: Int) {
                if (size == 0) {
                    tv_choose_title.text = "图片选择"
                    BusManager.getBus().post(SetPhotoTypeEvent(0))
                } else {
                    tv_choose_title.text = "$size/$maxSize"
                    BusManager.getBus().post(SetPhotoTypeEvent(1))
                }
            }
        })
    }

    /**
     * Null until loadPhoto has run, that is before the query returns or when it found no photos.
     */
    fun getSelectPic(): MutableList<String>? {
        return submitEvaluateTypeAdapter?.checkedPhoto

    }

    override fun onDestroyView() {
        photoDisposable?.dispose()
        photoDisposable = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores max under the same "max" key that initView reads.
         */
        fun newInstance(max: Int): EvaluateChoosePhotoFragment {
            val bundle = Bundle()
            bundle.putInt("max", max)
            val fragment = EvaluateChoosePhotoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
