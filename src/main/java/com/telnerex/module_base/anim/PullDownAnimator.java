/*
 * Holds the Fragmentation animation resources for a page that drops in from the top and is
 * withdrawn upward on back; being Parcelable, it can be restored through CREATOR.
 */
package com.telnerex.module_base.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 从顶部落下的效果：新页面自上而下进入，返回时向上收起
 */
public class PullDownAnimator extends FragmentAnimator implements Parcelable {

    /**
     * The page beneath uses base_anim_stay for both exit and popEnter, so it stays in place while
     * the new page covers and uncovers it.
     */
    public PullDownAnimator() {
        this.enter = R.anim.base_pull_down_in;
        this.exit = R.anim.base_anim_stay;
        this.popEnter = R.anim.base_anim_stay;
        this.popExit = R.anim.base_pull_down_out;
    }

    protected PullDownAnimator(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<PullDownAnimator> CREATOR = new Creator<PullDownAnimator>() {
        @Override
        public PullDownAnimator createFromParcel(Parcel in) {
            return new PullDownAnimator(in);
        }

        @Override
        public PullDownAnimator[] newArray(int size) {
            return new PullDownAnimator[size];
        }
    };
}
