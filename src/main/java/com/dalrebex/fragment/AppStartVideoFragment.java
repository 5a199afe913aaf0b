/*
 * Plays a start video and then moves on to the main activity, either when the video completes or
 * when the finish text is tapped. On a playback error it only triggers the host's back handling.
 * The videoView field is set to null once playback is stopped, and each lifecycle handler checks
 * for null, so onResume, onPause and onDestroyView skip the view after a stop.
 */
package com.dalrebex.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.widget.video.CustomVideoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AppStartVideoFragment extends BaseFragment {

    private CustomVideoView videoView;
    private TextView tx;


    public static AppStartVideoFragment newInstance() {
        return new AppStartVideoFragment();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tx = view.findViewById(R.id.app_start_finish);
        videoView = view.findViewById(R.id.app_videoView);
        videoView.playVideo(Uri.parse(""));
        videoView.requestFocus();
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping and nulling here means the later onPause and onDestroyView calls will
                // not touch the stopped view.
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView = null;
                }
                RouteUtils.startMainActivity(_mActivity, "");
                // After MainActivity is started, the host's back handling dismisses this start
                // screen.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                _mActivity.onBackPressed();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                RouteUtils.startMainActivity(_mActivity, "");
                _mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != videoView) {
            // This runs after initView as well as on each return to the foreground, so playback
            // starts or resumes whenever the fragment is visible.
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is released together with the view, and nulling the field keeps the other
        // lifecycle handlers from using it.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_start_video;
    }


}
