/*
 * Implements RxJava's BiFunction by holding sixteen values from a StoreMainPresenter call. When it
 * is invoked with two results, it passes all of them on to a matching static method of
 * StoreMainPresenter. The constructor stores the presenter and fifteen more values in final
 * fields, in argument order. apply then appends its two inputs, cast to HttpResult, and returns
 * whatever that method returns. Nothing changes after construction, so every call on one instance
 * sees the same captured values.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter;

import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.StoreBaseTimeInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.functions.BiFunction;

public final class _$$Lambda$StoreMainPresenter$6Po_4Fzw7KMp0MSPgiKdgezgryU implements BiFunction {
    /**
     * These fields are read only in apply, in declaration order, and that order must match the
     * parameter order of the target method.
     */
    public final StoreMainPresenter f$0;
    public final boolean f$1;
    public final int f$2;
    public final StoreBaseTimeInfo f$3;
    public final StoreBaseInfoForApp f$4;
    public final StoreBaseInfoForApp f$5;
    public final SendPickUpInfo f$6;
    public final SendPickUpInfo f$7;
    public final EarliestOrderCalendarRes f$8;
    public final int f$9;
    public final long f$10;
    public final long f$11;
    public final String f$12;
    public final int f$13;
    public final long f$14;
    public final long f$15;

    public _$$Lambda$StoreMainPresenter$6Po_4Fzw7KMp0MSPgiKdgezgryU(StoreMainPresenter storeMainPresenter, boolean flag, int firstInt, StoreBaseTimeInfo storeBaseTimeInfo, StoreBaseInfoForApp storeBaseInfoForApp, StoreBaseInfoForApp storeBaseInfoForApp2, SendPickUpInfo sendPickUpInfo, SendPickUpInfo sendPickUpInfo2, EarliestOrderCalendarRes earliestOrderCalendarRes, int secondInt, long firstLong, long secondLong, String text, int thirdInt, long thirdLong, long fourthLong) {
        this.f$0 = storeMainPresenter;
        this.f$1 = flag;
        this.f$2 = firstInt;
        this.f$3 = storeBaseTimeInfo;
        this.f$4 = storeBaseInfoForApp;
        this.f$5 = storeBaseInfoForApp2;
        this.f$6 = sendPickUpInfo;
        this.f$7 = sendPickUpInfo2;
        this.f$8 = earliestOrderCalendarRes;
        this.f$9 = secondInt;
        this.f$10 = firstLong;
        this.f$11 = secondLong;
        this.f$12 = text;
        this.f$13 = thirdInt;
        this.f$14 = thirdLong;
        this.f$15 = fourthLong;
    }

    /**
     * Both arguments are cast to raw HttpResult, so no generic type is checked; a non-null
     * argument of any other type throws ClassCastException.
     */
    @Override
    public final Object apply(Object firstResult, Object secondResult) {
        return StoreMainPresenter._lambda$6Po_4Fzw7KMp0MSPgiKdgezgryU(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, (HttpResult) firstResult, (HttpResult) secondResult);
    }
}
