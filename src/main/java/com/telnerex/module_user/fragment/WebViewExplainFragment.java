/*
 * Shows an explanation web page inside a container and, below it, feedback controls tied to one
 * node id. The URL, title and nodeId come from the fragment arguments; the base class obtains the
 * page and its container through getUrl and getWebViewParent. "Helpful" and "not helpful" votes go
 * to the server through addNodeTag. The flags for both votes and the server-returned tagId are
 * shared between the two buttons. Written feedback is typed in a separate dialog whose text comes
 * back as a WebExplainEvent, which fills the field and enables the submit button.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AddNodeTag;
import com.telnerex.module_base.event.WebExplainEvent;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.WebExplainDescDialog;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class WebViewExplainFragment extends BaseJsWebFragment {

    /**
     * Read from the "url" argument and returned by getUrl; it stays null if no arguments were
     * passed.
     */
    private String url;
    /**
     * Sent with every vote and with the written feedback, so all requests refer to the same node.
     */
    private String nodeId;

    private ImageView img_has_help;
    private ImageView img_no_help;
    private TextView chargeFaultDescET;
    private TextView commitChargeDataTV;
    private RelativeLayout userWebviewContainerRl;
    private WebExplainDescDialog webExplainDescDialog;
    private View view_bg;
    private UserModel userModel;
    private TextView tv_title;
    /**
     * At most one vote flag is true at a time, because clicking one button while the other is set
     * only shows a repeat-submission toast.
     */
    private boolean hasHelpClick = false;
    private boolean noHelpClick = false;
    /**
     * Starts at 0 and is replaced by the nodeId from each successful vote response, so the next
     * request, such as an undo, sends the server's latest value.
     */
    private int tagId;
    private int type;
    private String title;
    private ImageView face_back_icon;

    @Override
    public String getUrl() {
        return url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_explain;
    }

    @Override
    public View getWebViewParent() {
        return userWebviewContainerRl;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            type = bundle.getInt("type", 0);
            nodeId = bundle.getString("nodeId");
        }
        view_bg = view.findViewById(R.id.view_bg);
        userWebviewContainerRl = (RelativeLayout) view.findViewById(R.id.user_business_webview);
        commitChargeDataTV = (TextView) view.findViewById(R.id.commitChargeDataTV);
        face_back_icon = (ImageView) view.findViewById(R.id.face_back_icon);
        img_has_help = (ImageView) view.findViewById(R.id.img_has_help);
        img_no_help = (ImageView) view.findViewById(R.id.img_no_help);
        chargeFaultDescET = (TextView) view.findViewById(R.id.chargeFaultDescET);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title is set only when it is non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        userModel = new UserModel(_mActivity);

        initEvent();
    }

    private void initEvent() {
        chargeFaultDescET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = chargeFaultDescET.getText().toString().trim();
                // The dialog is seeded with the current text; the edited text returns through
                // webExplain rather than through this listener.
                webExplainDescDialog = WebExplainDescDialog.Companion.newInstance(trim);
                FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                ft.add(webExplainDescDialog, "webExplainDescDialog");
                ft.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        face_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        img_has_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button works as a toggle. For example, with hasHelpClick false a click
                // sends isPositive true, and on success the icon is highlighted and the flag set.
                // A second click sends false, and on success the icon and the flag are reset.
                if (noHelpClick) {
                    ToastNoicon.getToastView(_mActivity, "请勿重新提交");
                } else {
                    if (!hasHelpClick) {
                        addNodeTag(nodeId, 3, 0, tagId, true);
                    } else {
                        addNodeTag(nodeId, 3, 0, tagId, false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        img_no_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasHelpClick) {
                    ToastNoicon.getToastView(_mActivity, "请勿重新提交");
                } else {
                    if (!noHelpClick) {
                        addNodeTag(nodeId, 3, 1, tagId, true);
                    } else {
                        addNodeTag(nodeId, 3, 1, tagId, false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commitChargeDataTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = chargeFaultDescET.getText().toString().trim();
                // The trimmed text is submitted as it is, which can be empty if no text was
                // entered.
                userModel.submitNodeFeedback(nodeId, 3, trim).subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> bean) {
                        // After a successful submit the button is faded and disabled and the text
                        // is cleared. It stays that way until a WebExplainEvent with non-empty
                        // text enables it again.
                        if (bean.getCode() == 0) {
                            commitChargeDataTV.setAlpha(0.5f);
                            commitChargeDataTV.setEnabled(false);
                            commitChargeDataTV.setClickable(false);
                            chargeFaultDescET.setText("");
                            ToastNoicon.getToastView(_mActivity, "意见已提交，感谢您的反馈");
                        } else {
                            ToastNoicon.getToastView(_mActivity, bean.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String massage) {
                        ToastNoicon.getToastView(_mActivity, massage);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * @param nodeId nodeId
     * @param option 0：有帮助，1：没帮助
     */
    private void addNodeTag(String nodeId, int type, int option, int tagId, boolean isPositive) {
        // Icons and flags change only when a response arrives with code 0, so a failed or errored
        // request leaves the vote state as it was. The value of option decides which button's
        // state is updated.
        userModel.addNodeTag(nodeId, type, option, tagId).subscribe(new RxSubscribe<HttpResult<AddNodeTag>>() {
            @Override
            protected void _onNext(HttpResult<AddNodeTag> bean) {
                if (bean.getCode() == 0) {
                    // On code 0 the response data is dereferenced directly, so this relies on the
                    // server returning a body with success.
                    WebViewExplainFragment.this.tagId = bean.getData().getNodeId();
                    if (option == 0) {//点赞
                        if (isPositive) {
                            img_has_help.setImageResource(R.drawable.icon_has_help_click);
                            hasHelpClick = true;
                            ToastNoicon.getToastView(_mActivity, "感谢您的反馈");
                        } else {
                            img_has_help.setImageResource(R.drawable.icon_has_help);
                            hasHelpClick = false;
                        }
                    } else if (option == 1) {//点踩
                        if (isPositive) {
                            img_no_help.setImageResource(R.drawable.icon_no_help_click);
                            noHelpClick = true;
                            ToastNoicon.getToastView(_mActivity, "感谢您的反馈");
                        } else {
                            img_no_help.setImageResource(R.drawable.icon_no_help);
                            noHelpClick = false;
                        }
                    }
                } else {
                    ToastNoicon.getToastView(_mActivity, bean.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String massage) {
                ToastNoicon.getToastView(_mActivity, massage);
            }
        });
    }

    @Override
    public void callJs() {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe
    public void webExplain(WebExplainEvent webExplainEvent) {
        // Empty or missing text is ignored, so the submit button keeps its current state.
        if (webExplainEvent != null) {
            if (!TextUtils.isEmpty(webExplainEvent.getWebExplainStr())) {
                commitChargeDataTV.setAlpha(1.0f);
                commitChargeDataTV.setEnabled(true);
                commitChargeDataTV.setClickable(true);
                chargeFaultDescET.setText(webExplainEvent.getWebExplainStr());
            }
        }
    }
}
