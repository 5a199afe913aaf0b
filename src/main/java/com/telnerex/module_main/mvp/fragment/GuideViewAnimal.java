/*
 * Fragment transition set whose four animation resources are all 0; it round-trips through a
 * Parcel via the base class.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class GuideViewAnimal extends FragmentAnimator implements Parcelable {

    public GuideViewAnimal() {
        enter = 0;
        exit = 0;
        popEnter = 0;
        popExit = 0;
    }

    protected GuideViewAnimal(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the protected constructor, which restores the fields the base
     * class's writeToParcel saved.
     */
    public static final Creator<GuideViewAnimal> CREATOR = new Creator<GuideViewAnimal>() {
        @Override
        public GuideViewAnimal createFromParcel(Parcel in) {
            return new GuideViewAnimal(in);
        }

        @Override
        public GuideViewAnimal[] newArray(int size) {
            return new GuideViewAnimal[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
