/*
 * Runs the driving-licence upload flow: it reads which OCR channel the server wants, runs OCR on
 * the front and back photos, uploads licence images to object storage with temporary STS
 * credentials through the OSS SDK, and submits the final licence form. An upload batch starts with
 * getStsToken. It fetches an encrypted token, decrypts it into OssBeanNew, builds an OSSClient in
 * initOss, and hands off to ossUpload. ossUpload sends the given paths one at a time and reports
 * the stored object paths it collected. The front and back OCR calls pick their endpoint and
 * response format from ocrType, which stays 0 until getOcrConfig returns. Results go back to the
 * screen through NewUpLoadDriveView callbacks.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
import com.telnerex.module_base.entity.OcrConfig;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_base.entity.SaicDriveInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.fragment.NewUpLoadDriveFragment;
import com.telnerex.module_user.fragment.UpDateDriveFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.NewUpLoadDriveView;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.request.UploadRequest;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The view field used throughout is inherited from BasePresenter. It is checked for null before
 * almost every call, because results arrive in callbacks some time after the requests start.
 */
public class NewUpLoadDrivePresenter extends BasePresenter<NewUpLoadDriveView> {

    /**
     * Used to build the OSSClient, resolve the external pictures directory, read the API token and
     * headers, and record analytics.
     */
    private Context context;
    /**
     * Source of the Rx observables for the OCR config, the STS token and the licence submission;
     * the constructor creates it from the same context.
     */
    private UserModel userModel;

    /**
     * Replaced by a new client each time initOss runs, so every upload batch uses the credentials
     * and endpoint from its own token response.
     */
    private OSSClient oss;

    /**
     * Key of the object currently being uploaded. ossUpload sets it just before asyncPutObject,
     * and onSuccess reads it back. This works because the next upload only starts from inside
     * onSuccess, so only one put is in flight at a time.
     */
    private String objectKey = null;

    /**
     * Stored paths of the images uploaded in the current batch, in input order with skipped
     * entries left out. It is cleared at the start of getStsToken and when an upload fails while a
     * view is attached, and it is passed to upLoadSuccess when the batch ends.
     */
    private List<String> ossDrivePathList = new ArrayList<>();
    /**
     * Caller's image kind for the current batch. The upload itself does not use it; it is only
     * echoed back to the view in upLoadSuccess.
     */
    private int picType;
    private int ocrType = 0; // OCR channel reported by the server config
    /**
     * Holds the hosting fragment for bindToLifecycle. It is assigned only for
     * NewUpLoadDriveFragment or UpDateDriveFragment, so the methods that call
     * fragment.bindToLifecycle() need the presenter to be created with one of those two.
     */
    private BaseMvpFragment fragment;

    /**
     * Creates the UserModel from the given context. The fragment is kept only when it is one of
     * the two licence fragment types.
     */
    public NewUpLoadDrivePresenter(Context context, SupportFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        if (fragment instanceof NewUpLoadDriveFragment) {
            this.fragment = (NewUpLoadDriveFragment) fragment;
        } else if (fragment instanceof UpDateDriveFragment) {
            this.fragment = (UpDateDriveFragment) fragment;
        }
    }

    /**
     * Asks the server which OCR channel to use, stores it in ocrType and passes it to the view. On
     * error nothing changes, so ocrType keeps its previous value, which is 0 on a fresh presenter,
     * and the OCR methods then use the first endpoint. The request is bound to the fragment
     * lifecycle.
     */
    public void getOcrConfig() {
        userModel.getOcrConfig()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<OcrConfig>() {
                    @Override
                    protected void _onNext(OcrConfig ocrConfig) {
                        ocrType = ocrConfig.getOcrType();
                        view.setOcrType(ocrType);
                    }

                    @Override
                    protected void _onError(int code, String msg) {

                    }
                });
    }

    /**
     * Starts an image upload batch. It fires getOcrConfig alongside the token request without
     * waiting for it, records picType, empties the result list, then requests an encrypted STS
     * token for the given secret. The filePath list is handed on to ossUpload, which removes each
     * entry as it is handled, so the caller's list shrinks while the batch runs.
     */
    public void getStsToken(final String secret, final List<String> filePath, final int picType) {
        getOcrConfig();
        this.picType = picType;
        if (ossDrivePathList == null) {

        } else {
            // Clearing here keeps paths from an earlier batch out of the upLoadSuccess result for
            // this one.
            ossDrivePathList.clear();
        }
        userModel
                .getStsToken(secret)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(String str) {
                        // An empty token response, or JSON that parses to null, is reported as
                        // getOcrInfoFail.
                        if (!TextUtils.isEmpty(str)) {
                            // The token payload is decrypted with AesUtil.Decrypt before Gson maps
                            // it onto OssBeanNew.
                            String _jsonData =  AesUtil.Decrypt(str);
                            OssBeanNew ossBeanNew = new Gson().fromJson(_jsonData, OssBeanNew.class);
                            if (ossBeanNew != null) {
                                // The success path hands straight to initOss and returns, skipping
                                // the failure report below.
                                initOss(ossBeanNew, filePath);
                                return;
                            }
                        }
                        if (view != null)
                            view.getOcrInfoFail();
                    }

                    @Override
                    protected void _onError(int code,String msg) {
                        // Network or server errors from the token request are reported the same
                        // way as an empty token.
                        if (view != null)
                            view.getOcrInfoFail();
                    }
                });
    }

    /**
     * Builds an OSSClient from the credentials and endpoint in the token response, then starts the
     * sequential upload. Any exception is caught here, reported as getOcrInfoFail and printed.
     * That covers exceptions thrown while building the client and those thrown synchronously
     * inside ossUpload before the async put is queued.
     */
    private void initOss(final OssBeanNew ossBeanNew, final List<String> filePath) {
        try {
            // The STS provider combines the temporary access key id, the secret and the security
            // token, so the client signs requests with these short-lived credentials.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBeanNew.getAccsessKeyId(), ossBeanNew.getAccsessKeySecret(), ossBeanNew.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(8); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            // The endpoint also comes from the token response, so the server decides where each
            // batch is stored.
            oss = new OSSClient(context, ossBeanNew.getEndpoint(), credentialProvider, conf);

            ossUpload(ossBeanNew, filePath);
        } catch (Exception e) {

            if (view != null)
                view.getOcrInfoFail();
            e.printStackTrace();
        }
    }

    /**
     * Uploads the head of filePath, then calls itself again from onSuccess for the rest, so files
     * go up strictly one after another. Entries that are empty or point to a missing file are
     * dropped without an upload. When the list runs out, the batch fails if nothing was uploaded;
     * otherwise upLoadSuccess gets every stored path collected so far. For example, ["", "/a.jpg"
     * (missing), "/b.jpg"] uploads only b.jpg and reports one path.
     */
    private void ossUpload(final OssBeanNew ossBeanNew, final List<String> filePath) {
        if (filePath.size() <= 0) {
            // An empty input list, or one where every entry was skipped, ends here with no
            // uploaded paths and is reported as a failure.
            if (ossDrivePathList.size() == 0) {
                if (view != null)
                    view.getOcrInfoFail();
            } else {
                if (view != null)
                    view.upLoadSuccess(ossDrivePathList, picType);
            }

            return;
        }

        String local_file_path = filePath.get(0);

        // Skipped entries are removed before recursing, so each call shortens the list and the
        // recursion ends.
        if (TextUtils.isEmpty(local_file_path)) {
            filePath.remove(0);
            ossUpload(ossBeanNew, filePath);
            return;
        }
        File file = new File(local_file_path);
        if (!file.exists()) {
            filePath.remove(0);
            ossUpload(ossBeanNew, filePath);
            return;
        }
        // The extension keeps its dot and is taken after the last dot of the name: IMG.1.jpeg
        // gives .jpeg. A name without a dot gives an empty string, and so does a path that is not
        // a plain file.
        String file_type = "";
        if (file.isFile()) {
            String file_name = file.getName();
            int dot_index = file_name.lastIndexOf(".");
            if (dot_index >= 0) {
                file_type = file_name.substring(dot_index);
            }
        }

        // The key is env + targetPath + current milliseconds + extension. With env test/,
        // targetPath license/ and time 1712345678901, a .jpg file becomes
        // test/license/1712345678901.jpg.
        objectKey = ossBeanNew.getEnv() + ossBeanNew.getTargetPath() + System.currentTimeMillis() + file_type; //上传文件命名
        PutObjectRequest put = new PutObjectRequest(ossBeanNew.getBucketName(), objectKey, local_file_path);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // asyncPutObject returns at once; the outcome arrives in one of the two callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                String head_img_url = "";
                // The stored path drops everything up to and including the first slash of the key.
                // With the key test/license/1712345678901.jpg, this keeps
                // license/1712345678901.jpg. A key with no slash gives indexOf -1, so first_index
                // is 0 and the whole key is kept.
                int first_index = objectKey.indexOf("/") + 1;
                int last_index = objectKey.length();
                head_img_url = objectKey.substring(first_index, last_index);
                ossDrivePathList.add(head_img_url);

                // The head is removed and the next file started only after a successful put. This
                // keeps the uploads sequential and keeps objectKey matched to the put that just
                // finished.
                filePath.remove(0);
                ossUpload(ossBeanNew, filePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A single failed file ends the whole batch: paths from earlier successful uploads
                // are discarded and no further files are tried. The clearing and the view calls
                // only run while a view is attached.
                if (view != null) {
                    ossDrivePathList.clear();
                    view.hideProgressDialog();
                    view.getOcrInfoFail();
                }
            }
        });
    }

    /**
     * Runs OCR on the licence front and delivers a DriveInfoFirst through view.getOcrFrontInfo, or
     * null on any server, network or parse failure. ocrType selects the channel. With 0, the image
     * goes to the first OCR endpoint and SaicDriveInfo comes back directly. With any other value,
     * it goes to the second endpoint with drivingLicenseSide=front and the result comes back as an
     * encrypted JSON string. Both branches share the same image preparation and field mapping.
     */
    public void getOcrFrontInfo(String filePath) {
        if (ocrType == 0) {
            String apiLicenseUpload = "https://mas.app.example:8443/app-mas/api/ocrDriverLicense" + Tools.getRelease(context);
            // Compressed copies are written to front.jpg in the app-specific external pictures
            // directory.
            final String frontPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg";
            File file;
            // Paths ending in /front.jpg or /back.jpg, the names this class writes its compressed
            // copies to, are sent as they are. Any other path is first compressed into front.jpg
            // with a size argument of 2 * 1024, replacing any earlier copy.
            if (filePath.endsWith("/front.jpg") || filePath.endsWith("/back.jpg")) {
                file = new File(filePath);
            } else {
                file = ShareUtils.compressBitmap(filePath, 2 * 1024L, frontPath);
            }
            // The upload only starts when the prepared file exists on disk.
            if (file.exists()) {
                // This UCallback receives upload-level failures, and the ApiCallback passed to
                // request below handles the parsed response. Both report failure as a null result.
                UploadRequest upload = ExHttp.UPLOAD(apiLicenseUpload, new UCallback() {
                    @Override
                    public void onFail(int err, String msg) {
                        if (view != null) {
                            view.getOcrFrontInfo(null);
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, float progress) {

                    }
                });
                // The request carries the API token as a form field, the image under the field
                // name file, and the global API headers, and it is tagged upload.
                upload.addParam("token", ApiUtils.getToken(context))
                        .addFile("file", file)
                        .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                        .tag("upload")
                        .request(new ApiCallback<HttpResult<SaicDriveInfo>>() {

                            @Override
                            public void onSuccess(HttpResult<SaicDriveInfo> data) {

                                // A response code of 0 is the only success; any other code gives
                                // null.
                                if (data.getCode() == 0) {
                                    SaicDriveInfo saicDriveInfo = data.getData();
                                    DriveInfoFirst DriveInfoFirst = new DriveInfoFirst();
                                    if (saicDriveInfo != null) {
                                        // Each text field is copied across with null or empty
                                        // values turned into an empty string, so these fields are
                                        // never null whenever an OCR result is present.
                                        if (TextUtils.isEmpty(saicDriveInfo.getLicense_number())) {
                                            DriveInfoFirst.setId("");
                                        } else {
                                            DriveInfoFirst.setId(saicDriveInfo.getLicense_number());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getName())) {
                                            DriveInfoFirst.setName("");
                                        } else {
                                            DriveInfoFirst.setName(saicDriveInfo.getName());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getGender())) {
                                            DriveInfoFirst.setGender("");
                                        } else {
                                            DriveInfoFirst.setGender(saicDriveInfo.getGender());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getNationality())) {
                                            DriveInfoFirst.setNationality("");
                                        } else {
                                            DriveInfoFirst.setNationality(saicDriveInfo.getNationality());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getAddress())) {
                                            DriveInfoFirst.setAddress("");
                                        } else {
                                            DriveInfoFirst.setAddress(saicDriveInfo.getAddress());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getBirthday())) {
                                            DriveInfoFirst.setBirthday("");
                                        } else {
                                            DriveInfoFirst.setBirthday(saicDriveInfo.getBirthday());
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getDrivetype())) {
                                            DriveInfoFirst.setType("");
                                        } else {
                                            DriveInfoFirst.setType(saicDriveInfo.getDrivetype());
                                        }

                                        // Dates arrive as yyyyMMdd and are reformatted with
                                        // dashes, so 20150312 becomes 2015-03-12. The length check
                                        // protects the substring calls: shorter values become an
                                        // empty string, and longer values only use their first
                                        // eight characters.
                                        if (TextUtils.isEmpty(saicDriveInfo.getIssue_date()) || saicDriveInfo.getIssue_date().length() < 8) {
                                            DriveInfoFirst.setDate_of_first_issue("");
                                        } else {
                                            String newDate = saicDriveInfo.getIssue_date().substring(0, 4) + "-" + saicDriveInfo.getIssue_date().substring(4, 6) + "-" + saicDriveInfo.getIssue_date().substring(6, 8);
                                            DriveInfoFirst.setDate_of_first_issue(newDate);
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getValid_from()) || saicDriveInfo.getValid_from().length() < 8) {
                                            DriveInfoFirst.setValid_from("");
                                        } else {
                                            String newDate = saicDriveInfo.getValid_from().substring(0, 4) + "-" + saicDriveInfo.getValid_from().substring(4, 6) + "-" + saicDriveInfo.getValid_from().substring(6, 8);
                                            DriveInfoFirst.setValid_from(newDate);
                                        }

                                        // valid_for holds either a duration or an end date. A
                                        // value containing 年 is passed through unchanged.
                                        // Otherwise a value of at least eight characters is
                                        // reformatted like the dates above, and a shorter one
                                        // leaves valid_for_or_to unset. Any exception here is
                                        // printed, and the rest of the result is still delivered.
                                        if (TextUtils.isEmpty(saicDriveInfo.getValid_for())) {
                                            DriveInfoFirst.setValid_for_or_to("");
                                        } else {

                                            try {
                                                if (saicDriveInfo.getValid_for().indexOf("年") != -1) {
                                                    DriveInfoFirst.setValid_for_or_to(saicDriveInfo.getValid_for());
                                                } else {
                                                    if (saicDriveInfo.getValid_for().length() < 8) {

                                                    } else {
                                                        String newDate = saicDriveInfo.getValid_for().substring(0, 4) + "-" + saicDriveInfo.getValid_for().substring(4, 6) + "-" + saicDriveInfo.getValid_for().substring(6, 8);
                                                        DriveInfoFirst.setValid_for_or_to(newDate);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (view != null)
                                            view.getOcrFrontInfo(DriveInfoFirst);
                                    } else {
                                        // A success code with no data is treated as an OCR
                                        // failure.
                                        if (view != null)
                                            view.getOcrFrontInfo(null);
                                    }

                                } else {
                                    if (view != null)
                                        view.getOcrFrontInfo(null);
                                }
                            }

                            @Override
                            public void onFail(HttpResult<SaicDriveInfo> data) {
                                if (view != null)
                                    view.getOcrFrontInfo(null);
                            }

                            @Override
                            public void onError(int err, String msg) {
                                if (view != null)
                                    view.getOcrFrontInfo(null);
                            }


                        });
            }
        } else {
            // This channel uses a different endpoint, sends which side of the licence is included,
            // builds its headers with getApiGlobalHeadersAddSecret(context, "output"), and
            // receives its result as an encrypted string.
            String apiLicenseUpload = "https://mas.app.example:8443/app-mas/api/getDrivingLicenseOcrBaiDu" + Tools.getRelease(context);
            final String frontPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg";
            File file;
            if (filePath.endsWith("/front.jpg") || filePath.endsWith("/back.jpg")) {
                file = new File(filePath);
            } else {
                file = ShareUtils.compressBitmap(filePath, 2 * 1024L, frontPath);
            }
            if (file.exists()) {
                UploadRequest upload = ExHttp.UPLOAD(apiLicenseUpload, new UCallback() {
                    @Override
                    public void onFail(int err, String msg) {
                        if (view != null) {
                            view.getOcrFrontInfo(null);
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, float progress) {

                    }
                });

                upload.addParam("token", ApiUtils.getToken(context))
                        .addParam("drivingLicenseSide", "front")
                        .addFile("file", file)
                        .addHeaders(ApiUtils.getApiGlobalHeadersAddSecret(context, "output"))
                        .tag("upload")
                        .request(new ApiCallback<HttpResult<String>>() {

                            @Override
                            public void onSuccess(HttpResult<String> data) {

                                if (data.getCode() == 0) {
                                    // The data string is decrypted with AesUtil.Decrypt and parsed
                                    // by Gson. A parse that yields null falls through to the null
                                    // result below. The mapping that follows matches the first
                                    // channel field for field.
                                    String _jsonData = AesUtil.Decrypt(data.getData());
                                    SaicDriveInfo saicDriveInfo = new Gson().fromJson(_jsonData, SaicDriveInfo.class);
                                    DriveInfoFirst DriveInfoFirst = new DriveInfoFirst();
                                    if (saicDriveInfo != null) {
                                        if (TextUtils.isEmpty(saicDriveInfo.getLicense_number())) {
                                            DriveInfoFirst.setId("");
                                        } else {
                                            DriveInfoFirst.setId(saicDriveInfo.getLicense_number());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getName())) {
                                            DriveInfoFirst.setName("");
                                        } else {
                                            DriveInfoFirst.setName(saicDriveInfo.getName());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getGender())) {
                                            DriveInfoFirst.setGender("");
                                        } else {
                                            DriveInfoFirst.setGender(saicDriveInfo.getGender());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getNationality())) {
                                            DriveInfoFirst.setNationality("");
                                        } else {
                                            DriveInfoFirst.setNationality(saicDriveInfo.getNationality());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getAddress())) {
                                            DriveInfoFirst.setAddress("");
                                        } else {
                                            DriveInfoFirst.setAddress(saicDriveInfo.getAddress());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getBirthday())) {
                                            DriveInfoFirst.setBirthday("");
                                        } else {
                                            DriveInfoFirst.setBirthday(saicDriveInfo.getBirthday());
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getDrivetype())) {
                                            DriveInfoFirst.setType("");
                                        } else {
                                            DriveInfoFirst.setType(saicDriveInfo.getDrivetype());
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getIssue_date()) || saicDriveInfo.getIssue_date().length() < 8) {
                                            DriveInfoFirst.setDate_of_first_issue("");
                                        } else {
                                            String newDate = saicDriveInfo.getIssue_date().substring(0, 4) + "-" + saicDriveInfo.getIssue_date().substring(4, 6) + "-" + saicDriveInfo.getIssue_date().substring(6, 8);
                                            DriveInfoFirst.setDate_of_first_issue(newDate);
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getValid_from()) || saicDriveInfo.getValid_from().length() < 8) {
                                            DriveInfoFirst.setValid_from("");
                                        } else {
                                            String newDate = saicDriveInfo.getValid_from().substring(0, 4) + "-" + saicDriveInfo.getValid_from().substring(4, 6) + "-" + saicDriveInfo.getValid_from().substring(6, 8);
                                            DriveInfoFirst.setValid_from(newDate);
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getValid_for())) {
                                            DriveInfoFirst.setValid_for_or_to("");
                                        } else {

                                            try {
                                                if (saicDriveInfo.getValid_for().indexOf("年") != -1) {
                                                    DriveInfoFirst.setValid_for_or_to(saicDriveInfo.getValid_for());
                                                } else {
                                                    if (saicDriveInfo.getValid_for().length() < 8) {

                                                    } else {
                                                        String newDate = saicDriveInfo.getValid_for().substring(0, 4) + "-" + saicDriveInfo.getValid_for().substring(4, 6) + "-" + saicDriveInfo.getValid_for().substring(6, 8);
                                                        DriveInfoFirst.setValid_for_or_to(newDate);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (view != null)
                                            view.getOcrFrontInfo(DriveInfoFirst);
                                    } else {
                                        if (view != null)
                                            view.getOcrFrontInfo(null);
                                    }

                                } else {
                                    if (view != null)
                                        view.getOcrFrontInfo(null);
                                }
                            }

                            @Override
                            public void onFail(HttpResult<String> data) {
                                if (view != null)
                                    view.getOcrFrontInfo(null);
                            }

                            @Override
                            public void onError(int err, String msg) {
                                if (view != null)
                                    view.getOcrFrontInfo(null);
                            }


                        });
            }
        }
    }

    /**
     * Runs OCR on the licence back and passes only the file number to view.getOcrBackInfo, or an
     * empty string on any failure. The channel choice, image preparation and request shape mirror
     * getOcrFrontInfo. The differences are that the compressed copy is written to back.jpg and the
     * second channel sends drivingLicenseSide=back.
     */
    public void getOcrBackInfo(String filePath) {
        if (ocrType == 0) {
            String apiLicenseUpload = "https://mas.app.example:8443/app-mas/api/ocrDriverLicense" + Tools.getRelease(context);
            // Writing the prepared copy to back.jpg keeps the front and back images from
            // overwriting each other.
            final String frontPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg";
            File file;
            if (filePath.endsWith("/front.jpg") || filePath.endsWith("/back.jpg")) {
                file = new File(filePath);
            } else {
                file = ShareUtils.compressBitmap(filePath, 2 * 1024L, frontPath);
            }

            if (file.exists()) {
                UploadRequest upload = ExHttp.UPLOAD(apiLicenseUpload, new UCallback() {
                    @Override
                    public void onFail(int err, String msg) {
                        if (view != null) {
                            view.getOcrBackInfo("");
                        }

                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, float progress) {

                    }
                });
                upload.addParam("token", ApiUtils.getToken(context))
                        .addFile("file", file)
                        .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                        .tag("upload")
                        .request(new ApiCallback<HttpResult<SaicDriveInfo>>() {

                            @Override
                            public void onSuccess(HttpResult<SaicDriveInfo> data) {
                                if (data.getCode() == 0) {
                                    SaicDriveInfo saicDriveInfo = data.getData();
                                    DriveInfoFirst DriveInfoFirst = new DriveInfoFirst();
                                    if (saicDriveInfo != null) {
                                        // Only the file number is taken from the back-side result;
                                        // the other fields are ignored.
                                        if (view != null)
                                            view.getOcrBackInfo(saicDriveInfo.getFile_number());
                                    } else {
                                        if (view != null)
                                            view.getOcrBackInfo("");
                                    }
                                } else {
                                    if (view != null)
                                        view.getOcrBackInfo("");
                                }
                            }

                            @Override
                            public void onFail(HttpResult<SaicDriveInfo> data) {
                                if (view != null)
                                    view.getOcrBackInfo("");
                            }

                            @Override
                            public void onError(int err, String msg) {
                                if (view != null)
                                    view.getOcrBackInfo("");
                            }


                        });
            }
        } else {
            String apiLicenseUpload = "https://mas.app.example:8443/app-mas/api/getDrivingLicenseOcrBaiDu" + Tools.getRelease(context);
            final String frontPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg";
            File file;
            if (filePath.endsWith("/front.jpg") || filePath.endsWith("/back.jpg")) {
                file = new File(filePath);
            } else {
                file = ShareUtils.compressBitmap(filePath, 2 * 1024L, frontPath);
            }

            if (file.exists()) {
                UploadRequest upload = ExHttp.UPLOAD(apiLicenseUpload, new UCallback() {
                    @Override
                    public void onFail(int err, String msg) {
                        if (view != null) {
                            view.getOcrBackInfo("");
                        }

                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, float progress) {

                    }
                });
                upload.addParam("token", ApiUtils.getToken(context))
                        .addParam("drivingLicenseSide", "back")
                        .addFile("file", file)
                        .addHeaders(ApiUtils.getApiGlobalHeadersAddSecret(context, "output"))
                        .tag("upload")
                        .request(new ApiCallback<HttpResult<String>>() {

                            @Override
                            public void onSuccess(HttpResult<String> data) {
                                if (data.getCode() == 0) {
                                    // Same decrypt-and-parse step as on the front side; again only
                                    // the file number is used.
                                    String _jsonData = AesUtil.Decrypt(data.getData());
                                    SaicDriveInfo saicDriveInfo = new Gson().fromJson(_jsonData, SaicDriveInfo.class);
                                    DriveInfoFirst DriveInfoFirst = new DriveInfoFirst();
                                    if (saicDriveInfo != null) {
                                        if (view != null)
                                            view.getOcrBackInfo(saicDriveInfo.getFile_number());
                                    } else {
                                        if (view != null)
                                            view.getOcrBackInfo("");
                                    }
                                } else {
                                    if (view != null)
                                        view.getOcrBackInfo("");
                                }
                            }

                            @Override
                            public void onFail(HttpResult<String> data) {
                                if (view != null)
                                    view.getOcrBackInfo("");
                            }

                            @Override
                            public void onError(int err, String msg) {
                                if (view != null)
                                    view.getOcrBackInfo("");
                            }


                        });
            }
        }
    }


    /**
     * Submits the edited licence form and maps the response code to view callbacks. The submit
     * loading indicator is hidden for every response before the code is examined. Codes 0 and 2,
     * and any code not listed below, are also recorded with ToolsAnalysysBury, along with success
     * or the server message and the form's file number, name, licence type, driver code, first
     * licence date and expiry date. Codes 1001 to 1004 and -1 are not recorded.
     */
    public void submitDrivingLicenseInfo(final DrivingLicenseInfo drivingLicenseInfo) {
        userModel
                .submitDrivingInfo(drivingLicenseInfo)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if (view != null)
                            view.hideDriveSubmitLoading();
                        if (voidHttpResult.getCode() == 0) {
                            if (view != null)
                                view.submitSuccess();
                            ToolsAnalysysBury.submit_license_result(context,true,"",drivingLicenseInfo.getFileNo(),drivingLicenseInfo.getName(),drivingLicenseInfo.getDrivingLicenseType(),drivingLicenseInfo.getDriverCode(),drivingLicenseInfo.getFirstGetLicenseDate(),drivingLicenseInfo.getExpirationDate());
                        } else if (voidHttpResult.getCode() == 2) {
                            if (view != null)
                                view.drivingLicenseCheckFail(2, voidHttpResult.getMessage());
                            ToolsAnalysysBury.submit_license_result(context,false,voidHttpResult.getMessage(),drivingLicenseInfo.getFileNo(),drivingLicenseInfo.getName(),drivingLicenseInfo.getDrivingLicenseType(),drivingLicenseInfo.getDriverCode(),drivingLicenseInfo.getFirstGetLicenseDate(),drivingLicenseInfo.getExpirationDate());
                        } else if (voidHttpResult.getCode() == 1001) {
                            // Code 1001 is reported to the view as code 2 with the server message,
                            // so the view receives the same code as for 2, but it is not recorded.
                            if (view != null)
                                view.drivingLicenseCheckFail(2, voidHttpResult.getMessage());
                        } else if (voidHttpResult.getCode() == 1002) {
                            // Codes 1002 and -1 pass an empty message, so any server text for them
                            // is dropped.
                            if (view != null)
                                view.drivingLicenseCheckFail(1002, "");
                        } else if (voidHttpResult.getCode() == 1003) {
                            if (view != null)
                                view.drivingLicenseCheckFail(1003, voidHttpResult.getMessage());
                        } else if (voidHttpResult.getCode() == -1) {
                            if (view != null)
                                view.drivingLicenseCheckFail(-1, "");
                        } else if (voidHttpResult.getCode() == 1004) {
                            // Code 1004 passes an empty message to the failure callback and shows
                            // the server message separately through showMessage.
                            if (view != null) {
                                view.drivingLicenseCheckFail(1004, "");
                                view.showMessage(voidHttpResult.getMessage());
                            }
                        } else {
                            // Any other code, including unexpected ones, is forwarded with its own
                            // code and message.
                            if (view != null)
                                view.drivingLicenseCheckFail(voidHttpResult.getCode(), voidHttpResult.getMessage());
                            ToolsAnalysysBury.submit_license_result(context,false,voidHttpResult.getMessage(),drivingLicenseInfo.getFileNo(),drivingLicenseInfo.getName(),drivingLicenseInfo.getDrivingLicenseType(),drivingLicenseInfo.getDriverCode(),drivingLicenseInfo.getFirstGetLicenseDate(),drivingLicenseInfo.getExpirationDate());
                        }
                    }

                    @Override
                    protected void _onError(int code,String msg) {
                        // Request and parsing errors are reported as code 404 with the error
                        // message, and both the general progress dialog and the submit loading
                        // indicator are hidden.
                        if (view != null) {
                            view.drivingLicenseCheckFail(404, msg);
                            view.hideProgressDialog();
                            view.hideDriveSubmitLoading();
                        }
                    }
                });
    }


}
