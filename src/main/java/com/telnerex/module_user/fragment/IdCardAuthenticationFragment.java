/*
 * Hosts the ID-upload screen. It reads a state code and an identity-type code from its arguments,
 * then loads either the national or the foreign document fragment into fl_id_card. It also sets
 * the title, hides the type switcher for some states and records a page view for the type. Tapping
 * the type row opens a lazily built popup whose choice reloads the child fragment, and picking
 * type 1 or 5 sets the static clickType flag until the view is destroyed.
 */
package com.telnerex.module_user.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.IdCardToFragmentEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.MediumBoldTextView;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.IdCardAuthenticationPresenter;
import com.telnerex.module_user.mvp.view.IdCardAuthenticationView;
import com.telnerex.module_user.popwindow.IdCardTypePopwindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 上传证件
 **/
public class IdCardAuthenticationFragment extends BaseMvpFragment<IdCardAuthenticationView, IdCardAuthenticationPresenter> {

    private LinearLayout llIdCardTitle;
    private ImageView ivIdCardArrow;
    private MediumBoldTextView tvIdCardType;
    private TextView tvCardTip;
    private IdCardTypePopwindow idCardTypePopwindow;
    /**
     * State code, defaulting to 1 when no arguments are set: 5, 6 and 7 hide the type switcher, 1
     * and 5 or 6 and 7 pick the title, and 2 forces the national fragment.
     */
    private int state = 1;
    /**
     * Type code fixed at launch: 1 and 5 load the national fragment and any other value loads the
     * foreign one.
     */
    private int identityType = 1;

    //在证件类型弹框中选择了居民身份证或军人身份证时置为true 页面销毁时重置
    public static boolean clickType = false;

    /**
     * Both codes go through the arguments Bundle, so they are restored if the fragment is
     * recreated, and initView reads them back.
     */
    public static IdCardAuthenticationFragment newInstance(int state, int identityType) {
        Bundle bundle = new Bundle();
        IdCardAuthenticationFragment idCardAuthenticationFragment = new IdCardAuthenticationFragment();
        bundle.putInt("state", state);
        bundle.putInt("identityType", identityType);
        idCardAuthenticationFragment.setArguments(bundle);
        return idCardAuthenticationFragment;
    }

    @Override
    public IdCardAuthenticationPresenter initPresenter() {
        return  new IdCardAuthenticationPresenter(_mActivity);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card_authentication;
    }

    @Override
    public void initView(View view) {
        llIdCardTitle = view.findViewById(R.id.ll_id_card_title);
        ivIdCardArrow = view.findViewById(R.id.iv_id_card_arrow);
        tvIdCardType = view.findViewById(R.id.tv_id_card_type);
        tvCardTip = view.findViewById(R.id.tv_card_tip);
        if (getArguments() != null) {
            state = getArguments().getInt("state", 1);
            // A missing key falls back to 1, the same as the field default.
            identityType = getArguments().getInt("identityType", 1);
        }
        // Must run after the views above are bound, because the listener is set on llIdCardTitle.
        initEvent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the arrow in the collapsed position, turning it from 0 to 180 degrees and keeping
        // that angle.
        setArrowAnimal(true);
        //状态为5、6、7时隐藏切换证件类型按钮和提示
        if (state == 5 || state == 6 || state == 7) {
            llIdCardTitle.setVisibility(View.GONE);
            tvCardTip.setVisibility(View.GONE);
        }
        //根据证件类型和状态进入对应的证件页面
        if (identityType == 1 || identityType == 5 || state == 2) {
            loadRootFragment(R.id.fl_id_card, IdCardNationFragment.newInstance(identityType),false,false);
        } else {
            loadRootFragment(R.id.fl_id_card, IdCardForeignFragment.newInstance(identityType),false,false);
        }
        //加载当前状态下的标题
        if (titleTV != null) {
            if (state == 1 || state == 5) {
                titleTV.setText("上传证件");
            } else if (state == 6 || state == 7) {
                titleTV.setText("更新身份证");
            }
        }
        //根据入参不同埋点上传证件不同类型页面
        if (identityType == 1) {
            ToolsAnalysysBury.pageView(_mActivity, "上传证件", "居民身份证");
        } else if (identityType == 5) {
            ToolsAnalysysBury.pageView(_mActivity, "上传证件", "军人身份证");
        } else if (identityType == 3) {
            ToolsAnalysysBury.pageView(_mActivity, "上传证件", "港澳居民来往内地通行证");
        } else if (identityType == 4) {
            ToolsAnalysysBury.pageView(_mActivity, "上传证件", "台湾居民来往大陆通行证");
        } else if (identityType == 2) {
            ToolsAnalysysBury.pageView(_mActivity, "上传证件", "外籍护照");
        }
    }

    private void initEvent() {
        //点击证件类型展示下拉筛选框
        llIdCardTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrowAnimal(false);
                // The popup and its two listeners are created on the first tap only and reused on
                // later taps.
                if (idCardTypePopwindow == null) {
                    idCardTypePopwindow = new IdCardTypePopwindow(_mActivity);
                    //选择证件type回调
                    idCardTypePopwindow.setClickPosition(new IdCardTypePopwindow.ClickPosition() {
                        @Override
                        public void position(String identityName,int identityType) {
                            if (!TextUtils.isEmpty(identityName)) {
                                tvIdCardType.setText(identityName);
                            }
                            //根据type切换到对应的证件类型页面
                            if (identityType == 1 || identityType == 5) {
                                // Once set, the flag stays true even if a foreign type is chosen
                                // later, until onDestroyView clears it.
                                clickType = true;
                                // loadRootFragment replaces the child in fl_id_card with a new
                                // instance for the chosen type.
                                loadRootFragment(R.id.fl_id_card, IdCardNationFragment.newInstance(identityType),false,false);
                            } else {
                                loadRootFragment(R.id.fl_id_card, IdCardForeignFragment.newInstance(identityType),false,false);
                            }
                            //页面埋点区分证件类型
                            if (identityType == 1) {
                                ToolsAnalysysBury.pageView(_mActivity, "上传证件", "居民身份证");
                            } else if (identityType == 5) {
                                ToolsAnalysysBury.pageView(_mActivity, "上传证件", "军人身份证");
                            } else if (identityType == 3) {
                                ToolsAnalysysBury.pageView(_mActivity, "上传证件", "港澳居民来往内地通行证");
                            } else if (identityType == 4) {
                                ToolsAnalysysBury.pageView(_mActivity, "上传证件", "台湾居民来往大陆通行证");
                            } else if (identityType == 2) {
                                ToolsAnalysysBury.pageView(_mActivity, "上传证件", "外籍护照");
                            }
                        }
                    });
                    //popwindow消失 切换箭头动画
                    idCardTypePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setArrowAnimal(true);
                        }
                    });
                }
                //展示类型筛选框
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    idCardTypePopwindow.showAsDropDown(tvCardTip);
                } else {
                    int[] location = new int[2];
                    tvCardTip.getLocationOnScreen(location);
                    int windowPos = location[1];
                    idCardTypePopwindow.showAtLocation(tvCardTip, Gravity.NO_GRAVITY, 0, windowPos + tvCardTip.getHeight());
                }
                // Reports the tap to Sensors auto-tracking, because this listener is an anonymous
                // class.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //切换箭头朝下和朝上动画
    private void setArrowAnimal(boolean isExpand) {
        RotateAnimation rotateAnimation;
        if (isExpand) {
            rotateAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        ivIdCardArrow.startAnimation(rotateAnimation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is static and outlives this instance, so it is reset here so that a later
        // screen starts from false.
        clickType = false;
    }

    @Override
    protected String getToolbarTitle() {
        return "上传证件";
    }

    /**
     * Receives events because userEventBus returns true, and starts the event's fragment on top
     * without hiding this one.
     */
    @Subscribe
    public void toFragment(IdCardToFragmentEvent mIdCardToFragmentEvent) {
        extraTransaction().startDontHideSelf(mIdCardToFragmentEvent.fragment);
    }
}
