/*
 * Shows a driver's license review screen from a serialized UserInfoResult passed in the arguments,
 * with an optional message shown first as a toast. initView reads the arguments, binds the views,
 * fills each text field that has a value, styles the two tip texts and then wires the click
 * handlers. The two license images load only after ViewUtil's callback reports the front image
 * view's size, because that width becomes drivePicViewWidth, the target width for scaling. Each
 * downloaded bitmap is stretched to that width and 100dp high, given rounded corners and set on
 * the front or back image view. Back pops this fragment, and tapping the submit tip opens customer
 * service at most once per second.
 */
package com.telnerex.module_user.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_user.R;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

/**
 * 驾照信息核对界面
 */
public class DriveElementsAuthFragment extends BaseFragment {
    private LinearLayout back_ll;
    private ImageView img_upload_drive_front,img_upload_drive_back;
    private TextView tv_upload_drive_tip,tv_submit_tip;
    private TextView  edit_name,tv_car_type,et_driver_code,tv_first_data,tv_expiration_date,et_file_no;
    /**
     * Read from the "userInfoResult" argument; the text fields are filled only when it is
     * non-null.
     */
    private UserInfoResult userInfoResult;

    /**
     * Optional message from the "msg" argument, shown as a toast in initView only when non-empty.
     */
    private String msgs;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_drive_element;
    }

    public static DriveElementsAuthFragment newInstance(UserInfoResult userInfoResult, String msg){
        // Both values travel in the arguments Bundle under the keys "userInfoResult" and "msg",
        // which initView reads back, so the keys here and there must stay identical.
        DriveElementsAuthFragment driveElementsAuthFragment = new DriveElementsAuthFragment();
       Bundle bundle = new Bundle();
       bundle.putSerializable("userInfoResult",userInfoResult);
        bundle.putString("msg",msg);
       driveElementsAuthFragment.setArguments(bundle);
       return driveElementsAuthFragment;
    }

    @Override
    public void initView(View view,Bundle savedInstanceState) {
        // Without arguments both fields stay null, so no toast is shown and no text field is
        // prefilled.
        if(getArguments() != null){
            userInfoResult = (UserInfoResult) getArguments().getSerializable("userInfoResult");
            msgs =  getArguments().getString("msg");
        }

        if(!TextUtils.isEmpty(msgs)){
            ToastNoicon.getToastView(_mActivity,msgs);
        }

        back_ll = view.findViewById(R.id.back_ll);
        img_upload_drive_front = view.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = view.findViewById(R.id.img_upload_drive_back);
        tv_upload_drive_tip = view.findViewById(R.id.tv_upload_drive_tip);
        edit_name = view.findViewById(R.id.edit_name);
        tv_car_type = view.findViewById(R.id.tv_car_type);
        et_driver_code = view.findViewById(R.id.et_driver_code);
        tv_first_data = view.findViewById(R.id.tv_first_data);
        tv_expiration_date = view.findViewById(R.id.tv_expiration_date);
        et_file_no = view.findViewById(R.id.et_file_no);
        tv_submit_tip = view.findViewById(R.id.tv_submit_tip);

        // Image loading waits for this callback because initPicFromNetWork scales both bitmaps to
        // drivePicViewWidth, which holds 0 until the callback stores the measured width.
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                drivePicViewWidth = width;
                initPicFromNetWork();
            }
        });

        // Each field is set only when its value is non-empty; otherwise the layout's own text
        // stays.
        if(userInfoResult != null){
            if(!TextUtils.isEmpty(userInfoResult.getUserName())){
                edit_name.setText(userInfoResult.getUserName());
            }
            if(!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())){
                tv_car_type.setText(userInfoResult.getDrivingLicenseType());
            }
            if(!TextUtils.isEmpty(userInfoResult.getDriverCode())){
                et_driver_code.setText(userInfoResult.getDriverCode());
            }
            if(!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())){
                tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
            }

            if(!TextUtils.isEmpty(userInfoResult.getExpirationDate())){
                tv_expiration_date.setText(userInfoResult.getExpirationDate());
            }

            if(!TextUtils.isEmpty(userInfoResult.getFileNo())){
                et_file_no.setText(userInfoResult.getFileNo());
            }
        }

        // Spans index into this exact text: chars 0..7 are the 7-character heading, drawn at 14dp
        // in the dark color, and chars 7..21 are the space plus the 14-character hint, drawn at
        // 12dp in the light color. 21 is the full length, so any change to the text needs new
        // indices, or setSpan throws when an end passes the length.
        SpannableString spannableString = new SpannableString("请核对驾照信息 若信息有误，可拍照快速修改");
        spannableString.setSpan(new AbsoluteSizeSpan(14,true), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12,true), 7, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),0,7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)),7,21,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_drive_tip.setText(spannableString);

        // Html.fromHtml colors only the trailing words green; the click handler from initEvent
        // covers the whole TextView.
        tv_submit_tip.setText(Html.fromHtml("如有问题，请<font color = '#38B43C'>联系客服</font>"));

        // Called last because it uses back_ll and tv_submit_tip, which are bound above.
        initEvent();
    }

    /**
     * Measured pixel width of the front image view; both the front and the back image are scaled
     * to it.
     */
    private int drivePicViewWidth;
    /**
     * Loads the license image and the file-number image independently, skipping any whose URL is
     * empty. Memory and disk caching are turned off, so each call downloads the image again. The
     * front-icon drawable serves as placeholder and error image for both views.
     */
    private void initPicFromNetWork(){
        if(!TextUtils.isEmpty(userInfoResult.getDrivingLicenseImgUrl())){
            Glide.with(_mActivity).load(userInfoResult.getDrivingLicenseImgUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.driver_icon_front).error(R.drawable.driver_icon_front).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    try {
                        if(resource != null){
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // 设置想要的大小
                            int newWidth = drivePicViewWidth;
                            // Target height is a fixed 100dp converted to pixels, whatever the
                            // source's proportions.
                            int newHeight = Tools.dp2px(_mActivity,100);
                            // 计算缩放比例
                            float scaleWidth = ((float) newWidth) / width;
                            float scaleHeight = ((float) newHeight) / height;
                            // 取得想要缩放的matrix参数
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            // 产生缩放后的Bitmap对象
                            Bitmap newbmp = Bitmap.createBitmap(resource, 0, 0, width, height,matrix, true);
                            RoundedBitmapDrawable img_drawable = RoundedBitmapDrawableFactory.create(getResources(), newbmp);
                            img_drawable.getPaint().setAntiAlias(true);
                            // Corner radius in pixels of the scaled bitmap.
                            float round = 15;
                            img_drawable.setCornerRadius(round);
                            img_upload_drive_front.setImageDrawable(img_drawable);
                        }

                    }catch (Exception e){
                        // Any failure here, for example getResources on a fragment no longer
                        // attached, is only printed, and the view keeps its placeholder.
                        e.printStackTrace();
                    }
                }
            });
        }

        // Same pipeline for the file-number image, drawn into the back image view and scaled to
        // the front view's width.
        if(!TextUtils.isEmpty(userInfoResult.getFileNoImgUrl())){
            Glide.with(_mActivity).load(userInfoResult.getFileNoImgUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.driver_icon_front).error(R.drawable.driver_icon_front).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    try {
                        if(resource != null){
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // 设置想要的大小
                            int newWidth = drivePicViewWidth;
                            int newHeight = Tools.dp2px(_mActivity,100);
                            // 计算缩放比例
                            float scaleWidth = ((float) newWidth) / width;
                            float scaleHeight = ((float) newHeight) / height;
                            // 取得想要缩放的matrix参数
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            // 产生缩放后的Bitmap对象
                            Bitmap newbmp = Bitmap.createBitmap(resource, 0, 0, width, height,matrix, true);
                            RoundedBitmapDrawable img_drawable = RoundedBitmapDrawableFactory.create(getResources(), newbmp);
                            img_drawable.getPaint().setAntiAlias(true);
                            float round = 15;
                            img_drawable.setCornerRadius(round);
                            img_upload_drive_back.setImageDrawable(img_drawable);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initEvent() {
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                // Reports the click to Sensors analytics after popping.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // throttleFirst lets only the first click in each 1-second window through, so rapid taps
        // do not open several customer service screens.
        RxView.clicks(tv_submit_tip).throttleFirst(1, TimeUnit.SECONDS).
                subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new io.reactivex.functions.Consumer<kotlin.Unit>() {
                    @Override
                    public void accept(kotlin.Unit unit) throws Exception {
                        start(CustomerServiceFragment.newInstance());
                    }
                });
    }
}
