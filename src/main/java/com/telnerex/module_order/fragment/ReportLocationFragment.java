/*
 * Collects vehicle photos and parking details for an order and hands them to the presenter for
 * upload, in one of three layouts chosen by the orderType and reportType arguments: position
 * photos plus description, condition photos only, or position photos only. Each photo slot asks
 * for camera and storage permissions, then opens the camera with the slot number kept in what, and
 * showImg later loads the saved file for that slot when a ShowPhotoEvent arrives. The photos, the
 * floor from setTypeData and the picker, and the parking amount cap all feed the rule that enables
 * the submit button. After the presenter reports success through finishFragment, the fragment
 * either goes back or moves on to the pay screen.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReturnVehicleLocationBean;
import com.telnerex.module_base.event.OrderCardEvent;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.ReportLocationPresenter;
import com.telnerex.module_order.mvp.view.ReportLocationView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class ReportLocationFragment extends BaseMvpFragment<ReportLocationView, ReportLocationPresenter> implements ReportLocationView {

    /**
     * Set by isBtn once every slot of the checked photo array holds a path; the floor picker and
     * setOptions1Item also read it before enabling submit.
     */
    private boolean imageChooseFinish = false;
    private boolean reportPicturesFinish = false;
    /**
     * Photo slot being captured: 0 and 1 are the left and right position photos, 2 and 3 the left
     * and right condition photos; showImg reads it to build the file name, so it must still hold
     * the tapped slot when the photo event arrives.
     */
    private int what = 0;
    private TextView report_car_and_location_title;//车况和车辆位置title
    private TextView report_car_and_location_tip;//车况和车辆位置提示
    private ImageView report_car_left_img;
    private ImageView report_car_right_img;
    private ImageView report_close_iv;
    private TextView report_submit_photo_tv;
    private EditText report_parking_address_et;
    private EditText report_parking_number_et;
    private EditText report_parking_amount_et;
    private TextView report_choose_floor;
    private EditText report_desc_et;
    private Dialog customDialog;
    private String directoryPath;
    /**
     * Position photo paths, filled by showImg for slots 0 and 1; an empty entry keeps submit
     * disabled.
     */
    private String[] returnVehiclePictures = new String[2];
    /**
     * Condition photo paths, filled by showImg for slots 2 and 3.
     */
    private String[] reportVehiclePictures = new String[2];//上报车况
    /**
     * Floor choices from setTypeData; also the data behind the picker, so an index from the picker
     * maps straight into it.
     */
    private ArrayList<String> options1Items = new ArrayList<>();//楼层
    private ArrayList<String> choosePicList = new ArrayList<>();//上传图片
    private ArrayList<String> reportChoosePicList = new ArrayList<>();//上传图片
    /**
     * Empty until a floor is chosen or fixed by setOptions1Item; when floors exist, submit stays
     * disabled while it is empty.
     */
    private String floorNum = "";
    private String orderSeq;
    private OptionsPickerView optionsPickerView;
    private int rentMethod;
    private int shopKind;
    /**
     * Starts at 1 but is overwritten from the arguments when they exist, where a missing key reads
     * as 0.
     */
    private int orderType = 1;
    private int reportType = 1;//1：位置上报
    private RelativeLayout report_car_situation_rl;//车况照片
    private ImageView report_car_situation_right_img;//车况右侧图片
    private ImageView report_car_situation_left_img;//车况左侧图片
    private LinearLayout report_car_ll;
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Granted permissions counted in the current request; reset at the start of each
     * checkCameraPermissions call.
     */
    private int grantedCount = 0;
    private RelativeLayout report_parking_amount_rl;//报销停车费的输入框
    /**
     * Limit for the parking amount field; both the hint and the text watcher use it, so until
     * setTypeData runs the limit is 0.
     */
    private float returnVehAmount;//最多报销停车费的钱

    @Override
    public ReportLocationPresenter initPresenter() {
        return new ReportLocationPresenter(_mActivity, this);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_reportlocation_fragment;
    }

    /**
     * Reads the arguments, builds the views, then picks the layout: orderType 1 with reportType 1
     * shows the position photos with the tip and description, orderType 1 alone shows the
     * condition photos, reportType 1 alone shows the position photos without the description.
     */
    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
            rentMethod = getArguments().getInt("rentMethod");
            orderType = getArguments().getInt("orderType");
            reportType = getArguments().getInt("reportType");
        }
        //UI
        initUI(view);
        //Event
        initEvent();

        // The combined case is tested first because the else branch treats each flag on its own
        // and would otherwise apply both layouts one after another.
        if (orderType == 1 && reportType == 1) {
            report_car_ll.setVisibility(View.VISIBLE);
            report_car_situation_rl.setVisibility(View.GONE);
            report_car_and_location_title.setText("车况和车辆位置照片");
            report_car_and_location_tip.setVisibility(View.VISIBLE);
            report_desc_et.setVisibility(View.VISIBLE);
            ToolsAnalysysBury.pageView(_mActivity, "上报信息页", "上报车况和车辆位置");
        } else {
            if (orderType == 1) {
                report_car_ll.setVisibility(View.GONE);
                report_car_situation_rl.setVisibility(View.VISIBLE);
                report_car_and_location_tip.setVisibility(View.GONE);
                report_desc_et.setVisibility(View.VISIBLE);
                ToolsAnalysysBury.pageView(_mActivity, "上报信息页", "车况拍照");
            }
            if (reportType == 1) {
                report_car_ll.setVisibility(View.VISIBLE);
                report_car_situation_rl.setVisibility(View.GONE);
                report_car_and_location_tip.setVisibility(View.GONE);
                report_desc_et.setVisibility(View.GONE);
                report_car_and_location_title.setText("请上传车辆位置照片");
                ToolsAnalysysBury.pageView(_mActivity, "上报信息页", "位置上报");

            }
        }

        // Photos are read from this folder in showImg as img plus the slot number plus .jpg, so
        // the same path must be used on both sides.
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/takephoto/";
        // The presenter can be missing here; the views are already set up, so only the data
        // loading is skipped.
        if (presenter == null) return;
        //Data
        presenter.deleteFile(directoryPath, rentMethod);//进来就做删除图片的操作
        // Both branches end up requesting the location data only when reportType is 1; in
        // condition-only mode setTypeData is not asked for, so shopKind, floors and the cap keep
        // their defaults.
        if (orderType == 1 && reportType == 1) {
            presenter.returnVehicleLocation(orderSeq);
        } else {
            if (reportType == 1) {
                presenter.returnVehicleLocation(orderSeq);
            }
        }
    }

    private void initUI(View view) {
        report_car_left_img = (ImageView) view.findViewById(R.id.report_car_left_img);
        report_car_right_img = (ImageView) view.findViewById(R.id.report_car_right_img);
        report_close_iv = (ImageView) view.findViewById(R.id.report_close_iv);
        report_choose_floor = (TextView) view.findViewById(R.id.report_choose_floor);
        report_submit_photo_tv = (TextView) view.findViewById(R.id.report_submit_photo_tv);
        report_car_and_location_title = (TextView) view.findViewById(R.id.report_car_and_location_title);
        report_car_and_location_tip = (TextView) view.findViewById(R.id.report_car_and_location_tip);
        report_parking_address_et = (EditText) view.findViewById(R.id.report_parking_address_et);
        report_parking_number_et = (EditText) view.findViewById(R.id.report_parking_number_et);
        report_parking_amount_et = (EditText) view.findViewById(R.id.report_parking_amount_et);
        report_desc_et = (EditText) view.findViewById(R.id.report_desc_et);
        report_parking_amount_rl = (RelativeLayout) view.findViewById(R.id.report_parking_amount_rl);
        // Allows only ASCII letters and digits in the parking number field.
        report_parking_number_et.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));

        report_car_ll = (LinearLayout) view.findViewById(R.id.report_car_ll);
        report_car_situation_rl = (RelativeLayout) view.findViewById(R.id.report_car_situation_rl);
        report_car_situation_right_img = (ImageView) view.findViewById(R.id.report_car_situation_right_img);
        report_car_situation_left_img = (ImageView) view.findViewById(R.id.report_car_situation_left_img);
    }

    /**
     * Wires every click and text listener; each handler hides the soft keyboard first so the
     * keyboard does not cover the camera, picker or dialog that follows.
     */
    private void initEvent() {
        report_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Sends the analytics click event for whichever of the three layouts is showing,
                // using the same branching as initView.
                if (orderType == 1 && reportType == 1) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上报信息页", "上报车况和车辆位置", "关闭");
                } else {
                    if (orderType == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity, "上报信息页", "车况拍照", "关闭");
                    }
                    if (reportType == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity, "上报信息页", "位置上报", "关闭");
                    }
                }
                _mActivity.onBackPressed();
            }
        });
        report_car_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Each photo slot stores its number in what before asking for permissions, since
                // the permission callback and the later photo event both depend on it.
                what = 0;
                checkCameraPermissions();
            }
        });
        report_car_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                what = 1;
                checkCameraPermissions();
            }
        });
        report_car_situation_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                what = 2;
                checkCameraPermissions();
            }
        });
        report_car_situation_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                what = 3;
                checkCameraPermissions();
            }
        });
        // Gathers the typed fields and the photo lists, then hands everything to the presenter's
        // uploadImg in one call.
        report_submit_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                String report_parking_address = report_parking_address_et.getText().toString().trim();
                String report_parking_number = report_parking_number_et.getText().toString().trim();
                String report_parking_amount = report_parking_amount_et.getText().toString().trim();
                String report_desc = report_desc_et.getText().toString().trim();
                String report_choose_floor_string = report_choose_floor.getText().toString().trim();
                if (orderType == 1 && reportType == 1) {
                    // In the combined layout the condition slots are hidden, so the condition
                    // array is pointed at the position array and both lists carry the same two
                    // position photo paths.
                    reportVehiclePictures = returnVehiclePictures;
                    ToolsAnalysysBury.btn_click(_mActivity, "上报信息页", "上报车况和车辆位置", "提交");
                    // Both lists are cleared and rebuilt on every tap, so pressing submit twice
                    // does not add the paths again.
                    choosePicList.clear();
                    //图片
                    for (int i = 0; i < returnVehiclePictures.length; i++) {
                        choosePicList.add(returnVehiclePictures[i]);
                    }
                    if (choosePicList == null) return;

                    //上报车况
                    reportChoosePicList.clear();
                    for (int i = 0; i < reportVehiclePictures.length; i++) {
                        reportChoosePicList.add(reportVehiclePictures[i]);
                    }
                    if (reportChoosePicList == null) return;
                } else {
                    // In the single-purpose layouts only the list for the shown photos is rebuilt;
                    // the other list keeps whatever it held before, empty on a first submit.
                    if (orderType == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity, "上报信息页", "车况拍照", "提交");
                        //上报车况
                        reportChoosePicList.clear();
                        for (int i = 0; i < reportVehiclePictures.length; i++) {
                            reportChoosePicList.add(reportVehiclePictures[i]);
                        }
                        if (reportChoosePicList == null) return;
                    }
                    if (reportType == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity, "上报信息页", "位置上报", "提交");
                        //图片
                        choosePicList.clear();
                        for (int i = 0; i < returnVehiclePictures.length; i++) {
                            choosePicList.add(returnVehiclePictures[i]);
                        }
                        if (choosePicList == null) return;
                    }
                }

                if (presenter != null) {
                    presenter.uploadImg(choosePicList, reportChoosePicList, shopKind, orderSeq, report_parking_address, floorNum, report_parking_number, report_parking_amount, report_desc, orderType, reportType, report_choose_floor_string);
                }
            }
        });
        report_choose_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // The picker exists only after setTypeData has run, so taps before the location
                // data arrives do nothing.
                if (optionsPickerView != null) {
                    optionsPickerView.show(report_choose_floor, true);
                }
            }
        });

        //报销停车费的金额的监听
        report_parking_amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Parses the entry as an integer and, when it is above the cap, replaces the text with
            // the cap and moves the cursor to the end; for example with a cap of 20.0, typing 25
            // gives 25 > 20.0, so the field is set to 20.0 and a toast shows the limit.
            @Override
            public void afterTextChanged(Editable s) {
                int price = ComUtility.objectToInteger(report_parking_amount_et.getText().toString().trim());
                if (price > returnVehAmount) {
                    report_parking_amount_et.setText("" + returnVehAmount);
                    report_parking_amount_et.setSelection(report_parking_amount_et.getText().length());
                    ToastUtil.showToast("报销停车费不得大于" + returnVehAmount + "元");
                }
            }
        });

        //描述的监听
        report_desc_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only warns once the text is longer than 100 characters; it does not cut the text.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 100) {
                    ToastNoicon.getToastView(_mActivity, "已达输入上限");
                }
            }
        });
    }

    /**
     * Applies the location data: shopKind 3 shows the parking reimbursement field and any other
     * value hides it. The floor list decides whether the floor is fixed or chosen. Finally the
     * picker is rebuilt from the list.
     */
    @Override
    public void setTypeData(ReturnVehicleLocationBean bean) {
        if (bean != null) {
            shopKind = bean.getShopKind();
            //楼层号
            options1Items = bean.getParkFloor();
            returnVehAmount = bean.getReturnVehAmount();
            if (shopKind != 3) {
                report_parking_amount_rl.setVisibility(View.GONE);
            } else {
                report_parking_amount_rl.setVisibility(View.VISIBLE);
            }
            report_parking_amount_et.setHint("仅限还车，最多" + returnVehAmount + "元");
            if (options1Items != null) {
                // One floor or none, or two where the second is an empty string, counts as a fixed
                // floor; for example ["B1", ""] goes to setOptions1Item and B1 is filled in
                // without the picker.
                if (options1Items.size() <= 1) {
                    setOptions1Item();
                } else {
                    if (options1Items.size() == 2 && options1Items.get(1).equals("")) {
                        setOptions1Item();
                    } else {
                        // More than one real floor: the field becomes tappable, shows a hint and
                        // an arrow drawable, and the user must pick before submit can be enabled.
                        report_choose_floor.setEnabled(true);
                        report_choose_floor.setHint("请务必选择");
                        // setCompoundDrawables draws nothing unless bounds are set, so the bounds
                        // are set to the drawable's own minimum size first.
                        Drawable drawable = getResources().getDrawable(R.drawable.user_center_arrow_gray);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        report_choose_floor.setCompoundDrawables(null, null, drawable, null);
                        report_choose_floor.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 6));
                    }
                }
            }
        }

        //楼层
        optionsPickerView = new OptionsPickerBuilder(_mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                floorNum = "" + options1Items.get(options1);
                report_choose_floor.setText(floorNum);
                // Choosing a floor enables submit only when the photos are already complete;
                // otherwise isBtn enables it later.
                if (imageChooseFinish && !TextUtils.isEmpty(floorNum)) {
                    report_submit_photo_tv.setEnabled(true);
                    report_submit_photo_tv.setAlpha(1);
                }
            }
        }).setLayoutRes(R.layout.pickerview_floor_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom layout replaces the picker's own buttons, so the finish
                        // button must call returnData to deliver the selection to the select
                        // listener before dismissing.
                        optionsPickerView.returnData();
                        optionsPickerView.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPickerView.dismiss();
                    }
                });

            }
        }).isDialog(false).setContentTextSize(14).build();
        // With no location data this is the initial empty list, so the picker opens with nothing
        // to choose.
        optionsPickerView.setPicker(options1Items);
    }

    /**
     * Locks the floor field: the first floor, if any, becomes floorNum, the field shows it without
     * a hint or arrow, and submit is enabled when the photos are already complete.
     */
    private void setOptions1Item() {
        report_choose_floor.setEnabled(false);
        report_choose_floor.setHint("");
        if (options1Items.size() != 0) {
            floorNum = options1Items.get(0);
        }
        report_choose_floor.setText("" + floorNum);
        if (imageChooseFinish && !TextUtils.isEmpty(floorNum)) {
            report_submit_photo_tv.setEnabled(true);
            report_submit_photo_tv.setAlpha(1);
        }
        report_choose_floor.setCompoundDrawables(null, null, null, null);
        report_choose_floor.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 0));
    }

    /**
     * Asks for camera, read storage and write storage together; requestEach reports each
     * permission on its own, so the camera opens only after the third grant is counted in this
     * request.
     */
    private void checkCameraPermissions() {
        grantedCount = 0;
        //请求安全权限
        String[] permissions = new String[3];
        permissions[0] = Manifest.permission.CAMERA;
        permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount >= 3) {
                        //全部同意后，点击事件
                        RouteUtils.startCameraActivity(_mActivity, what, 1);
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    if (doubleButtonDialog == null) {
                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                hideDoubleButtonDialog();
                                DeviceUtil.gotoSetting(_mActivity);
                            }
                        });
                        doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                            @Override
                            public void clickCancle() {
                                hideDoubleButtonDialog();
                            }
                        });
                        doubleButtonDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Runs when a photo event is posted and loads the file for the current slot, crops it, rounds
     * its corners, and stores the path in the array for that slot before rechecking the submit
     * button.
     */
    @Subscribe
    public void showImg(ShowPhotoEvent showPhotoEvent) {
        String path = directoryPath + "img" + what + ".jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap photoBitmap;
        // For a portrait image the crop starts a ninth of the way down and is width minus a ninth
        // of the height tall; for example 900 by 1800 starts at 200 and is 700 tall. A landscape
        // image keeps the middle six ninths, so 1800 by 900 starts at 200 and is 600 tall.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            photoBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9, bitmap.getWidth(), bitmap.getWidth() - bitmap.getHeight() / 9);
        } else {
            photoBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9 * 2, bitmap.getWidth(), bitmap.getHeight() / 9 * 6);
        }

        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), photoBitmap);
        dr.getPaint().setAntiAlias(true);
        dr.setCornerRadius(15);
        // In the combined layout the submit check looks only at the position photos, because
        // submit later copies them into the condition list.
        if (orderType == 1 && reportType == 1) {
            //车况和车辆位置
            if (what == 0) {
                returnVehiclePictures[0] = path;
                report_car_left_img.setImageDrawable(dr);
            } else if (what == 1) {
                returnVehiclePictures[1] = path;
                report_car_right_img.setImageDrawable(dr);
            } else if (what == 2){
                reportVehiclePictures[0] = path;
                report_car_situation_left_img.setImageDrawable(dr);
            } else if (what == 3) {
                reportVehiclePictures[1] = path;
                report_car_situation_right_img.setImageDrawable(dr);
            }
            isBtn(returnVehiclePictures);
        } else {
            // Condition-only mode accepts slots 2 and 3 only, and position-only mode accepts slots
            // 0 and 1 only; other slot numbers update nothing but still recheck the button.
            if (orderType == 1) {
                //车况拍照
                if (what == 2) {
                    reportVehiclePictures[0] = path;
                    report_car_situation_left_img.setImageDrawable(dr);
                } else if (what == 3) {
                    reportVehiclePictures[1] = path;
                    report_car_situation_right_img.setImageDrawable(dr);
                }
                isBtn(reportVehiclePictures);
            }
            if (reportType == 1) {
                //位置上报
                if (what == 0) {
                    returnVehiclePictures[0] = path;
                    report_car_left_img.setImageDrawable(dr);
                } else if (what == 1) {
                    returnVehiclePictures[1] = path;
                    report_car_right_img.setImageDrawable(dr);
                }
                isBtn(returnVehiclePictures);
            }
        }
    }

    /**
     * Disables and dims submit and clears imageChooseFinish as soon as any slot is empty. Once all
     * are filled, submit is enabled when there are no floors, or when a floor has been chosen.
     */
    private void isBtn(String[] returnVehiclePictures) {
        for (int i = 0; i < returnVehiclePictures.length; i++) {
            if (TextUtils.isEmpty(returnVehiclePictures[i])) {
                report_submit_photo_tv.setAlpha(0.3f);
                report_submit_photo_tv.setEnabled(false);
                imageChooseFinish = false;
                return;
            }
        }
        imageChooseFinish = true;

        if (options1Items != null && options1Items.size() > 0) {
            if (imageChooseFinish && !TextUtils.isEmpty(floorNum)) {
                report_submit_photo_tv.setEnabled(true);
                report_submit_photo_tv.setAlpha(1);
            }
        } else {
            if (imageChooseFinish) {
                report_submit_photo_tv.setEnabled(true);
                report_submit_photo_tv.setAlpha(1);
            }
        }
    }

    /**
     * Posts the updated order to the bus first so other screens get it on either path. A store of
     * kind 3 with an amount above zero goes back, and every other case replaces this fragment with
     * the pay screen.
     */
    @Override
    public void finishFragment(OrderInfo orderInfo) {
        BusManager.getBus().post(new OrderCardEvent(orderInfo));
        //是否需要填报销停车费用  (是否可以报销停车费用 &&  输入框视图显示并且大于0.0f)
        //判断是否可以报销&&  金额大于0
        float price = ComUtility.objectToFloat(report_parking_amount_et.getText().toString().trim());
        if (shopKind == 3 && price > 0.0f) {
            _mActivity.onBackPressed();
        } else {
            hideDoubleButtonDialog();
            hideProgressDialog();
            if (orderInfo != null) {
                // startWithPop opens the pay screen and removes this fragment, so going back from
                // payment skips the report form.
                startWithPop(RouteUtils.payOrderFragment(orderSeq, orderInfo.getVehicleInfoDto().getVehicleNo(), orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(), orderInfo));
            }
        }
    }

    /**
     * Clears the field after dismissing so checkCameraPermissions can build a new dialog on a
     * later denial.
     */
    private void hideDoubleButtonDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
    }

    @Override
    public void uploadSuccess(String string) {
        showMessage("上传成功");
    }

    /**
     * An existing dialog is reused and keeps its first message; hideProgressDialog clears the
     * field, so the next call creates a new dialog with the new text.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, msg);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Both dialogs are dismissed before the view goes away so no dialog window stays attached to
     * the activity.
     */
    @Override
    public void onDestroyView() {
        hideDoubleButtonDialog();
        hideProgressDialog();
        super.onDestroyView();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives this fragment a card pull-up animation for its screen transitions.
        return new CardPullUpAnimator();
    }
}
