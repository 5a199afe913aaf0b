/*
 * Holds the Fragmentation animation resources for a card-style page that rises from the bottom
 * over a page that stays put; being Parcelable, it can be saved and recreated through CREATOR.
 */
package com.telnerex.module_base.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 从底部拉起的Card效果：新页面自下而上进入，返回时向下退出，下层页面不动
 */
public class CardPullUpAnimator extends FragmentAnimator implements Parcelable {

    /**
     * base_anim_stay on exit and popEnter keeps the lower page still both when the card opens and
     * when it is popped; only enter and popExit move.
     */
    public CardPullUpAnimator() {
        this.enter = R.anim.base_pull_up_in;
        this.exit = R.anim.base_anim_stay;
        this.popEnter = R.anim.base_anim_stay;
        this.popExit = R.anim.base_pull_up_out;
    }

    protected CardPullUpAnimator(Parcel in) {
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

    public static final Creator<CardPullUpAnimator> CREATOR = new Creator<CardPullUpAnimator>() {
        @Override
        public CardPullUpAnimator createFromParcel(Parcel in) {
            return new CardPullUpAnimator(in);
        }

        @Override
        public CardPullUpAnimator[] newArray(int size) {
            return new CardPullUpAnimator[size];
        }
    };
}
