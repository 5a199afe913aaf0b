/*
 * Runs an evaluation form for one contract: four star ratings, a text comment, and optional photos
 * and video, which it submits through SubmitEvaluationViewModel. initView prepares working files,
 * subscribes to the view model's LiveData and requests a satisfaction questionnaire. initEvent
 * wires every listener, seeds the media grid and restores a draft from SubmitCahce. On submit, the
 * first video is re-encoded and the images are compressed on an IO thread, and the resulting paths
 * go to uploadImg; the ossUploadSuccess observer then splits the returned string and sends the
 * evaluation. photoData is shared by the grid adapter, the permission flow and the submit path,
 * and onDestroyView saves the draft unless submission succeeded.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.StoreEvaluationTextDialog
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialog3Fragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter.SubmitEvaluateTypeAdapter
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.photoutils.PhotoUtil
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.takephoto.EvaluatePhotoContainerFragment
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.takevideo.EvaluateVideoContainerFragment
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.viewmodel.SubmitEvaluationViewModel
import com.telnerex.dalrebex_module_store.view.investigation.SatisfactionSurveyDialogFragment
import com.telnerex.dalrebex_module_store.view.order.StoreOrderEvaluateFragment
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.entity.StoreEvaluateSelectEvent
import com.telnerex.module_base.entity.StoreEvaluateTypeInfo
import com.telnerex.module_base.entity.user.QuestionnaireQuestion
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreEvaluateSuccessEvent
import com.telnerex.module_base.event.SubmitEvaluateSuccessStoreEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.module_base.widget.RatingBar
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.hw.videoprocessor.VideoProcessor
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Built through newInstance so contractId and fromUseCar arrive as arguments; fromUseCar changes
 * how cancel, back and a successful submission behave.
 */
class SubmitEvaluationNewFragment : BaseFragment() {
    /**
     * Holds only the permanent-denial dialog from goSetting, so a second denial replaces the
     * dialog instead of stacking it, and onDestroyView can dismiss it.
     */
    private var doubleButtonDialog: DoubleButtonDialog? = null
    override val layoutId: Int = R.layout.fragment_submit_new_evaluation

    /**
     * Extends the parent container without adding bindings.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    companion object {
        /**
         * A null contractId comes back as an empty string in initView, because Bundle.getString
         * with a default also replaces explicitly stored nulls.
         */
        fun newInstance(contractId: String?,fromUseCar:Boolean = false): SubmitEvaluationNewFragment {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            bundle.putBoolean("fromUseCar", fromUseCar)
            val fragment = SubmitEvaluationNewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    var contractId: String? = ""
    var tv_ratbar_score1: TextView? = null
    /**
     * Each starCountN stays 0 until its RatingBar reports a value or loadcache restores one;
     * submit, setEvaText and setLineBg all treat 0 as unrated.
     */
    var starCount1: Int = 0
    var tv_ratbar_msg1: TextView? = null
    var ll_ratbar1: LinearLayout? = null
    var tv_ratbar_score2: TextView? = null
    var starCount2: Int = 0
    var tv_ratbar_msg2: TextView? = null
    var ll_ratbar2: LinearLayout? = null
    var tv_ratbar_score3: TextView? = null
    var starCount3: Int = 0
    var tv_ratbar_msg3: TextView? = null
    var ll_ratbar3: LinearLayout? = null
    var tv_ratbar_score4: TextView? = null
    var starCount4: Int = 0
    var tv_ratbar_msg4: TextView? = null
    var ll_ratbar4: LinearLayout? = null
    /**
     * Counts granted results from one requestEach call; requestPermissions resets it at the start
     * of each call.
     */
    private var getpermissionsAccount = 0
    /**
     * Target directory for Luban-compressed images, created in initView.
     */
    var sdpath: String? = ""
    /**
     * Reset on each submit click and set when any type 5 entry exists; the ossUploadSuccess
     * observer reads it later to decide how to split the upload result.
     */
    var haveVideo=false
    /**
     * Fixed output path for VideoProcessor, so every submission overwrites the same cut_video.mp4.
     */
    var videoPath: String? = ""
    /**
     * Set only by the submitSuccess observer; onDestroyView uses it to choose between clearing and
     * saving the draft.
     */
    var submitSuccess=false
    var submitEvaluateTypeAdapter: SubmitEvaluateTypeAdapter? = null
    /**
     * Grid model. Entries of type 4 and 5 carry a file path: type 4 comes from picture selections
     * and type 5 from video selections. Types 1, 2 and 3 are tiles that open the video or camera
     * screens. loadcache can reassign this list.
     */
    var photoData = mutableListOf<StoreEvaluateTypeInfo>()
    /**
     * Scratch list that only setGridviewInfo uses to rebuild photoData in display order.
     */
    val showData = mutableListOf<StoreEvaluateTypeInfo>()

    var submitEvaluationViewModel: SubmitEvaluationViewModel? = null
    var userVM : UserVM? = null
    var fromUseCar=false

    /**
     * Resolves the arguments and prepares the image and video working files. It then creates both
     * view models and subscribes to their LiveData before any user action can trigger them.
     */
    override fun initView(view: View?) {
        super.initView(view)
        contractId = arguments?.getString("contractId", "")
        fromUseCar=arguments?.getBoolean("fromUseCar")?:false
        // File.mkdir creates only the last path segment, so the directory ApiUtils returns must
        // already exist for the eva folder to be created.
        sdpath = ApiUtils.getSdcardPath(_mActivity) + "/eva/"
        val file = File(sdpath)
        if (!file.exists()) {
            file.mkdir()
        }
        // A movie folder in the app cache holds the processed video.
        val file_movie = File(_mActivity.cacheDir, "movie")
        if (!file_movie.exists()) {
            file_movie.mkdir()
        }

        // createNewFile leaves an empty placeholder at the path VideoProcessor later writes to.
        val outFile = File(file_movie, "cut_video.mp4")
        videoPath = outFile.absolutePath
        if (!outFile.exists()) {
            outFile.createNewFile()
        }

        ll_ratbar1 = view?.findViewById(R.id.ll_ratbar1)
        ll_ratbar2 = view?.findViewById(R.id.ll_ratbar2)
        ll_ratbar3 = view?.findViewById(R.id.ll_ratbar3)
        ll_ratbar4 = view?.findViewById(R.id.ll_ratbar4)
        tv_ratbar_score1 = view?.findViewById(R.id.tv_ratbar_score1)
        tv_ratbar_score2 = view?.findViewById(R.id.tv_ratbar_score2)
        tv_ratbar_score3 = view?.findViewById(R.id.tv_ratbar_score3)
        tv_ratbar_score4 = view?.findViewById(R.id.tv_ratbar_score4)

        tv_ratbar_msg1 = view?.findViewById(R.id.tv_ratbar_msg1)
        tv_ratbar_msg2 = view?.findViewById(R.id.tv_ratbar_msg2)
        tv_ratbar_msg3 = view?.findViewById(R.id.tv_ratbar_msg3)
        tv_ratbar_msg4 = view?.findViewById(R.id.tv_ratbar_msg4)

        // Html.fromHtml with a flags argument needs API 24. Below that, tv_info and
        // tv_service_desc keep their layout text, and the same guard applies throughout
        // setEvaText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("打分 + <font color='#F4914F'>5～30</font> 字评价,可获得 <font color='#F4914F'>50</font> 积分奖励哦",Html.FROM_HTML_MODE_COMPACT))
            requireView().findViewById<TextView>(R.id.tv_service_desc).setText(Html.fromHtml("大于<font color='#F4914F'>30</font>字还可多奖励<font color='#F4914F'>50</font>积分",Html.FROM_HTML_MODE_COMPACT))
        }

        submitEvaluationViewModel = SubmitEvaluationViewModel(_mActivity)
        initUserLiveData()
        // Receives the uploaded paths as one comma-separated string; a null or empty value sends
        // nothing.
        submitEvaluationViewModel?.ossUploadSuccess?.observe(this, Observer {
            if (!TextUtils.isEmpty(it)) {
                val desc=requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()
                if (haveVideo) {
                    // Drops the last character, then splits. Example: "v,a,b," becomes [v, a, b].
                    // The upload input lists the processed video first, so entry 0 goes into the
                    // seventh argument, and the rest are re-joined with trailing commas as "a,b,"
                    // into the sixth.
                    val strings=it.substring(0 ,it.length- 1).split(",")
                    // With one entry, the whole untrimmed string goes into the seventh argument,
                    // the same slot that entry 0 fills in the multi-entry case.
                    if (strings.size<=1){
                        submitEvaluationViewModel?.submitReturnCarEvaluate(contractId, starCount1, starCount2, starCount3, starCount4,"",it,desc)
                    }else{

                        val buffer= StringBuffer()
                        val video_buffer=StringBuffer()
                        strings.forEachIndexed { index, s ->
                            if (index==0){
                                buffer.append(s)
                            }else{
                                video_buffer.append(strings[index]+",")
                            }
                        }
                        submitEvaluationViewModel?.submitReturnCarEvaluate(contractId, starCount1, starCount2, starCount3, starCount4,video_buffer.toString(),buffer.toString(),desc)
                    }
                }else{
                    // With no video, the whole string, trailing character included, goes into the
                    // sixth argument and the seventh stays empty.
                    submitEvaluationViewModel?.submitReturnCarEvaluate(contractId, starCount1, starCount2, starCount3, starCount4,it,"",desc)
                }

            }
        })

        // pop runs first. submitSuccess is then set so onDestroyView clears the draft instead of
        // saving it, and the use-car flow also opens StoreOrderEvaluateFragment for the same
        // contract.
        submitEvaluationViewModel?.submitSuccess?.observe(this, Observer {
            pop()
            submitSuccess=true
            if (fromUseCar){
                BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderEvaluateFragment.newInstance(contractId,true)))
            }
        })

        submitEvaluationViewModel?.messageLiveData?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        // Showing and hiding the loader both go through BaseLoadingEvent on the bus; the LiveData
        // value itself is ignored.
        submitEvaluationViewModel?.showLoading?.observe(this, Observer {
            BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
        })
        submitEvaluationViewModel?.hideLoading?.observe(this, Observer {
            BusManager.getBus().post(BaseLoadingEvent(0, 1))
        })



    }

    /**
     * Requests the satisfaction questionnaire for this contract as soon as the view is set up,
     * whether or not the evaluation is ever submitted.
     */
    private fun initUserLiveData() {
        userVM = UserVM(_mActivity)
        userVM?.getSatisfactionQuestion(contractId ?: "",1, 3)
        userVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })

        // The survey opens only when totalNum is above zero and the question list is non-empty; a
        // null response or a zero total does nothing.
        userVM?.satisfactionQuestionResLiveData?.observe(this, Observer {
            if (it != null && it.totalNum ?: 0 > 0) {
                val questionList: List<QuestionnaireQuestion>? = it.questions
                if (questionList != null && questionList.isNotEmpty()) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(SatisfactionSurveyDialogFragment.newInstance(it)))
                }
            }

        })
    }

    /**
     * Wires all listeners, then seeds the grid and restores the draft. The TextWatcher is
     * registered before loadcache, so restoring cached text also updates the counter, the hint
     * rows and the reward banner.
     */
    override fun initEvent(view: View?) {
        super.initEvent(view)
        // Outside the use-car flow, cancel pops at once. Inside it, only the dialog's sure
        // callback pops, and its cancel callback just closes the dialog.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (fromUseCar) {
                val universalDialog= UniversalDoubleButtonDialog3Fragment.newInstance(false, "确定放弃用车评价？","", "继续评价","稍后评价 ",false)
                universalDialog.setCallBack(object : UniversalDoubleButtonCallBack {
                    override fun setUniversalDoubleButtonCancelCallBack() {
                        universalDialog.dismiss()
                    }

                    override fun setUniversalDoubleButtonSureCallBack() {
                        universalDialog.dismiss()
                        pop()
                    }
                })
                universalDialog.show(_mActivity.supportFragmentManager,"UniversalDoubleButtonDialog2Fragment")

            }else{
                pop()
            }
        }
        // The third listener argument is the new star count. It is stored and the row label is
        // refreshed; the other three bars follow the same pattern.
        requireView().findViewById<RatingBar>(R.id.ratbar1).setOnRatingChangeListener { ratingBar, RatingCount, float ->
            starCount1 = float
            setMsgInfo(ll_ratbar1, tv_ratbar_score1, starCount1, tv_ratbar_msg1)
        }
        requireView().findViewById<RatingBar>(R.id.ratbar2).setOnRatingChangeListener { ratingBar, RatingCount, float ->
            starCount2 = float
            setMsgInfo(ll_ratbar2, tv_ratbar_score2, starCount2, tv_ratbar_msg2)
        }
        requireView().findViewById<RatingBar>(R.id.ratbar3).setOnRatingChangeListener { ratingBar, RatingCount, float ->
            starCount3 = float
            setMsgInfo(ll_ratbar3, tv_ratbar_score3, starCount3, tv_ratbar_msg3)
        }
        requireView().findViewById<RatingBar>(R.id.ratbar4).setOnRatingChangeListener { ratingBar, RatingCount, float ->
            starCount4 = float
            setMsgInfo(ll_ratbar4, tv_ratbar_score4, starCount4, tv_ratbar_msg4)
        }

        // The comment is edited in StoreEvaluationTextDialog, prefilled with the trimmed current
        // text. The callback writes the result back, which fires the TextWatcher below.
        requireView().findViewById<TextView>(R.id.tv_service_msg).setOnClickListener {
            val dialog =StoreEvaluationTextDialog.newInstance(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim())
            dialog.show(_mActivity.supportFragmentManager,"StoreEvaluationTextDialog")
            dialog.setCallBack(object : StoreEvaluationTextDialog.EvaluateEvent {
                override fun getText(content: String) {
                    requireView().findViewById<TextView>(R.id.tv_service_msg).text = content
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_service_msg).addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text=s.toString()
                // The counter uses the untrimmed length, so "  ok" shows 4/200, while the
                // thresholds in setEvaText use the trimmed text.
                requireView().findViewById<TextView>(R.id.tv_service_msg_count).setText("${text.length}/200")
                if (TextUtils.isEmpty(text)){
                    requireView().findViewById<LinearLayout>(R.id.ll_service).gone()
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_service).visible()
                    // tv_service_desc stays visible while the untrimmed text is shorter than 30
                    // characters and is hidden from 30 on.
                    if (text.length <30){
                        requireView().findViewById<TextView>(R.id.tv_service_desc).visible()
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_service_desc).gone()
                    }
                }
                setEvaText()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Submits the evaluation. All four ratings must be nonzero and the trimmed text non-empty;
        // otherwise a toast is the only result. With no media the evaluation goes straight to the
        // view model. With media, files are prepared off the main thread and the upload result
        // returns through ossUploadSuccess.
        requireView().findViewById<TextView>(R.id.tvEvaluation).setOnClickListener {
            if (starCount1!=0&&starCount2!=0&&starCount3!=0&&starCount4!=0&&!TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim())){
                // Resetting here keeps a previous attempt from affecting how this attempt's upload
                // result is split.
                haveVideo=false
                val desc=requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()
                var imageCount=0
                if (selectPicOrVideo()>0){
                    var picOrVideoCount=0
                    val imageList = ArrayList<String>()
                    val videoList = ArrayList<String>()
                    val compressList = ArrayList<String>()
                    // Videos are collected in one pass and images in a second. picOrVideoCount
                    // counts both, while imageCount counts only images and feeds the analytics
                    // call below.
                    photoData.forEach {
                        if (it.type==5){
                            haveVideo=true
                            picOrVideoCount++
                            videoList.add(it.path?:"")
                        }
                    }
                    photoData.forEach {
                        if (it.type==4){
                            picOrVideoCount++
                            imageCount++
                            imageList.add(it.path?:"")
                        }
                    }
                    // Loading is shown before the background work. It is hidden on a
                    // video-processing or image-compression failure, or when the view model posts hideLoading.
                    submitEvaluationViewModel?.showLoading?.postValue("")
                    // There are three branches: video plus images, video only, and images only.
                    // Each emits a path list once, and its observer hands that list to uploadImg
                    // on the main thread.
                    if (imageList.size > 0 && videoList.size > 0) {
                        Observable.create(ObservableOnSubscribe<ArrayList<String>> {
                            val success = try {
                                // Only the first video is processed, into the fixed videoPath. An
                                // exception from process() counts as failure and never reaches the
                                // stream's onError.
                                VideoProcessor.processor(_mActivity).input(videoList?.get(0)).output(videoPath).process()
                                true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                            if (success) {
                                // PhotoUtil also records the processed file in the media store
                                // before the upload.
                                PhotoUtil.savaVideoToMediaStore(
                                    _mActivity, videoPath, "file_cut_video", "cut_video", "video/mp4"
                                )

                                // Adding the video path first puts it at index 0 for the
                                // ossUploadSuccess split. Luban with ignoreBy(0) compresses every
                                // image into sdpath and calls onSuccess once per file.
                                compressList.add(videoPath ?: "")
                                //压缩图片
                                Luban.with(_mActivity).load(imageList).ignoreBy(0).setTargetDir(sdpath).setCompressListener(object : OnCompressListener {
                                    override fun onStart() {
                                        // 压缩开始前调用
                                    }

                                    override fun onSuccess(file: File) {
                                        // 压缩成功后调用，返回压缩后的图片文件
                                        compressList.add(file.absolutePath)
                                        // Emits only when the list is complete. Example: one video
                                        // and two images give picOrVideoCount 3; the size is 1
                                        // after the video and reaches 3 after the second
                                        // compressed image.
                                        if (compressList.size == picOrVideoCount) {
                                            it.onNext(compressList)
                                        }
                                    }

                                    // A compression error hides the loader and shows a failure
                                    // toast. Nothing is emitted, so uploadImg is never called.
                                    override fun onError(e: Throwable) {
                                        // 当压缩过程出现问题时调用
                                        submitEvaluationViewModel?.hideLoading?.postValue("")
                                        submitEvaluationViewModel?.messageLiveData?.postValue("上传失败")
                                    }
                                }).launch()
                            } else {
                                // If video processing fails, the loader is hidden and a failure
                                // toast is shown; nothing is emitted and image compression never
                                // starts.
                                submitEvaluationViewModel?.hideLoading?.postValue("")
                                submitEvaluationViewModel?.messageLiveData?.postValue("上传失败")
                            }
                            Log.e("success", success.toString())
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<ArrayList<String>> {

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }

                            // Runs on the main thread because of observeOn, and is the only route
                            // to uploadImg for mixed media.
                            override fun onNext(l: ArrayList<String>) {
                                submitEvaluationViewModel?.uploadImg(l)
                            }

                        })
                    }else{
                        if (videoList.size > 0) {
                            // Uses the same video processing without images: the list holds just
                            // the processed video path and is emitted straight away.
                            Observable.create(ObservableOnSubscribe<ArrayList<String>> {
                                val success = try {
                                    VideoProcessor.processor(_mActivity).input(videoList?.get(0)).output(videoPath).process()
                                    true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    false
                                }
                                if (success) {
                                    PhotoUtil.savaVideoToMediaStore(
                                        _mActivity, videoPath, "file_cut_video", "cut_video", "video/mp4"
                                    )

                                    compressList.add(videoPath ?: "")
                                    it.onNext(compressList)
                                } else {
                                    submitEvaluationViewModel?.hideLoading?.postValue("")
                                    submitEvaluationViewModel?.messageLiveData?.postValue("上传失败")
                                }
                                Log.e("success", success.toString())
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<ArrayList<String>> {

                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                }

                                override fun onNext(l: ArrayList<String>) {
                                    submitEvaluationViewModel?.uploadImg(l)
                                }

                            })
                        }else{
                            if (imageList.size > 0) {
                                // With images only, compressList fills purely from Luban results.
                                Observable.create(ObservableOnSubscribe<ArrayList<String>> {
                                    //压缩图片
                                    Luban.with(_mActivity).load(imageList).ignoreBy(0).setTargetDir(sdpath).setCompressListener(object :
                                        OnCompressListener {
                                        override fun onStart() {
                                            // 压缩开始前调用
                                        }

                                        override fun onSuccess(file: File) {
                                            // 压缩成功后调用，返回压缩后的图片文件
                                            compressList.add(file.absolutePath)
                                            // Compares against imageList.size; with three images,
                                            // the list is emitted after the third onSuccess.
                                            if (compressList.size == imageList.size) {
                                                it.onNext(compressList)
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            // 当压缩过程出现问题时调用
                                            submitEvaluationViewModel?.hideLoading?.postValue("")
                                            submitEvaluationViewModel?.messageLiveData?.postValue("上传失败")
                                        }
                                    }).launch()
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                                    io.reactivex.Observer<ArrayList<String>> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    override fun onComplete() {
                                    }

                                    override fun onNext(l: ArrayList<String>) {
                                        submitEvaluationViewModel?.uploadImg(l)
                                    }
                                })
                            }
                        }
                    }
                }else{
                    // With no media, both media arguments are empty strings and no upload takes
                    // place.
                    submitEvaluationViewModel?.submitReturnCarEvaluate(contractId, starCount1, starCount2, starCount3, starCount4,"","",desc)
                }
                // Analytics fires as soon as the submission starts rather than when it succeeds,
                // and receives the stars in the order 2, 3, 1, 4.
                ToolsAnalysysBury.backupEvaluation(_mActivity,starCount2,starCount3,starCount1,starCount4,contractId,desc,imageCount,haveVideo)
            }else{
                // Shown when any rating is 0 or the trimmed text is empty.
                ToastUtil.showToast("打星评分和文字评价为必填项哦～")
            }

        }
        //设置RecyclerView
        //网格布局
        val layoutManager = GridLayoutManager(_mActivity, 3)
        //竖直显示
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // A three-column vertical grid.
        requireView().findViewById<RecyclerView>(R.id.rv_evaluate_type).layoutManager = layoutManager
        //创建适配器
        submitEvaluateTypeAdapter = SubmitEvaluateTypeAdapter(_mActivity)
        //设置适配器
        requireView().findViewById<RecyclerView>(R.id.rv_evaluate_type).adapter = submitEvaluateTypeAdapter
        //设置适配器回调方法
        submitEvaluateTypeAdapter?.setClickPositionListener(object : SubmitEvaluateTypeAdapter.ClickPosition {
            // A type 1 tile opens video recording; types 2 and 3 open the camera. Media entries of
            // types 4 and 5 are handled by checkout, not here.
            override fun click(position: Int) {
                if (photoData[position].type == 1) {
                    startVideo()
                } else if (photoData[position].type == 2 || photoData[position].type == 3) {
                    startCamera()
                }

            }

            // After the removal, the list is rebuilt so that a missing video or camera tile
            // reappears.
            override fun delete(position: Int) {
                photoData.removeAt(position)
                setGridviewInfo()
            }

            // Builds a list of only the media entries and passes the tapped position.
            // setGridviewInfo always places media ahead of tiles, so a position in photoData
            // equals that entry's index in selectList.
            override fun checkout(position: Int) {
                if (photoData[position].type == 4 || photoData[position].type == 5) {
                    var selectList=ArrayList<StoreEvaluateTypeInfo>()
                    photoData.forEach{
                        if (it.type == 4 || it.type == 5) {
                            selectList.add(it)
                        }
                    }
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(SubmitEvaluationPreviewFragment.newInstance(selectList,position)))
                }
            }
        })
        // The grid starts with a video tile and a camera tile; loadcache may replace them with a
        // cached list.
        photoData.add(StoreEvaluateTypeInfo(1))
        photoData.add(StoreEvaluateTypeInfo(2))
        submitEvaluateTypeAdapter?.changeData(photoData)
        loadcache()
    }

    /**
     * In the use-car flow, back behaves like the cancel button and consumes the event; otherwise
     * returning false leaves back handling to the default.
     */
    override fun onBackPressedSupport(): Boolean {
        if (fromUseCar){
            requireView().findViewById<TextView>(R.id.tv_cancel).callOnClick()
            return true
        }
        return false
    }

    /**
     * Shows an explanation dialog first when neither camera nor read-storage is granted. The
     * callback registered with setOnClickCacncle continues to requestPermissions, while
     * setOnClickSure only closes the dialog.
     */
    private fun startCamera() {
        val rxPermission = RxPermissions(_mActivity)
        if (!rxPermission.isGranted(Manifest.permission.CAMERA) && !rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val dialog = DoubleButtonDialog(_mActivity, "提示", "EVCARD需要获取您的相册、相机权限，为了帮您上传照片", "", "取消", "确定")
            dialog.setOnClickSure {
                dialog.dismiss()
            }
            dialog.setOnClickCacncle {
                dialog.dismiss()
                requestPermissions(true)
            }
            dialog.show()
        } else {
            requestPermissions(true)
        }
    }

    private fun startVideo() {
        val rxPermission = RxPermissions(_mActivity)
        // Follows the same flow as startCamera, but the explanation appears only when camera,
        // read-storage and record-audio are all ungranted.
        if (!rxPermission.isGranted(Manifest.permission.CAMERA) && !rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && !rxPermission.isGranted(Manifest.permission.RECORD_AUDIO)) {
            val dialog = DoubleButtonDialog(_mActivity, "提示", "EVCARD需要获取您的相册、相机、录音权限，为了帮您上传视频", "", "取消", "确定")
            dialog.setOnClickSure {
                dialog.dismiss()
            }
            dialog.setOnClickCacncle {
                dialog.dismiss()
                requestPermissions(false)
            }
            dialog.show()
        } else {
            requestPermissions(false)
        }
    }

    /**
     * requestEach emits one result per permission, so the counter reaches 3 for camera or 4 for
     * video only after every listed permission is granted. The target fragment starts on that
     * emission.
     */
    @SuppressLint("CheckResult")
    fun requestPermissions(isCamera: Boolean) {
        getpermissionsAccount = 0
        var permission = arrayOf<String?>()
        if (isCamera) {
            permission = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            permission = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }
        RxPermissions(_mActivity).requestEach(*permission).subscribe { permission ->
            if (permission.granted) {
                getpermissionsAccount++
                if (isCamera) {
                    if (getpermissionsAccount >= 3) {
                        // Passes 5 minus the number of image entries; with two images already
                        // chosen, the photo screen receives 3.
                        var mode = 5
                        photoData.forEach {
                            if (it.type == 4) {
                                mode -= 1
                            }
                        }
                        start(EvaluatePhotoContainerFragment.newInstance(mode, fromUseCar))
                    }
                } else {
                    if (getpermissionsAccount >= 4) {
                        start(EvaluateVideoContainerFragment.newInstance(fromUseCar))
                    }
                }
            } else {
                //权限被永久拒绝，引导到设置页
                if (!permission.shouldShowRequestPermissionRationale) {
                    goSetting(isCamera)
                }
            }
        }
    }

    /**
     * Reached for a denied permission whose rationale flag is false. An open settings dialog is
     * dismissed first so only one exists, and the callback registered as cancel opens system
     * settings through DeviceUtil.
     */
    private fun goSetting(isCamera: Boolean) {
        var message: String
        if (isCamera) {
            message = "EVCARD需要获取您的相册、相机权限，为了帮您上传照片，请到设置打开"
        } else {
            message = "EVCARD需要获取您的相册、相机、录音权限，为了帮您上传视频，请到设置打开"
        }
        if (doubleButtonDialog != null && doubleButtonDialog!!.isShowing) {
            doubleButtonDialog?.dismiss()
        }
        doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", message, "", "取消", "确定")
        doubleButtonDialog?.setOnClickSure {
            if (doubleButtonDialog != null) {
                doubleButtonDialog?.dismiss()
                doubleButtonDialog = null
            }
        }
        doubleButtonDialog?.setOnClickCacncle {
            DeviceUtil.gotoSetting(_mActivity)
            if (doubleButtonDialog != null) {
                doubleButtonDialog?.dismiss()
                doubleButtonDialog = null
            }
        }
        doubleButtonDialog?.show()

    }

    /**
     * Shows the row and its score text. Scores 5, 3–4 and 1–2 each get a label; 0 or any other
     * value leaves the previous label in place. It ends by refreshing the reward banner.
     */
    private fun setMsgInfo(
        ll_ratbar: LinearLayout?,
        tv_ratbar_score: TextView?,
        score: Int,
        tv_ratbar_msg: TextView?
    ) {
        if (ll_ratbar!=null){
            ll_ratbar.visible()
        }
        tv_ratbar_score?.setText("${score}分  ")
        when (score) {
            5 -> {
                tv_ratbar_msg?.setText("很满意")
            }
            4, 3 -> {
                tv_ratbar_msg?.setText("较满意")
            }
            2, 1 -> {
                tv_ratbar_msg?.setText("不满意")
            }
        }
        setEvaText()
    }

    /**
     * Bus subscriber for selected media. Selection type 0 adds type 4 entries, type 1 adds type 5
     * entries and any other type adds nothing; the grid is rebuilt in every case.
     */
    @Subscribe
    fun getSelectInfo(data: StoreEvaluateSelectEvent) {
        data.storeEvaluateTypeInfos.forEach{
            if (data.type==0){
                photoData.add(StoreEvaluateTypeInfo(4, it))
            }else if (data.type==1){
                photoData.add(StoreEvaluateTypeInfo(5, it))
            }
        }
        setGridviewInfo()
    }

    /**
     * Rebuilds photoData in a fixed order: videos, then images, then tiles. A video tile is added
     * when there is no video. A camera tile of type 2 is added when there are no images; otherwise
     * a type 3 tile carrying the image count as its path is added while fewer than six entries
     * exist. Example: one video and three images give [5,4,4,4,3("3")]; one video and five images
     * already make six, so no tile is added.
     */
    fun setGridviewInfo() {
        showData.clear()
        var videoFew = false
        photoData.forEach {
            if (it.type == 5) {
                videoFew = true
                showData.add(StoreEvaluateTypeInfo(5, it.path))
            }
        }
        var imageFew = false
        var index = 0
        photoData.forEach {
            if (it.type == 4) {
                imageFew = true
                showData.add(StoreEvaluateTypeInfo(4, it.path))
                index++
            }
        }
        if (!videoFew) {
            showData.add(StoreEvaluateTypeInfo(1))
        }
        if (!imageFew) {
            showData.add(StoreEvaluateTypeInfo(2))
        } else if (showData.size < 6) {
            showData.add(StoreEvaluateTypeInfo(3, index.toString()))
        }
        // photoData is cleared and refilled from showData rather than replaced by it.
        photoData.clear()
        showData.forEach {
            photoData.add(it)
        }
        submitEvaluateTypeAdapter?.changeData(photoData)
        setEvaText()
    }



    /**
     * Chooses the reward banner and how many of the three bars to highlight. The upper tiers need
     * all four stars at 1 or more and a trimmed text of 30 characters, or at least 5. With media
     * they show 150/100/50 and light 3/2/1 bars, and anything below 5 characters, even with
     * missing stars, still shows 50 with one bar. Without media they show 100/50 plus a media
     * hint, lighting 2/1 bars, and otherwise the initial prompt appears with no bar lit.
     */
    @SuppressLint("SetTextI18n")
    private fun setEvaText() {
        if (selectPicOrVideo()>0){
            if (starCount1 >= 1 && starCount2 >= 1 && starCount3 >= 1 && starCount4 >= 1 && !TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()) && requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim().length >= 30) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("获得 <font color='#F4914F'>150</font> 积分！",Html.FROM_HTML_MODE_COMPACT))
                    setLineBg(true,true,true)
                }
            }else if (starCount1 >= 1 && starCount2 >= 1 && starCount3 >= 1 && starCount4 >= 1 && !TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()) && requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim().length >= 5) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("获得 <font color='#F4914F'>100</font> 积分！",Html.FROM_HTML_MODE_COMPACT))
                    setLineBg(true,true,false)
                }
            }else{
                // Below API 24 neither the banner nor setLineBg runs in any branch, so the submit
                // button's alpha is not updated either.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("获得 <font color='#F4914F'>50</font> 积分！",Html.FROM_HTML_MODE_COMPACT))
                    setLineBg(true,false,false)
                }
            }
        }else{
            if (starCount1 >= 1 && starCount2 >= 1 && starCount3 >= 1 && starCount4 >= 1 && !TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()) && requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim().length >= 30) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("获得 <font color='#F4914F'>100</font> 积分！添加图片/视频可再获得 <font color='#F4914F'>50</font> 积分哦",Html.FROM_HTML_MODE_COMPACT))
                    setLineBg(true,true,false)
                }
            }else if (starCount1 >= 1 && starCount2 >= 1 && starCount3 >= 1 && starCount4 >= 1 && !TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()) && requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim().length >= 5) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("获得 <font color='#F4914F'>50</font> 积分！添加图片/视频可再获得 <font color='#F4914F'>50</font> 积分哦",Html.FROM_HTML_MODE_COMPACT))
                    setLineBg(true,false,false)
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.tv_info).setText(Html.fromHtml("打分 + <font color='#F4914F'>5～30</font> 字评价,可获得 <font color='#F4914F'>50</font> 积分奖励哦",Html.FROM_HTML_MODE_COMPACT))
                    setLineBg(false,false,false)
                }
            }
        }

    }

    /**
     * Each flag switches one bar between two drawable shapes. The submit button is dimmed to 0.4
     * unless all stars are set and the trimmed text has at least 5 characters, while the click
     * handler itself needs only non-empty text.
     */
    private fun setLineBg(showBg1: Boolean, showBg2: Boolean, showBg3: Boolean){
        if (showBg1){
            requireView().findViewById<View>(R.id.view_bg1).setBackgroundResource(R.drawable.base_fdad44_shape_8)
        }else{
            requireView().findViewById<View>(R.id.view_bg1).setBackgroundResource(R.drawable.base_1a2c4155_shape_8)
        }
        if (showBg2){
            requireView().findViewById<View>(R.id.view_bg2).setBackgroundResource(R.drawable.base_fdad44_shape_8)
        }else{
            requireView().findViewById<View>(R.id.view_bg2).setBackgroundResource(R.drawable.base_1a2c4155_shape_8)
        }
        if (showBg3){
            requireView().findViewById<View>(R.id.view_bg3).setBackgroundResource(R.drawable.base_fdad44_shape_8)
        }else{
            requireView().findViewById<View>(R.id.view_bg3).setBackgroundResource(R.drawable.base_1a2c4155_shape_8)
        }

        if (starCount1 >= 1 && starCount2 >= 1 && starCount3 >= 1 && starCount4 >= 1 && !TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim()) && requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString().trim().length >= 5) {
            requireView().findViewById<TextView>(R.id.tvEvaluation).setAlpha(1f)
        }else{
            requireView().findViewById<TextView>(R.id.tvEvaluation).setAlpha(0.4f)
        }
    }

    /**
     * Counts media entries of types 4 and 5 and ignores tiles; a result of 0 selects the no-media
     * paths in submit, setEvaText and saveCache.
     */
    fun selectPicOrVideo():Int{
        var index=0
        photoData.forEach{
            if (it.type == 4 || it.type == 5) {
                index++
            }
        }
        return index
    }

    /**
     * Stores the draft in SubmitCahce so that reopening the screen restores it. The media list is
     * stored only when it contains media; otherwise the cached list is left as it was.
     */
    private fun saveCache(){
        SubmitCahce.star1=starCount1
        SubmitCahce.star2=starCount2
        SubmitCahce.star3=starCount3
        SubmitCahce.star4=starCount4
        SubmitCahce.desc=requireView().findViewById<TextView>(R.id.tv_service_msg).text.toString()
        if (selectPicOrVideo()>0){
            SubmitCahce.photoData=photoData
        }
    }

    /**
     * Resets every draft field after a successful submission.
     */
    private fun cleanCache(){
        SubmitCahce.star1=0
        SubmitCahce.star2=0
        SubmitCahce.star3=0
        SubmitCahce.star4=0
        SubmitCahce.desc=""
        SubmitCahce.photoData= mutableListOf()
    }

    /**
     * Restores only stars above 0 and non-empty text, so an empty cache leaves the defaults;
     * setting the text fires the TextWatcher. A non-empty cached list replaces photoData, and
     * setGridviewInfo runs in either case to normalise the grid.
     */
    private fun loadcache(){
        if (SubmitCahce.star1>0){
            starCount1=SubmitCahce.star1
            requireView().findViewById<RatingBar>(R.id.ratbar1).setCount(starCount1)
        }
        if (SubmitCahce.star2>0){
            starCount2=SubmitCahce.star2
            requireView().findViewById<RatingBar>(R.id.ratbar2).setCount(starCount2)

        }
        if (SubmitCahce.star3>0){
            starCount3=SubmitCahce.star3
            requireView().findViewById<RatingBar>(R.id.ratbar3).setCount(starCount3)
        }
        if (SubmitCahce.star4>0){
            starCount4=SubmitCahce.star4
            requireView().findViewById<RatingBar>(R.id.ratbar4).setCount(starCount4)
        }
        if (!TextUtils.isEmpty(SubmitCahce.desc)){
            requireView().findViewById<TextView>(R.id.tv_service_msg).text=SubmitCahce.desc
        }
        if (!SubmitCahce.photoData.isNullOrEmpty()){
            photoData=SubmitCahce.photoData
        }
        setGridviewInfo()
    }
    /**
     * Runs on every view teardown. It saves or clears the draft depending on submitSuccess, posts
     * both events whatever the outcome, then dismisses any leftover settings dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (submitSuccess){
            cleanCache()
        }else{
            saveCache()
        }
        BusManager.getBus().post(SubmitEvaluateSuccessStoreEvent())
        //发送评价成功的消息
        BusManager.getBus().post(StoreEvaluateSuccessEvent())
        if (doubleButtonDialog != null) {
            doubleButtonDialog?.dismiss()
            doubleButtonDialog = null
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * No toolbar; the layout supplies its own cancel control.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
