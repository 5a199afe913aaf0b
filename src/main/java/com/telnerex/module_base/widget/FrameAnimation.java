/*
 * Plays an array of image resources on an ImageView. A single Runnable on a main-thread Handler
 * shows the current frame and reposts itself after duration milliseconds. play clears everything
 * pending on the handler before starting, and pauseAnimation sets a flag and clears the queue, so
 * only one chain runs at a time. The constructor only posts the first frame, so a listener set
 * right after construction on the main thread still gets onAnimationStart.
 */
package com.telnerex.module_base.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按 duration（毫秒）间隔依次把 frameRes 设置到 ImageView 上；isRepeat 为 true 时循环播放。
 * 创建后立即从第 0 帧开始播放。
 */
public class FrameAnimation {

    public interface AnimationListener {
        default void onAnimationStart() {
        }

        void onAnimationEnd();

        default void onAnimationRepeat() {
        }
    }

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean isRepeat;
    /**
     * Bound to the main looper, so frames are set on the UI thread whichever thread calls play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener listener;
    private boolean paused;
    /**
     * Index of the frame that the next run shows.
     */
    private int current;

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        play(0);
    }

    public FrameAnimation setAnimationListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /** 从第 i 帧开始播放 */
    public void play(final int i) {
        // Drops any earlier chain, so two runnables never advance current together.
        handler.removeCallbacksAndMessages(null);
        paused = false;
        current = i;
        handler.post(new Runnable() {
            // Belongs to one chain; it stops onAnimationStart from firing again on loops after the
            // first.
            private boolean repeating;

            @Override
            public void run() {
                // A null or empty frame array ends the chain silently, with no listener call.
                if (paused || frameRes == null || frameRes.length == 0) {
                    return;
                }
                // The start event fires only when the chain begins at frame 0; play(2) never
                // reports a start.
                if (current == 0 && !repeating && listener != null) {
                    listener.onAnimationStart();
                }
                imageView.setImageResource(frameRes[current]);
                // With 3 frames, index 2 is last: when repeating, the chain returns to 0 after
                // duration; otherwise onAnimationEnd fires and nothing more is posted.
                if (current == frameRes.length - 1) {
                    if (isRepeat) {
                        if (listener != null) {
                            listener.onAnimationRepeat();
                        }
                        current = 0;
                        repeating = true;
                        handler.postDelayed(this, duration);
                    } else if (listener != null) {
                        listener.onAnimationEnd();
                    }
                } else {
                    current++;
                    handler.postDelayed(this, duration);
                }
            }
        });
    }

    public void pauseAnimation() {
        paused = true;
        // Nothing runs after this; play(i) resumes from whichever frame the caller passes.
        handler.removeCallbacksAndMessages(null);
    }
}
