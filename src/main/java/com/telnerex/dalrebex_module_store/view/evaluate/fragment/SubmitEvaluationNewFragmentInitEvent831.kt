/*
 * Gathers compressed image paths and emits the list once it holds as many entries as imageList; a
 * compression error hides the loading indicator and posts an upload failure message.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import io.reactivex.ObservableEmitter
import java.io.File
import top.zibin.luban.OnCompressListener

internal class SubmitEvaluationNewFragmentInitEvent831(private val compressList: ArrayList<String>, private val imageList: ArrayList<String>, private val emitter: ObservableEmitter<ArrayList<String>>, private val fragment: SubmitEvaluationNewFragment) : OnCompressListener {
    override fun onSuccess(file: File?) {
        // A null file is recorded as an empty path so that the count still advances.
        compressList.add(file?.absolutePath ?: "")
        // For example, with three source images, emission happens on the third successful
        // compression; if any compression fails, the sizes never match and nothing is emitted.
        if (imageList.size == compressList.size) {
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
