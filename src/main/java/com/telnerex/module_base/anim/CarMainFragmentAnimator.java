/*
 * Holds the four animation resources Fragmentation plays when a page is started above the main
 * page and when it is popped; being Parcelable, it can be saved with fragment state and recreated
 * through CREATOR.
 */
package com.telnerex.module_base.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 主页之上的横向推入：新页面自右进入，下层页面向左淡出，返回时相反
 */
public class CarMainFragmentAnimator extends FragmentAnimator implements Parcelable {

    /**
     * enter and exit run when a page is started (new page in, lower page out); popEnter and
     * popExit run on back (lower page returns, top page leaves).
     */
    public CarMainFragmentAnimator() {
        this.enter = R.anim.base_car_main_in;
        this.exit = R.anim.base_car_main_exit;
        this.popEnter = R.anim.base_car_main_pop_enter;
        this.popExit = R.anim.base_car_main_out;
    }

    protected CarMainFragmentAnimator(Parcel in) {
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

    public static final Creator<CarMainFragmentAnimator> CREATOR = new Creator<CarMainFragmentAnimator>() {
        @Override
        public CarMainFragmentAnimator createFromParcel(Parcel in) {
            return new CarMainFragmentAnimator(in);
        }

        @Override
        public CarMainFragmentAnimator[] newArray(int size) {
            return new CarMainFragmentAnimator[size];
        }
    };
}
