/*
 * Observes the compressed image list and asks the view model to upload it, skipping empty lists;
 * if the stream fails, it hides the loading indicator and posts an upload failure message.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class SubmitEvaluationNewFragmentInitEvent84(private val fragment: SubmitEvaluationNewFragment) : Observer<ArrayList<String>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(images: ArrayList<String>) {
        // Without this guard, an empty list would reach uploadImg.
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
