/*
 * Registration form that gathers a password, its confirmation, the real name, the mailing address,
 * the driving-licence number and a licence photo into the registInput slots, then submits them.
 * The photo comes from PhotoAlbumActivity (request 5) or the camera (request 1), and
 * onActivityResult stores its path. On submit, authentication validates the fields in order, a
 * loading dialog is shown, and a worker thread calls Tools.regist with "CK". The returned status
 * is posted as message.what to myHandle. The handler finishes with RESULT_OK on 0, runs a second
 * regist call with "0A" on 2, and otherwise dismisses the dialog and shows the message.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renrirex.carsharing.controls.CustomDialog;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.isv.app.domain.BaseBean;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class RegisterPnotoThreeActivity extends Activity {
    /**
     * Camera request code; the album path uses the literal 5 in both showDialog and
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Fixed name, so each camera capture overwrites the previous file in the external cache
     * directory.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    public static final String TAG = "registOK";
    /**
     * Order matters: index 0 opens the album and index 1 the camera in showDialog's switch.
     */
    private String[] items = new String[] { "选择本地图片", "拍照" };
    private EditText register_password, register_name, register_mailbox, register_zipcode, register_address,
            register_password1;
    private EditText register_driving_license_et;
    private String phono, driving_license_et, password, name, mailbox, zipcode, address,password1;
    /**
     * Slot layout used here: 0 photo path, 1 phone, 2 licence number, 3 password, 4 name, 6
     * address, 8 SMS code; no code in this class writes slots 5 and 7.
     */
    private String[] registInput = new String[9];
    /**
     * Set only when the camera is chosen, and checked for existence when the capture returns.
     */
    private File imageFile = null;
    /**
     * Loading dialog shown during submission; the handler dismisses it on a result, and the worker
     * catch blocks dismiss it on failure.
     */
    private Dialog mDialog = null;

    private ImageView register_driving_license_img = null;
    /**
     * Created on the UI thread in onCreate, so messages posted from worker threads are handled on
     * the main thread, where dialogs and toasts may be shown.
     */
    private Handler myHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_phono3);
        phono = getIntent().getStringExtra("phono");
        String smsVerifyCode = getIntent().getStringExtra("smsVerifyCode");
        // Phone and SMS code come from the previous step's intent and are stored before any field
        // is validated.
        registInput[1] = phono;
        registInput[8] = smsVerifyCode;
        register_password = (EditText) findViewById(R.id.register_password);
        register_password1 = (EditText) findViewById(R.id.register_password1);
        register_name = (EditText) findViewById(R.id.register_name);
        register_address = (EditText) findViewById(R.id.register_address);
        register_driving_license_et = (EditText) findViewById(R.id.register_driving_license_et);
        register_driving_license_img = (ImageView) findViewById(R.id.register_driving_license_img);

        // 接收处理结果信息
        myHandle = new Handler() {

            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // what is either the server status from BaseBean or -1 from sendRegistError.
                switch (msg.what) {
                    case 0:
                        if (mDialog != null) {
                            mDialog.dismiss();

                        }

                        // The success dialog only finishes the activity when its button is
                        // pressed, returning RESULT_OK with an empty intent.
                        AlertDialog dialog = new AlertDialog.Builder(RegisterPnotoThreeActivity.this).setTitle("注册成功")
                                .setMessage(bundle.getString("message"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        RegisterPnotoThreeActivity.this.finish();
                                    }
                                }).show();
                        break;

                    // Status 2 starts another regist call in "0A" mode while the loading dialog
                    // stays open. Its result returns through this same handler, so another 2 would
                    // start yet another call.
                    case 2:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    BaseBean bb = Tools.regist(registInput, "0A");

                                    Message message = new Message();
                                    message.what = bb.getStatus();

                                    Bundle data = new Bundle();

                                    data.putString("message", bb.getMessage());
                                    message.setData(data);
                                    if (myHandle != null) {
                                        myHandle.sendMessage(message);
                                    }
                                } catch (ClientProtocolException e) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    sendRegistError();
                                } catch (IOException e) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    sendRegistError();
                                } catch (Exception e) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    sendRegistError();
                                }
                            }
                        }).start();
                        break;
                    // Catches -1 from sendRegistError and every status other than 0 and 2.
                    default:
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(RegisterPnotoThreeActivity.this, bundle.getString("message"), Toast.LENGTH_LONG)
                                .show();
                        break;

                }
            }
        };

    }

    public void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.register_phono3_next:// 保存 注册信息到服务器，同时返回该用户注册信息到APP

                // 表单：验证
                if (authentication()) {
                    // 显示注册等待界面
                    CustomDialog custom = new CustomDialog();
                    mDialog = custom.loadingDialog(RegisterPnotoThreeActivity.this);
                    mDialog.show();
                    // 发送注册信息并接收结果

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // Runs off the UI thread because Tools.regist can throw the HTTP
                                // and I/O exceptions caught below.
                                BaseBean bb = Tools.regist(registInput, "CK");

                                Message message = new Message();
                                message.what = bb.getStatus();

                                Bundle data = new Bundle();

                                data.putString("message", bb.getMessage());
                                message.setData(data);
                                if (myHandle != null) {
                                    myHandle.sendMessage(message);
                                }
                            } catch (ClientProtocolException e) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                e.printStackTrace();
                                sendRegistError();
                            } catch (IOException e) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                e.printStackTrace();
                                sendRegistError();
                            }
                        }
                    }).start();
                }
                break;
            case R.id.register_phono3_back:// 返回上一界面
                finish();

                break;
            case R.id.register_driving_license_img:// 司机证照设置
                showDialog();
                break;

        }
    }



    /**
     * 
     * 注册信息验证：密码（至少6位）、确认密码、真实姓名、邮寄地址、驾驶证号（18位）、驾照图片
     */
    private boolean authentication() {

        // Stays false unless every check in the chain passes; only the innermost branch sets it to
        // true.
        boolean registInputFlag = false;

        password = register_password.getText().toString();
        password1 = register_password1.getText().toString();
        name = register_name.getText().toString();
        address = register_address.getText().toString();
        driving_license_et = register_driving_license_et.getText().toString();

        // Checks run in a fixed order and stop at the first failure with a toast. Fields that
        // already passed stay written: a valid password and name with an empty address leaves
        // slots 3 and 4 filled and returns false.
        if (password == null || password.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // The test is length below 6, so exactly 6 characters are accepted even though the
            // message says more than 6.
            if (password.length() < 6) {
                Toast.makeText(getApplicationContext(), "密码长度必须大于6位", Toast.LENGTH_SHORT).show();

            } else {
                registInput[3] = password;
                if (password1 == null || password1.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
                } else {
                    if (password.length() < 6) {
                        Toast.makeText(getApplicationContext(), "密码长度必须大于6位", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!password1.equals(password)) {
                            Toast.makeText(getApplicationContext(), "确认密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            registInput[3] = password;
                            if (name == null || name.equals("")) {
                                Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                            } else {
                                // Same pattern for the name: 1 character is rejected and 2 are
                                // accepted.
                                if (name.length() < 2) {
                                    Toast.makeText(getApplicationContext(), "真实姓名长度必须大于2位", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    registInput[4] = name;

                                    // 基础地址验证
                                    if (address == null || address.equals("")) {
                                        Toast.makeText(getApplicationContext(), "请输入会员卡邮寄地址", Toast.LENGTH_SHORT).show();
                                    } else {
                                        registInput[6] = address;

                                        // 司机证号
                                        if (driving_license_et == null || driving_license_et.equals("")
                                                || driving_license_et.length() < 18) {
                                            Toast.makeText(getApplicationContext(), "请输入驾驶证号(18位)",
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            registInput[2] = driving_license_et;

                                            // 身份证明
                                            if (registInput[0] == null) {
                                                Toast.makeText(getApplicationContext(), "请先拍驾照图片", Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                registInputFlag = true;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                }
            }

        }

        return registInputFlag;

    }

    /**
     * Posts what = -1 so the handler takes its default branch, dismisses the dialog and shows this
     * text.
     */
    private void sendRegistError() {
        Message message = new Message();
        message.what = -1;
        Bundle data = new Bundle();
        data.putString("message", "注册失败，请稍后重试");
        message.setData(data);
        if (myHandle != null) {
            myHandle.sendMessage(message);
        }
    }

    /*
     * 创建对话框
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("上传驾照图片").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:// 选择本地图片

                        Intent intentPhono = new Intent();
                        intentPhono.setClass(RegisterPnotoThreeActivity.this, PhotoAlbumActivity.class);
                        startActivityForResult(intentPhono, 5);

                        break;

                    case 1:// 启动拍照
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 保存图片的存储空间。
                        imageFile = new File(getExternalCacheDir(), IMAGE_FILE_NAME);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));

                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        String photoPath;
        Bitmap bitmap ;
        if (CAMERA_REQUEST_CODE == requestCode) {// 拍照成功响应
            if (resultCode == RESULT_OK) {
                // The existence check skips a capture that produced no file, leaving slot 0 and
                // the preview unchanged.
                if (imageFile != null && imageFile.exists()) {    
                    photoPath = imageFile.getPath();
                    registInput[0] = photoPath;
                    // Slot 0 keeps the file path for upload, while the decoded bitmap is used only
                    // for the on-screen preview.
                    bitmap= Tools.decodeSampledBitmapFromResource(photoPath, 100, 256 * 1024);
                    register_driving_license_img.setImageBitmap(bitmap);
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // PhotoAlbumActivity returns the chosen image's path in the "path" extra, and it
                // is stored and previewed the same way as a camera capture.
                photoPath = data.getStringExtra("path");
                registInput[0] = photoPath;
                bitmap= Tools.decodeSampledBitmapFromResource(photoPath, 100, 256 * 1024);
                register_driving_license_img.setImageBitmap(bitmap);
            }
        }

    }

}
