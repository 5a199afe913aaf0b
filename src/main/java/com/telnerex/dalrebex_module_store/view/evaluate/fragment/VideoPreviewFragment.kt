/*
 * Plays one looping video preview, either a local file named in the arguments or, when no path is
 * given, a fixed remote video with a title bar and loading image. initView picks the source and
 * wires the listeners, and onDestroyView stops and suspends playback. The paused flag is shared by
 * setVideoPause and the info listener set in the remote branch, so a pause event keeps the info
 * listener from restarting that video. For a local file, a position above 0 pauses the video right
 * after it starts.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.event.StoreVideoPauseEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.widget.video.CustomVideoView
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class VideoPreviewFragment : BaseFragment() {

  override fun userEventBus(): Boolean = true

  companion object {
    //视频预览
    fun newInstance(path: String?, position: Int): VideoPreviewFragment {
      val args = Bundle()
      args.putString("path", path)
      args.putInt("position", position)
      val fragment = VideoPreviewFragment()
      fragment.arguments = args
      return fragment
    }

    /**
     * With no path argument, initView takes the remote-video branch.
     */
    fun newInstance(): VideoPreviewFragment {
      val args = Bundle()
      val fragment = VideoPreviewFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override val kodein: LazyKodein = Kodein.lazy {
    extend(parentKodein)
  }

  override val layoutId: Int=R.layout.fragment_store_preview_video

  // Set by a pause event and cleared by a start event, so an info event does not restart a paused video.
  private var paused = false

  override fun hasToolbar(): Boolean =false

  override fun initView(view: View?) {
    super.initView(view)
    // A missing or empty path selects the remote branch below; a path naming a file that does not
    // exist plays nothing.
    val path=arguments?.getString("path","")
    val position=arguments?.getInt("position",0)?:0
    if (!TextUtils.isEmpty(path)){
      val file = File(path?:"")
      if (file.exists()){
        requireView().findViewById<CustomVideoView>(R.id.preview_video).setVideoPath(file.absolutePath)
        requireView().findViewById<CustomVideoView>(R.id.preview_video).start()
        // Restarting on completion makes the video loop.
        requireView().findViewById<CustomVideoView>(R.id.preview_video).setOnCompletionListener {
          requireView().findViewById<CustomVideoView>(R.id.preview_video).start()
        }
        // For example, position 0 keeps playing and position 2 is paused at once, so only position
        // 0 starts unpaused.
        if(position>0)requireView().findViewById<CustomVideoView>(R.id.preview_video).pause()
      }
    }else{
      // The title bar and loading image are shown only for the remote video, and back pops this
      // fragment.
      requireView().findViewById<ComTitleView>(R.id.titleView).visible()
      requireView().findViewById<ImageView>(R.id.ivLoading).visible()
      requireView().findViewById<ComTitleView>(R.id.titleView).setBackClick {
        pop()
      }
      requireView().findViewById<CustomVideoView>(R.id.preview_video).setVideoPath("https://videos.example/aqsp/TXPS8518.MP4")

      requireView().findViewById<CustomVideoView>(R.id.preview_video).start()
      // The white background covers the view until the first frame renders, when the info listener
      // makes it transparent.
      requireView().findViewById<CustomVideoView>(R.id.preview_video).setBackgroundColor(Color.WHITE)
      requireView().findViewById<CustomVideoView>(R.id.preview_video).setOnCompletionListener {
        requireView().findViewById<CustomVideoView>(R.id.preview_video).start()
      }

      requireView().findViewById<CustomVideoView>(R.id.preview_video).setOnPreparedListener {
        // Returning true marks every info event handled, and mp.start() runs on each event, not
        // only on render start, unless a pause event paused the video.
        it.setOnInfoListener { mp, what, extra ->
          when(what){
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START->{
              // The loading image stays visible until the first video frame is rendered.
              requireView().findViewById<ImageView>(R.id.ivLoading).gone()
              requireView().findViewById<CustomVideoView>(R.id.preview_video).setBackgroundColor(Color.TRANSPARENT)
            }
          }
          if (!paused) mp.start()
          true
        }
      }
    }

  }



  override fun onDestroyView() {
    super.onDestroyView()
    // Stops and suspends playback so the video does not keep running once the view is gone.
    requireView().findViewById<CustomVideoView>(R.id.preview_video).stopPlayback()
    requireView().findViewById<CustomVideoView>(R.id.preview_video).suspend()
  }

  @Subscribe
  fun setVideoPause(event: StoreVideoPauseEvent) {
    // Stores the pause state before acting on it, so a later info event sees it and does not
    // restart the video.
    paused = !event.startVideo
    if (event.startVideo) {
      requireView().findViewById<CustomVideoView>(R.id.preview_video).start()
    } else requireView().findViewById<CustomVideoView>(R.id.preview_video).pause()
  }

}
