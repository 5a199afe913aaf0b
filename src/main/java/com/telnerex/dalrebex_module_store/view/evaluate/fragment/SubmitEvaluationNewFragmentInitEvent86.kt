/*
 * Forwards each non-empty list of compressed image paths to the view model for upload; on a stream
 * error, it hides the loading indicator and shows an upload failure message instead.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class SubmitEvaluationNewFragmentInitEvent86(private val fragment: SubmitEvaluationNewFragment) : Observer<ArrayList<String>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(images: ArrayList<String>) {
        // Empty lists are dropped here.
        if (images.isNotEmpty()) {
            fragment.submitEvaluationViewModel?.uploadImg(images)
        }
    }


    override fun onError(e: Throwable) {
        fragment.submitEvaluationViewModel?.apply {
            hideLoading?.postValue("")
            messageLiveData?.postValue("上传失败")
        }
    }

}
