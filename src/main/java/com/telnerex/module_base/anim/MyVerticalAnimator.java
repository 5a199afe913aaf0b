/*
 * Holds the Fragmentation animation resources for a vertical push, where both pages move on start
 * and on back; being Parcelable, a saved fragment can restore it through CREATOR.
 */
package com.telnerex.module_base.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 竖直方向的推入推出：新页面自下推入并把下层向上推出，返回时相反
 */
public class MyVerticalAnimator extends FragmentAnimator implements Parcelable {

    /**
     * Unlike the card animators, exit and popEnter are real animations here, so the lower page
     * moves out on start and back in on return.
     */
    public MyVerticalAnimator() {
        this.enter = R.anim.base_vertical_in;
        this.exit = R.anim.base_vertical_exit;
        this.popEnter = R.anim.base_vertical_pop_enter;
        this.popExit = R.anim.base_vertical_out;
    }

    protected MyVerticalAnimator(Parcel in) {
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

    public static final Creator<MyVerticalAnimator> CREATOR = new Creator<MyVerticalAnimator>() {
        @Override
        public MyVerticalAnimator createFromParcel(Parcel in) {
            return new MyVerticalAnimator(in);
        }

        @Override
        public MyVerticalAnimator[] newArray(int size) {
            return new MyVerticalAnimator[size];
        }
    };
}
