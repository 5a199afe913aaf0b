/*
 * Drives the profile screen for UserInfoFragment, whose lifecycle each request is bound to.
 * queryUserPointDetail chains the rest: after the point answer, success or error, it runs
 * queryAccout and queryUserInfo, and queryUserInfo also fetches the identity and licence states.
 * An avatar change runs activityResult, uploadHeadImg for a token, ossUpload to object storage,
 * then saveHeadImg. The three pickers share the profession, educational and ownCar keys, which are
 * set through setKeys and after each saved change. Face calls encrypt the photo and refresh the
 * info on success.
 */
package com.telnerex.module_user.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.aes.Base64Utils;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_base.entity.PointDetails;
import com.telnerex.module_base.entity.RecordInfoMationBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.UserPointInfo;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.FileCodec;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_user.fragment.UserInfoFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserInfoView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Profile page: loads the user info, points, order figures and identity and licence states, edits profession, education and
 * private car through three option pickers, changes the avatar (camera or gallery, then OSS upload)
 * and uploads or compares the liveness photo.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {
    /** Same codes as UserInfoFragment.CHOOSE_PICTURE and REQUEST_CAMERA. */
    private static final int CHOOSE_PICTURE = 1000;
    private static final int REQUEST_CAMERA = 1001;

    private Context context;
    private UserInfoFragment fragment;
    private UserModel userModel;
    /**
     * Built anew in ossUpload from each upload's token, replacing the previous client.
     */
    private OSSClient oss;
    /**
     * Key of the latest upload, read back in that upload's success callback to derive the saved
     * path.
     */
    private String objectKey = null;

    /** Built in initOptionsPickerView1..3 once the lists arrive with the user info. */
    public OptionsPickerView<String> optionsPickerView1;
    public OptionsPickerView<String> optionsPickerView2;
    public OptionsPickerView<String> optionsPickerView3;

    /** The keys saved on the server, sent together on every change. */
    private int profession, educational, ownCar;

    public UserInfoPresenter(Context context, UserInfoFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // One UserModel serves every request of this presenter.
        this.userModel = new UserModel(context);
    }

    /** The info with the identity and licence states, so each refresh of the profile (RefreshUserInfoEvent too) shows them. */
    public void queryUserInfo() {
        // The two state requests are sent first and run alongside the info request; their answers
        // arrive independently, in any order.
        identityInfo();
        getDriverLicenseInfo();
        userModel.queryUserInfo()
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        if (view == null) {
                            return;
                        }
                        // Code 0 carries the info, code 1 sends the user to log in, and any other
                        // code shows the server message.
                        if (result.getCode() == 0) {
                            // The payload is AES-encrypted JSON.
                            String decrypt = AesUtil.Decrypt(result.getData());
                            UserInfoResult userInfoResult = new Gson().fromJson(decrypt, UserInfoResult.class);
                            // A null parse result ends the update without changing the view.
                            if (userInfoResult == null) {
                                return;
                            }
                            // The avatar is set before showUserInfo fills in the rest of the
                            // profile.
                            if (!TextUtils.isEmpty(userInfoResult.getImageUrl())) {
                                view.setHeadImgByUrl(userInfoResult.getImageUrl(), userInfoResult.getAuthId());
                            } else {
                                view.setHeadImg(0);
                            }
                            view.showUserInfo(userInfoResult);
                        } else if (result.getCode() == 1) { // 需要重新登录
                            view.toLogin();
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /** Order count and total rent of the profile header. */
    public void queryAccout() {
        // The located city is sent only when location succeeded and gave a name; otherwise an
        // empty city is sent.
        String city = MapUtil.islocationSuccess && !TextUtils.isEmpty(MapUtil.getCity()) ? MapUtil.getCity() : "";
        userModel.getUserCenterDisplayInfo(city)
                .compose(fragment.<UserPageInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<UserPageInfo>() {
                    @Override
                    protected void _onNext(UserPageInfo userPageInfo) {
                        // A null body is ignored.
                        if (view != null && userPageInfo != null) {
                            view.showOrderInfo(userPageInfo);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /** Points for each profile item, handed to the view one entry at a time. */
    public void queryUserPointDetail() {
        // Unlike queryAccout, no subscribeOn or observeOn is applied, so the callbacks run on
        // whatever thread the model's observable emits on.
        userModel.queryUserPointDetail()
                .compose(fragment.<HttpResult<PointDetails>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<PointDetails>>() {
                    @Override
                    protected void _onNext(HttpResult<PointDetails> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            List<UserPointInfo> list = result.getData().getPointDetail();
                            if (list != null && view != null) {
                                for (UserPointInfo info : list) {
                                    // Each entry goes to the view as its own call, in list order,
                                    // with its type and points.
                                    view.queryUserPointSuccess(info.getType(), info.getPoint());
                                }
                            }
                        }
                        // The figures and info follow each point query, whatever its answer.
                        queryAccout();
                        queryUserInfo();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A failed point query still refreshes the figures and info, the same as
                        // the success path.
                        queryAccout();
                        queryUserInfo();
                    }
                });
    }

    public void identityInfo() {
        userModel.identityInfo()
                .compose(fragment.<HttpResult<IdCardIdentityBean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<IdCardIdentityBean>>() {
                    @Override
                    protected void _onNext(HttpResult<IdCardIdentityBean> result) {
                        // Success here is judged by getStoreCode, not getCode; a 0 with null data
                        // shows nothing.
                        if (result.getStoreCode() == 0) {
                            if (result.getData() != null && view != null) {
                                view.setIdCardIdentityInfo(result.getData());
                            }
                        } else if (view != null) {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /** The driving licence's state, for the licence row. */
    public void getDriverLicenseInfo() {
        userModel.getDriverLicenseInfo()
                .compose(fragment.<HttpResult<DriverLicenseInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<DriverLicenseInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<DriverLicenseInfo> result) {
                        if (result.getStoreCode() == 0) {
                            if (view != null) {
                                // The data is passed even when it is null.
                                view.showDriveInfo(result.getData());
                            }
                        } else if (view != null) {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /** Tapping the avatar offers camera or gallery. */
    public void setHeadImg() {
        if (view != null) {
            view.showTakePhoteDialog();
        }
    }

    /** The camera writes to directoryPath + "temp.jpg", the file the fragment reads back. */
    public void takePhoto(String directoryPath) {
        // An empty path starts no camera.
        if (TextUtils.isEmpty(directoryPath)) {
            return;
        }
        // directoryPath must end with a separator, because the file name is appended as is, e.g.
        // "/x/pics/" gives "/x/pics/temp.jpg".
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The same name each time, so each photo overwrites the previous one.
        File file = new File(directoryPath + "temp.jpg");
        Uri uri;
        // From Android N a file URI cannot be handed to another app, so a FileProvider content URI
        // is used; its authority, package name plus ".fileProvider", must match the provider
        // declared by the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The flags let the camera app write the picture to the content URI and read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (view != null) {
            view.startActivityTakePhoto(intent);
        }
    }

    /** A picture from the gallery or the camera becomes the new avatar. */
    public void activityResult(int requestCode, int resultCode, Intent data, String imageFileLocation, Uri imageUri) {
        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        // Gallery results carry a URI that getPath turns into a file path; camera results use the
        // location the caller passes and ignore data.
        if (requestCode == CHOOSE_PICTURE) {
            if (data != null && data.getData() != null) {
                path = getPath(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            path = imageFileLocation;
        }
        // A missing file stops here, before the preview or the upload.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        if (view != null) {
            // The local picture is shown at once, before the upload finishes.
            view.showHeadImg(path);
        }
        uploadHeadImg(path);
    }

    private String getPath(Uri uri) {
        // File URIs already hold the path; other URIs are looked up in the media store's DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // With no cursor the URI's own path is used.
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // An empty cursor yields null, which activityResult treats as no picture.
            return null;
        } finally {
            // Runs on every path, including the returns inside the try block.
            cursor.close();
        }
    }

    private void uploadHeadImg(final String path) {
        if (view != null) {
            // The dialog stays up through the token, upload and save steps; each failure path
            // below hides it, and saveHeadImg hides it at the end.
            view.showProgressDialog("");
        }
        userModel.getStsToken("1").compose(fragment.<String>bindToLifecycle()).subscribe(new RxSubscribe<String>() {
            @Override
            protected void _onNext(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The token answer is AES-encrypted JSON; only a parsed object goes on to the
                    // upload, anything else hides the dialog.
                    OssBeanNew ossBeanNew = new Gson().fromJson(AesUtil.Decrypt(result), OssBeanNew.class);
                    if (ossBeanNew != null) {
                        ossUpload(ossBeanNew, path);
                        return;
                    }
                }
                if (view != null) {
                    view.hideProgressDialog();
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(msg);
                }
            }
        });
    }

    private void ossUpload(OssBeanNew ossBeanNew, String path) {
        try {
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBeanNew.getAccsessKeyId(),
                    ossBeanNew.getAccsessKeySecret(), ossBeanNew.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            // 15 * 1000 ms gives 15-second connect and socket timeouts.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(8);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(context, ossBeanNew.getEndpoint(), credentialProvider, conf);
        } catch (Exception ex) {
            // Any failure while building the client ends the upload with the dialog hidden and no
            // message.
            if (view != null) {
                view.hideProgressDialog();
            }
            return;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf(".");
        // The suffix keeps its dot: "a.photo.jpg" gives ".jpg", and a name with no dot gives no
        // suffix.
        String suffix = dot >= 0 ? name.substring(dot) : "";
        // The key is env, then targetPath, then the current milliseconds, then the suffix, so each
        // upload gets a new name.
        objectKey = ossBeanNew.getEnv() + ossBeanNew.getTargetPath() + System.currentTimeMillis() + suffix;
        PutObjectRequest put = new PutObjectRequest(ossBeanNew.getBucketName(), objectKey, path);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The saved path drops everything up to and including the first '/'.
                int index = objectKey.indexOf("/") + 1;
                // For example, key "a/b/17.jpg" is saved as "b/17.jpg"; a key with no '/' gives
                // index -1 + 1 = 0 and is saved whole.
                saveHeadImg(objectKey.substring(index));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload hides the dialog without a message.
                if (view != null) {
                    view.hideProgressDialog();
                }
            }
        });
    }

    private void saveHeadImg(String imageUrl) {
        userModel.uploadUserImage(imageUrl)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Success only hides the dialog; the local preview shown earlier stays as
                        // the avatar.
                        if (result.getCode() != 0) {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /** Keys of the current profile, as showUserInfo read them. */
    public void setKeys(int profession, int educational, int ownCar) {
        this.profession = profession;
        this.educational = educational;
        this.ownCar = ownCar;
    }

    public void initOptionsPickerView1(final ArrayList<RecordInfoMationBean> list, int selected) {
        // Replaces any earlier picker; a null or empty list leaves the field null.
        optionsPickerView1 = buildPicker(list, selected, 1);
    }

    public void initOptionsPickerView2(final ArrayList<RecordInfoMationBean> list, int selected) {
        optionsPickerView2 = buildPicker(list, selected, 2);
    }

    public void initOptionsPickerView3(final ArrayList<RecordInfoMationBean> list, int selected) {
        optionsPickerView3 = buildPicker(list, selected, 3);
    }

    /**
     * which: 1 profession, 2 education, 3 private car. A choice is saved with the other two keys
     * unchanged; the view then shows the chosen text.
     */
    private OptionsPickerView<String> buildPicker(final ArrayList<RecordInfoMationBean> list, int selected, final int which) {
        // No options means no picker, so a caller must check the field for null before showing it.
        if (list == null || list.isEmpty()) {
            return null;
        }
        final List<String> items = new ArrayList<>();
        for (RecordInfoMationBean bean : list) {
            items.add(bean.getMessage());
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Ignores an index outside the list.
                if (options1 < 0 || options1 >= list.size()) {
                    return;
                }
                RecordInfoMationBean bean = list.get(options1);
                // Only the picked item's key changes, e.g. picking education key 3 with profession
                // 2 and ownCar 1 sends (2, 3, 1).
                int newProfession = which == 1 ? bean.getKey() : profession;
                int newEducational = which == 2 ? bean.getKey() : educational;
                int newOwnCar = which == 3 ? bean.getKey() : ownCar;
                modifyUserInformation(newProfession, newEducational, newOwnCar, which, bean.getMessage());
            }
        }).setContentTextSize(16).build();
        picker.setPicker(items);
        return picker;
    }

    private void modifyUserInformation(final int newProfession, final int newEducational, final int newOwnCar,
                                       final int which, final String message) {
        if (view != null) {
            view.showProgressDialog("");
        }
        userModel.modifyUserInformation(newProfession, newEducational, newOwnCar)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        if (result.getCode() == 0) {
                            // The stored keys change only after the server accepts, so after a
                            // failed save the next change still starts from the old values.
                            setKeys(newProfession, newEducational, newOwnCar);
                            if (which == 1) {
                                view.setProfessionalView(message);
                            } else if (which == 2) {
                                view.setRecordSchoolView(message);
                            } else {
                                // which 3, the private car picker, lands here.
                                view.setPrivateCarsView(message);
                            }
                            view.submitSuccess();
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /** A face photo is already on file: compare the new liveness photo with it. */
    public void checkFacePic(int supplier, byte[] dataKey, byte[] fileData, String secBase64) {
        String[] payload = facePayload(dataKey, fileData, secBase64);
        // A null payload means the check failed and the message has already been shown.
        if (payload == null) {
            return;
        }
        if (view != null) {
            view.showFaceLoading();
        }
        // payload[0] is the Base64 session key and payload[1] the encrypted picture.
        userModel.getFaceContrastResultNoOrder(supplier, payload[0], payload[1])
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(faceSubscriber());
    }

    /** No face photo on file yet: upload the liveness photo. */
    public void updateFacePic(byte[] dataKey, byte[] fileData, String liveDelta, String secBase64) {
        String[] payload = facePayload(dataKey, fileData, secBase64);
        if (payload == null) {
            return;
        }
        if (view != null) {
            view.showFaceLoading();
        }
        userModel.updateFaceRecognitionPic(payload[0], payload[1], liveDelta)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(faceSubscriber());
    }

    /** {Base64 session key, encrypted picture}; secBase64 wins over fileData when present. */
    private String[] facePayload(byte[] dataKey, byte[] fileData, String secBase64) {
        // dataKey is required, together with at least one of fileData or secBase64.
        if (dataKey == null || (fileData == null && secBase64 == null)) {
            if (view != null) {
                view.showMessage("人脸识别失败");
            }
            return null;
        }
        try {
            String sessionKey = Base64Utils.encode(dataKey);
            String secFile = secBase64 != null ? secBase64 : FileCodec.encryptFileToStr(fileData, dataKey);
            return new String[]{sessionKey, secFile};
        } catch (Exception e) {
            if (view != null) {
                view.showMessage("人脸识别失败");
            }
            return null;
        }
    }

    /**
     * A new subscriber for each request, shared by both face calls: success refreshes the profile
     * through queryUserInfo, anything else shows the message, and the face loading hides whenever
     * a view is attached.
     */
    private RxSubscribe<HttpResult<Void>> faceSubscriber() {
        return new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> result) {
                if (view == null) {
                    return;
                }
                view.hideFaceLoading();
                if (result.getCode() == 0) {
                    queryUserInfo();
                } else {
                    view.showMessage(result.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideFaceLoading();
                    view.showMessage(message);
                }
            }
        };
    }
}
