/*
 * Runs the photo step of a self-service car return: the user photographs the car, and the photo
 * list goes to the presenter for the return request. initView reads the arguments written by
 * newInstance and preloads any earlier pictures. It shows a three-column grid with an add slot,
 * and opens the camera once all three permissions are granted. onActivityResult compresses each
 * capture into photoList, and the return button passes that list to the presenter. The class also
 * implements the view callbacks the presenter uses: messages, the upload dialog and
 * finishFragment, which clears the photo folder and leaves the page.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.SelfHelpReturnCarAdapter;
import com.telnerex.module_order.mvp.presenter.SelfHelpReturnCarPresenter;
import com.telnerex.module_order.mvp.view.SelfHelpReturnCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelfHelpReturnCarFragment extends BaseMvpFragment<SelfHelpReturnCarView, SelfHelpReturnCarPresenter> implements SelfHelpReturnCarView {

    private RecyclerView takePhotoRl;
    private TextView returnCar;
    private SelfHelpReturnCarAdapter adapter;
    /**
     * Full-size file the camera writes to. It is saved in onSaveInstanceState because the host may
     * be recreated while the camera app is open, and onActivityResult still needs this path.
     */
    private String cameraPath;
    private String photoPath;
    private OrderInfo orderInfo;
    private String orderSeq;
    /**
     * Real photo paths, both preloaded and newly compressed; only this list goes to filterPhoto.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Display list: photoList followed by an empty-string entry that the adapter shows as the
     * add-photo tile, added while fewer than six photos exist.
     */
    private List<String> allPhotoList = new ArrayList<>();
    private String directoryPath;
    private TextView freeTimeAmount;
    private ConfirmReturn confirmReturn;
    private int rentMothod;
    private TextView tvSelfReturnMessage;
    private int lastReturnShopSeq = -1; //上一条订单还车网点id
    private boolean needReturn;
    private Dialog customDialog;
    private CustomDialog custom;
    private LinearLayout free_time_ll;
    /**
     * Counts granted permissions within one tap on the add tile; reset at each tap so earlier
     * grants don't count again.
     */
    private int grantedCount = 0;
    private int overTimeReduce; //超时减免时长
    /**
     * True when onCreate received saved state; initView then keeps the photo folder instead of
     * emptying it.
     */
    private boolean restoredState;

    /**
     * The bundle keys must match those read in initView. Missing ints fall back there to -1 for
     * lastReturnShopSeq and 0 for overTimeReduce.
     */
    public static SelfHelpReturnCarFragment newInstance(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq, boolean needReturn, int rentMothod, int overTimeReduce) {
        SelfHelpReturnCarFragment fragment = new SelfHelpReturnCarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putInt("lastReturnShopSeq", lastReturnShopSeq);
        bundle.putInt("rentMothod", rentMothod);
        bundle.putBoolean("needReturn", needReturn);
        bundle.putInt("overTimeReduce", overTimeReduce);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredState = true;
            cameraPath = savedInstanceState.getString("cameraPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    public SelfHelpReturnCarPresenter initPresenter() {
        return new SelfHelpReturnCarPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fregment_self_return_car;
    }

    @Override
    public void initView(View parentView) {
        tvSelfReturnMessage = (TextView) parentView.findViewById(R.id.tv_self_return_message);
        takePhotoRl = (RecyclerView) parentView.findViewById(R.id.take_photo_rl);
        freeTimeAmount = (TextView) parentView.findViewById(R.id.free_time_amount);
        returnCar = (TextView) parentView.findViewById(R.id.return_car);
        free_time_ll = (LinearLayout) parentView.findViewById(R.id.free_time_ll);
        // Three columns, so six photos fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        takePhotoRl.setLayoutManager(layoutManager);
        adapter = new SelfHelpReturnCarAdapter();
        takePhotoRl.setAdapter(adapter);
        //自助拍照还车页埋点
        ToolsAnalysysBury.pageView(_mActivity, "自助拍照还车页", "");
        //初始化照片列表数据
        if (getArguments() != null) {
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            if (orderInfo != null) {
                orderSeq = orderInfo.getOrderSeq();
                // Pictures already on the order are preloaded, and the return button is enabled
                // because there is something to submit.
                String[] selfHelpPicture = orderInfo.getReturnVehicleInfoDto().getSelfHelpPictures();
                if (selfHelpPicture != null && selfHelpPicture.length > 0) {
                    for (int i = 0; i < selfHelpPicture.length; i++) {
                        photoList.add(selfHelpPicture[i]);
                    }
                    allPhotoList.clear();
                    allPhotoList.addAll(photoList);
                    // With 6 preloaded pictures, no add tile is shown. With 2, the grid holds 3
                    // items, the last being the add tile.
                    if (photoList.size() < 6) allPhotoList.add("");
                    adapter.notifyData(allPhotoList);
                    returnCar.setEnabled(true);
                    returnCar.setAlpha(1f);
                } else {
                    // No earlier pictures: the grid holds only the add tile, and the button is not
                    // enabled here.
                    allPhotoList.add("");
                    adapter.notifyData(allPhotoList);
                }
            } else {
                allPhotoList.add("");
                adapter.notifyData(allPhotoList);
            }
            confirmReturn = (ConfirmReturn) getArguments().getSerializable("confirmReturn");
            rentMothod = getArguments().getInt("rentMothod");
            if (confirmReturn != null) {
                if (!TextUtils.isEmpty(confirmReturn.getSelfHelpReturnRemark())) {
                    tvSelfReturnMessage.setText(confirmReturn.getSelfHelpReturnRemark());
                }
                freeTimeAmount.setText(confirmReturn.getSelfHelpReturnReduceTime() + "分钟");
            }
            // Read after the photo setup but before any click, so finishFragment always sees these
            // values.
            lastReturnShopSeq = getArguments().getInt("lastReturnShopSeq", -1);
            needReturn = getArguments().getBoolean("needReturn");
            overTimeReduce = getArguments().getInt("overTimeReduce", 0);
        }
        // rentMothod 2 or 3 hides the free-time row. Any other value shows it, including 0 when no
        // argument was given.
        if (rentMothod == 2 || rentMothod == 3) {
            free_time_ll.setVisibility(View.GONE);
        } else {
            free_time_ll.setVisibility(View.VISIBLE);
        }
        // Captures and compressed copies both go into this one folder, so a single deleteFile
        // clears them.
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/selfhelpphoto/";
        if (presenter != null) {
            // The directory is created before deleteFile runs on it, so both calls get the same
            // path whether or not it existed; a recreated fragment keeps its files.
            presenter.creatDir(directoryPath);
            if (!restoredState) presenter.deleteFile(directoryPath);
        }

        returnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoList is used rather than allPhotoList, so the empty add-tile entry is never
                // submitted.
                if (presenter != null)
                    presenter.filterPhoto(photoList, orderSeq, rentMothod);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter.setOnItemClick(new SelfHelpReturnCarAdapter.OnItemClick() {
            @Override
            public void addPhototClickEvent() {
                grantedCount = 0;
                String[] permisions = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                // requestEach emits one Permission per requested name. The camera opens only on
                // the third grant: camera and both storage permissions granted gives 3; one denial
                // keeps the count at 2 or less.
                rxPermissions.requestEach(permisions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount >= 3) {
                                try {
                                    // The name comes from the current time in milliseconds. The
                                    // empty file is created first so a provider URI can be built
                                    // for it.
                                    cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
                                    File file = new File(cameraPath);
                                    if (!file.exists())   file.createNewFile();
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri mUri;
                                    // From Android N, a content URI from FileProvider replaces the
                                    // file URI, and the read grant lets the camera app use it. The
                                    // authority must match a provider declared as the package name
                                    // plus ".fileProvider".
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider  file:" + file.getAbsolutePath());
                                        mUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
                                    } else {
                                        mUri = Uri.fromFile(new File(cameraPath));
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                                    // Request code 1000 is checked in onActivityResult.
                                    startActivityForResult(intent, 1000);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            showMessage("需要相机权限，请到设置打开");
                        }
                    }
                });

            }

            @Override
            public void deletePhototClickEvent(int position, String url) {
                // Removes by path value (the first equal entry); position is not used. Removing
                // one of at most six photos brings the count below six, so the add tile is
                // appended unconditionally.
                photoList.remove(url);
                allPhotoList.clear();
                allPhotoList.addAll(photoList);
                allPhotoList.add("");
                adapter.notifyData(allPhotoList);
                // With no photos left, the button is disabled and dimmed, the reverse of what a
                // capture does.
                if (photoList.size() == 0) {
                    returnCar.setEnabled(false);
                    returnCar.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped rather than shown as blank toasts.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String loadingInfo) {
        // A new dialog is built on every call and kept in customDialog so hideProgressDialog can
        // dismiss it.
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(_mActivity, "上传中...");
        customDialog.show();
    }


    @Override
    public void hideProgressDialog() {
        // Calling hide before any show does nothing.
        if (customDialog != null) customDialog.dismiss();
    }

    @Override
    protected String getToolbarTitle() {
        return "拍照还车";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used to start the camera; a cancelled capture adds nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The capture is compressed into a second timestamped file. The full-size cameraPath
            // file stays in the folder until deleteFile runs. For example, a fifth photo gives 5
            // paths plus the add tile, while a sixth fills the grid with no tile.
            photoPath = directoryPath + System.currentTimeMillis() + ".jpg";
            Tools.compressPhoto(cameraPath, 1000f, 800f, photoPath);
            photoList.add(photoPath);
            allPhotoList.clear();
            allPhotoList.addAll(photoList);
            if (photoList.size() < 6) allPhotoList.add("");
            adapter.notifyData(allPhotoList);
            returnCar.setEnabled(true);
            returnCar.setAlpha(1f);
        }
    }

    @Override
    public void finishFragment(OrderInfo orderInfo) {
        // A null result keeps the order passed in through the arguments.
        if (orderInfo != null) {
            this.orderInfo = orderInfo;
        }
        // Clears both captures and compressed copies once the return step is done.
        if (presenter != null)
            presenter.deleteFile(directoryPath);
        // needReturn replaces this page with NewReturnCarFragment. Otherwise the page is popped
        // and a ChangeBackReturnStatus event carries the order and return data back to listeners.
        if (needReturn) {
            startWithPop(NewReturnCarFragment.Companion.newInstance(this.orderInfo, confirmReturn, lastReturnShopSeq, false, false, false, "", overTimeReduce));
        } else {
            _mActivity.onBackPressed();
            BusManager.getBus().post(new ChangeBackReturnStatus(this.orderInfo, confirmReturn, false, "", lastReturnShopSeq));
        }
    }


}
