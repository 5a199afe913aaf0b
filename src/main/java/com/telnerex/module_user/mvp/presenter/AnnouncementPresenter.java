/*
 * Decides whether an announcement shown by the fragment closes by itself. checkCloseWay starts a
 * countdown for auto-closing announcements, and when it fires on the main thread the view removes
 * itself. The countdown is bound to the fragment's lifecycle and held in closeTimer so that a
 * later call can cancel it.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.mvp.view.AnnouncementView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Applies an announcement's close rule: closeWay 0 leaves the card up until the user closes it;
 * any other value closes it after autoCloseDuration seconds.
 */
public class AnnouncementPresenter extends BasePresenter<AnnouncementView> {
    private Context context;
    private AnnouncementFragment fragment;
    private Disposable closeTimer;

    public AnnouncementPresenter(Context context, AnnouncementFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void checkCloseWay(Announcement announcement) {
        // A null announcement or closeWay 0 starts nothing and leaves any running countdown alone.
        if (announcement != null && announcement.getCloseWay() != 0) {
            closeByTime(announcement.getAutoCloseDuration());
        }
    }

    private void closeByTime(final int autoCloseDuration) {
        // Only one countdown at a time: a new announcement restarts it.
        if (closeTimer != null && !closeTimer.isDisposed()) {
            closeTimer.dispose();
        }
        // A zero or negative duration cancels the old countdown above but starts none, so the card
        // stays until it is closed another way.
        if (autoCloseDuration <= 0) {
            return;
        }
        // For example, autoCloseDuration 5 emits once after 5 seconds; bindToLifecycle ends the
        // countdown together with the fragment.
        closeTimer = Observable.timer(autoCloseDuration, TimeUnit.SECONDS)
                .compose(fragment.<Long>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Skips the removal when no view is attached.
                        if (view != null) {
                            view.removeSelf();
                        }
                    }
                });
    }
}
