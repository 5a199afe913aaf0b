/*
 * Shows a car outline with eighteen tappable damage markers, keeps a photo record for each marker,
 * and lists the photographed markers in a five-column grid. Tapping a marker's checkbox marks it
 * and asks the host, through ToCameraListener, to open a camera with any path the marker already
 * has. Results come back through setDefaultImage, which updates the per-marker records in
 * carDamageInfos, rebuilds the grid list gridviewInfos, and queues a Handler message that repaints
 * the marker as checked or cleared. Markers are keyed by the position codes 1 to 17 and 25 rather
 * than by view number, and the lookup methods translate each code to its checkbox and image. Grid
 * changes and deletions are announced by posting event objects through BusManager.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.DamageGridAdapter;
import com.telnerex.module_base.entity.CarDamageInfo;
import com.telnerex.module_base.entity.UserDamagePictureInfo;
import com.telnerex.module_base.event.CarDamageEvent;
import com.telnerex.module_base.event.DamageBtnEnable;
import com.telnerex.module_base.event.GetDeletePosition;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The last three markers are wired out of view order: checkbox and image 16 use code 25, 17 use
 * code 16, and 18 use code 17. The same mapping is repeated in the listeners, getCheckboxText,
 * setCheckBoxAndImageGray and setCheckBoxAndImageGreen, so a change to one must be mirrored in all
 * of them.
 */
public class CarDamageView extends RelativeLayout {
    private ImageView damage_bg_img;//车的背景图

    /**
     * One overlay image per marker, drawn over the car outline; it shows a green or gray drawable,
     * or nothing once setImageResource(0) clears it.
     */
    private ImageView carDamage1Img;
    private ImageView carDamage2Img;
    private ImageView carDamage3Img;
    private ImageView carDamage4Img;
    private ImageView carDamage5Img;
    private ImageView carDamage6Img;
    private ImageView carDamage7Img;
    private ImageView carDamage8Img;
    private ImageView carDamage9Img;
    private ImageView carDamage10Img;
    private ImageView carDamage11Img;
    private ImageView carDamage12Img;
    private ImageView carDamage13Img;
    private ImageView carDamage14Img;
    private ImageView carDamage15Img;
    private ImageView carDamage16Img;
    private ImageView carDamage17Img;
    private ImageView carDamage18Img;

    /**
     * One checkbox per marker; its label is sent to the camera and copied into grid entries, and
     * its checked state is set by setCheckBoxAndImageGreen.
     */
    private CheckBox carDamage1Cb;
    private CheckBox carDamage2Cb;
    private CheckBox carDamage3Cb;
    private CheckBox carDamage4Cb;
    private CheckBox carDamage5Cb;
    private CheckBox carDamage6Cb;
    private CheckBox carDamage7Cb;
    private CheckBox carDamage8Cb;
    private CheckBox carDamage9Cb;
    private CheckBox carDamage10Cb;
    private CheckBox carDamage11Cb;
    private CheckBox carDamage12Cb;
    private CheckBox carDamage13Cb;
    private CheckBox carDamage14Cb;
    private CheckBox carDamage15Cb;
    private CheckBox carDamage16Cb;
    private CheckBox carDamage17Cb;
    private CheckBox carDamage18Cb;

    /**
     * Row shown only while the grid holds at least one entry; tapping it posts CarDamageEvent.
     */
    private LinearLayout damageEdittextRl;
    /**
     * Public text view that retsetView empties; no other method in this class writes to it.
     */
    public TextView damageTV;
    private RecyclerView carDamageRv;
    private DamageGridAdapter damageGridAdapter;
    /**
     * Host callback that may be null; without it, marker taps still turn green but open no camera,
     * and the row click skips hiding the keyboard.
     */
    private ToCameraListener toCameraListener;
    /**
     * Optional list set through setDefault; when a marker is cleared and its code equals an
     * entry's picture type, the gray drawable is shown instead of an empty image. It may be null
     * until setDefault or retsetView assigns it.
     */
    List<UserDamagePictureInfo> defaultYellow;


    /**
     * Replacing the listener affects only later taps and row clicks.
     */
    public void setToCameraListener(ToCameraListener toCameraListener) {
        this.toCameraListener = toCameraListener;
    }

    /**
     * Delegates with null attributes, so code-created and XML-created instances are inflated and
     * wired the same way.
     */
    public CarDamageView(Context context) {
        this(context, null);
    }

    public CarDamageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // resolve the child views from this instance.
        LayoutInflater.from(context).inflate(R.layout.base_fragment_car_damage_report, this);
        //车背景图
        damage_bg_img = (ImageView) findViewById(R.id.damage_bg_img);
        //车上标记点的图
        carDamage1Img = (ImageView) findViewById(R.id.car_damage1_img);
        carDamage2Img = (ImageView) findViewById(R.id.car_damage2_img);
        carDamage3Img = (ImageView) findViewById(R.id.car_damage3_img);
        carDamage4Img = (ImageView) findViewById(R.id.car_damage4_img);
        carDamage5Img = (ImageView) findViewById(R.id.car_damage5_img);
        carDamage6Img = (ImageView) findViewById(R.id.car_damage6_img);

        carDamage7Img = (ImageView) findViewById(R.id.car_damage7_img);
        carDamage8Img = (ImageView) findViewById(R.id.car_damage8_img);

        carDamage9Img = (ImageView) findViewById(R.id.car_damage9_img);
        carDamage10Img = (ImageView) findViewById(R.id.car_damage10_img);
        carDamage11Img = (ImageView) findViewById(R.id.car_damage11_img);
        carDamage12Img = (ImageView) findViewById(R.id.car_damage12_img);
        carDamage13Img = (ImageView) findViewById(R.id.car_damage13_img);
        carDamage14Img = (ImageView) findViewById(R.id.car_damage14_img);

        carDamage15Img = (ImageView) findViewById(R.id.car_damage15_img);
        // Image fields 16 to 18 are looked up out of order here; each is assigned on its own, so
        // the order has no effect.
        carDamage17Img = (ImageView) findViewById(R.id.car_damage17_img);
        carDamage18Img = (ImageView) findViewById(R.id.car_damage18_img);
        carDamage16Img = (ImageView) findViewById(R.id.car_damage16_img);



        // Checkbox ids follow view numbering; the translation to position codes happens in the
        // listeners, not here.
        carDamage1Cb = (CheckBox) findViewById(R.id.car_damage1_cb);
        carDamage2Cb = (CheckBox) findViewById(R.id.car_damage2_cb);
        carDamage3Cb = (CheckBox) findViewById(R.id.car_damage3_cb);
        carDamage4Cb = (CheckBox) findViewById(R.id.car_damage4_cb);
        carDamage5Cb = (CheckBox) findViewById(R.id.car_damage5_cb);
        carDamage6Cb = (CheckBox) findViewById(R.id.car_damage6_cb);
        carDamage7Cb = (CheckBox) findViewById(R.id.car_damage7_cb);
        carDamage8Cb = (CheckBox) findViewById(R.id.car_damage8_cb);
        carDamage9Cb = (CheckBox) findViewById(R.id.car_damage9_cb);
        carDamage10Cb = (CheckBox) findViewById(R.id.car_damage10_cb);
        carDamage11Cb = (CheckBox) findViewById(R.id.car_damage11_cb);
        carDamage12Cb = (CheckBox) findViewById(R.id.car_damage12_cb);
        carDamage13Cb = (CheckBox) findViewById(R.id.car_damage13_cb);
        carDamage14Cb = (CheckBox) findViewById(R.id.car_damage14_cb);
        carDamage15Cb = (CheckBox) findViewById(R.id.car_damage15_cb);
        carDamage16Cb = (CheckBox) findViewById(R.id.car_damage16_cb);
        carDamage17Cb = (CheckBox) findViewById(R.id.car_damage17_cb);
        carDamage18Cb = (CheckBox) findViewById(R.id.car_damage18_cb);

        //描述
        damageEdittextRl = (LinearLayout) findViewById(R.id.damage_edittext_rl);
        damageTV=(TextView)findViewById(R.id.damage_tv);
        carDamageRv = (RecyclerView) findViewById(R.id.car_damage_rv);
        setDamageBgView();
        // Five columns laid out top to bottom, so entries wrap to a new row after every fifth
        // photo.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        carDamageRv.setLayoutManager(gridLayoutManager);
        // The adapter must exist before initEvent runs, because initEvent registers the delete
        // callback on it.
        damageGridAdapter = new DamageGridAdapter(context);
        carDamageRv.setAdapter(damageGridAdapter);
        initEvent();
        // Seeding runs after the views are wired; carDamageInfos is already an empty list here
        // because field initializers run before the constructor body, even though the field is
        // declared further down.
        addDefaultPicture();

    }

    /**
     * Returns the field itself, so callers see and can change the same records that
     * setDefaultImage and retsetView update.
     */
    public List<CarDamageInfo> getCarDamageList() {
        return carDamageInfos;
    }

    /**
     * 初始化已拍照的列表 方便标识判断
     */
    private void addDefaultPicture() {

        // One record per marker code, 1 to 17 and then 25, each with empty paths and label. These
        // codes must match the ones the checkbox listeners pass, or havePicture and
        // setDefaultImage find no record for a tap.
        carDamageInfos.add(new CarDamageInfo(1, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(2, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(3, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(4, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(5, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(6, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(7, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(8, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(9, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(10, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(11, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(12, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(13, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(14, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(15, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(16, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(17, "", "", ""));
        carDamageInfos.add(new CarDamageInfo(25, "", "", ""));
    }

    private void initEvent() {

        // Tapping the description row hides the keyboard through the host first and then posts
        // CarDamageEvent; no local state changes.
        damageEdittextRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toCameraListener != null) {
                    toCameraListener.hideSoftkeyboard();
                }
                BusManager.getBus().post(new CarDamageEvent());
            }
        });


        //点击删除按钮 删除gridview里该图片
        damageGridAdapter.setDeletePic(new DamageGridAdapter.DeletePic() {
            @Override
            public void deletePosition(int position) {
                // The delete event is posted before local state changes. setDefaultImage with two
                // empty paths then wipes that record, drops its grid entry, queues an unchecked
                // repaint and refreshes the grid; the adapter's value is used as a marker code
                // here.
                BusManager.getBus().post(new GetDeletePosition(1, position));
                setDefaultImage(position, "", "");
            }
        });

        // The isPressed() guard reacts only to user touches, so setChecked calls made elsewhere do
        // not reopen the camera. A tap always paints the marker green and checked, even when the
        // tap itself unchecked the box, and it stays checked until setDefaultImage or retsetView
        // queues a clear.
        carDamage1Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(1, true);
                    toDamageCameraActivity(1, carDamage1Cb);
                }
            }
        });
        carDamage2Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(2, true);
                    toDamageCameraActivity(2, carDamage2Cb);
                }
            }
        });
        carDamage3Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(3, true);
                    toDamageCameraActivity(3, carDamage3Cb);
                }
            }
        });
        carDamage4Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(4, true);
                    toDamageCameraActivity(4, carDamage4Cb);
                }
            }
        });
        carDamage5Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(5, true);
                    toDamageCameraActivity(5, carDamage5Cb);
                }
            }
        });

        carDamage6Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(6, true);
                    toDamageCameraActivity(6, carDamage6Cb);
                }
            }
        });
        carDamage7Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()){
                    setCheckBoxAndImageGreen(7, true);
                    toDamageCameraActivity(7, carDamage7Cb);
                }
            }
        });
        carDamage8Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(8, true);
                    toDamageCameraActivity(8, carDamage8Cb);
                }
            }
        });
        carDamage9Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(9, true);
                    toDamageCameraActivity(9, carDamage9Cb);
                }
            }
        });
        carDamage10Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(10, true);
                    toDamageCameraActivity(10, carDamage10Cb);
                }
            }
        });
        carDamage11Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(11, true);
                    toDamageCameraActivity(11, carDamage11Cb);
                }
            }
        });
        carDamage12Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(12, true);
                    toDamageCameraActivity(12, carDamage12Cb);
                }
            }
        });

        carDamage13Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(13, true);
                    toDamageCameraActivity(13, carDamage13Cb);
                }
            }
        });

        carDamage14Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(14, true);
                    toDamageCameraActivity(14, carDamage14Cb);
                }
            }
        });

        carDamage15Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(15, true);
                    toDamageCameraActivity(15, carDamage15Cb);
                }
            }
        });
        // Checkbox 16 carries code 25, matching the last seeded record and the code-25 branches in
        // the lookup methods.
        carDamage16Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(25, true);
                    toDamageCameraActivity(25, carDamage16Cb);
                }
            }
        });
        // Checkbox 17 carries code 16.
        carDamage17Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(16, true);
                    toDamageCameraActivity(16, carDamage17Cb);
                }
            }
        });

        // Checkbox 18 carries code 17, so a tap here passes 17 to both setCheckBoxAndImageGreen
        // and the camera request.
        carDamage18Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setCheckBoxAndImageGreen(17, true);
                    toDamageCameraActivity(17, carDamage18Cb);
                }
            }
        });


    }

    /**
     * 进入拍照页面
     */
    private void toDamageCameraActivity(int position, CheckBox checkBox) {
        // With no listener nothing happens here, although the caller has already painted the
        // marker green.
        if (toCameraListener != null) {
            // Passing the existing path lets the host reopen a marker that already has a photo; an
            // empty string means it has none.
            String picPath = havePicture(position);
            toCameraListener.toCamera(position, picPath, checkBox.getText().toString());
        }
    }

    /**
     * 获取该标记点已有的照片路径，本地路径优先，其次为oss路径
     *
     * @param position
     * @return
     */
    private String havePicture(int position) {
        // Only the first record with the code is consulted, and its answer is returned even when
        // it has no path. For example, a record with an empty picPath and a set ossPath yields the
        // ossPath, while an unseeded code such as 18 falls through to the empty string.
        for (int i = 0; i < carDamageInfos.size(); i++) {
            if (position == carDamageInfos.get(i).getCheckbox_position()) {
                if (!TextUtils.isEmpty(carDamageInfos.get(i).getPicPath())) {
                    return carDamageInfos.get(i).getPicPath();
                }else if (!TextUtils.isEmpty(carDamageInfos.get(i).getOssPath())){
                    return carDamageInfos.get(i).getOssPath();
                }else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 用来记录每个标记点的拍照信息
     */
    public List<CarDamageInfo> carDamageInfos = new ArrayList<>();
    /**
     * 用来记录传给gridview的拍照列表
     */
    public List<CarDamageInfo> gridviewInfos = new ArrayList<CarDamageInfo>();

    /**
     * 设置标记点的照片路径并刷新标识图及gridview
     *
     * @param position
     * @param picPath
     * @param ossPath
     */
    public void setDefaultImage(int position, String picPath, String ossPath) {
        // Logs at error level on every call, including the clears made by grid deletion.
        Log.e("checkbox_position", position + "--" + picPath);
        // Only the first record with a matching code is updated; an unknown code changes no record
        // and queues no repaint, but the grid is still refreshed below.
        for (int i = 0; i < carDamageInfos.size(); i++) {
            if (carDamageInfos.get(i).getCheckbox_position() == position) {
                carDamageInfos.get(i).setPicPath(picPath);
                // Both paths are stored exactly as given, so a call with two empty strings wipes
                // the record.
                carDamageInfos.get(i).setOssPath(ossPath);
                //如果之前选过且gridview已显示过,先移除原有
                for (int j = 0; j < gridviewInfos.size(); j++) {
                    // Removing before re-adding keeps at most one grid entry per code, and
                    // breaking right after the removal means the shifted indexes are never
                    // scanned.
                    if (gridviewInfos.get(j).getCheckbox_position() == position) {
                        gridviewInfos.remove(j);
                        break;
                    }
                }
                //如果返回有图
                if (!TextUtils.isEmpty(carDamageInfos.get(i).getPicPath())) {

                    // The branch depends only on the local path: a call with an empty picPath but
                    // a non-empty ossPath takes the else branch, clears the marker and adds no
                    // grid entry. The repaint is queued on the handler, so it runs after this call
                    // has returned.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                    // New entries go to index 0, so the latest reported photo shows first;
                    // reporting code 3 and then code 7 gives the grid order 7, 3. The label is
                    // read from the checkbox at this moment.
                    gridviewInfos.add(0, new CarDamageInfo(position, carDamageInfos.get(i).getPicPath(), getCheckboxText(position),ossPath));
                    //如果返回置空
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
                break;
            }
        }
        // Runs after every call, whether or not a record matched, so the adapter, row visibility
        // and count event are always refreshed.
        changeGridViewInfo();
    }

    /**
     * 根据拍照列表刷新gridview
     */
    public void changeGridViewInfo() {
        // Passes the gridviewInfos field itself on each refresh.
        damageGridAdapter.changeData(gridviewInfos);
        // Row visibility tracks the grid: visible with one or more entries, gone with none.
        if (gridviewInfos.size() > 0) {
            damageEdittextRl.setVisibility(View.VISIBLE);
        } else {
            damageEdittextRl.setVisibility(View.GONE);
        }
        // Posted after every refresh with the current count, so an empty grid posts a count of
        // zero.
        BusManager.getBus().post(new DamageBtnEnable(1, gridviewInfos.size()));
    }


    /**
     * A Handler built without a looper argument binds to the looper of the thread that constructs
     * the view, so queued repaints run on that thread in the order they were sent. What 1 paints
     * the marker in arg1 as checked, what 2 as cleared, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setCheckBoxAndImageGreen(msg.arg1, true);
                    break;
                case 2:
                    setCheckBoxAndImageGreen(msg.arg1, false);
                    break;
            }

        }
    };

    /**
     * 设置车的背景图
     */
    public void setDamageBgView() {
        // Public, so a host can reapply the outline drawable after construction.
        damage_bg_img.setImageResource(R.drawable.base_car_damage);
    }


    /**
     * Compares a marker code with each entry's picture type and stops at the first match; a null
     * or empty list always gives false.
     */
    private boolean isShowDefaultYellow(int i) {
        if (defaultYellow != null && defaultYellow.size() > 0) {
            for (int j = 0; j < defaultYellow.size(); j++) {
                if (defaultYellow.get(j).getPictureType() == i) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the reference only and repaints nothing, so it affects markers cleared afterwards,
     * including clear messages already queued but not yet handled.
     */
    public void setDefault(List<UserDamagePictureInfo> defaultYellow) {
        this.defaultYellow = defaultYellow;
    }

    /**
     * Paints the gray drawable for a marker code without touching its checkbox; code 16 paints
     * image 17, 17 paints image 18, 25 paints image 16, and codes outside 1 to 17 and 25 do
     * nothing.
     */
    public void setCheckBoxAndImageGray(int i) {
        if (i == 1) {
            carDamage1Img.setImageResource(R.drawable.base_damage_left_gray1);
        } else if (i == 2) {
            carDamage2Img.setImageResource(R.drawable.base_damage_left_gray2);
        } else if (i == 3) {
            carDamage3Img.setImageResource(R.drawable.base_damage_left_gray3);
        } else if (i == 4) {
            carDamage4Img.setImageResource(R.drawable.base_damage_left_gray4);
        } else if (i == 5) {
            carDamage5Img.setImageResource(R.drawable.base_damage_left_gray5);
        } else if (i == 6) {
            carDamage6Img.setImageResource(R.drawable.base_damage_left_gray6);
        } else if (i == 7) {
            carDamage7Img.setImageResource(R.drawable.base_damage_back_gray7);
        } else if (i == 8) {
            carDamage8Img.setImageResource(R.drawable.base_damage_back_gray8);
        } else if (i == 9) {
            carDamage9Img.setImageResource(R.drawable.base_damage_right_gray9);
        } else if (i == 10) {
            carDamage10Img.setImageResource(R.drawable.base_damage_right_gray10);
        } else if (i == 11) {
            carDamage11Img.setImageResource(R.drawable.base_damage_right_gray11);
        } else if (i == 12) {
            carDamage12Img.setImageResource(R.drawable.base_damage_right_gray12);
        } else if (i == 13) {
            carDamage13Img.setImageResource(R.drawable.base_damage_right_gray13);
        } else if (i == 14) {
            carDamage14Img.setImageResource(R.drawable.base_damage_right_gray14);
        } else if (i == 15) {
            carDamage15Img.setImageResource(R.drawable.base_damage_front_gray15);
        } else if (i == 16) {
            carDamage17Img.setImageResource(R.drawable.base_damage_front_gray17);
        } else if (i == 17) {
            carDamage18Img.setImageResource(R.drawable.base_damage_front_gray18);
        } else if (i == 25) {
            carDamage16Img.setImageResource(R.drawable.base_damage_front_gray16);
        }

    }

    /**
     * 设置checkbox的选中状态及标识图片
     */
    public synchronized void setCheckBoxAndImageGreen(int position, boolean haveImage) {
        // True checks the box and sets the green drawable; false unchecks it and shows gray when
        // isShowDefaultYellow matches, otherwise clears the image. For example, code 25 with false
        // and a defaultYellow entry of picture type 25 unchecks checkbox 16 and paints image 16
        // gray. Unknown codes change nothing, and the method is synchronized on this view.
        if (position == 1) {
            if (haveImage) {
                carDamage1Cb.setChecked(true);
                carDamage1Img.setImageResource(R.drawable.base_damage_left_green1);
            } else {
                carDamage1Cb.setChecked(false);
                // The early return leaves the chain, and since no statement follows it, returning
                // and falling through end the same way.
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage1Img.setImageResource(0);
                }
            }
        } else if (position == 2) {
            if (haveImage) {
                carDamage2Cb.setChecked(true);
                carDamage2Img.setImageResource(R.drawable.base_damage_left_green2);
            } else {
                carDamage2Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage2Img.setImageResource(0);
                }
            }
        } else if (position == 3) {
            if (haveImage) {
                carDamage3Cb.setChecked(true);
                carDamage3Img.setImageResource(R.drawable.base_damage_left_green3);
            } else {
                carDamage3Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage3Img.setImageResource(0);
                }
            }
        } else if (position == 4) {
            if (haveImage) {
                carDamage4Cb.setChecked(true);
                carDamage4Img.setImageResource(R.drawable.base_damage_left_green4);
            } else {
                carDamage4Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage4Img.setImageResource(0);
                }
            }
        } else if (position == 5) {
            if (haveImage) {
                carDamage5Cb.setChecked(true);
                carDamage5Img.setImageResource(R.drawable.base_damage_left_green5);
            } else {
                carDamage5Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage5Img.setImageResource(0);
                }
            }
        } else if (position == 6) {
            if (haveImage) {
                carDamage6Cb.setChecked(true);
                carDamage6Img.setImageResource(R.drawable.base_damage_left_green6);
            } else {
                carDamage6Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage6Img.setImageResource(0);
                }
            }
        } else if (position == 7) {
            if (haveImage) {
                carDamage7Cb.setChecked(true);
                carDamage7Img.setImageResource(R.drawable.base_damage_back_green7);
            } else {
                carDamage7Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage7Img.setImageResource(0);
                }
            }
        } else if (position == 8) {
            if (haveImage) {
                carDamage8Cb.setChecked(true);
                carDamage8Img.setImageResource(R.drawable.base_damage_back_green8);
            } else {
                carDamage8Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage8Img.setImageResource(0);
                }
            }
        } else if (position == 9) {
            if (haveImage) {
                carDamage9Cb.setChecked(true);
                carDamage9Img.setImageResource(R.drawable.base_damage_right_green9);
            } else {
                carDamage9Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage9Img.setImageResource(0);
                }
            }
        } else if (position == 10) {
            if (haveImage) {
                carDamage10Cb.setChecked(true);
                carDamage10Img.setImageResource(R.drawable.base_damage_right_green10);
            } else {
                carDamage10Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage10Img.setImageResource(0);
                }
            }
        } else if (position == 11) {
            if (haveImage) {
                carDamage11Cb.setChecked(true);
                carDamage11Img.setImageResource(R.drawable.base_damage_right_green11);
            } else {
                carDamage11Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage11Img.setImageResource(0);
                }
            }
        } else if (position == 12) {
            if (haveImage) {
                carDamage12Cb.setChecked(true);
                carDamage12Img.setImageResource(R.drawable.base_damage_right_green12);
            } else {
                carDamage12Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage12Img.setImageResource(0);
                }
            }
        } else if (position == 13) {
            if (haveImage) {
                carDamage13Cb.setChecked(true);
                carDamage13Img.setImageResource(R.drawable.base_damage_right_green13);
            } else {
                carDamage13Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage13Img.setImageResource(0);
                }
            }
        } else if (position == 14) {
            if (haveImage) {
                carDamage14Cb.setChecked(true);
                carDamage14Img.setImageResource(R.drawable.base_damage_right_green14);
            } else {
                carDamage14Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage14Img.setImageResource(0);
                }
            }
        } else if (position == 15) {
            if (haveImage) {
                carDamage15Cb.setChecked(true);
                carDamage15Img.setImageResource(R.drawable.base_damage_front_green15);
            } else {
                carDamage15Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage15Img.setImageResource(0);
                }
            }
        } else if (position == 16) {
            if (haveImage) {
                carDamage17Cb.setChecked(true);
                carDamage17Img.setImageResource(R.drawable.base_damage_front_green17);
            } else {
                carDamage17Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage17Img.setImageResource(0);
                }
            }
        } else if (position == 17) {
            if (haveImage) {
                carDamage18Cb.setChecked(true);
                carDamage18Img.setImageResource(R.drawable.base_damage_front_green18);
            } else {
                carDamage18Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage18Img.setImageResource(0);
                }
            }
        } else if (position == 25) {
            if (haveImage) {
                carDamage16Cb.setChecked(true);
                carDamage16Img.setImageResource(R.drawable.base_damage_front_green16);
            } else {
                carDamage16Cb.setChecked(false);
                if (isShowDefaultYellow(position)) {
                    setCheckBoxAndImageGray(position);
                    return;
                } else {
                    carDamage16Img.setImageResource(0);
                }
            }
        }

    }

    /**
     * Returns the label of the checkbox for a code using the same mapping for 16, 17 and 25; any
     * other code outside 1 to 15 gives an empty string.
     */
    public String getCheckboxText(int position) {
        if (position == 1) {
            return carDamage1Cb.getText().toString();
        } else if (position == 2) {
            return carDamage2Cb.getText().toString();
        } else if (position == 3) {
            return carDamage3Cb.getText().toString();
        } else if (position == 4) {
            return carDamage4Cb.getText().toString();
        } else if (position == 5) {
            return carDamage5Cb.getText().toString();
        } else if (position == 6) {
            return carDamage6Cb.getText().toString();
        } else if (position == 7) {
            return carDamage7Cb.getText().toString();
        } else if (position == 8) {
            return carDamage8Cb.getText().toString();
        } else if (position == 9) {
            return carDamage9Cb.getText().toString();
        } else if (position == 10) {
            return carDamage10Cb.getText().toString();
        } else if (position == 11) {
            return carDamage11Cb.getText().toString();
        } else if (position == 12) {
            return carDamage12Cb.getText().toString();
        } else if (position == 13) {
            return carDamage13Cb.getText().toString();
        } else if (position == 14) {
            return carDamage14Cb.getText().toString();
        } else if (position == 15) {
            return carDamage15Cb.getText().toString();
        } else if (position == 16) {
            return carDamage17Cb.getText().toString();
        } else if (position == 17) {
            return carDamage18Cb.getText().toString();
        } else if (position == 25) {
            return carDamage16Cb.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * toCamera receives the marker code, the path chosen by havePicture and the checkbox label;
     * hideSoftkeyboard is called before the description row posts its event.
     */
    public interface ToCameraListener {
        void toCamera(int position, String picPath, String text);

        void hideSoftkeyboard();
    }

    /**
     * Returns the view to a blank state. defaultYellow is swapped for a new empty list first, so
     * the clears queued at the end empty every marker image instead of painting gray, unless
     * setDefault is called again before the handler runs them. Unlike changeGridViewInfo, this
     * posts no DamageBtnEnable event.
     */
    public void retsetView() {
        defaultYellow = new ArrayList<  >();
        damageEdittextRl.setVisibility(GONE);
        // The adapter receives a fresh empty list rather than gridviewInfos, which is emptied
        // separately below.
        damageGridAdapter.changeData(new ArrayList<CarDamageInfo>());
        damageTV.setText("");
        // The grid list is emptied and every marker record loses its paths, so no earlier photo
        // comes back after the reset.
        gridviewInfos.clear();
        // Queues one what 2 message per record, eighteen after a normal construction, each
        // unchecking its marker when handled; the records themselves stay in the list, so
        // havePicture and setDefaultImage keep finding them.
        for (int i = 0; i < carDamageInfos.size(); i++) {
            carDamageInfos.get(i).setPicPath("");
            carDamageInfos.get(i).setOssPath("");
            int position = carDamageInfos.get(i).getCheckbox_position();
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
