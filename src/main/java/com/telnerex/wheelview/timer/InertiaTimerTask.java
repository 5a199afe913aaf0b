/*
 * Runs repeatedly on a timer to animate a fling of a WheelView. Each tick moves the wheel's total
 * scroll by a hundredth of a velocity that starts clamped to ±2000 and shrinks by 20 per tick. On
 * a non-looping wheel it clamps the scroll at the first and last items and bounces back with speed
 * 40. Each moving tick posts message 1000 to the wheel's handler; once the speed is 20 or less,
 * the task cancels the future and posts 2000 instead.
 */
package com.telnerex.wheelview.timer;

import com.telnerex.wheelview.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    private final float mFirstVelocityY;
    private final WheelView mWheelView;
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        mWheelView = wheelView;
        mFirstVelocityY = velocityY;
        // sentinel: the current velocity has not been initialized yet
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // The first run copies the fling velocity, clamped to ±2000: 3500 becomes 2000, and -50
        // stays -50.
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // The fling stops once the speed is 20 or less; starting from 2000, the 100th run sees
        // 2000 - 99 * 20 = 20 and stops.
        if (Math.abs(mCurrentVelocityY) >= 0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // The cast truncates toward zero: a velocity of 2000 moves 20 pixels, 150 moves 1, and 99
        // moves 0.
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            // For example, with initPosition 2, itemHeight 50 and 10 items, top is -100 and bottom
            // is (10 - 1 - 2) * 50 = 350.
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an edge, that bound becomes the scroll from before this
            // tick's move, so a move toward that edge is undone and the wheel bounces.
            if ((double) mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if ((double) mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }
            if (mWheelView.getTotalScrollY() <= top) {
                // The bounce speed of 40 becomes 20 after the decay below, so the next run stops
                // the fling.
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        // Only speeds above 20 reach this point, so decaying by 20 keeps the sign: 21 becomes 1
        // and -30 becomes -10.
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY += 20F;
        } else {
            mCurrentVelocityY -= 20F;
        }

        mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
