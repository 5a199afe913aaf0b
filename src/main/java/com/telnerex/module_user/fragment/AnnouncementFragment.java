/*
 * Shows one announcement as a card. When the announcement has a URL, the card shows static text
 * and a detail button that opens a web page through a bus event. Without a URL, it shows a marquee
 * that scrolls only when the text is too wide. Tapping the card, the detail button or close
 * removes the card with a pull-down animation and posts an event for the parent. Bus events can
 * replace the announcement or remove the card at once. After each fill, the presenter checks how
 * the card may be closed.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.anim.PullDownAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardSelfEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.AnnouncementPresenter;
import com.telnerex.module_user.mvp.view.AnnouncementView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.xiaweizi.marquee.MarqueeTextView;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class AnnouncementFragment extends BaseMvpFragment<AnnouncementView, AnnouncementPresenter> implements AnnouncementView {
    private LinearLayout containerLL;
    private MarqueeTextView marquee1;
    private TextView contentTV;

    private ImageView lookDetailTV;
    private ImageView closeIV;
    /**
     * After initView or refreshData, content is never null; url may be null or empty, and that
     * choice decides between detail-button mode and marquee mode.
     */
    private String url;
    private String content;
    private Announcement announcement;

    /**
     * Non-null only while the exit animation is running; removeSelf uses it as a guard against
     * starting the exit twice.
     */
    private Animation outAnimation;
    private View view_blank;

    public static AnnouncementFragment newInstance(Announcement announcement) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putSerializable("announcement", announcement);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the single-argument factory, plus an isBlack flag in the arguments.
     */
    public static AnnouncementFragment newInstance(Announcement announcement, boolean isBlack) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putSerializable("announcement", announcement);
        args.putBoolean("isBlack", isBlack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the pull-down enter and exit transitions for this fragment.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new PullDownAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_announcement;
    }

    @Override
    public AnnouncementPresenter initPresenter() {
        return new AnnouncementPresenter(_mActivity, this);
    }

    @Override
    public void initView(View view) {
        containerLL = (LinearLayout) view.findViewById(R.id.user_announcement_container);
        marquee1 = (MarqueeTextView) view.findViewById(R.id.marquee1);
        contentTV = (TextView) view.findViewById(R.id.user_announcement_content);
        closeIV = (ImageView) view.findViewById(R.id.user_close_iv);
        lookDetailTV = (ImageView) view.findViewById(R.id.user_look_detail_tv);

        view_blank = view.findViewById(R.id.view_blank);

        Bundle arg = getArguments();
        if (null != arg) {
            announcement = (Announcement) arg.getSerializable("announcement");
            arg.getBoolean("isBlack");
            // view_blank is shown on every main tab type except 0, and this is decided only when
            // arguments exist.
            if (CommonConfig.mainTabType == 0) {
                view_blank.setVisibility(View.GONE);
            } else {
                view_blank.setVisibility(View.VISIBLE);
            }
        }

        if (null != announcement) {
            content = announcement.getAnnouncementContent();
            url = announcement.getUrl();
        }
        // A null content becomes "", so setText and measureText in fillData never receive null.
        content = null == content ? "" : content;
        fillData();

        // The web page opens only for a non-empty url, but the card is removed after any tap.
        lookDetailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != url && !url.isEmpty()) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyWebFragment.newInstance(url, "详情")));
                }
                // Click analytics are recorded only for main tab types 0 and 4; other tabs send
                // nothing.
                if (CommonConfig.mainTabType == 0) {
                    //记录广播"点击事件"，点击的是正常用车页的"公告"
                    ToolsAnalysysBury.btn_click(_mActivity, "立即用车", ComUtility.objectToString(announcement.getAnnouncementId()), "去查看");
                } else if (CommonConfig.mainTabType == 4) {
                    //记录广播"点击事件"，点击的是预约用车页的"公告"
                    ToolsAnalysysBury.btn_click(_mActivity, "预约用车", ComUtility.objectToString(announcement.getAnnouncementId()), "去查看");
                }
                removeSelf();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap anywhere on the card behaves exactly like the detail button, removal included.
        containerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookDetailTV.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
                if (CommonConfig.mainTabType == 0) {
                    //记录广播"点击事件"，点击的是正常用车页的"公告"
                    ToolsAnalysysBury.btn_click(_mActivity, "立即用车", ComUtility.objectToString(announcement.getAnnouncementId()), "关闭");
                } else if (CommonConfig.mainTabType == 4) {
                    //记录广播"点击事件"，点击的是预约用车页的"公告"
                    ToolsAnalysysBury.btn_click(_mActivity, "预约用车", ComUtility.objectToString(announcement.getAnnouncementId()), "关闭");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * The parent is notified before the animation starts; the fragment is removed from its manager
     * only when the animation ends.
     */
    @Override
    public void removeSelf() {
        // 自身取消，需要通知父布局
        BusManager.getBus().post(new RemoveAnnouncementCardSelfEvent());
        // A second call while the exit animation runs finds outAnimation set and does not start or
        // remove again.
        if (null == outAnimation) {
            outAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_pull_down_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    outAnimation = null;
                    // commitAllowingStateLoss lets the removal go through even when the animation
                    // ends after the activity's state is saved, where a plain commit would throw.
                    FragmentManager fragmentManager = getFragmentManager();
                    if (null != fragmentManager) {
                        fragmentManager.beginTransaction().remove(AnnouncementFragment.this).commitAllowingStateLoss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            containerLL.startAnimation(outAnimation);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Subscribe
    public void refreshData(RefreshAnnouncementDataEvent event) {
        if (null == event) {
            return;
        }
        this.announcement = event.announcement;
        content = this.announcement.getAnnouncementContent();
        content = null == content ? "" : content;
        url = this.announcement.getUrl();
        fillData();
    }

    @Subscribe
    public void removeData(RemoveAnnouncementCardEvent event) {
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().remove(AnnouncementFragment.this).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    /**
     * Returning false leaves the back press unhandled, so it passes on to the host.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * contentTV and lookDetailTV are null until initView binds them; the checks let fillData run
     * without views and skip the view updates.
     */
    private void fillData() {
        if (null != contentTV) {
            contentTV.setText(content);
            marquee1.setText(content);
        }
        if (null != url && !url.isEmpty()) {
            if (null != lookDetailTV) {
                lookDetailTV.setVisibility(View.VISIBLE);
                contentTV.setVisibility(View.VISIBLE);
                marquee1.setVisibility(View.GONE);
            }
        } else {
            if (null != lookDetailTV) {
                lookDetailTV.setVisibility(View.GONE);

                contentTV.setVisibility(View.GONE);
                marquee1.setVisibility(View.VISIBLE);

                int measureTextWidth = (int) marquee1.getPaint().measureText("" + content);
                // The marquee's room is the screen width minus 91 dp in all (20+12+16×2+7+20). If
                // those dp come to 273 px on a 1080 px screen, maxWidth is 807, so a 900 px text
                // scrolls and a 600 px one stays still.
                int maxWidth = Tools.getScreenWidth(_mActivity) - Tools.dp2px(_mActivity, 20) - Tools.dp2px(_mActivity, 12) - Tools.dp2px(_mActivity, 16) * 2 - Tools.dp2px(_mActivity, 7) - Tools.dp2px(_mActivity, 20);
                Log.e("lookDetailTV", "" + measureTextWidth + "----" + maxWidth + "----");
                if (measureTextWidth > maxWidth) {
                    marquee1.startScroll();
                }
            }
        }
        // The close check runs after every fill, whether it comes from initView or from a refresh
        // event.
        if (null != presenter) {
            presenter.checkCloseWay(announcement);
        }
    }
}
