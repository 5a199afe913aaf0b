/*
 * Holds Fragmentation animation resources for a bottom pull-up like CardPullUpAnimator but with
 * its own in and out animations; being Parcelable, it can be restored through CREATOR.
 */
package com.telnerex.module_base.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 快速的底部拉起效果（扫码结果页）
 */
public class ScanQuickPullUpAnimator extends FragmentAnimator implements Parcelable {

    /**
     * Only enter and popExit move; exit and popEnter use base_anim_stay so the page below stays
     * still, and the difference from the card animator lies only in the two moving resources.
     */
    public ScanQuickPullUpAnimator() {
        this.enter = R.anim.base_pull_up_quick_in;
        this.exit = R.anim.base_anim_stay;
        this.popEnter = R.anim.base_anim_stay;
        this.popExit = R.anim.base_pull_up_quick_out;
    }

    protected ScanQuickPullUpAnimator(Parcel in) {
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

    public static final Creator<ScanQuickPullUpAnimator> CREATOR = new Creator<ScanQuickPullUpAnimator>() {
        @Override
        public ScanQuickPullUpAnimator createFromParcel(Parcel in) {
            return new ScanQuickPullUpAnimator(in);
        }

        @Override
        public ScanQuickPullUpAnimator[] newArray(int size) {
            return new ScanQuickPullUpAnimator[size];
        }
    };
}
