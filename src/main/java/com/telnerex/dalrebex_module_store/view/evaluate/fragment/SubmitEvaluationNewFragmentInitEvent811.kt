/*
 * Collects compressed image paths into a shared list and emits that list to the observable once
 * its size matches the count held in imageSize; a compression error instead hides the loading
 * indicator and posts an upload failure message.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import io.reactivex.ObservableEmitter
import java.io.File
import kotlin.jvm.internal.Ref
import top.zibin.luban.OnCompressListener

internal class SubmitEvaluationNewFragmentInitEvent811(private val compressList: ArrayList<String>, private val imageSize: Ref.IntRef, private val emitter: ObservableEmitter<ArrayList<String>>, private val fragment: SubmitEvaluationNewFragment) : OnCompressListener {
    override fun onSuccess(file: File?) {
        // A null file still adds an empty path, so it counts toward the target.
        compressList.add(file?.absolutePath ?: "")
        // The list is emitted when the added path makes the sizes equal, e.g. on the third success
        // of three.
        if (imageSize.element == compressList.size) {
            emitter.onNext(compressList)
        }
    }

    override fun onError(e: Throwable?) {
        fragment.submitEvaluationViewModel?.apply {
            hideLoading?.postValue("")
            messageLiveData?.postValue("上传失败")
        }
    }

    override fun onStart() {
    }

}
