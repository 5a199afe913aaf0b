/*
 * Shows a full-screen evaluation popup for one order, where the user picks a one-to-five star
 * score, ticks at least one of six tag boxes, writes up to 500 characters and attaches up to five
 * photos. Each star tap loads the tags for that score from TagInfoHelper and clears earlier
 * choices. On submit, a background thread compresses the photos into the carsphoto folder. If any
 * files result, it fetches STS credentials through OssTokenRestClient and uploads the files one at
 * a time with an OSSClient. The final Bundle goes to the caller's handler as message 132, and
 * failures go as 133. The host activity feeds photos back through setGridviewImg,
 * setCreamGridviewImg and deldeteCreamGridviewImg after the camera, album and delete screens
 * return.
 */
package com.renrirex.carsharing.popupwindow;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.PhotosGridView;
import com.renrirex.carsharing.choosephoto.activity.AlbumActivity;
import com.renrirex.carsharing.choosephoto.utils.Bimp;
import com.renrirex.carsharing.choosephoto.utils.ImageItem;
import com.renrirex.carsharing.choosephoto.utils.PublicWay;
import com.renrirex.carsharing.dal.TagInfoHelper;
import com.renrirex.carsharing.rest.OssTokenRestClient;
import com.renrirex.carsharing.ui.DeletePhotoActivity;
import com.renrirex.carsharing.ui.LoginActivity;
import com.renrirex.carsharing.ui.MapFragment;
import com.renrirex.carsharing.utils.Toast_Error_Dialog;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.OssBean;
import com.renrirex.isv.app.domain.OssInput;
import com.renrirex.isv.app.domain.TagBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvaluatePopWindow extends PopupWindow {

    private TextView evaluate_score;
    private LinearLayout ly_evaluate;

    private RelativeLayout evaluate_title;
    private ImageView img_star1, img_star2, img_star3, img_star4, img_star5;// 五个星星
    private CheckBox evaluate_checkbox1, evaluate_checkbox2,
            evaluate_checkbox3, evaluate_checkbox4, evaluate_checkbox5,
            evaluate_checkbox6;
    private LinearLayout ly_checkbox, ly_down, ly_all;
    private int whiteColor = 0;
    private int blackColor = 0;
    private Activity mActivity;
    private Context context;
    private Button evaluate_submit;

    /**
     * Upper bound on the comment length, enforced by the TextWatcher and shown as a remaining
     * count in evaluate_edit_size.
     */
    private int num = 500;// 字数限制
    private TextView evaluate_edit_size;// 现输入字数

    private View blur_layout;

    /**
     * Progress dialog shown from submit until the upload chain ends or fails, and dismissed on the
     * failure paths in this class.
     */
    private Dialog customDialog;
    private Handler handler;
    /**
     * Order sequence inserted into every uploaded object key, between targetPath and the
     * timestamped file name.
     */
    private String orderSeqString = "";
    /**
     * Score from the last star tap, 1 to 5, sent as starNum in the result Bundle; it stays 0 if no
     * star was tapped.
     */
    private int starNum;
    /**
     * Tags for the current score, replaced on every star tap; submit maps box 1 to index 0 through
     * box 6 to index 5.
     */
    private ArrayList<TagBean> allTag;
    private GridView evaluate_gridview;
    private PhotosGridView photoAdapter;
    private TextView evaluate_choose_images;
    private EditText evaluate_edit;
    private Dialog evaluate_Dialog;
    private TextView evaluate_contact_us;
    /**
     * Photos attached so far, in grid order; positions from grid clicks and from
     * DeletePhotoActivity index into this list.
     */
    private ArrayList<ImageItem> photoItem = new ArrayList<>();
    private ArrayList<String> photoString = new ArrayList<>();
    /**
     * Comma-joined tag ids of the ticked boxes, rebuilt on each submit and sent as assessOptions.
     */
    private StringBuffer buffer;
    /**
     * Comma-joined tag texts of the ticked boxes, each followed by a comma, sent as bufferstr.
     */
    private StringBuffer bufferstr;
    private RelativeLayout view;

    private OSSClient oss;
    /**
     * Folder for the compressed upload copies; its listing after compression decides whether any
     * upload happens.
     */
    private String photoPath;
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String targetPath;
    /**
     * Key of the object currently being uploaded; the success callback reads it, which holds
     * because uploads run one after another.
     */
    private String objectKey = null;
    /**
     * Accumulates the uploaded keys, each followed by a comma, and becomes imageUrls in the
     * result.
     */
    private StringBuffer uploadUrl;

    private String env;
    /**
     * Queue of compressed file paths; ossUpload removes the head as each file is handled, so it is
     * empty when the chain completes.
     */
    private ArrayList<String> listPath = new ArrayList<>();

    private String takephotoPath;
    /**
     * Full path of the last camera shot; it stays null until the take-photo option has been
     * tapped.
     */
    private String takephotoName;
    /**
     * Set to 1 by setEvaluateAnim so the tag panel reveal runs only on the first star tap.
     */
    private int animator_What = 0;

    /**
     * The constructor needs both the Activity, for resources and startActivityForResult, and the
     * Context, for inflating and the popup itself. onCreate wires the views first, then creatFile
     * prepares the folders.
     */
    public EvaluatePopWindow(Activity mActivity, Context context, Dialog customDialog, Handler handler, String orderSeqString, View blur_layout) {
        super(context);
        this.mActivity = mActivity;
        this.context = context;
        this.customDialog = customDialog;
        this.handler = handler;
        this.blur_layout = blur_layout;
        this.orderSeqString = orderSeqString;
        whiteColor = mActivity.getResources().getColor(R.color.white_5);
        blackColor = mActivity.getResources().getColor(R.color.gray_left);
        onCreate();
        creatFile();
    }

    // 创建文件夹
    private void creatFile() {
        // Compressed upload copies go here, and the folder is emptied on every construction.
        // File.mkdir creates only the last folder, so the parent dalrebex folder must already exist
        // for it to succeed.
        photoPath = Environment.getExternalStorageDirectory() + "/dalrebex/carsphoto";
        File file = new File(photoPath);
        if (!file.exists()) {
            file.mkdir();
        }
        // 删除文件夹下的文件
        deleteFileFromPath(file);
        takephotoPath = Environment.getExternalStorageDirectory() + "/dalrebex/takephoto";
        File files = new File(takephotoPath);
        if (!files.exists()) {
            files.mkdir();
        }
    }

    // 删除文件夹下的文件
    private void deleteFileFromPath(File f) {
        // list() returns null when the folder is missing or unreadable, so the guard makes the
        // call a no-op then. Only direct entries are removed.
        String[] strs = f.list();
        if (strs != null && strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                File fi = new File(f, strs[i]);
                fi.delete();// 文件直接删除
            }
        }
    }

    // 循环遍历拿到的文件夹里面的路径并且添加到集合中
    private void addFilePath(File file, ArrayList<String> path) {
        // Paths are built on photoPath rather than on the folder passed in, which agrees only
        // because both callers pass the photoPath folder. File.list gives no ordering guarantee,
        // so the upload order may differ from the grid order.
        String filePath = null;
        String[] strs = file.list();
        if (strs != null && strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                filePath = photoPath + "/" + strs[i];
                path.add(filePath);
            }
        }
    }

    /**
     * Inflates the layout, looks up every view, configures the window and attaches all listeners.
     * The star listeners are the entry point, because they fill the tag boxes that submit depends
     * on.
     */
    private void onCreate() {
        // 设置点击外部可以dismiss
        setOutsideTouchable(true);
        View mainView = View.inflate(context, R.layout.popupwindow_evaluate, null);

        ly_all = (LinearLayout) mainView.findViewById(R.id.ly_all);
        ly_checkbox = (LinearLayout) mainView.findViewById(R.id.ly_checkbox);
        ly_down = (LinearLayout) mainView.findViewById(R.id.ly_down);
        ly_evaluate = (LinearLayout) mainView.findViewById(R.id.ly_evaluate);
        evaluate_title = (RelativeLayout) mainView.findViewById(R.id.evaluate_title);
        // 星星
        img_star1 = (ImageView) mainView.findViewById(R.id.img_star1);
        img_star2 = (ImageView) mainView.findViewById(R.id.img_star2);
        img_star3 = (ImageView) mainView.findViewById(R.id.img_star3);
        img_star4 = (ImageView) mainView.findViewById(R.id.img_star4);
        img_star5 = (ImageView) mainView.findViewById(R.id.img_star5);
        evaluate_score = (TextView) mainView.findViewById(R.id.evaluate_score);

        evaluate_gridview = (GridView) mainView.findViewById(R.id.evaluate_gridview);
        photoAdapter = new PhotosGridView(context);
        evaluate_gridview.setAdapter(photoAdapter);
        // 评价选项
        evaluate_checkbox1 = (CheckBox) mainView.findViewById(R.id.evaluate_checkbox1);
        evaluate_checkbox2 = (CheckBox) mainView.findViewById(R.id.evaluate_checkbox2);
        evaluate_checkbox3 = (CheckBox) mainView.findViewById(R.id.evaluate_checkbox3);
        evaluate_checkbox4 = (CheckBox) mainView.findViewById(R.id.evaluate_checkbox4);
        evaluate_checkbox5 = (CheckBox) mainView.findViewById(R.id.evaluate_checkbox5);
        evaluate_checkbox6 = (CheckBox) mainView.findViewById(R.id.evaluate_checkbox6);

        evaluate_edit = (EditText) mainView.findViewById(R.id.evaluate_edit);
        evaluate_choose_images = (TextView) mainView.findViewById(R.id.evaluate_choose_images);
        evaluate_edit_size = (TextView) mainView.findViewById(R.id.evaluate_edit_size);


        evaluate_contact_us = (TextView) mainView.findViewById(R.id.evaluate_contact_us);

        evaluate_submit = (Button) mainView.findViewById(R.id.evaluate_submit);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mainView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With clipping off, the MATCH_PARENT window may extend under the status and navigation
        // bars.
        setClippingEnabled(false);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        Animation shopInfoBottom = AnimationUtils.loadAnimation(mActivity, R.anim.shopinfo_bottom_in);
        getContentView().startAnimation(shopInfoBottom);
        // The blur layer supplied by the caller is hidden on every dismissal, whether from an
        // outside tap, the close animation or the login redirect.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                blur_layout.setVisibility(View.GONE);
            }
        });

        // An empty listener still makes the view clickable, so taps on the form area are consumed
        // and do not fall through to a view behind it.
        ly_evaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        // The close path plays the slide-out animation and dismisses only in onAnimationEnd, so
        // the popup stays on screen until the animation finishes.
        ly_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation shopInfoBottom = AnimationUtils.loadAnimation(mActivity, R.anim.shopinfo_bottom_out);
                shopInfoBottom.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }
                });
                getContentView().startAnimation(shopInfoBottom);
                // The event is posted right away, before the exit animation finishes.
                EventBus.getDefault().post("show_appointmentView");
            }
        });

        img_star1.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // cleanStar unchecks every box, so changing the score discards the ticked tags and
                // the ticked state always refers to the tags of the current score.
                cleanStar();
                img_star1.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                evaluate_score.setText("1分  很差");
                // Labels the six boxes with the tags for this score; starNum is set afterwards and
                // holds the score that submit sends.
                setEvaluateData(1);
                starNum = 1;
                // Only the first star tap of this popup reveals the tag panel, because
                // setEvaluateAnim sets animator_What to 1.
                if (animator_What == 0) setEvaluateAnim();
            }
        });
        // Same steps as the first star, with the first two stars filled and the tags for score 2.
        img_star2.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                cleanStar();
                img_star1.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star2.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                evaluate_score.setText("2分  较差");
                setEvaluateData(2);
                starNum = 2;
                if (animator_What == 0) setEvaluateAnim();
            }
        });
        // Same steps with three stars filled and the tags for score 3.
        img_star3.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                cleanStar();
                img_star1.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star2.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star3.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                evaluate_score.setText("3分  一般");
                setEvaluateData(3);
                starNum = 3;
                if (animator_What == 0) setEvaluateAnim();
            }
        });
        // Same steps with four stars filled and the tags for score 4.
        img_star4.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                cleanStar();
                img_star1.setBackground(context.getResources().getDrawable(R.drawable.star_yellow));
                img_star2.setBackground(context.getResources().getDrawable(R.drawable.star_yellow));
                img_star3.setBackground(context.getResources().getDrawable(R.drawable.star_yellow));
                img_star4.setBackground(context.getResources().getDrawable(R.drawable.star_yellow));
                evaluate_score.setText("4分  很好");
                setEvaluateData(4);
                starNum = 4;
                if (animator_What == 0) setEvaluateAnim();
            }
        });
        // Same steps with all five stars filled and the tags for score 5.
        img_star5.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                cleanStar();
                img_star1.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star2.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star3.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star4.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                img_star5.setBackground(context.getResources()
                        .getDrawable(R.drawable.star_yellow));
                evaluate_score.setText("5分  非常好");
                setEvaluateData(5);
                starNum = 5;
                if (animator_What == 0) setEvaluateAnim();
            }
        });

        // The six box listeners only restyle; submit does its own check. Ticking turns the label
        // white and gives the submit button its active background. Unticking turns the label gray
        // and restores the inactive background only when no other box is still ticked. For
        // example, unticking box 1 while box 3 is ticked keeps the active look.
        evaluate_checkbox1
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            evaluate_checkbox1.setTextColor(whiteColor);
                            evaluate_submit.setBackground(mActivity.getResources()
                                    .getDrawable(R.drawable.pay_button));
                        } else {
                            evaluate_checkbox1.setTextColor(blackColor);
                            if (!evaluate_checkbox2.isChecked() && !evaluate_checkbox3.isChecked() && !evaluate_checkbox4.isChecked() && !evaluate_checkbox5.isChecked() && !evaluate_checkbox6.isChecked()) {
                                evaluate_submit
                                        .setBackground(mActivity.getResources()
                                                .getDrawable(R.drawable.btn_enable));
                            }
                        }
                    }
                });
        // Same as box 1, checking boxes 1 and 3 to 6 before restoring the inactive background.
        evaluate_checkbox2
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            evaluate_checkbox2.setTextColor(whiteColor);
                            evaluate_submit.setBackground(mActivity.getResources()
                                    .getDrawable(R.drawable.pay_button));
                        } else {
                            evaluate_checkbox2.setTextColor(blackColor);
                            if (!evaluate_checkbox1.isChecked() && !evaluate_checkbox3.isChecked() && !evaluate_checkbox4.isChecked() && !evaluate_checkbox5.isChecked() && !evaluate_checkbox6.isChecked()) {
                                evaluate_submit
                                        .setBackground(mActivity.getResources()
                                                .getDrawable(R.drawable.btn_enable));
                            }
                        }
                    }
                });
        // Same as box 1, checking the other five boxes.
        evaluate_checkbox3
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            evaluate_checkbox3.setTextColor(whiteColor);
                            evaluate_submit.setBackground(mActivity.getResources()
                                    .getDrawable(R.drawable.pay_button));
                        } else {
                            evaluate_checkbox3.setTextColor(blackColor);
                            if (!evaluate_checkbox1.isChecked() && !evaluate_checkbox2.isChecked() && !evaluate_checkbox4.isChecked() && !evaluate_checkbox5.isChecked() && !evaluate_checkbox6.isChecked()) {
                                evaluate_submit
                                        .setBackground(mActivity.getResources()
                                                .getDrawable(R.drawable.btn_enable));
                            }
                        }
                    }
                });
        // Same as box 1, checking the other five boxes.
        evaluate_checkbox4
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            evaluate_checkbox4.setTextColor(whiteColor);
                            evaluate_submit.setBackground(mActivity.getResources()
                                    .getDrawable(R.drawable.pay_button));
                        } else {
                            evaluate_checkbox4.setTextColor(blackColor);
                            if (!evaluate_checkbox1.isChecked() && !evaluate_checkbox2.isChecked() && !evaluate_checkbox3.isChecked() && !evaluate_checkbox5.isChecked() && !evaluate_checkbox6.isChecked()) {
                                evaluate_submit
                                        .setBackground(mActivity.getResources()
                                                .getDrawable(R.drawable.btn_enable));
                            }
                        }
                    }
                });
        // Same as box 1, checking the other five boxes.
        evaluate_checkbox5
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            evaluate_checkbox5.setTextColor(whiteColor);
                            evaluate_submit.setBackground(mActivity.getResources()
                                    .getDrawable(R.drawable.pay_button));
                        } else {
                            evaluate_checkbox5.setTextColor(blackColor);
                            if (!evaluate_checkbox1.isChecked() && !evaluate_checkbox2.isChecked() && !evaluate_checkbox3.isChecked() && !evaluate_checkbox4.isChecked() && !evaluate_checkbox6.isChecked()) {
                                evaluate_submit
                                        .setBackground(mActivity.getResources()
                                                .getDrawable(R.drawable.btn_enable));
                            }
                        }
                    }
                });
        // Same as box 1, checking boxes 1 to 5.
        evaluate_checkbox6
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            evaluate_checkbox6.setTextColor(whiteColor);
                            evaluate_submit.setBackground(mActivity.getResources()
                                    .getDrawable(R.drawable.pay_button));
                        } else {
                            evaluate_checkbox6.setTextColor(blackColor);
                            if (!evaluate_checkbox1.isChecked() && !evaluate_checkbox2.isChecked() && !evaluate_checkbox3.isChecked() && !evaluate_checkbox4.isChecked() && !evaluate_checkbox5.isChecked()) {
                                evaluate_submit
                                        .setBackground(mActivity.getResources()
                                                .getDrawable(R.drawable.btn_enable));
                            }
                        }
                    }
                });

        // 提交评价
        evaluate_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证是否有选项
                if (evaluate_checkbox1.isChecked() || evaluate_checkbox2.isChecked() || evaluate_checkbox3.isChecked() || evaluate_checkbox4.isChecked() || evaluate_checkbox5.isChecked() || evaluate_checkbox6.isChecked()) {
                    // Both buffers are rebuilt on every submit, so a retry after a failure does
                    // not repeat earlier tags. For example, ticking boxes 2 and 4 gives
                    // assessOptions "id1,id3," with the ids of allTag entries 1 and 3. The sixth
                    // id is appended without a comma.
                    buffer = new StringBuffer();
                    bufferstr = new StringBuffer();
                    if (evaluate_checkbox1.isChecked()) {
                        buffer.append(allTag.get(0).getTagId() + ",");
                        bufferstr.append(allTag.get(0).getTagContent() + ",");
                    }
                    if (evaluate_checkbox2.isChecked()) {
                        buffer.append(allTag.get(1).getTagId() + ",");
                        bufferstr.append(allTag.get(1).getTagContent() + ",");
                    }
                    if (evaluate_checkbox3.isChecked()) {
                        buffer.append(allTag.get(2).getTagId() + ",");
                        bufferstr.append(allTag.get(2).getTagContent() + ",");
                    }
                    if (evaluate_checkbox4.isChecked()) {
                        buffer.append(allTag.get(3).getTagId() + ",");
                        bufferstr.append(allTag.get(3).getTagContent() + ",");
                    }
                    if (evaluate_checkbox5.isChecked()) {
                        buffer.append(allTag.get(4).getTagId() + ",");
                        bufferstr.append(allTag.get(4).getTagContent() + ",");
                    }
                    if (evaluate_checkbox6.isChecked()) {
                        buffer.append(allTag.get(5).getTagId());
                        bufferstr.append(allTag.get(5).getTagContent() + ",");
                    }
                    customDialog.show();

                    // uploadUrl and listPath are reset before the worker starts, because ossUpload
                    // appends to the first and consumes the second.
                    uploadUrl = new StringBuffer();
                    listPath.clear();
                    // Compression and file I/O run off the UI thread. The thread either starts the
                    // credential request or posts message 132 directly when there is nothing to
                    // upload.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Clears copies from an earlier attempt first, so the folder
                                // listing holds only this submission's files.
                                deleteFileFromPath(new File(photoPath));
                                for (int i = 0; i < photoItem.size(); i++) {
                                    String itemUrl = photoItem.get(i).getImagePath();
                                    if (itemUrl != null) {
                                        // Each photo is written as photo<i>.jpg using its index in
                                        // photoItem, with 400 and 800 as the size arguments. A
                                        // photo with a null path writes nothing and leaves a gap
                                        // in the numbering.
                                        Tools.compressPhoto(itemUrl, 400.f, 800.f, photoPath + "/photo" + i + ".jpg");
                                    }
                                }
                                // 处理完了,查询文件夹下的图片
                                addFilePath(new File(photoPath), listPath);
                                // Whether anything was written, not how many photos were attached,
                                // decides between uploading and sending the result at once.
                                if (listPath.size() > 0) {
                                    initOssData();// 发送拿到凭证的请求
                                } else {
                                    // With no files, the result carries an empty imageUrls and an
                                    // imageSize of 0, matching what ossUpload sends when its queue
                                    // ends without uploads.
                                    Bundle bl = new Bundle();
                                    bl.putInt("starNum", starNum);
                                    bl.putString("assessOptions",
                                            buffer.toString());
                                    bl.putString("addAssess", evaluate_edit
                                            .getText().toString().trim());
                                    bl.putString("imageUrls", uploadUrl.toString());
                                    bl.putString("bufferstr", bufferstr.toString());
                                    bl.putInt("imageSize", 0);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 132;
                                    msg.setData(bl);
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                customDialog.dismiss();
                                handler.sendEmptyMessage(133);
                            }
                        }
                    }).start();
                } else {
                    // The submit button's background is only a hint; this toast is the real check
                    // that at least one tag is ticked.
                    Toast_Error_Dialog.getToastView(mActivity, "请选择评价项");
                }
            }
        });

        // 字数限制
        evaluate_edit.addTextChangedListener(new TextWatcher() {
            // temp holds the full text after the change, and afterTextChanged compares its length
            // with num.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                // The counter shows num minus the current length; for example, 120 characters
                // shows 380.
                int number = num - s.length();
                evaluate_edit_size.setText("" + number);
                selectionStart = evaluate_edit.getSelectionStart();
                selectionEnd = evaluate_edit.getSelectionEnd();
                // Text over the num limit loses the character just before the cursor. It is then
                // written back, and the cursor is put where the removed character was.
                if (temp.length() > num) {
                    // For example, with num 500, typing a 501st character at cursor position 501
                    // removes the range 500 to 501, which is the new character. setText runs the
                    // watcher again with 500 characters, which deletes nothing and sets the
                    // counter to 0. The cursor goes back to 500.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    evaluate_edit.setText(s);
                    evaluate_edit.setSelection(tempSelection);
                }
            }
        });

        // contact us
        evaluate_contact_us.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                contact_us_alertdialog();
            }
        });

        // 添加选择图片
        evaluate_choose_images.setOnClickListener(new OnClickListener() {@Override
        public void onClick(View arg0) {
            if (Bimp.tempSelectBitmap.size() >= 5) {
                Toast.makeText(context, "最多选择5张图片", Toast.LENGTH_SHORT).show();
            } else {
                // A new dialog is built on every tap, reusing the help layout with its three text
                // views relabeled as camera, album and cancel.
                evaluate_Dialog = new Dialog(mActivity, R.style.MyDialog);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.appointment_help, null);
                evaluate_Dialog.setContentView(view);
                evaluate_Dialog.setCancelable(true);
                evaluate_Dialog.getWindow().setWindowAnimations(R.style.dialogWindow);

                RelativeLayout all_layout = (RelativeLayout) view.findViewById(R.id.rea_layout);
                TextView take_photo = (TextView) view.findViewById(R.id.help_look_picture);
                TextView album = (TextView) view.findViewById(R.id.help_cancle_order);
                TextView cancle = (TextView) view.findViewById(R.id.help_cancle_view);
                int numColor = mActivity.getResources().getColor(R.color.return_errow);
                int grayColor = mActivity.getResources().getColor(R.color.gray_left);
                take_photo.setText("拍照上传");
                album.setText("相册");
                cancle.setText("取消");
                take_photo.setTextColor(numColor);
                evaluate_Dialog.show();
                all_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        evaluate_Dialog.dismiss();
                    }
                });
                take_photo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared selection is cleared so a later album merge does not re-add
                        // earlier picks. The camera writes to a timestamped file under
                        // takephotoPath, and request code 24 is used. setCreamGridviewImg later
                        // reads that same takephotoName.
                        Bimp.tempSelectBitmap.clear();
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takephotoName = takephotoPath + "/" + System.currentTimeMillis() + ".jpg";//设置照片路径
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takephotoName)));//设置保存路径
                        mActivity.startActivityForResult(openCameraIntent, 24);
                        evaluate_Dialog.dismiss();
                    }
                });
                album.setOnClickListener(new OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        // The album may add only the free slots: with 3 photos attached, PublicWay
                        // gets 2. Request code 26 is used, and the picks arrive in
                        // Bimp.tempSelectBitmap for setGridviewImg.
                        Bimp.tempSelectBitmap.clear();
                        Intent intent = new Intent(mActivity, AlbumActivity.class);
                        PublicWay.setPhototNum(5 - photoItem.size());
                        intent.putExtra("activity_type", 25);//表示是从哪个Activity跳转的
                        intent.putExtra("photoString", photoString);
                        mActivity.startActivityForResult(intent, 26);
                        evaluate_Dialog.dismiss();
                    }
                });
                cancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        evaluate_Dialog.dismiss();
                    }
                });
            }
        }
        });
        // Tapping a thumbnail opens DeletePhotoActivity with its position and path under request
        // code 27. The returned position is what deldeteCreamGridviewImg removes.
        evaluate_gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intent = new Intent(context, DeletePhotoActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("photo", photoItem.get(position).getImagePath());
                intent.putExtra("activity", "MainActivity");
                mActivity.startActivityForResult(intent, 27);
            }
        });
    }

    // 清空所有按钮和星星
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void cleanStar() {
        evaluate_checkbox1.setChecked(false);
        evaluate_checkbox2.setChecked(false);
        evaluate_checkbox3.setChecked(false);
        evaluate_checkbox4.setChecked(false);
        evaluate_checkbox5.setChecked(false);
        evaluate_checkbox6.setChecked(false);
        img_star1
                .setBackground(context.getResources().getDrawable(R.drawable.star));
        img_star2
                .setBackground(context.getResources().getDrawable(R.drawable.star));
        img_star3
                .setBackground(context.getResources().getDrawable(R.drawable.star));
        img_star4
                .setBackground(context.getResources().getDrawable(R.drawable.star));
        img_star5
                .setBackground(context.getResources().getDrawable(R.drawable.star));
        evaluate_submit.setBackground(context.getResources().getDrawable(R.drawable.btn_enable));
    }

    /**
     * 设置动画
     */
    private void setEvaluateAnim() {
        // Marks the reveal as done before starting, so later star taps skip it.
        animator_What = 1;
        // Both translations have zero offsets, so nothing moves. The 500 ms animation's start
        // callback is what makes the tag panel visible and starts the second animation on ly_down.
        TranslateAnimation ann = new TranslateAnimation(0, 0, 0, 0);
        ann.setDuration(500);
        ann.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                ly_checkbox.setVisibility(View.VISIBLE);
                TranslateAnimation ann = new TranslateAnimation(0, 0, 0, 0);
                ann.setDuration(500);
                ly_down.startAnimation(ann);
            }

        });
        ly_checkbox.startAnimation(ann);
    }

    /**
     * 设置评价内容
     */
    private void setEvaluateData(int score) {
        // Tags come from the local TagInfoHelper for the given score. Box labels change only when
        // at least six tags come back; otherwise the boxes keep their earlier text, although
        // allTag is still replaced.
        TagInfoHelper tagInfoHelper = TagInfoHelper.getInstance(context);
        allTag = tagInfoHelper.getTagListFromScore(score);
        if (allTag.size() >= 6) {
            evaluate_checkbox1.setText(allTag.get(0).getTagContent() + "");
            evaluate_checkbox2.setText(allTag.get(1).getTagContent() + "");
            evaluate_checkbox3.setText(allTag.get(2).getTagContent() + "");
            evaluate_checkbox4.setText(allTag.get(3).getTagContent() + "");
            evaluate_checkbox5.setText(allTag.get(4).getTagContent() + "");
            evaluate_checkbox6.setText(allTag.get(5).getTagContent() + "");
        }
    }

    /**
     * Contact Us Alert Dialog
     */
    private void contact_us_alertdialog() {
        // Confirm is on the negative button and starts a CALL intent to the number; cancel is on
        // the positive button and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setMessage("您确定要联系客服吗？");
        builder.setTitle("提示");
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputStr = "4000000000";
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + inputStr));
                context.startActivity(phoneIntent);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Merges the album picks from the shared Bimp.tempSelectBitmap into photoItem and then empties
     * the shared list, so calling it twice does not add the same picks again. It then moves the
     * add-photo button and refreshes the grid.
     */
    public void setGridviewImg() {
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            photoItem.add(Bimp.tempSelectBitmap.get(i));
        }
        // Bimp.tempSelectBitmap裡面已经添加了图片可以清空已经选择的列表了
        Bimp.tempSelectBitmap.clear();
        setTextMargin(photoItem.size());
        photoAdapter.changData(photoItem);
    }

    public void setCreamGridviewImg() {
        // If takephotoName is still null because the camera option was never used, new File
        // throws. If the camera saved no file, for example after a cancel, nothing is added.
        File file = new File(takephotoName);
        if (file.exists()) {
            // The bitmap is only a small thumbnail for the grid, while the item keeps the full
            // file path, so submit compresses the original shot.
            Bitmap bitmap = Tools.compressPhotoTo50(takephotoName, 100.f,
                    100.f);// 转换图片
            ImageItem item = new ImageItem();
            item.setBitmap(bitmap);
            item.setImagePath(takephotoName);
            photoItem.add(item);
            setTextMargin(photoItem.size());
            photoAdapter.changData(photoItem);
        }
    }

    // 删除图片
    public void deldeteCreamGridviewImg(Intent data) {
        // The position comes from the returned intent and defaults to 0; remove throws when the
        // list is empty or the position is out of range.
        photoItem.remove(data.getIntExtra("position", 0));
        photoAdapter.changData(photoItem);
        setTextMargin(photoItem.size());
    }

    @SuppressLint("NewApi")
    private void setTextMargin(int size) {
        if (size == 0) {
            ObjectAnimator.ofFloat(evaluate_choose_images, "translationX", 0, 0).setDuration(500).start();
            evaluate_choose_images.setText("上传图片(不超过5张)");
            evaluate_choose_images.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            // For one photo the offset is one column plus one spacing: with a column width of 100
            // and spacing of 10, the button moves 110 pixels.
            int horizontalSpace = evaluate_gridview.getColumnWidth() * size + evaluate_gridview.getHorizontalSpacing();
            ObjectAnimator.ofFloat(evaluate_choose_images, "translationX", 0, horizontalSpace).setDuration(500).start();
            evaluate_choose_images.setText("");
            evaluate_choose_images.setVisibility(View.VISIBLE);
        } else if (size == 2) {
            // From two photos on, the formula also adds the count itself: column width times size,
            // plus size, plus spacing times size. With 100 and 10 this gives 222 for two photos.
            int horizontalSpace = evaluate_gridview.getColumnWidth() * size + size + evaluate_gridview.getHorizontalSpacing() * 2;
            ObjectAnimator.ofFloat(evaluate_choose_images, "translationX", 0, horizontalSpace).setDuration(500).start();
            evaluate_choose_images.setText("");
            evaluate_choose_images.setVisibility(View.VISIBLE);
        } else if (size == 3) {
            // For three photos: 100 times 3, plus 3, plus 10 times 3, which gives 333 with the
            // same numbers.
            int horizontalSpace = evaluate_gridview.getColumnWidth() * size + size + evaluate_gridview.getHorizontalSpacing() * 3;
            ObjectAnimator.ofFloat(evaluate_choose_images, "translationX", 0, horizontalSpace).setDuration(500).start();
            evaluate_choose_images.setText("");
            evaluate_choose_images.setVisibility(View.VISIBLE);
        } else if (size == 4) {
            // For four photos: 100 times 4, plus 4, plus 10 times 4, which gives 444 with the same
            // numbers.
            int horizontalSpace = evaluate_gridview.getColumnWidth() * size + size + evaluate_gridview.getHorizontalSpacing() * 4;
            ObjectAnimator.ofFloat(evaluate_choose_images, "translationX", 0, horizontalSpace).setDuration(500).start();
            evaluate_choose_images.setText("");
            evaluate_choose_images.setVisibility(View.VISIBLE);
        } else if (size == 5) {
            // For five photos the offset is still computed, but the button is hidden because no
            // more photos are allowed.
            int horizontalSpace = evaluate_gridview.getColumnWidth() * size + size + evaluate_gridview.getHorizontalSpacing() * 5;
            ObjectAnimator.ofFloat(evaluate_choose_images, "translationX", 0, horizontalSpace).setDuration(500).start();
            evaluate_choose_images.setText("");
            evaluate_choose_images.setVisibility(View.GONE);
        }
    }

    // 发送凭证请求
    private void initOssData() {
        // Requests upload credentials with type "4". OssCallBack handles the reply, and this popup
        // is passed as the extra argument.
        OssInput ossInput = new OssInput();
        ossInput.setType("4");
        OssTokenRestClient ossTokenRestClient = new OssTokenRestClient(
                MapFragment.app, handler);
        ossTokenRestClient.getOssTokenRestClient(ossInput,
                new OssCallBack(), this);
    }

    /**
     * Handles the credential reply by status: 0 stores the credentials and starts the uploads, -1
     * closes the progress dialog and shows the server message, and 1 closes the popup and opens
     * LoginActivity. Any other status changes nothing here.
     */
    private class OssCallBack implements RestCallback<OssBean> {

        @Override
        public void onException(String errorCode, Object extra) {
            customDialog.dismiss();
            Toast.makeText(context, R.string.onexception, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onServiceDone(OssBean ossBean, Object arg1) {
            if (ossBean.getStatus() == 0) {
                // These fields are what initOss and ossUpload read: the key pair and token for the
                // client, the bucket and endpoint for the request, and env plus targetPath for the
                // object key prefix.
                accsessKeyId = ossBean.getAccsessKeyId();
                accsessKeySecret = ossBean.getAccsessKeySecret();
                stsToken = ossBean.getStsToken();
                bucketName = ossBean.getBucketName();
                endpoint = ossBean.getEndpoint();
                targetPath = ossBean.getTargetPath();
                env = ossBean.getEnv();
                // 拿到了凭证
                initOss();
            } else if (ossBean.getStatus() == -1) {
                customDialog.dismiss();
                Toast.makeText(mActivity, ossBean.getMessage() + "",
                        Toast.LENGTH_LONG).show();
            } else if (ossBean.getStatus() == 1) {
                dismiss();
                customDialog.dismiss();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

    // 初始化oss
    private void initOss() {
        // A fresh client is built from the temporary credentials on every submit. It uses 15
        // second connection and socket timeouts, up to 8 concurrent requests and 2 retries per
        // failed request.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(mActivity, endpoint, credentialProvider, conf);
        // listPath itself is handed over, so the upload chain consumes it.
        ossUpload(listPath);
    }

    // 循环上传
    private void ossUpload(final List<String> urls) {
        // Uploads the head of the queue, removes it on success and calls itself again, so at most
        // one put is in flight. Empty or missing paths are dropped without uploading. When the
        // queue is empty, the result Bundle is posted to the handler.
        if (urls.size() > 0) {
            String path = urls.get(0);
            if (TextUtils.isEmpty(path)) {
                urls.remove(0);
                ossUpload(urls);
            } else {
                File file = new File(path);
                if (file != null && file.exists()) {
                    String suffix = "";
                    if (file.isFile()) {
                        String name = file.getName();
                        // Files here are named photo<i>.jpg, so the suffix is ".jpg", taken from
                        // the last dot.
                        int dotIndex = name.lastIndexOf(".");
                        suffix = name.substring(dotIndex);
                    }
                    // The key is env, then targetPath, then the order sequence, a slash, the
                    // current milliseconds and the suffix. For example, with env "test/",
                    // targetPath "eval/" and order "88", a file gets a key like
                    // test/eval/88/1000.jpg.
                    objectKey = env + targetPath + orderSeqString + "/" + System.currentTimeMillis() + suffix;
                    PutObjectRequest put = new PutObjectRequest(bucketName,
                            objectKey, path);
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                        @Override
                        public void onProgress(PutObjectRequest request,
                                               long currentSize, long totalSize) {
                        }
                    });
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                        @Override
                        public void onSuccess(PutObjectRequest request,
                                              PutObjectResult result) {
                            urls.remove(0);
                            // Everything up to and including the first slash is dropped before
                            // recording the key. For the key test/eval/88/1000.jpg, this records
                            // eval/88/1000.jpg followed by a comma.
                            int lastIndex = objectKey.indexOf("/") + 1;
                            String urlKey = objectKey.substring(lastIndex, objectKey.length());
                            uploadUrl.append(urlKey + ",");
                            // The next upload starts from inside the success callback, which keeps
                            // the uploads strictly sequential.
                            ossUpload(urls);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request,
                                              ClientException clientExcepion,
                                              ServiceException serviceException) {
                            // 请求异常
                            Message msg = handler.obtainMessage();
                            // A failure stops the chain: listPath keeps the failed path and the
                            // later ones, and message 133 is posted. The progress dialog is not
                            // dismissed here.
                            msg.what = 133;
                            handler.sendMessage(msg);
                            if (clientExcepion != null) {
                                // 本地异常 如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                            }
                        }
                    });
                } else {
                    urls.remove(0);
                    ossUpload(urls);
                }
            }
        } else {
            // Sent once the queue is empty, including when every path was skipped. In that case
            // imageUrls is empty and imageSize is 0.
            Bundle bl = new Bundle();
            bl.putInt("starNum", starNum);
            bl.putString("assessOptions", buffer.toString());
            bl.putString("addAssess", evaluate_edit.getText().toString().trim());
            bl.putString("imageUrls", uploadUrl.toString());
            bl.putString("bufferstr", bufferstr.toString());
            // The count comes from splitting on commas, which drops the trailing empty piece. For
            // example, "a/1.jpg,a/2.jpg," gives 2.
            bl.putInt("imageSize", TextUtils.isEmpty(uploadUrl) ? 0 : uploadUrl.toString().split(",").length);
            Message msg = handler.obtainMessage();
            msg.what = 132;
            msg.setData(bl);
            handler.sendMessage(msg);
        }
    }
}
