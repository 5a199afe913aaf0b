/*
 * Runs a landscape camera screen that photographs a driver's license, crops each shot to an
 * on-screen frame, and saves it as front.jpg or back.jpg in the app's external Pictures directory.
 * Callers start it through navToCamera or navToCamera1 with a type extra and an optional pan
 * extra. Type 1 or 3 captures a single page; any other type takes the user through a front page
 * and then a back page. onCreate reads the extras and schedules sizing of the preview and frame.
 * onClick drives a small state machine kept in selectType, front, back and the use button's label,
 * and finished captures are reported by posting a CustomSurfaceViewBackEvent on the BusManager bus
 * before finishing.
 */
package com.telnerex.module_base.surface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 自定义相机页面
 */
public class CameraWActivity extends Activity implements View.OnClickListener,CancelAdapt{

    /**
     * Camera preview view; its startPreview, focus and takePhoto calls are the only way this
     * activity touches the camera.
     */
    private CustomCameraPreview ccp_ca_camera_surface;
    private ImageView camera_take;
    private TextView tv_ca_use,tv_ca_reset,tv_ca_pan,tv_ca_tip;
    /**
     * Its left offset and width, taken relative to the preview, set the horizontal part of the
     * crop in takePhoto.
     */
    private View ll_ca_camera_crop_container;
    /**
     * ic_ca_camera_crop shows either the empty frame artwork or the captured image, and its top
     * and bottom set the vertical part of the crop.
     */
    private ImageView ic_ca_camera_crop,iv_ca_driver_license_front1,iv_ca_driver_license_back1;
    private RoundImageView iv_ca_driver_license_front,iv_ca_driver_license_back;
    private ConstraintLayout rl_ca_driver_license_front,rl_ca_driver_license_back;
    private ImageView ic_ca_camera_close;

    /**
     * 0 means the front page is the current target and 1 means the back page; in two-page mode
     * this picks the file takePhoto writes and the analytics label used.
     */
    private int selectType = 0;

    /**
     * Base request code; the three-argument navToCamera adds pan to it, so pan 100 yields 1113,
     * and the caller has to match that value when the result comes back.
     */
    public static final int REQUEST_CODE = 1013;
    /**
     * 1 or 3 selects single-page mode; every other value, including the default 0, selects
     * two-page mode.
     */
    private int type;
    /**
     * Holds the front image path once one is recorded, or an empty string after a retake; together
     * with back it decides between the 使用 and 提交 labels.
     */
    private String front = "";
    private String back = "";
    /**
     * In single-page mode, 0 means the front page, 100 shows the student-card tip, and any other
     * value means the back page; type 3 also uses it to choose the file name.
     */
    private int pan = 0;

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException; the
     * result arrives under REQUEST_CODE.
     */
    public static void navToCamera(Context context, int type) {
        Intent intent = new Intent(context, CameraWActivity.class);
        intent.putExtra("type", type);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as above, but also passes pan, and the request code becomes REQUEST_CODE + pan.
     */
    public static void navToCamera(Context context, int type,int pan) {
        Intent intent = new Intent(context, CameraWActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pan",pan);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE + pan);
    }
    /**
     * Starts the screen without asking for a result, so the caller learns of captures only through
     * the bus event.
     */
    public static void navToCamera1(Context context, int type,int pan) {
        Intent intent = new Intent(context, CameraWActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pan",pan);
        ((Activity)context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, which means two-page mode starting on the front page.
        type =  getIntent().getIntExtra("type",0);
        pan = getIntent().getIntExtra("pan",0);
        // initData takes the smaller screen dimension as the preview height, which assumes this
        // landscape lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        // initView must run before initData and setListener, because both use the view fields it
        // fills.
        initView();
        initData();
        setListener();

        // In single-page mode both page tabs are hidden, and pan only chooses the tip text, the
        // icon and the page label.
        if(type == 1 || type == 3){
            rl_ca_driver_license_front.setVisibility(View.GONE);
            rl_ca_driver_license_back.setVisibility(View.GONE);
            selectType = 0;
            if(pan == 0){
                tv_ca_tip.setText("对齐驾驶证正页");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                tv_ca_pan.setText("驾照正页");
            }else if(pan == 100){
                tv_ca_tip.setText("请将学生证放在框内");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                tv_ca_pan.setText("驾照正页");
            }else {
                tv_ca_tip.setText("对齐驾驶证副页");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
                tv_ca_pan.setText("驾照副页");
            }

        }else{
            // Two-page mode starts on the front page with both tabs disabled; takePhoto enables
            // them once both sides are recorded.
            rl_ca_driver_license_front.setVisibility(View.GONE);
            rl_ca_driver_license_back.setVisibility(View.GONE);
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_unpress_icon));
            selectType = 0;

            rl_ca_driver_license_front.setClickable(false);
            rl_ca_driver_license_back.setClickable(false);
        }


    }

    /**
     * The activity itself is the only click listener, so every control below is handled in
     * onClick.
     */
    private void setListener() {
        //绑定事件
        ccp_ca_camera_surface.setOnClickListener(this);
        ic_ca_camera_close.setOnClickListener(this);
        camera_take.setOnClickListener(this);
        tv_ca_use.setOnClickListener(this);
        tv_ca_reset.setOnClickListener(this);
        rl_ca_driver_license_front.setOnClickListener(this);
        rl_ca_driver_license_back.setOnClickListener(this);
    }

    /**
     * 延时400毫秒，以便测量（大小）后进行数据处理
     */
    private void initData() {
        // Example on a 2340x1080 landscape screen: min=1080, flag=120, w=1920, h=1080, giving a
        // centred 1920x1080 preview; maxHeight=810 and maxWidth=(int)(60750/47)=1292.
        try {
            // A Handler created without a Looper uses the current thread's looper; since onCreate
            // runs on the main thread, the layout changes also run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 画面比例16：9（宽16，高9）
                    float min = Math.min(getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels);
                    float flag = min / 9;

                    float w = flag * 16;
                    float h = min;

                    // Skips resizing if the display metrics give no positive size.
                    if (w > 0 && h > 0) {
                        // 画面布局大小
                        RelativeLayout.LayoutParams a = new RelativeLayout.LayoutParams((int) w, (int) h);
                        a.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ccp_ca_camera_surface.setLayoutParams(a);

                        // 裁剪框高度为画面高度的0.75
                        float maxHeight =(int) (h * 0.75);
                        // 裁剪框宽高比75:47
                        float maxWidth = (int)(75 * maxHeight / 47);

                        if (maxWidth > 0 && maxHeight > 0) {
                            // The container gets the frame width at full height, and the frame
                            // image gets the exact frame size; takePhoto later reads both to
                            // compute its crop ratios.
                            LinearLayout.LayoutParams b = new LinearLayout.LayoutParams((int) maxWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                            LinearLayout.LayoutParams c = new LinearLayout.LayoutParams((int) maxWidth, (int) maxHeight);

                            ll_ca_camera_crop_container.setLayoutParams(b);

                            // ic_ca_camera_crop 是拍照后对选择区域的图层
                            ic_ca_camera_crop.setLayoutParams(c);

                            // Shows the empty frame artwork until a photo is taken.
                            ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);

                        }
                    }
                }
            }, 400);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化各个组件
     */
    private void initView() {
        // findViewById only finds these views after setContentView has run, so this must be called
        // after it.
        ccp_ca_camera_surface  = findViewById(R.id.ccp_ca_camera_surface);//自定义的Surface
        ll_ca_camera_crop_container = findViewById(R.id.ll_ca_camera_crop_container);
        ic_ca_camera_crop = findViewById(R.id.ic_ca_camera_crop);//图层
        iv_ca_driver_license_front = findViewById(R.id.iv_ca_driver_license_front);
        iv_ca_driver_license_front1 = findViewById(R.id.iv_ca_driver_license_front1);
        iv_ca_driver_license_back = findViewById(R.id.iv_ca_driver_license_back);
        iv_ca_driver_license_back1 = findViewById(R.id.iv_ca_driver_license_back1);
        tv_ca_use = findViewById(R.id.tv_ca_use);
        tv_ca_reset = findViewById(R.id.tv_ca_reset);
        camera_take = findViewById(R.id.camera_take);
        rl_ca_driver_license_front = findViewById(R.id.rl_ca_driver_license_front);
        rl_ca_driver_license_back = findViewById(R.id.rl_ca_driver_license_back);
        tv_ca_tip = findViewById(R.id.tv_ca_tip);
        tv_ca_pan = findViewById(R.id.tv_ca_pan);
        ic_ca_camera_close = findViewById(R.id.ic_ca_camera_close);
    }

    //点击事件：选择正副页、重拍、聚焦、退出、使用/提交、拍照
    @Override
    public void onClick(View v) {
        // Front tab: shows the saved front.jpg in the frame and switches to review mode, with
        // retake and use visible and the shutter hidden.
        if (v.getId() == R.id.rl_ca_driver_license_front){
            /**
             * 选中驾驶证的正面
             */
            iv_ca_driver_license_front.setVisibility(View.VISIBLE);
            tv_ca_reset.setVisibility(View.VISIBLE);
            camera_take.setVisibility(View.GONE);
            tv_ca_use.setVisibility(View.VISIBLE);

            // 图片路径
            front = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg";
            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(front));


            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_unpress_icon));

            // Both branches leave the front tab clickable and the back tab not, and differ only in
            // the label: 使用 while either side is empty, 提交 once both are set.
            if(front.equals("") || back.equals("")){
                tv_ca_use.setText("使用");

                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);

            }else{
                tv_ca_use.setText("提交");

                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }

            // Marks the front page as current, so a retake or use acts on the front.
            selectType = 0;
        }else if(v.getId() == R.id.rl_ca_driver_license_back){
            /**
             * 选中驾驶证的反面
             */
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_unpress_icon));
            // 图片路径
            back = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg";
            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(back));
            tv_ca_reset.setVisibility(View.VISIBLE);
            camera_take.setVisibility(View.GONE);
            tv_ca_use.setVisibility(View.VISIBLE);

            if(front.equals("") || back.equals("")){
                tv_ca_use.setText("使用");

                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }else{
                tv_ca_use.setText("提交");

                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }

            // Marks the back page as current, so a retake or use acts on the back.
            selectType = 1;
        }else if(v.getId() == R.id.tv_ca_reset){
        /**
         * 重拍
         */
            setToolsAnalys(3);
            // Single-page retake: restarts the preview, brings back the shutter, deletes the saved
            // image and clears front.
            if(type == 1 || type == 3){
                ccp_ca_camera_surface.startPreview();
                ccp_ca_camera_surface.setEnabled(true);
                tv_ca_reset.setVisibility(View.GONE);
                camera_take.setVisibility(View.VISIBLE);
                tv_ca_use.setVisibility(View.GONE);

                ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);

                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));

                // Deleting the file and clearing front means the next capture is treated as new
                // and the use action stays idle until then.
                deleteSingleFile(front);
                front = "";
            }else{
                // Two-page retake of the front: the back-page indicators are reset only if no back
                // image is recorded, so an existing back capture keeps its thumbnail.
                if(selectType == 0) {
                    ccp_ca_camera_surface.startPreview();
                    ccp_ca_camera_surface.setEnabled(true);
                    tv_ca_reset.setVisibility(View.GONE);

                    camera_take.setVisibility(View.VISIBLE);
                    tv_ca_use.setVisibility(View.GONE);

                    ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);

                    iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                    iv_ca_driver_license_front.setVisibility(View.GONE);

                    if(back.equals("")){
                        iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_unpress_icon));
                        iv_ca_driver_license_back.setVisibility(View.GONE);
                    }

                    deleteSingleFile(front);
                    front = "";

                    // Both tabs stay disabled until both sides are captured again.
                    rl_ca_driver_license_front.setClickable(false);
                    rl_ca_driver_license_back.setClickable(false);

                    tv_ca_tip.setText("对齐驾驶证正页");
                }

                else{
                    // Retake of the back page, the mirror image of the branch above.
                    tv_ca_tip.setText("对齐驾驶证副页");
                    ccp_ca_camera_surface.startPreview();
                    ccp_ca_camera_surface.setEnabled(true);
                    tv_ca_reset.setVisibility(View.GONE);

                    camera_take.setVisibility(View.VISIBLE);
                    tv_ca_use.setVisibility(View.GONE);

                    ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);

                    iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
                    iv_ca_driver_license_back.setVisibility(View.GONE);

                    // The front-tab icon is dimmed only when no front image is recorded.
                    if(front.equals("")){
                        iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_unpress_icon));
                        iv_ca_driver_license_front.setVisibility(View.GONE);
                    }

                    deleteSingleFile(back);
                    back = "";

                    rl_ca_driver_license_front.setClickable(false);
                    rl_ca_driver_license_back.setClickable(false);


                }

            }
        }

        else if(v.getId() == R.id.ccp_ca_camera_surface){
            /**
             * 点击聚焦
             */
            ccp_ca_camera_surface.focus();
        }else if(v.getId() == R.id.ic_ca_camera_close){
            /**
             * 退出
             */
            finish();
        } else if(v.getId() == R.id.tv_ca_use){
            /**
             * 使用、提交的点击事件
             */
            if(tv_ca_use.getText().toString().equals("使用")){
                // The current label decides the analytics event: 2 for use, 4 for submit.
                setToolsAnalys(2);
            }else{
                setToolsAnalys(4);
            }
            // In single-page mode the click does nothing until a front path is recorded.
            if(type == 1 || type == 3){
                if(!front.equals("")){
                    Log.e("CustomSurface","CustomSurfaceViewBackEvent");
                    // Type 3 picks the file by pan, matching the name takePhoto saved under; event
                    // kind 1 carries one path and an empty second path.
                    if(type == 3){
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + (pan == 0 ? "/front.jpg" :  "/back.jpg" ),""));
                    }else{
                        // Type 1 always saves to front.jpg, so it always reports that path.
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg",""));
                    }

                    // Finishes only after the event is posted, so subscribers receive the path
                    // before this screen closes.
                    finish();
                }
            }else{
                // Two-page mode on the front page: with 使用 it moves on to the back page, and with
                // 提交 it posts both paths.
                if(selectType == 0){
                    if(tv_ca_use.getText().toString().equals("使用")){
                        // The back-page tip is set only when no back image exists yet.
                        if(back.equals("")){
                            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
                            iv_ca_driver_license_back.setVisibility(View.GONE);
                            tv_ca_tip.setText("对齐驾驶证副页");
                        }


                        // Switching selectType to 1 makes the next capture write back.jpg.
                        selectType = 1;
                        iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_unpress_icon));

                        tv_ca_reset.setVisibility(View.GONE);

                        camera_take.setVisibility(View.VISIBLE);
                        tv_ca_use.setVisibility(View.GONE);

                        ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);

                        // takePhoto stopped the preview, so it has to be restarted for the next
                        // shot.
                        ccp_ca_camera_surface.startPreview();
                        ccp_ca_camera_surface.setEnabled(true);

                        rl_ca_driver_license_front.setClickable(false);
                        rl_ca_driver_license_back.setClickable(false);

                    }else {
                        /**
                         * 如果有正反两面
                         */
                        tv_ca_tip.setText("");
                        // Event kind 2 carries both fixed file paths, front first.
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(2, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg"));
                        finish();
                    }
                }

                else{
                    // On the back page, 使用 returns to the front page.
                    if(tv_ca_use.getText().toString().equals("使用")){
                        if(front.equals("")){
                            tv_ca_tip.setText("对齐驾驶证正页");
                            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                            iv_ca_driver_license_front.setVisibility(View.GONE);

                        }


                        iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
                        iv_ca_driver_license_back.setVisibility(View.GONE);
                        // Switching selectType to 0 makes the next capture write front.jpg.
                        selectType = 0;
                        tv_ca_reset.setVisibility(View.GONE);

                        camera_take.setVisibility(View.VISIBLE);
                        tv_ca_use.setVisibility(View.GONE);

                        ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);

                        ccp_ca_camera_surface.startPreview();
                        ccp_ca_camera_surface.setEnabled(true);

                        rl_ca_driver_license_front.setClickable(false);
                        rl_ca_driver_license_back.setClickable(false);

                    }else {
                        tv_ca_tip.setText("");
                        // Submit from the back page posts the same two paths as submit from the
                        // front page.
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(2, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg"));
                        finish();
                    }
                }
            }

        } else if(v.getId() == R.id.camera_take){
            /**
             * 点击拍照
             */
            Tools.setUnDoubleClick(camera_take);
            // The shot event is logged before the capture starts.
            setToolsAnalys(1);
            takePhoto();

        }
        // Every click, including on controls not handled above, is reported to Sensors Data
        // auto-tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    /**
     * Returns true only when the path names an existing regular file and the delete succeeds;
     * missing paths and directories return false, and the callers here ignore the result.
     */
    public boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 拍照，裁剪并保存图片，然后刷新界面
     */
    private void takePhoto() {
        // A disabled view does not deliver clicks, so tap-to-focus on the preview is not handled
        // until the preview is started again.
        ccp_ca_camera_surface.setEnabled(false);
        // The preview view receives the callback and calls it with the JPEG bytes and the camera
        // once the picture is taken.
        ccp_ca_camera_surface.takePhoto(new Camera.PictureCallback() {



            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Decoding, cropping and saving run on a new worker thread, and the view updates
                // are posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取原始照片
                        Bitmap original = null;
                        // When data is null nothing is decoded or saved, and no view update
                        // follows.
                        if (data != null) {
                            original = BitmapFactory.decodeByteArray(data, 0, data.length);
                            // Stopping the preview freezes the camera until a retake or use calls
                            // startPreview again.
                            camera.stopPreview();
                        }

                        // decodeByteArray returns null for bytes it cannot decode, which skips the
                        // crop and save.
                        if (original != null) {
                            //裁剪，领域比例
                            float wr = (ll_ca_camera_crop_container.getLeft() - ccp_ca_camera_surface.getLeft()) * 1.0f
                                    / ccp_ca_camera_surface.getWidth();
                            // Example: a 1920x1080 preview at left 0, container left 314, width
                            // 1292, frame top 135 and bottom 945 gives wr≈0.164, wrh≈0.673,
                            // hr=0.125 and hr1=0.875.
                            float hr = ic_ca_camera_crop.getTop() * 1.0f / ccp_ca_camera_surface.getHeight();
                            float hr1 = ic_ca_camera_crop.getBottom() * 1.0f / ccp_ca_camera_surface.getHeight();
                            // 裁剪框宽度占预览宽度的比例
                            float wrh = ll_ca_camera_crop_container.getWidth() * 1f / ccp_ca_camera_surface.getWidth();
                            //处理数据
                            Bitmap finalBitmap = Bitmap.createBitmap(original, (int) (original.getWidth() * wr),
                                    (int) (original.getHeight() * hr), (int) (original.getWidth() * wrh),
                                    (int) (original.getHeight() * (hr1 - hr)));
                            // File choice: type 1 always writes front.jpg, type 3 chooses by pan,
                            // and two-page mode chooses by selectType.
                            if(type == 1){
                                FileUtil.saveBitmap(finalBitmap,getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg");
                            }else if(type == 3){
                                FileUtil.saveBitmap(finalBitmap,getExternalFilesDir(Environment.DIRECTORY_PICTURES) + (pan == 0 ? "/front.jpg" :  "/back.jpg" ));
                            }else{
                                if (selectType == 0) {
                                    FileUtil.saveBitmap(finalBitmap,getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg");
                                }else{
                                    FileUtil.saveBitmap(finalBitmap,getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg");
                                }
                            }

                            // Both bitmaps are recycled after saving to free their pixel memory,
                            // and the references are cleared.
                            if(!original.isRecycled()) {
                                //回收并制空原图
                                original.recycle();
                            }
                            original = null;
                            if(!finalBitmap.isRecycled()) {
                                //回收并制空裁剪的图
                                finalBitmap.recycle();
                            }
                            finalBitmap = null;

                            //UI相关切换
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Single-page mode: shows the image at FileUtil.getImgPath()
                                    // and records that path in front, which enables the use
                                    // action.
                                    if(type == 1 || type == 3){
                                        iv_ca_driver_license_front.setVisibility(View.VISIBLE);
                                        iv_ca_driver_license_front.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));

                                        ic_ca_camera_crop.setImageBitmap(BitmapFactory
                                                .decodeFile(FileUtil.getImgPath()));

                                        tv_ca_reset.setVisibility(View.VISIBLE);
                                        camera_take.setVisibility(View.GONE);
                                        tv_ca_use.setVisibility(View.VISIBLE);
                                        tv_ca_use.setText("使用");

                                        front = FileUtil.getImgPath();
                                    }else{
                                        // Two-page front capture: the label stays 使用 until both
                                        // sides are recorded; after that both tabs become
                                        // clickable so either side can be reviewed.
                                        if (selectType == 0) {
                                            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                                            iv_ca_driver_license_front.setVisibility(View.VISIBLE);
                                            iv_ca_driver_license_front.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));

                                            ic_ca_camera_crop.setImageBitmap(BitmapFactory
                                                    .decodeFile(FileUtil.getImgPath()));

                                            tv_ca_reset.setVisibility(View.VISIBLE);
                                            camera_take.setVisibility(View.GONE);
                                            tv_ca_use.setVisibility(View.VISIBLE);

                                            front = FileUtil.getImgPath();

                                            if(front.equals("") || back.equals("")){
                                                tv_ca_use.setText("使用");

                                                rl_ca_driver_license_front.setClickable(false);
                                                rl_ca_driver_license_back.setClickable(false);

                                            }else{
                                                tv_ca_use.setText("提交");

                                                rl_ca_driver_license_front.setClickable(true);
                                                rl_ca_driver_license_back.setClickable(true);

                                            }
                                        } else {
                                            // Two-page back capture, using the same label and tab
                                            // rules as the front capture.
                                            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
                                            iv_ca_driver_license_back.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                            iv_ca_driver_license_back.setVisibility(View.VISIBLE);

                                            ic_ca_camera_crop.setImageBitmap(BitmapFactory
                                                    .decodeFile(FileUtil.getImgPath()));

                                            tv_ca_reset.setVisibility(View.VISIBLE);
                                            camera_take.setVisibility(View.GONE);
                                            tv_ca_use.setVisibility(View.VISIBLE);

                                            back = FileUtil.getImgPath();

                                            if(front.equals("") || back.equals("")){
                                                tv_ca_use.setText("使用");

                                                rl_ca_driver_license_front.setClickable(false);
                                                rl_ca_driver_license_back.setClickable(false);

                                            }else{
                                                tv_ca_use.setText("提交");

                                                rl_ca_driver_license_front.setClickable(true);
                                                rl_ca_driver_license_back.setClickable(true);

                                            }
                                        }
                                    }

                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * The parameter type shadows the field: 1 is shot, 2 is use, 3 is retake and 4 is submit,
     * while this.type selects the mode; any other value logs nothing.
     */
    private void setToolsAnalys(int type) {
        if(this.type == 1 || this.type == 3){
            // In single-page mode the page name comes from pan, and any nonzero pan, including
            // 100, logs as the back page.
            if(pan == 0){
                if (type == 1) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","","拍照");
                } else if (type == 2) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","","使用");
                } else if (type == 3) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","","重拍");
                } else if (type == 4) {
                    // Submit is logged only when a front path is recorded.
                    if (!front.equals("")) {
                        ToolsAnalysysBury.btn_click(this, "驾驶证正页拍照", "正页", "提交");
                    }
                }
            }else{
                if (type == 1) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","","拍照");
                } else if (type == 2) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","","使用");
                } else if (type == 3) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","","重拍");
                } else if (type == 4) {
                    if (!front.equals("")) {
                        ToolsAnalysysBury.btn_click(this, "驾驶证副页拍照", "副页", "提交");
                    }
                }
            }
        }else{
            // In two-page mode the page name comes from selectType.
            if(selectType == 0){
                if (type == 1) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","","拍照");
                } else if (type == 2) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","","使用");
                } else if (type == 3) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","","重拍");
                } else if (type == 4) {
                    // Two-page submit is tagged as covering both pages.
                    ToolsAnalysysBury.btn_click(this,"驾驶证正页拍照","正页&副页","提交");
                }
            }else{
                if (type == 1) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","","拍照");
                } else if (type == 2) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","","使用");
                } else if (type == 3) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","","重拍");
                } else if (type == 4) {
                    ToolsAnalysysBury.btn_click(this,"驾驶证副页拍照","正页&副页","提交");
                }
            }
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards each new intent to Sensors Data push tracking after the framework has handled
        // it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
