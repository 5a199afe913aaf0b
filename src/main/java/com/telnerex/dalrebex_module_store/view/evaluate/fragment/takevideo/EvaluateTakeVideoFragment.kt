/*
 * Shows a back-camera CameraX screen that either takes one photo or records one short video,
 * depending on the "choosePhoto" argument. initView reads that flag, sets up the shutters and
 * title, and calls initCamera, which binds a preview plus either ImageCapture (photo mode) or
 * VideoCapture (video mode) to the fragment's lifecycle. A photo-shutter tap runs takePhoto, while
 * the CircleProgressBar's start, end and error callbacks drive recordVideo and stopRecordVideo,
 * which share the `recording` field. On success the saved MediaStore item's path goes into imgPath
 * or videoPath, the camera layout is swapped for a preview, and a SetPhotoTypeEvent is posted. A
 * SetPhotoRemakeEvent switches the screen back to the camera.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.takevideo

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.view.CircleProgressBar
import com.telnerex.module_base.event.SetPhotoRemakeEvent
import com.telnerex.module_base.event.SetPhotoTypeEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.loader.LoaderManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein

/**
 * 拍摄照片或短视频
 */
class EvaluateTakeVideoFragment : BaseFragment() {


    override val layoutId: Int
        get() = R.layout.fragment_store_evaluate_take_video

    /**
     * Bindings are inherited from parentKodein; the lazy container is built on first access.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Created in initView and shut down in onDestroyView, so initView must run before the view is
     * destroyed or this lateinit access throws.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var camera: Camera? = null
    /**
     * Stays null until the camera provider future completes, so a shutter tap before then does
     * nothing because takePhoto calls it with ?.
     */
    private var imageCapture: ImageCapture? = null

    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null while a recording session is active; recordVideo, stopRecordVideo and the
     * finalize-error branch all clear it.
     */
    private var recording: Recording? = null

    /**
     * Filled through Tools.getImageAbsolutePath after a capture is saved; remains null until one
     * succeeds, and a remake does not reset it.
     */
    var imgPath: String? = null
    var videoPath: String? = null

    /**
     * True means photo mode, false means video mode; it is also the fallback when no arguments are
     * set.
     */
    private var choosePhoto = true

    companion object {

        /**
         * Stores the mode under the "choosePhoto" key, which initView reads back; pass true for
         * photo and false for video.
         */
        fun newInstance(choosePhoto: Boolean): EvaluateTakeVideoFragment {
            val args = Bundle()
            args.putBoolean("choosePhoto", choosePhoto)
            val fragment = EvaluateTakeVideoFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()


        // Without arguments the default of true is kept, so the screen opens in photo mode.
        arguments?.let {
            choosePhoto = it.getBoolean("choosePhoto", true)
        }


        // FILL_CENTER scales the preview to fill the view and crops whatever overflows around the
        // center.
        requireView().findViewById<PreviewView>(R.id.viewFinder).scaleType = PreviewView.ScaleType.FILL_CENTER


        // The executor is created before initCamera because onDestroyView shuts it down
        // unconditionally.
        cameraExecutor = Executors.newSingleThreadExecutor()
        initCamera()

        // Photo mode shows only the photo shutter and hides the timer; video mode also shows the
        // progress-bar shutter, and the timer appears only once recording starts.
        if (choosePhoto) {
            requireView().findViewById<ImageView>(R.id.photoShutter).visibility = View.VISIBLE
            requireView().findViewById<CircleProgressBar>(R.id.videoShutter).visibility = View.GONE
            requireView().findViewById<Chronometer>(R.id.chronometer).visibility=View.GONE

            requireView().findViewById<TextView>(R.id.tv_take_title).text="图片拍摄"
            requireView().findViewById<ImageView>(R.id.photoShutter).setOnClickListener {
                takePhoto()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.photoShutter).visibility = View.VISIBLE
            requireView().findViewById<CircleProgressBar>(R.id.videoShutter).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_take_title).text="短视频"

        }



        // The listener is registered in both modes, although the progress-bar shutter is GONE in
        // photo mode. start begins a recording, while end and error both stop it, so the result is
        // finalized through recordVideo's event listener.
        requireView().findViewById<CircleProgressBar>(R.id.videoShutter).setCircleProListener(object : CircleProgressBar.CircleProListener {
            override fun start() {
                requireView().findViewById<ImageView>(R.id.photoShutter).visibility=View.GONE
                requireView().findViewById<Chronometer>(R.id.chronometer).visibility = View.VISIBLE
                // Resetting base to the current elapsed time makes the timer count from zero for
                // each recording.
                requireView().findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                requireView().findViewById<Chronometer>(R.id.chronometer).start()
                recordVideo()
            }

            override fun end() {
                requireView().findViewById<ImageView>(R.id.photoShutter).visibility=View.GONE
                requireView().findViewById<Chronometer>(R.id.chronometer).visibility=View.GONE
                requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                // Resetting base again makes the hidden timer read zero for the next recording.
                requireView().findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                stopRecordVideo()
            }

            // An error stops recording exactly as end does, so whatever was captured so far is
            // still finalized and, if that succeeds, previewed.
            override fun error() {
                requireView().findViewById<ImageView>(R.id.photoShutter).visibility=View.GONE
                requireView().findViewById<Chronometer>(R.id.chronometer).visibility=View.GONE
                requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                requireView().findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                stopRecordVideo()
            }


        })

    }




    private fun initCamera() {

        // The provider arrives as a future; its listener runs on the main executor, so the view
        // lookups and binding below happen on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(_mActivity as Context)
        cameraProviderFuture.addListener({
            // If the view was destroyed before the provider became ready, binding is skipped,
            // since requireView would throw.
            if (view == null) return@addListener
            if (choosePhoto) {
                // CameraProvider
                val cameraProvider = cameraProviderFuture.get()
                // Select back camera
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                // 1080x1920 asks for a portrait target; CameraX picks the closest size the device
                // supports.
                val preview = Preview.Builder()
                    .setTargetResolution(Size(1080, 1920)).build()
                preview.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)
                imageCapture=ImageCapture.Builder()
                    .setTargetResolution(Size(1080, 1920))
                    .build()
                //创建 video  output
                val recorder = Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.HD)).build()
                videoCapture = VideoCapture.withOutput(recorder)


                // unbindAll releases any earlier use cases before binding, and binding to this
                // fragment ties the camera's open and close to its lifecycle. Photo mode binds
                // preview and imageCapture.
                cameraProvider.unbindAll()
                camera = cameraProvider.bindToLifecycle(this, cameraSelector,preview,imageCapture)

            }else {
                // CameraProvider
                val cameraProvider = cameraProviderFuture.get()
                // Select back camera
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)
                imageCapture=ImageCapture.Builder()
                    .build()
                //创建 video  output
                val recorder = Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.HD)).build()
                videoCapture = VideoCapture.withOutput(recorder)


                cameraProvider.unbindAll()
                // Video mode binds preview and videoCapture.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector,preview,videoCapture)
            }
        }, ContextCompat.getMainExecutor(_mActivity as Context))
    }



    private fun takePhoto() {

        // The timestamp has one-second resolution, so two shots in the same second get the same
        // display name.
        val photoName = "IMG_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(System.currentTimeMillis())}"
        //对输出文件的元数据配置
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, photoName)
            //写入文件类型
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            //存储路径，仅 API 29 及以上设置
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Dalrebex")
            }
        }



        //新建 图片输出选项
        val outputOptions = ImageCapture.OutputFileOptions.Builder(_mActivity.contentResolver,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build()

        //拍摄照片，所以将outputOptions作为参数传递
        imageCapture?.takePicture(outputOptions,
            ContextCompat.getMainExecutor(_mActivity as Context), object : ImageCapture.OnImageSavedCallback {
                // A failure is only logged, and the UI stays in camera mode.
                override fun onError(exc: ImageCaptureException) {
                    Log.e("wdw", "imageCapture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                   // The saved content Uri is converted to a path through Tools; the !! makes a
                   // null Uri throw here.
                   imgPath= Tools.getImageAbsolutePath(_mActivity as Activity,output.savedUri!!)
                    Log.d("wdw", "照片已保存至：${output.savedUri} \n path = $imgPath")
                    //设定为预览模式
                    requireView().findViewById<LinearLayout>(R.id.layPreview).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.photoPreview).visibility=View.VISIBLE
                    requireView().findViewById<VideoView>(R.id.videoPreview).visibility=View.GONE
                    requireView().findViewById<FrameLayout>(R.id.layCamera).visibility=View.GONE
                    // The image is loaded from the resolved file path, not from the content Uri.
                    LoaderManager.getLoader().loadFromNet(requireView().findViewById<ImageView>(R.id.photoPreview),imgPath)


                    // Posts 2 after a photo is saved; a saved video posts 5 instead.
                    BusManager.getBus().post(SetPhotoTypeEvent(2))




                }

            })


    }


    /**
     * Works as a toggle. If a recording is already active, it is stopped and nothing new starts.
     * For example, start then end runs: recordVideo starts a session, and stopRecordVideo stops
     * it. Two start calls with no end in between would stop the first session on the second call.
     */
    private fun recordVideo(){
        val curRecording = recording
        if (curRecording != null) {
            // Stop the current recording session.
            curRecording.stop()
            recording = null
            return
        }
        //构造 videoOutputOptions
        val videoName = "VID_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(System.currentTimeMillis())}"

        //对输出文件的元数据配置
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, videoName)
            //写入文件类型
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            //存储路径，仅 API 29 及以上设置
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/Dalrebex")
            }
        }

        //新建 视频输出选项
        val mediaStoreOutputOptions = MediaStoreOutputOptions.Builder(_mActivity.contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            .setContentValues(contentValues)
            .build()


        // configure Recorder and Start recording to the mediaStoreOutput.
        //创建一个Recording。调用videoCapture.output获得Recorder，调用prepareRecording为当前Recording提供配置
        val capture = videoCapture ?: return
        // The recorder writes straight into MediaStore with audio enabled, and the returned
        // Recording is kept so it can be stopped later.
        recording = capture.output
            .prepareRecording(_mActivity as Context, mediaStoreOutputOptions)
            .withAudioEnabled()
            .start(ContextCompat.getMainExecutor(_mActivity as Context)){
                // Only the Finalize event is handled; Start and Status events pass through
                // ignored. Finalize arrives after stop() or when the recording fails.
                if (it is VideoRecordEvent.Finalize){
                    if (!it.hasError()) {


                        // The preview below plays from the content Uri, while videoPath holds the
                        // resolved file path.
                        videoPath=Tools.getImageAbsolutePath(_mActivity as Activity,it.outputResults.outputUri )

                        Log.d("wdw", "视频已保存至：${it.outputResults.outputUri} \n videoPath = $videoPath")

                        //设定为预览模式
                        requireView().findViewById<LinearLayout>(R.id.layPreview).visibility=View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.photoPreview).visibility=View.GONE
                        requireView().findViewById<VideoView>(R.id.videoPreview).visibility=View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.layCamera).visibility=View.GONE
                        requireView().findViewById<VideoView>(R.id.videoPreview).setVideoURI(it.outputResults.outputUri)
                        requireView().findViewById<VideoView>(R.id.videoPreview).start()

                        // The completion listener restarts playback, so the preview loops until
                        // releaseVideo stops it.
                        requireView().findViewById<VideoView>(R.id.videoPreview).setOnCompletionListener {   //循环播放
                            requireView().findViewById<VideoView>(R.id.videoPreview).start()
                        }

                        BusManager.getBus().post(SetPhotoTypeEvent(5))

                    } else {
                        // On failure the session is closed and cleared, so the next start begins a
                        // new recording instead of toggling off. On success, stopRecordVideo has
                        // already cleared the field.
                        recording?.close()
                        recording = null
                        Log.e("wdw", "videoCapture error: ${it.error}")
                    }

                }
            }

    }


    /**
     * Does nothing when no recording is active. Otherwise it stops the session, and the Finalize
     * event then reaches recordVideo's listener.
     */
    private fun stopRecordVideo() {

        val curRecording = recording
        if (curRecording != null) {
            curRecording.stop()
            recording = null
        }


    }


    /**
     * stopPlayback ends the looping preview, and suspend releases its player resources. It is
     * called on destroy and on a remake in video mode.
     */
    fun releaseVideo() {

        requireView().findViewById<VideoView>(R.id.videoPreview).stopPlayback()
        requireView().findViewById<VideoView>(R.id.videoPreview).suspend()

    }





    override fun onDestroyView() {
        super.onDestroyView()
        // Shuts down the executor created in initView, then releases the video preview.
        cameraExecutor.shutdown()
        releaseVideo()


    }


    /**
     * Hides the preview and shows the camera again; the use cases stay bound, so the live preview
     * resumes without calling initCamera. In video mode the looping playback is stopped first, and
     * the stored paths are left as they are.
     */
    @Subscribe
    fun reMakeBtn(setPhotoRemakeEvent: SetPhotoRemakeEvent) {
        requireView().findViewById<LinearLayout>(R.id.layPreview).visibility=View.GONE
        requireView().findViewById<FrameLayout>(R.id.layCamera).visibility=View.VISIBLE
        if(!choosePhoto){
            releaseVideo()
        }
    }

}
