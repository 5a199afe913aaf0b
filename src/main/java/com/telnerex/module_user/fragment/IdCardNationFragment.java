/*
 * Drives one identity-card upload screen: the user picks the portrait or emblem side, captures it
 * with a custom camera activity or the album, and the picture is uploaded, sent to OCR and
 * reviewed before submission. The flag chooseFront is set on every side tap and decides which side
 * each later callback (permission result, camera or album event, onResume upload, setOssImage,
 * orcSuccess) writes to. Both capture routes end in a CustomSurfaceViewBackEvent; the upload
 * itself is deferred to onResume, then the remote URL feeds ocrIdentity, and the OCR values fill
 * the form and the defaultOcr baseline. Submitting compares the form with that baseline, and a
 * state-1 result refetches the record with isSubmit true to post the next screen. At start the
 * existing record is fetched with isSubmit false and prefills the form for states 2 and 5, or
 * locks the fields for states 6 and 7.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.IdCardOcrBean;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.IdCardToFragmentEvent;
import com.telnerex.module_base.surface.CameraIdCardActivity;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.RoundAngleImageIdcardView;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.IdCardAuthenticationPresenter;
import com.telnerex.module_user.mvp.view.IdCardAuthenticationView;
import com.telnerex.module_user.popwindow.IdCardTipPopwindow;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the presenter's view callbacks (setIdCardIdentityInfo, setOssImage, orcSuccess,
 * submitSuccess, callPhone and the progress hooks), so the presenter drives every state change on
 * this screen through these methods.
 */
public class IdCardNationFragment extends BaseMvpFragment<IdCardAuthenticationView, IdCardAuthenticationPresenter> implements IdCardAuthenticationView {


    /**
     * Root layout, used as the anchor when the upload-method popup is shown.
     */
    private RelativeLayout llCardNation;

    /**
     * Show the stored, local or placeholder picture for each side; tapping them forwards to the
     * matching label's click handler.
     */
    private RoundAngleImageIdcardView ivIdCardFront, ivIdCardBack;
    private TextView tvIdCardFront, tvIdCardBack;
    /**
     * Red backgrounds mark a side rejected by the audit; setSubmitEnable demands both be GONE, and
     * only orcSuccess hides them again, one side per upload.
     */
    private ImageView ivIdCardFrontRedBg, ivIdCardBackRedBg;
    private TextView tvChangeIdCardFront, tvChangeIdCardBack, tvIdCardTip;
    private TextView tvCardErrorMsg, tvCardDate;
    private TextView tvToface;

    /**
     * Reused list holding exactly one local path per upload; it is cleared before each add so an
     * earlier picture is never uploaded again.
     */
    private ArrayList<String> upLoadImgs = new ArrayList<>();
    /**
     * Local file paths of the last captured pictures, loaded into the image views once OCR
     * returns.
     */
    private String locfrontImg = "";
    private String locbackImg = "";
    /**
     * Remote URLs of each side, taken from the first entry of the upload result or from the
     * existing record; sent on submit and reset to "" when an upload fails.
     */
    private String frontImg = "";
    private String backImg = "";

    private EditText etCardName, etCardNumber;
    //选择了正/反面
    private boolean chooseFront;

    /**
     * One dialog shared by the camera and album denial prompts; both buttons null it, so the next
     * denial builds a fresh one.
     */
    private DoubleButtonDialog doubleButtonDialog;

    //已同意的相册权限数
    private int getpermissionsAccount = 0;

    private LinearLayout llCardView;

    private IdCardTipPopwindow idCardTipPopwindow;

    /**
     * Built lazily on the first date tap; its starting date is read only at that build.
     */
    private TimePickerView pvTime;
    /**
     * Header text and long-term checkbox of the picker layout; they stay null until
     * initTimePicker's custom layout callback binds them.
     */
    private TextView tv_time_msg;
    /**
     * Last wheel date shown in the header, restored when the long-term box is unchecked.
     */
    private String selectTime = "";
    private CheckBox cb_long_date_check;
    /**
     * Read from arguments in initView, and replaced by the record's identity type when a stored
     * record is shown.
     */
    private int cardType = 1; //默认身份证
    /**
     * 1 means a dated card, 2 the long-term case shown as "长期"; set from the record, from OCR of
     * the back side, or by the picker's finish button.
     */
    private int expireType = 1;//默认非长期
    /**
     * Rebuilt from the date label on every submit.
     */
    private String expireTime = "";
    /**
     * Values last recognised by OCR, empty until a recognition arrives; submit compares the form
     * against them to choose the update type and to build the change-tracking event.
     */
    private IdCardOcrBean defaultOcr = new IdCardOcrBean();
    /**
     * Front-side OCR name and number kept for states 6 and 7, where the visible fields are locked
     * on the old record.
     */
    private String updateName = "", updateNumber = "";
    /**
     * Per-field acceptance flags; all three must be true for submit to enable. They start false,
     * are set from audit flags in the prefill, and set true by OCR of the matching side.
     */
    private boolean idNumberOk, idNameOk, idTimeOk;
    /**
     * Set by getImage when a picture arrives and consumed once in onResume, which uploads the path
     * and clears the flag.
     */
    private boolean needResume = false;//自定义相机界面返回标记
    private String needResumePicturePath = "";//自定义相机界面返回图片地址
    /**
     * Last record from the presenter; null until the first callback, and while null the side taps
     * skip their tracking calls.
     */
    private IdCardIdentityBean idCardIdentityInfo;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Opens and closes this fragment without a transition animation.
        return new DefaultNoAnimator();
    }

    /**
     * The card type travels as an argument and is read back in initView, which falls back to 1
     * when it is absent.
     */
    public static IdCardNationFragment newInstance(int cardType) {
        Bundle args = new Bundle();
        IdCardNationFragment fragment = new IdCardNationFragment();
        args.putInt("cardType", cardType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IdCardAuthenticationPresenter initPresenter() {
        // The presenter is built with the host activity, which it uses for its own work.
        return new IdCardAuthenticationPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card_nation;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View rootView) {

        // Pans the window instead of resizing it when the keyboard opens, so the layout under the
        // edit fields keeps its size.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        llCardNation = rootView.findViewById(R.id.ll_card_nation);

        ivIdCardFront = rootView.findViewById(R.id.iv_id_card_front);
        tvIdCardFront = rootView.findViewById(R.id.tv_id_card_front);

        ivIdCardBack = rootView.findViewById(R.id.iv_id_card_back);
        tvIdCardBack = rootView.findViewById(R.id.tv_id_card_back);
        ivIdCardFrontRedBg = rootView.findViewById(R.id.iv_id_card_front_red_bg);
        ivIdCardBackRedBg = rootView.findViewById(R.id.iv_id_card_back_red_bg);

        tvChangeIdCardFront = rootView.findViewById(R.id.tv_change_id_card_front);
        tvChangeIdCardBack = rootView.findViewById(R.id.tv_change_id_card_back);

        tvIdCardTip = rootView.findViewById(R.id.tv_id_card_tip);

        tvToface = rootView.findViewById(R.id.tv_toface);

        llCardView = rootView.findViewById(R.id.ll_card_view);
        tvCardErrorMsg = rootView.findViewById(R.id.tv_card_error_msg);
        etCardName = rootView.findViewById(R.id.et_card_name);
        etCardNumber = rootView.findViewById(R.id.et_card_number);
        tvCardDate = rootView.findViewById(R.id.tv_card_date);

        // Without arguments the field keeps its default of 1.
        if (getArguments() != null) {
            cardType = getArguments().getInt("cardType", 1);
        }

        initListener();
        initAlbum();

        // Passing false routes the result into the prefill branch of setIdCardIdentityInfo rather
        // than into navigation.
        if (presenter != null) {
            presenter.identityInfo(false);
        }
    }

    /**
     * Wires the side labels and pictures, the date label, the submit button and the two text
     * watchers; every handler reads the fragment fields at event time, not at wiring time.
     */
    private void initListener() {
        tvIdCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //正面
                chooseFront = true;
                // The side flag is set just before the popup opens because the popup's buttons and
                // every later upload callback read it instead of a parameter.
                showTopPopwindow(chooseFront);
                if (idCardIdentityInfo != null) {
                    String cardName;
                    if (cardType == 1) {
                        cardName = "居民身份证";
                    } else {
                        cardName = "军人身份证";
                    }
                    // Tracking label: states 6 and 7 log an update of the page; otherwise a
                    // still-hidden change label means a first upload and a visible one a
                    // re-upload.
                    if (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7)
                        ToolsAnalysysBury.btn_click(_mActivity, "更新身份证", cardName, "更新上传身份证正页");
                    else {
                        if (tvChangeIdCardFront.getVisibility() == View.GONE)
                            ToolsAnalysysBury.btn_click(_mActivity, "上传证件", cardName, "身份证人像页");
                        else
                            ToolsAnalysysBury.btn_click(_mActivity, "上传证件", cardName, "重新上传身份证正页");
                    }
                }
            }
        });

        ivIdCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture reuses the label's handler so both entries behave the same.
                tvIdCardFront.callOnClick();
            }
        });

        tvIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //反面
                chooseFront = false;
                showTopPopwindow(chooseFront);
                if (idCardIdentityInfo != null) {
                    String cardName;
                    if (cardType == 1) {
                        cardName = "居民身份证";
                    } else {
                        cardName = "军人身份证";
                    }
                    if (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7)
                        ToolsAnalysysBury.btn_click(_mActivity, "更新身份证", cardName, "更新上传身份证副页");
                    else {
                        if (tvChangeIdCardBack.getVisibility() == View.GONE)
                            ToolsAnalysysBury.btn_click(_mActivity, "上传证件", cardName, "身份证国徽页");
                        else
                            ToolsAnalysysBury.btn_click(_mActivity, "上传证件", cardName, "重新上传身份证副页");
                    }
                }
            }
        });

        ivIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIdCardBack.callOnClick();
            }
        });

        //过期时间
        tvCardDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy build; the wheel's starting date comes from the date label only at this
                // first build, so later label changes do not move it.
                if (pvTime == null) {
                    initTimePicker();
                }
                // The label passed here comes back as the view argument of onTimeSelect, which
                // writes the chosen date into it.
                pvTime.show(tvCardDate, true);
            }
        });

        tvToface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Trimmed text is both submitted and compared with the OCR baseline.
                    String username = etCardName.getText().toString().trim();
                    String identityNo = etCardNumber.getText().toString().trim();
                    // In states 6/7 the locked fields show the old record, so the OCR result of
                    // the new front page is sent instead. An empty OCR value keeps the old one.
                    if (idCardIdentityInfo != null && (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7)) {
                        // An empty OCR value leaves the locked field's old value in place.
                        if (!TextUtils.isEmpty(updateName)) username = updateName;
                        if (!TextUtils.isEmpty(updateNumber)) identityNo = updateNumber;
                    }
                    // The label shows dates with "/" while the record and OCR use "-";
                    // "2030/05/01" becomes "2030-05-01", and "长期" passes through unchanged.
                    expireTime = tvCardDate.getText().toString().replace("/", "-");
                    // 1 when all three values equal the OCR baseline, otherwise 2; editing only
                    // the name after OCR, for instance, sends 2.
                    int updateType = 0;
                    if (username.equals(defaultOcr.getUsername())
                            && identityNo.equals(defaultOcr.getIdentityNo())
                            && expireTime.equals(defaultOcr.getExpireTime())) updateType = 1;
                    else updateType = 2;
                    // The image arguments are remote URLs from uploads or from the stored record,
                    // never local paths.
                    presenter.submitIdentity(updateType, cardType, identityNo, username, expireType, expireTime, frontImg, backImg, "", "");

                    String cardName;
                    if (cardType == 1) {
                        cardName = "居民身份证";
                    } else {
                        cardName = "军人身份证";
                    }
                    // Tracked with the button's current text, which states 6 and 7 change to
                    // "提交认证".
                    ToolsAnalysysBury.btn_click(_mActivity, "上传证件", cardName, tvToface.getText().toString().trim());
                    // Stays "" for states other than 1, 5, 6 and 7.
                    String pageName = "";
                    if (idCardIdentityInfo != null) {
                        if (idCardIdentityInfo.getState() == 1 || idCardIdentityInfo.getState() == 5) {
                            pageName = "上传证件";
                        } else if (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7) {
                            pageName = "更新身份证";
                        }
                    }

                    // Builds slash-joined lists of changed field names, old and new values, then
                    // drops each trailing slash. Empty baselines add no old value, so the lists
                    // can differ in length: a changed name with an empty baseline and a changed
                    // date with baseline "2030-05-01" give type "姓名/有效期至", old "2030-05-01" and
                    // new "<name>/<date>".
                    try {
                        StringBuilder typeBuilder = new StringBuilder();
                        StringBuilder oldBuilder = new StringBuilder();
                        StringBuilder newBuilder = new StringBuilder();
                        if (!username.equals(defaultOcr.getUsername())) {
                            typeBuilder.append("姓名").append("/");
                            if (!TextUtils.isEmpty(defaultOcr.getUsername()))
                                oldBuilder.append(defaultOcr.getUsername()).append("/");
                            newBuilder.append(username).append("/");
                        }
                        if (!identityNo.equals(defaultOcr.getIdentityNo())) {
                            typeBuilder.append("证件号").append("/");
                            if (!TextUtils.isEmpty(defaultOcr.getIdentityNo()))
                                oldBuilder.append(defaultOcr.getIdentityNo()).append("/");
                            newBuilder.append(identityNo).append("/");
                        }
                        if (!expireTime.equals(defaultOcr.getExpireTime())) {
                            typeBuilder.append("有效期至").append("/");
                            if (!TextUtils.isEmpty(defaultOcr.getExpireTime()))
                                oldBuilder.append(defaultOcr.getExpireTime()).append("/");
                            newBuilder.append(expireTime).append("/");
                        }
                        String type = "";
                        String oldContent = "";
                        String newContent = "";
                        if (!TextUtils.isEmpty(typeBuilder.toString()))
                            type = typeBuilder.toString().substring(0, typeBuilder.toString().length() - 1);
                        if (!TextUtils.isEmpty(oldBuilder.toString()))
                            oldContent = oldBuilder.toString().substring(0, oldBuilder.toString().length() - 1);
                        if (!TextUtils.isEmpty(newBuilder.toString()))
                            newContent = newBuilder.toString().substring(0, newBuilder.toString().length() - 1);
                        // The change event is sent only when at least one field differs from the
                        // baseline.
                        if (!TextUtils.isEmpty(type))
                            ToolsAnalysysBury.recog_result_modify(_mActivity, pageName, cardName, type, oldContent, newContent);
                    } catch (Exception e) {
                        // Any failure in this tracking is logged and does not affect the
                        // submission already sent.
                        e.printStackTrace();
                    }
                }
            }
        });

        etCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only recolours the text; idNameOk keeps its last value, so a name flagged
                // by the audit still blocks submit until front OCR sets the flag.
                etCardName.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                // Each keystroke re-evaluates the submit button.
                setSubmitEnable();
                // Once text exists the hint is cleared, so after a "信息提取失败" hint the field shows
                // no hint if emptied again.
                if (!TextUtils.isEmpty(etCardName.getText().toString().trim())) etCardName.setHint("");
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling for the number field, with idNumberOk likewise untouched here.
                etCardNumber.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                setSubmitEnable();
                if (!TextUtils.isEmpty(etCardNumber.getText().toString().trim()))
                    etCardNumber.setHint("");
            }
        });
    }

    /**
     * 蒙层弹出后，从蒙层进行相机/相册权限申请回调
     *
     * @param event the event
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        // Code 10 and 11 are the codes given to DialogPermissions for camera and album below; the
        // camera call picks the side from chooseFront, 0 for the portrait page and 1 for the
        // emblem page.
        if (event.operationType == 10) {
            //跳转选择相机界面
            if (chooseFront) startCamera(0);
            else startCamera(1);
        } else if (event.operationType == 11) {
            //跳转选择相册界面
            startAlbum();
        }
    }

    /**
     * The popup is created once and reused; its click callback reads chooseFront at click time
     * rather than isFront, so it stays correct across sides. Type 1 opens the camera, type 2 the
     * album, each only when PermissionsUtils reports the permissions held, otherwise through an
     * explanation dialog whose dismissal event comes back to permissionDismiss.
     */
    private void showTopPopwindow(boolean isFront) {
        if (idCardTipPopwindow == null) {
            idCardTipPopwindow = new IdCardTipPopwindow(_mActivity);
            idCardTipPopwindow.setClickType(new IdCardTipPopwindow.ClickType() {
                @Override
                public void click(int type) {
                    if (type == 1) {
                        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
                            //跳转选择相机界面
                            if (chooseFront) {
                                startCamera(0);
                                ToolsAnalysysBury.btn_click(_mActivity, "身份证上传方式选择弹窗", "身份证人像页", "去拍摄");
                            } else {
                                startCamera(1);
                                ToolsAnalysysBury.btn_click(_mActivity, "身份证上传方式选择弹窗", "身份证国徽页", "去拍摄");
                            }
                        } else {
                            // Operation code 10 is returned in the DialogDismissEvent handled by
                            // permissionDismiss, which then opens the camera.
                            DialogPermissions dialog = new DialogPermissions(_mActivity);
                            dialog.setData("EVCARD想要访问您的相机"
                                    , "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 10);
                            dialog.show();
                        }
                    } else if (type == 2) {
                        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                            startAlbum();
                        } else {
                            // Operation code 11 routes the later dismissal to the album branch of
                            // permissionDismiss.
                            DialogPermissions dialog = new DialogPermissions(_mActivity);
                            dialog.setData("EVCARD想访问您的照片"
                                    , "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 11);
                            dialog.show();
                        }
                    }
                }
            });
        }
        // Replaced on every call so the close event is logged with the side flag current at
        // dismissal.
        idCardTipPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String pageName = "";
                if (chooseFront) pageName = "身份证人像页";
                else pageName = "身份证国徽页";
                ToolsAnalysysBury.btn_click(_mActivity, "身份证上传方式选择弹窗", pageName, "关闭");
            }
        });
        //显示选择弹窗
        idCardTipPopwindow.showAtLocation(llCardNation, Gravity.NO_GRAVITY, 0, 0);
        //更新图片显示
        idCardTipPopwindow.showSampleImg(isFront);
    }

    @Override
    public void submitSuccess(IdCardOcrBean bean) {
        // State 1 triggers a refetch with isSubmit true, whose result chooses the next screen;
        // every other state becomes an error dialog in setSubmitError.
        if (bean.getState() == 1) {
            if (presenter != null) presenter.identityInfo(true);
        } else {
            setSubmitError(bean);
        }
    }

    @Override
    public void setIdCardIdentityInfo(boolean isSubmit, IdCardIdentityBean idCardIdentityInfo) {
        this.idCardIdentityInfo = idCardIdentityInfo;
        if (isSubmit) {
            // State 2 posts the face certification route; any other state posts the success
            // fragment, both via an event for the host to show.
            if (idCardIdentityInfo.getState() == 2) {
                BusManager.getBus().post(new IdCardToFragmentEvent(RouteUtils.startFaceCertification("")));//前往人脸
            } else {
                BusManager.getBus().post(new IdCardToFragmentEvent(IdCardSuccessFragment.newInstance()));
            }
        } else {
            if (idCardIdentityInfo.getState() == 5 || idCardIdentityInfo.getState() == 2) {
                if (idCardIdentityInfo.getIdentityType() == 1 || idCardIdentityInfo.getIdentityType() == 5) {
                    //上一返回认证成功
                    if (IdCardAuthenticationFragment.clickType && idCardIdentityInfo.getState() == 2) {
                        return;
                    }

                    // Default message for state 5; state 2 replaces it further down.
                    tvCardErrorMsg.setText("认证失败，请重新上传");
                    tvCardErrorMsg.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));

                    // Switches from the empty upload prompts to the review layout, with change
                    // labels under both pictures.
                    tvIdCardFront.setVisibility(View.GONE);
                    tvIdCardBack.setVisibility(View.GONE);
                    llCardView.setVisibility(View.VISIBLE);
                    tvIdCardTip.setVisibility(View.GONE);
                    tvChangeIdCardFront.setVisibility(View.VISIBLE);
                    tvChangeIdCardBack.setVisibility(View.VISIBLE);

                    //展示
                    tvCardDate.setVisibility(View.VISIBLE);
                    // Adopting the stored URLs lets a resubmit reuse the old pictures when the
                    // user uploads nothing new.
                    cardType = idCardIdentityInfo.getIdentityType();
                    frontImg = idCardIdentityInfo.getIdentityCardImgUrl();
                    backImg = idCardIdentityInfo.getReverseIdentityCardImgUrl();
                    expireType = idCardIdentityInfo.getExpireType();

                    // A random signature gives each load a new cache key, so Glide never serves a
                    // stale bitmap for a path or URL whose content changed.
                    Glide.with(getActivity())
                            .load(frontImg)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .into(ivIdCardFront);
                    Glide.with(getActivity())
                            .load(backImg)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .into(ivIdCardBack);

                    if (!TextUtils.isEmpty(idCardIdentityInfo.getIdentityNo())) {
                        etCardNumber.setText(idCardIdentityInfo.getIdentityNo());
                    }
                    if (!TextUtils.isEmpty(idCardIdentityInfo.getUsername())) {
                        etCardName.setText(idCardIdentityInfo.getUsername());
                    }
                    if (idCardIdentityInfo.getExpireType() == 1) {
                        //非长期  显示日期
                        if (!TextUtils.isEmpty(idCardIdentityInfo.getExpireTime())) {
                            // Stored dates use "-" and are shown with "/"; submit converts them
                            // back.
                            tvCardDate.setText(idCardIdentityInfo.getExpireTime().replace("-", "/"));
                        }
                    } else if (idCardIdentityInfo.getExpireType() == 2) {
                        //长期
                        tvCardDate.setText("长期");
                    }

                    // The audit string is read only when it has at least 7 characters; positions 0
                    // to 4 map to number, name, date, front picture and back picture, and "2"
                    // marks a rejected entry. For "2111211" the number turns red with idNumberOk
                    // false and the back picture gets its red background; shorter strings leave
                    // the flags false.
                    String errorMsg = idCardIdentityInfo.getAuditIsError();
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() >= 7) {
                        String idNumber, name, date, front, back, backRange;
                        idNumber = errorMsg.substring(0, 1);
                        name = errorMsg.substring(1, 2);
                        date = errorMsg.substring(2, 3);
                        front = errorMsg.substring(3, 4);
                        back = errorMsg.substring(4, 5);
                        backRange = errorMsg.substring(5, 6);

                        if ("2".equals(idNumber)) {
                            etCardNumber.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));
                            idNumberOk = false;
                        } else {
                            idNumberOk = true;
                        }
                        if ("2".equals(name)) {
                            etCardName.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));
                            idNameOk = false;
                        } else {
                            idNameOk = true;
                        }
                        if ("2".equals(date)) {
                            tvCardDate.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));
                            idTimeOk = false;
                        } else {
                            idTimeOk = true;
                        }

                        // Red backgrounds are only shown here; orcSuccess hides them per side
                        // after a new upload.
                        if ("2".equals(front)) {
                            ivIdCardFrontRedBg.setVisibility(View.VISIBLE);
                        }
                        if ("2".equals(back)) {
                            ivIdCardBackRedBg.setVisibility(View.VISIBLE);
                        }
                    }

                    // State 2 sets all three flags true and a neutral message, though submit still
                    // stays disabled while any red background from the audit is visible.
                    if (idCardIdentityInfo.getState() == 2) {
                        tvCardErrorMsg.setText("请核对以下信息，重新上传可快速修改证件信息");
                        tvCardErrorMsg.setTextColor(_mActivity.getResources().getColor(R.color.color_992c4155));
                        idNumberOk = true;
                        idNameOk = true;
                        idTimeOk = true;
                        setSubmitEnable();
                    }
                }
            } else if (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7) {
                if (idCardIdentityInfo.getIdentityType() == 1 || idCardIdentityInfo.getIdentityType() == 5) {
                    //过期
                    if (idCardIdentityInfo.getState() == 6) {
                        // Only state 6 logs a page view.
                        ToolsAnalysysBury.pageView(_mActivity, "更新身份证", "");
                        tvCardErrorMsg.setText("身份证即将过期，请重新上传新身份证正副页");
                    } else if (idCardIdentityInfo.getState() == 7) {
                        tvCardErrorMsg.setText("身份证已过期，请重新上传新身份证正副页");
                    }
                    tvCardErrorMsg.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));

                    tvIdCardFront.setVisibility(View.GONE);
                    tvIdCardBack.setVisibility(View.GONE);
                    llCardView.setVisibility(View.VISIBLE);
                    tvIdCardTip.setVisibility(View.GONE);
                    tvChangeIdCardFront.setVisibility(View.VISIBLE);
                    tvChangeIdCardBack.setVisibility(View.VISIBLE);

                    tvChangeIdCardFront.setText("更新上传身份证正页");
                    tvChangeIdCardBack.setText("更新上传身份证副页");

                    //展示
                    tvCardDate.setVisibility(View.VISIBLE);
                    cardType = idCardIdentityInfo.getIdentityType();
                    frontImg = idCardIdentityInfo.getIdentityCardImgUrl();
                    backImg = idCardIdentityInfo.getReverseIdentityCardImgUrl();
                    expireType = idCardIdentityInfo.getExpireType();
                    Glide.with(getActivity())
                            .load(frontImg)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .into(ivIdCardFront);
                    Glide.with(getActivity())
                            .load(backImg)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .into(ivIdCardBack);

                    // Locked and dimmed, the fields keep showing the old record; the submit
                    // handler sends updateName and updateNumber from the new front OCR instead
                    // when they are not empty.
                    if (!TextUtils.isEmpty(idCardIdentityInfo.getIdentityNo())) {
                        etCardNumber.setText(idCardIdentityInfo.getIdentityNo());
                        etCardNumber.setFocusable(false);
                        etCardNumber.setFocusableInTouchMode(false);
                        etCardNumber.setAlpha(0.4f);
                    }
                    if (!TextUtils.isEmpty(idCardIdentityInfo.getUsername())) {
                        etCardName.setText(idCardIdentityInfo.getUsername());
                        etCardName.setFocusable(false);
                        etCardName.setFocusableInTouchMode(false);
                        etCardName.setAlpha(0.4f);
                    }
                    if (idCardIdentityInfo.getExpireType() == 1) {
                        //非长期  显示日期
                        if (!TextUtils.isEmpty(idCardIdentityInfo.getExpireTime())) {
                            // Shown as stored, without the dash-to-slash change used for states 2
                            // and 5; the submit conversion only replaces "/", so dashes pass
                            // through as they are.
                            tvCardDate.setText(idCardIdentityInfo.getExpireTime());
                        }
                    } else if (idCardIdentityInfo.getExpireType() == 2) {
                        //长期
                        tvCardDate.setText("长期");
                    }
                    tvToface.setText("提交认证");
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //从自定义相机界面返回标记，需要展示从相机界面返回的照片
        if (needResume) {
            if (chooseFront) {
                //图片自执行
                upLoadImgs.clear();
                upLoadImgs.add(needResumePicturePath);
                locfrontImg = needResumePicturePath;
                if (presenter != null) presenter.uploadImg(upLoadImgs, "23");
            } else {
                //图片自执行
                upLoadImgs.clear();
                upLoadImgs.add(needResumePicturePath);
                locbackImg = needResumePicturePath;
                if (presenter != null) presenter.uploadImg(upLoadImgs, "23");
            }
            needResume = false;
        }
    }

    //得到自定义相机界面图片
    @Subscribe
    public void getImage(CustomSurfaceViewBackEvent event) {
        // Both capture routes end here, the camera screen and the album path after compression;
        // this only records the path for onResume.
        needResume = true;
        needResumePicturePath = event.front;
    }

    @Override
    public void setOssImage(boolean isOk, String ossUrl) {
        if (isOk) {
            if (!TextUtils.isEmpty(ossUrl)) {
                String[] ossNames = ossUrl.split(",");
                if (ossNames.length > 0) {
                    if (!TextUtils.isEmpty(ossNames[0])) {

                        if (chooseFront) {
                            frontImg = ossNames[0];
                        } else {
                            backImg = ossNames[0];
                        }

                        // The defaults are always replaced by the branch below.
                        int flag = 1;
                        String uploadImg = locfrontImg;
                        if (chooseFront) {
                            flag = 1;
                            uploadImg = frontImg;
                        } else {
                            flag = 2;
                            uploadImg = backImg;
                        }
                        if (presenter != null)
                            presenter.ocrIdentity(cardType, flag, uploadImg);
                    }
                }
            }
        } else {
            // On failure the current side's URL is cleared and its placeholder restored, so submit
            // cannot reuse a half-finished upload.
            if (chooseFront) {
                frontImg = "";
                ivIdCardFront.setImageResource(R.drawable.base_user_id_card_front);
            } else {
                backImg = "";
                ivIdCardBack.setImageResource(R.drawable.base_user_id_card_back);
            }
        }
    }

    @Override
    public void orcSuccess(boolean isSubmit, IdCardOcrBean bean) {

        tvCardErrorMsg.setText("请核对以下信息，重新上传可快速修改证件信息");
        tvCardErrorMsg.setTextColor(_mActivity.getResources().getColor(R.color.color_992c4155));

        // The review layout becomes visible whichever side was uploaded first.
        llCardView.setVisibility(View.VISIBLE);
        tvIdCardTip.setVisibility(View.GONE);

        if (chooseFront) {
            tvIdCardFront.setVisibility(View.GONE);
            ivIdCardFrontRedBg.setVisibility(View.GONE);
            tvChangeIdCardFront.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(locfrontImg)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(ivIdCardFront);

        } else {
            tvIdCardBack.setVisibility(View.GONE);
            ivIdCardBackRedBg.setVisibility(View.GONE);
            tvChangeIdCardBack.setVisibility(View.VISIBLE);
            // The date label becomes visible only after a back-side upload or a stored record.
            tvCardDate.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(locbackImg)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(ivIdCardBack);
        }

        if (isSubmit) {

            // Both front flags turn true even when OCR found nothing; the empty-text checks in
            // setSubmitEnable then keep the button disabled.
            if (chooseFront) {
                idNameOk = true;
                idNumberOk = true;
                // States 6 and 7 keep the locked record values on screen: recognised values go to
                // updateName and updateNumber, with empty results stored as "", and also into the
                // baseline. The early return skips the field updates and the final
                // setSubmitEnable, hence the call just before it.
                if (idCardIdentityInfo != null && (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7)) {

                    if (!TextUtils.isEmpty(bean.getUsername())) updateName = bean.getUsername();
                    else updateName = "";
                    if (!TextUtils.isEmpty(bean.getIdentityNo()))
                        updateNumber = bean.getIdentityNo();
                    else updateNumber = "";

                    defaultOcr.setUsername(bean.getUsername());
                    defaultOcr.setIdentityNo(bean.getIdentityNo());
                    setSubmitEnable();
                    return;
                }

                // setText fires the watcher, which recolours and re-evaluates submit; the cursor
                // moves to the end and the value becomes the baseline. An empty result clears the
                // field, shows the failure hint and records an empty baseline.
                if (!TextUtils.isEmpty(bean.getUsername())) {
                    etCardName.setText(bean.getUsername());
                    etCardName.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                    etCardName.setSelection(bean.getUsername().length());
                    defaultOcr.setUsername(bean.getUsername());
                } else {
                    etCardName.setText("");
                    etCardName.setHint("信息提取失败");
                    defaultOcr.setUsername("");
                }
                if (!TextUtils.isEmpty(bean.getIdentityNo())) {
                    etCardNumber.setText(bean.getIdentityNo());
                    etCardNumber.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                    etCardNumber.setSelection(bean.getIdentityNo().length());
                    defaultOcr.setIdentityNo(bean.getIdentityNo());
                } else {
                    etCardNumber.setText("");
                    etCardNumber.setHint("信息提取失败");
                    defaultOcr.setIdentityNo("");
                }
            } else {
                // Back-side OCR: "长期" results set expireType 2 and a "长期" baseline, which matches
                // the submit value unchanged. A dated result "2030-05-01" shows "2030/05/01" with
                // baseline "2030-05-01", so an untouched date compares equal at submit. A type
                // other than 1 or 2 leaves the label as it was.
                idTimeOk = true;

                if (bean.getExpireType() == 2) {
                    expireType = 2;
                    tvCardDate.setText("长期");
                    defaultOcr.setExpireTime("长期");
                } else if (bean.getExpireType() == 1) {
                    expireType = 1;
                    if (!TextUtils.isEmpty(bean.getExpireTime())) {
                        tvCardDate.setText(bean.getExpireTime().replace("-", "/"));
                        tvCardDate.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                        defaultOcr.setExpireTime(bean.getExpireTime());
                    } else {
                        tvCardDate.setVisibility(View.VISIBLE);
                        tvCardDate.setText("");
                        defaultOcr.setExpireTime("");
                    }
                }
            }
        } else {
            // The unrecognised case handles states 6 and 7 exactly as above; otherwise the side's
            // fields are emptied with the failure hint and empty baselines.
            if (chooseFront) {
                idNameOk = true;
                idNumberOk = true;
                if (idCardIdentityInfo != null && (idCardIdentityInfo.getState() == 6 || idCardIdentityInfo.getState() == 7)) {

                    if (!TextUtils.isEmpty(bean.getUsername())) updateName = bean.getUsername();
                    else updateName = "";
                    if (!TextUtils.isEmpty(bean.getIdentityNo()))
                        updateNumber = bean.getIdentityNo();
                    else updateNumber = "";

                    defaultOcr.setUsername(bean.getUsername());
                    defaultOcr.setIdentityNo(bean.getIdentityNo());
                    setSubmitEnable();
                    return;
                }

                etCardName.setText("");
                etCardName.setHint("信息提取失败");
                etCardNumber.setText("");
                etCardNumber.setHint("信息提取失败");
                defaultOcr.setUsername("");
                defaultOcr.setIdentityNo("");
            } else {
                // The date is cleared, so the empty-text check keeps submit disabled until the
                // user picks one.
                idTimeOk = true;

                tvCardDate.setVisibility(View.VISIBLE);
                tvCardDate.setText("");
                defaultOcr.setExpireTime("");
            }

        }

        // Reached by every path except the two early returns, which make this call themselves.
        setSubmitEnable();
    }

    @Override
    public void callPhone(String mobile) {
        try {
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            rxPermissions
                    .requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
                        @Override
                        public void accept(com.telnerex.mylibrary.permission.Permission permission) throws Exception {
                            if (permission.granted) {
                                if (!TextUtils.isEmpty(mobile)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                                    try {
                                        _mActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Uri data = Uri.parse("tel:");
                                    Intent intent = new Intent(Intent.ACTION_CALL, data);
                                    try {
                                        _mActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！",
                                        Toast.LENGTH_LONG).show();
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSubmitError(IdCardOcrBean bean) {
        // Maps a failed submit state to a dialog. States 8 and 9 and the fallback group show one
        // "我知道了" button; states 4 and 11 add a "联系客服" button that dismisses and asks the presenter
        // for the service phone. State 11 shows the server's own message, and state 2 wraps it as
        // minutes: "5" becomes "操作频繁\n请5分钟后再试". Unknown states show "提交失败".
        int errorCode = bean.getState();
        if (errorCode == 8 || errorCode == 9) {
            String errorMsg;
            if (errorCode == 8) {
                errorMsg = "有效期不在原认证有效期之后";
            } else {
                errorMsg = "身份证编号与原认证不一致";
            }
            DepositDoubleDialog depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", errorMsg, "", "我知道了");
            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    depositDoubleDialog.dismiss();
                }
            });
            // The sure button is hidden after showing, leaving the single cancel button labelled
            // "我知道了".
            depositDoubleDialog.show();
            //仅展示单个按钮
            depositDoubleDialog.setSureGone();
            //埋点
            ToolsAnalysysBury.dialogShow(_mActivity, "认证提示弹窗", "系统提示", errorMsg, "");
        } else if (errorCode == 4 || errorCode == 11) {
            String title = "当前身份证暂不可用";
            String errorMsg;
            if (errorCode == 4) {
                errorMsg = "身份证已被提交认证";
            } else {
                errorMsg = bean.getMsg();
            }
            DepositDoubleDialog depositDoubleDialog = new DepositDoubleDialog(_mActivity, title, errorMsg, "我知道了", "联系客服");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    depositDoubleDialog.dismiss();
                }
            });
            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    depositDoubleDialog.dismiss();
                    //拨打电话
                    if (presenter != null) {
                        presenter.getServicePhone();
                    }
                }
            });
            depositDoubleDialog.show();
            //埋点
            ToolsAnalysysBury.dialogShow(_mActivity, "认证提示弹窗", "系统提示", errorMsg, "");
        } else {
            String title = "";
            String errorMsg = "";
            if (errorCode == 2) {
                errorMsg = "操作频繁\n请" + bean.getMsg() + "分钟后再试";
            } else if (errorCode == 3) {
                title = "当前身份证暂不可用";
                errorMsg = "身份证已被上个注销账号使用";
            } else if (errorCode == 5) {
                errorMsg = "身份证格式错误";
            } else if (errorCode == 6) {
                errorMsg = "身份证已过期";
            } else if (errorCode == 7) {
                errorMsg = "手持护照与人脸照片不一致";
            } else if (errorCode == 10) {
                errorMsg = "姓名与原认证不一致";
            } else {
                errorMsg = "提交失败";
            }
            DepositDoubleDialog depositDoubleDialog = new DepositDoubleDialog(_mActivity, title, errorMsg, "", "我知道了");
            // The anonymous listener needs an effectively final copy because errorMsg is
            // reassigned in the branches above.
            String finalErrorMsg = errorMsg;
            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    depositDoubleDialog.dismiss();
                    //埋点
                    ToolsAnalysysBury.btn_click(_mActivity, "认证提示弹窗", finalErrorMsg, "我知道了");
                }
            });
            depositDoubleDialog.show();
            //仅展示单个按钮
            depositDoubleDialog.setSureGone();
            //埋点
            ToolsAnalysysBury.dialogShow(_mActivity, "认证提示弹窗", "系统提示", errorMsg, "");
        }
    }

    @Override
    public void showMessage(String msg) {
        // Empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Loading is shown by posting an event rather than a dialog owned here; hideProgressDialog
        // posts the matching hide event.
        BusManager.getBus().post(new BaseLoadingEvent(msg, 1, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }

    //初始化时间选择器
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();

        //选中已填入的时间
        String expireTime = tvCardDate.getText().toString().trim();
        // Preselects only an accepted real date: "长期" and the hint text are skipped, and
        // "2030/05/01" is parsed as "2030-05-01"; a parse failure leaves today selected.
        if (idTimeOk && !TextUtils.isEmpty(expireTime) && !expireTime.equals("长期") && !expireTime.equals("信息提取失败")) {
            try {
                selectedDate.setTime(DateUtil.getDateStr2(expireTime.replace("/", "-")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January here and 11 is December below.
        startDate.set(1949, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        //时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                TextView tvTime = (TextView) v;
                try {
                    if (cb_long_date_check.isChecked()) {
                        tvTime.setText("长期");
                    } else {
                        String s = DateUtil.getTimeStr2(date);
                        tvTime.setText(s);
                    }
                    tvCardDate.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                    setSubmitEnable();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        //时间改变事件
                        if (cb_long_date_check.isChecked()) {
                            tv_time_msg.setText("长期");
                        } else {
                            String dateStr = DateUtil.getTimeStr3(date);
                            tv_time_msg.setText(dateStr);
                            selectTime = dateStr;
                        }
                    }
                })
                .setLayoutRes(R.layout.new_pickview_custom_id_card, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        LinearLayout ll_choose_time = (LinearLayout) v.findViewById(R.id.ll_choose_time);
                        TextView tv_finish_date = (TextView) v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = (ImageView) v.findViewById(R.id.close_dialog_img);
                        tv_time_msg = (TextView) v.findViewById(R.id.tv_time_msg);
                        cb_long_date_check = (CheckBox) v.findViewById(R.id.cb_long_date_check);
                        // The header starts on the preselected date.
                        selectTime = DateUtil.getTimeStr3(selectedDate.getTime());
                        tv_time_msg.setText(selectTime);

                        // 有虚拟按键时底部预留出虚拟按键的距离
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            // With an on-screen navigation bar the panel keeps 25dp of bottom
                            // padding so the bar does not cover it.
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }

                        // The empty listener makes the panel consume its own taps so they are not
                        // passed to the views behind it.
                        ll_choose_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        close_dialog_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });
                        tv_finish_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel date to onTimeSelect before the
                                // dismiss; the checkbox then decides expireType, 2 for long-term
                                // and 1 otherwise.
                                pvTime.returnData();
                                pvTime.dismiss();
                                if (cb_long_date_check.isChecked()) {
                                    expireType = 2;
                                } else {
                                    expireType = 1;
                                }
                            }
                        });
                        cb_long_date_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only user taps update the header; programmatic changes to the
                                // box, which are not pressed, are ignored.
                                if (buttonView.isPressed()) {
                                    if (isChecked) {
                                        tv_time_msg.setText("长期");
                                    } else {
                                        tv_time_msg.setText(selectTime);
                                    }
                                }
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#19224155"))
                .setContentTextSize(20)
                .setTextColorCenter(_mActivity.getResources().getColor(R.color.color_2c4155))
                .setItemVisibleCount(3)
                .setLineSpacingMultiplier(4.0f)//设置两横线间的距离
                .setDate(selectedDate) //设置选中的时间
                .setRangDate(startDate, endDate)// 设置最大最小时间
                .setDecorView(null)
                .build();
    }

    /**
     * Enables submit only when name, number and date text are non-empty, all three flags are true
     * and neither red background is visible; anything else disables it with the faded background.
     * The texts are checked untrimmed, so whitespace alone counts as filled.
     */
    private void setSubmitEnable() {
        if (!TextUtils.isEmpty(etCardName.getText().toString())
                && !TextUtils.isEmpty(etCardNumber.getText().toString())
                && !TextUtils.isEmpty(tvCardDate.getText().toString())
                && idNameOk && idNumberOk && idTimeOk
                && ivIdCardFrontRedBg.getVisibility() == View.GONE
                && ivIdCardBackRedBg.getVisibility() == View.GONE) {
            tvToface.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            tvToface.setEnabled(true);
        } else {
            tvToface.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            tvToface.setEnabled(false);
        }
    }

    //初始化相册
    private void initAlbum() {
        // Configures the album library with the media loader and the device locale; it runs on
        // every initView.
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * checkPosition is 0 for the portrait page and 1 for the emblem page. When the camera
     * permission is granted the custom camera opens after 200 ms; a denial with "don't ask again"
     * shows the settings dialog, and a plain denial does nothing.
     */
    private void startCamera(int checkPosition) {
        //申请相机权限
        String[] permissions = new String[]{
                Manifest.permission.CAMERA};
        RxPermissions rxPermission = new RxPermissions(_mActivity);
        rxPermission.requestEach(permissions).subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
            @Override
            public void accept(com.telnerex.mylibrary.permission.Permission permission) throws Exception {
                if (permission.granted) {
                    // 用户已经同意该权限
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //进入自定义相机界面，0-人像  1-国徽
                            CameraIdCardActivity.navToCamera(_mActivity, 3, checkPosition);
                        }
                    }, 200);

                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    if (doubleButtonDialog == null) {
                        // An existing dialog is reused; the listeners below are attached again on
                        // every denial.
                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示"
                                , "上传身份证需要相机权限，请到设置打开"
                                , "", "确定", "取消");
                    }
                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                            DeviceUtil.gotoSetting(_mActivity);
                        }
                    });
                    doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                        @Override
                        public void clickCancle() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                        }
                    });
                    doubleButtonDialog.show();
                }
            }
        });
    }

    /**
     * requestEach emits one result per permission, so the counter reaches 2 only when read and
     * write are both granted; read granted and write denied gives 1 and no album. The album allows
     * one picture, which is compressed into a fixed file for the side and reported through the
     * same event as the camera.
     */
    private void startAlbum() {
        //申请相册权限
        String[] strings = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        getpermissionsAccount = 0;
        RxPermissions rxPermission = new RxPermissions(_mActivity);
        rxPermission.requestEach(strings).subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
            @Override
            public void accept(com.telnerex.mylibrary.permission.Permission permission) throws Exception {

                if (permission.granted) {
                    // 用户已经同意该权限
                    getpermissionsAccount += 1;
                    //两个权限都同意，才打开相册进行选择，否则返回
                    if (getpermissionsAccount >= 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getpermissionsAccount = 0;
                                Album.image(IdCardNationFragment.this) // Image selection.
                                        .multipleChoice()
                                        .camera(false)
                                        .columnCount(3)
                                        .selectCount(1)
                                        .checkedList(null)
                                        .widget(
                                                Widget.newDarkBuilder(_mActivity)
                                                        .title("选择图片")
                                                        .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                        .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                        .build()
                                        )
                                        .onResult(new Action<ArrayList<AlbumFile>>() {
                                            @Override
                                            public void onAction(ArrayList<AlbumFile> result) {
                                                String setChildPath = "";
                                                if (chooseFront) {
                                                    // A fixed file per side is overwritten on each pick,
                                                    // which is why the image loads use a random
                                                    // signature.
                                                    setChildPath = _mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg";
                                                    ToolsAnalysysBury.btn_click(_mActivity, "身份证上传方式选择弹窗", "身份证人像页", "从相册上传");
                                                } else {
                                                    setChildPath = _mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg";
                                                    ToolsAnalysysBury.btn_click(_mActivity, "身份证上传方式选择弹窗", "身份证国徽页", "从相册上传");
                                                }

                                                // The chosen picture is compressed with the limits
                                                // 1000 and 800 into the side's file; the event is
                                                // posted only if that file exists afterwards.
                                                Tools.compressPhoto(result.get(0).getPath(), 1000f, 800f, setChildPath);
                                                //如果压缩完成
                                                File sourceFile = new File(setChildPath);
                                                if (sourceFile.exists()) {
                                                    //通知图片已经保存
                                                    BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, setChildPath, ""));
                                                }
                                            }
                                        })
                                        .start();

                            }
                        }, 200);

                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    if (doubleButtonDialog == null) {
                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示"
                                , "上传身份证需要相册权限，请到设置打开"
                                , "", "确定", "取消");
                    }
                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                            DeviceUtil.gotoSetting(_mActivity);
                        }
                    });
                    doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                        @Override
                        public void clickCancle() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                        }
                    });
                    doubleButtonDialog.show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the soft keyboard when the view goes away.
        hideSoftInput();
    }
}
