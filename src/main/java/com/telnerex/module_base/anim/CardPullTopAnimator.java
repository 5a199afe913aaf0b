/*
 * Provides a fragment transition that plays the same pull-from-top enter and exit animations for
 * forward and back navigation, and can be written to and rebuilt from a Parcel.
 */
package com.telnerex.module_base.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 从顶部拉出的Card效果
 */
public class CardPullTopAnimator extends FragmentAnimator implements Parcelable {

    /**
     * Pop animations reuse the same in/out pair, so returning to a fragment plays the same slide
     * as opening one.
     */
    public CardPullTopAnimator() {
        this.enter = R.anim.base_pull_top_in;
        this.exit = R.anim.base_pull_top_out;
        this.popEnter = R.anim.base_pull_top_in;
        this.popExit = R.anim.base_pull_top_out;
    }

    /**
     * Restores the animation ids through the parent's parcel reader; writeToParcel only delegates
     * too, because this class adds no fields of its own.
     */
    protected CardPullTopAnimator(Parcel in) {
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

    /**
     * Required by Parcelable so that a Parcel holding this animator is read back as this subclass.
     */
    public static final Creator<CardPullTopAnimator> CREATOR = new Creator<CardPullTopAnimator>() {
        @Override
        public CardPullTopAnimator createFromParcel(Parcel in) {
            return new CardPullTopAnimator(in);
        }

        @Override
        public CardPullTopAnimator[] newArray(int size) {
            return new CardPullTopAnimator[size];
        }
    };
}
