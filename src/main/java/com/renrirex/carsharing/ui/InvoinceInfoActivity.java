/*
 * Collects the invoice details for one order and submits them to the server. onCreate first reads
 * saved defaults from the "count" preferences and the intent extras, then fills the form from them
 * and asynchronously loads the invoice content text. The personal/company choice lives in
 * titleType, and every edit or toggle calls checkBtnBg to recolour the submit button. Submitting
 * validates the fields in a fixed order, asks for confirmation, builds a parameter map and posts
 * it through submitInvoiceInfo. On success it writes the entered values back to the same
 * preferences so the next visit is prefilled, broadcasts "submitInvoince" on EventBus and closes.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.KeyboardPatch;
import com.renrirex.isv.app.domain.InvoinceTemplate;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发票信息填写
 */
public class InvoinceInfoActivity extends MyBaseActivity {
    private LinearLayout recordback, ly_person, ly_company, ly_tax, invoice_rootview;
    private LinearLayout ly_bottom;
    private TextView tv_person, tv_company;
    private TextView invoice_content;
    private EditText ed_invoinvce;
    private EditText ed_taxNumber, ed_phone;
    private TextView tv_amount;
    private EditText ed_meail;
    private TextView cancle_text;
    private Button cancle_btn;
    /**
     * titleType is 1 for a personal title and 2 for a company title; it starts at 1, so the form
     * behaves as personal until the company tab is tapped. invoiceType comes from the intent and
     * chooses both the template query and the taxItem value.
     */
    private int titleType = 1, invoiceType = 0;
    private RelativeLayout rl_phone;
    private Dialog customDialog;
    private ToggleButton switch_btn, switch_itinerary;
    private SharedPreferences sp;
    /**
     * Title type saved by the last successful submission; the saved invoiceTitle is reused as a
     * personal title only when this is 1.
     */
    private int type;
    /**
     * phone holds the stored "userName" value and is used as the receiving phone only when no
     * invoice phone was saved.
     */
    private String invoiceTitle, invoinceEmail, invoincePhone, phone;
    /**
     * Order amount from the intent; it is shown in tv_amount, and the submitted amount is later
     * parsed back from that label's text.
     */
    private Double orderMoney;
    private String seq;
    /**
     * Whether the caller allows sending an itinerary; when false the itinerary row is never shown
     * and sendItineraryStatus is never sent.
     */
    private Boolean sendItinerary = false;

    private RelativeLayout rl_itinerary;
    private ImageView iv_itinerary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_invoince_info);
        // The same "count" preferences are written by submitInvoiceInfo, which lets values from
        // one submission prefill the next.
        sp = getSharedPreferences("count", MODE_PRIVATE);
        // One loading dialog is created here, shown when the user confirms and dismissed in both
        // the success and the error callback of the submit request.
        customDialog = new CustomDialog().loadingDialog(this, "提交中...");
        // Order matters: initView fills the fields from values that initData loads, and initClick
        // attaches listeners to views that initView looks up.
        initData();
        initView();
        initClick();
        // Records a page-view analytics event for the invoice page.
        ToolsAnalysysBury.pageView(this, "开发票", "");
    }

    private void initData() {
        // Defaults to 1, so a first visit with nothing saved is treated like a saved personal
        // title.
        type = sp.getInt("type", 1);
        invoiceTitle = sp.getString("invoiceTitle", "");
        invoinceEmail = sp.getString("invoinceEmail", "");
        invoincePhone = sp.getString("invoincePhone", "");
        phone = sp.getString("userName", "");
        // A missing amount extra gives 0.00; a missing "seq" extra leaves seq null, and it is
        // still put into the map as outTradeSeq.
        orderMoney = getIntent().getDoubleExtra("orderMoney", 0.00);
        seq = getIntent().getStringExtra("seq");
        // Defaults to 0; the value is sent as a string in the template query and maps to taxItem 2
        // only when it equals 4.
        invoiceType = getIntent().getIntExtra("invoiceType", 0);
        sendItinerary = getIntent().getBooleanExtra("sendItinerary", false);
        Log.e("sendItinerary", sendItinerary + "");

    }

    private void initView() {
        recordback = (LinearLayout) findViewById(R.id.recordback);
        ly_person = (LinearLayout) findViewById(R.id.ly_person);
        ly_company = (LinearLayout) findViewById(R.id.ly_company);
        ly_tax = (LinearLayout) findViewById(R.id.ly_tax);
        invoice_rootview = (LinearLayout) findViewById(R.id.invoice_rootview);
        ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);
        new KeyboardPatch(InvoinceInfoActivity.this, ly_bottom).enable();
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_company = (TextView) findViewById(R.id.tv_company);
        invoice_content = (TextView) findViewById(R.id.invoice_content);
        ed_invoinvce = (EditText) findViewById(R.id.ed_invoinvce);
        ed_taxNumber = (EditText) findViewById(R.id.ed_taxNumber);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        // The amount label's text is what submission later turns into a BigDecimal, so it must
        // hold a plain decimal string.
        tv_amount.setText(Tools.subZeroAndDot(orderMoney));
        ed_meail = (EditText) findViewById(R.id.ed_meail);
        ed_meail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//带有@的输入样式
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        switch_btn = (ToggleButton) findViewById(R.id.switch_btn);
        cancle_text = (TextView) findViewById(R.id.cancle_text);
        cancle_btn = (Button) findViewById(R.id.cancle_btn);
        iv_itinerary = (ImageView) findViewById(R.id.iv_itinerary);
        rl_itinerary = (RelativeLayout) findViewById(R.id.rl_itinerary);
        switch_itinerary = (ToggleButton) findViewById(R.id.switch_itinerary);

        // The saved title is reused only if it came from a personal submission; for example, a
        // saved type 2 with a company name still shows "个人", because the company name appears only
        // after the company tab is tapped.
        if (type == 1) {
            if (invoiceTitle.equals("")) {
                ed_invoinvce.setText("个人");
            } else {
                ed_invoinvce.setText(invoiceTitle);
            }
        } else {
            ed_invoinvce.setText("个人");
        }
        // Gives the title field focus and places the caret after the prefilled text so the user
        // can edit it directly.
        ed_invoinvce.setFocusable(true);
        ed_invoinvce.setFocusableInTouchMode(true);
        ed_invoinvce.requestFocus();
        ed_invoinvce.setSelection(ed_invoinvce.getText().length());
        ed_meail.setText(invoinceEmail);
        // A saved invoice phone wins over the account name; with neither, the phone field stays
        // empty.
        if (invoincePhone.equals("")) {
            ed_phone.setText(phone);
        } else {
            ed_phone.setText(invoincePhone);
        }
        // Initial button colour checks only the title and email and does not go through
        // checkBtnBg, so the phone switch is not considered on entry.
        if (!ComUtility.objectToString(ed_invoinvce.getText().toString()).equals("") && !ComUtility.objectToString(ed_meail.getText().toString()).equals("")) {
            cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
        }

        // The itinerary row and its icon are made visible and switched on only when the caller
        // passed sendItinerary true; otherwise their layout state is left as it is.
        if (sendItinerary) {
            iv_itinerary.setVisibility(View.VISIBLE);
            rl_itinerary.setVisibility(View.VISIBLE);
            switch_itinerary.setChecked(true);
        }


        //查询发票模板
        Map<String, Object> map = new HashMap<String, Object>();
        // The template query sends the invoice type as a string, e.g. 4 becomes "4".
        map.put("type", invoiceType + "");

        // On code 0 with non-empty template content, the content text is replaced; a null body,
        // empty content, a non-zero code or a failed request all leave the layout's text in
        // invoice_content, which is what gets submitted.
        ApiUtils.getnewApiRequest().create(AppService.class)
                .queryInvoiceTemplate(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<InvoinceTemplate>>() {
                               @Override
                               public void accept(HttpResult<InvoinceTemplate> resultData) throws Exception {
                                   if (resultData.getCode() == 0) {
                                       InvoinceTemplate data = resultData.getData();
                                       if (data != null) {
                                           String invoiceContent = data.getInvoiceContent();
                                           if (!TextUtils.isEmpty(invoiceContent)) {
                                               invoice_content.setText(invoiceContent);
                                           }

                                       }

                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }
                );

    }

    private void initClick() {
        // Back closes the page without saving anything.
        recordback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Personal tab: restyles both tabs, hides the tax row and error text, restores the title
        // by the same rule as initView, then recomputes the button colour for type 1 (tax number
        // no longer required).
        ly_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleType = 1;
                ly_person.setBackground(getResources().getDrawable(R.drawable.lab2_icon));
                tv_person.setTextColor(getResources().getColor(R.color.white_6));
                ly_company.setBackground(getResources().getDrawable(R.drawable.lab_icon));
                tv_company.setTextColor(getResources().getColor(R.color.gray));
                ly_tax.setVisibility(View.GONE);
                cancle_text.setVisibility(View.GONE);
                if (type == 1) {
                    if (invoiceTitle.equals("")) {
                        ed_invoinvce.setText("个人");
                    } else {
                        ed_invoinvce.setText(invoiceTitle);
                    }
                } else {
                    ed_invoinvce.setText("个人");
                }
                ed_invoinvce.setHint("请输入个人抬头");
                ed_invoinvce.setFocusable(true);
                ed_invoinvce.setFocusableInTouchMode(true);
                ed_invoinvce.requestFocus();
                ed_invoinvce.setSelection(ed_invoinvce.getText().length());
                checkBtnBg(titleType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Company tab: shows the tax row and prefills the title and tax number from the values
        // saved by an earlier company submission; when none are saved it clears the fields so the
        // personal title does not carry over into the company title.
        ly_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleType = 2;
                ly_company.setBackground(getResources().getDrawable(R.drawable.lab2_icon));
                tv_company.setTextColor(getResources().getColor(R.color.white_6));
                ly_person.setBackground(getResources().getDrawable(R.drawable.lab_icon));
                tv_person.setTextColor(getResources().getColor(R.color.gray));
                ly_tax.setVisibility(View.VISIBLE);
                cancle_text.setVisibility(View.GONE);

                String companyTitle = sp.getString("companyTitle", "");
                String companyTax = sp.getString("companyTax", "");
                if (!TextUtils.isEmpty(companyTitle)) {
                    ed_invoinvce.setText(companyTitle);
                    ed_invoinvce.setHint("请输入公司抬头");
                } else {
                    ed_invoinvce.setText("");
                    ed_invoinvce.setHint("请输入公司抬头");
                }
                if (!TextUtils.isEmpty(companyTax)) {
                    ed_taxNumber.setText(companyTax);
                } else {
                    ed_taxNumber.setText("");
                    ed_taxNumber.setHint("请输入纳税人识别号");
                }

                checkBtnBg(titleType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The phone switch decides whether a phone is validated and sent; turning it off first
        // hides the soft keyboard, then makes the row INVISIBLE, which keeps its layout space,
        // before rechecking the button.
        switch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_btn.isChecked()) {
                    rl_phone.setVisibility(View.VISIBLE);
                } else {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    rl_phone.setVisibility(View.INVISIBLE);
                }
                checkBtnBg(titleType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Each title edit reruns the button colour check for the current title type.
        ed_invoinvce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBg(titleType);
            }
        });

        ed_taxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space as it is typed, e.g. "9131 0000" becomes "91310000"; the
                // setText call fires this watcher again, but the new text has no space, so it
                // stops after one extra pass, and the caret is moved to the end.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    ed_taxNumber.setText(sb.toString());
                    ed_taxNumber.setSelection(sb.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBg(titleType);
            }
        });

        ed_meail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the email clears any earlier validation message before the button is
                // rechecked.
                cancle_text.setVisibility(View.GONE);
                checkBtnBg(titleType);
            }
        });

        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the phone also clears the validation message.
                cancle_text.setVisibility(View.GONE);
                checkBtnBg(titleType);
            }
        });

        // Submit checks in a fixed order: title, email present, email format, then phone if the
        // switch is on, then tax number if company. The first failure writes its message into
        // cancle_text and returns before any dialog appears.
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(InvoinceInfoActivity.this, "开发票", "", "提交");
                if (ed_invoinvce.getText().toString().trim().equals("")) {
                    cancle_text.setText("请输入发票抬头");
                    cancle_text.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (ed_meail.getText().toString().trim().equals("")) {
                    cancle_text.setText("请输入接收电子发票邮箱");
                    cancle_text.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!Tools.isEmail(ed_meail.getText().toString().trim())) {
                    cancle_text.setText("邮箱格式不正确");
                    cancle_text.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (switch_btn.isChecked()) {
                    if (ed_phone.getText().toString().trim().equals("")) {
                        cancle_text.setText("请输入接收短信手机号");
                        cancle_text.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Only the trimmed length is checked: "13800000000" (11 chars) passes, while
                    // 10 or 12 chars fail; the characters themselves are not checked.
                    if (ed_phone.getText().toString().trim().length() != 11) {
                        cancle_text.setText("请输入正确的手机号");
                        cancle_text.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                if (titleType == 2) {
                    if (ed_taxNumber.getText().toString().trim().equals("")) {
                        cancle_text.setText("请输入纳税人识别号");
                        cancle_text.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Tax number length must be between 15 and 20 inclusive after trimming: 18
                    // passes, 14 or 21 fails.
                    if ((ed_taxNumber.getText().toString().trim().length() < 15) || (ed_taxNumber.getText().toString().trim().length() > 20)) {
                        cancle_text.setText("纳税人识别号不正确");
                        cancle_text.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                } else {
                    // For a personal title the message is cleared, since no tax number check
                    // applies.
                    cancle_text.setText("");
                    cancle_text.setVisibility(View.INVISIBLE);
                }

                ToolsAnalysysBury.btn_click(InvoinceInfoActivity.this, "开发票", "", "提交");
                // A confirmation dialog stands between validation and the request; nothing is sent
                // until its confirm button is tapped, and cancel only dismisses it.
                final Dialog dialog = new Dialog(InvoinceInfoActivity.this, R.style.MyDialog);
                dialog.setContentView(R.layout.twobutton_dialog);
                dialog.setCancelable(true);
                TextView tv_ios_dialog_msg = (TextView) dialog.getWindow().findViewById(R.id.tv_ios_dialog_msg);
                TextView tv_ios_dialog_cancle = (TextView) dialog.getWindow().findViewById(R.id.tv_ios_dialog_cancle);
                TextView tv_ios_dialog_sure = (TextView) dialog.getWindow().findViewById(R.id.tv_ios_dialog_sure);
                tv_ios_dialog_msg.setText("发票信息一经提交不可修改\n" + "确认是否提交");
                tv_ios_dialog_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                tv_ios_dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm dialog closes and the loading dialog opens before the
                        // request starts; both callbacks in submitInvoiceInfo dismiss it.
                        dialog.dismiss();
                        customDialog.show();

                        Map<String, Object> map = new HashMap<String, Object>();
                        // titleType goes in as an int; buyerTax is always present, holding the tax
                        // number for companies and an empty string for a personal title.
                        map.put("titleType", titleType);
                        if (titleType == 2) {
                            map.put("buyerTax", ed_taxNumber.getText().toString().trim());
                        } else {
                            map.put("buyerTax", "");
                        }
                        map.put("invoiceTitle", ed_invoinvce.getText().toString().trim());
                        // The amount is parsed from the label text, e.g. a label showing "25.5" is
                        // sent as BigDecimal 25.5; a non-numeric label would make the BigDecimal
                        // constructor throw.
                        map.put("invoiceAmount", new BigDecimal(tv_amount.getText().toString().trim()));
                        map.put("invoiceContent", invoice_content.getText().toString() + "");
                        map.put("email", ed_meail.getText().toString().trim());
                        // mobilePhone is left out of the map entirely when the phone switch is
                        // off.
                        if (switch_btn.isChecked()) {
                            map.put("mobilePhone", ed_phone.getText().toString().trim());
                        }
                        map.put("outTradeSeq", seq);

                        // taxItem is 2 only for invoiceType 4; every other type, including the
                        // default 0, sends 1.
                        if (invoiceType == 4) {
                            map.put("taxItem", 2);
                        } else {
                            map.put("taxItem", 1);
                        }

                        // sendItineraryStatus is set to 1 only when the caller allowed it and the
                        // switch is still on; otherwise the key is absent.
                        if (sendItinerary && switch_itinerary.isChecked()) {
                            map.put("sendItineraryStatus", 1);
                        }


                        submitInvoiceInfo(map);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Dialog width is set after show to three quarters of the display width, e.g. 1080
                // px gives 810 px.
                layoutParams.width = (int) (display.getWidth() * 0.75);  //宽度为屏幕的0.75
                dialog.getWindow().setAttributes(layoutParams);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Recolours the submit button only and never disables it; submit still runs its own
     * validation. The parameter is the current titleType, not the saved type field. Type 1 needs
     * title and email (plus phone if the switch is on); type 2 also needs the tax number. Any
     * other value leaves the button unchanged.
     */
    private void checkBtnBg(int type) {
        if (type == 1) {
            String trim = ed_invoinvce.getText().toString().trim();
            String email = ed_meail.getText().toString().trim();
            String phone = ed_phone.getText().toString().trim();
            if (switch_btn.isChecked()) {
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                }
            } else {
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(email)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                }
            }
        } else if (type == 2) {
            String trim = ed_invoinvce.getText().toString().trim();
            String email = ed_meail.getText().toString().trim();
            String phone = ed_phone.getText().toString().trim();
            String taxNumber = ed_taxNumber.getText().toString().trim();
            if (switch_btn.isChecked()) {
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(taxNumber) && !TextUtils.isEmpty(email)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                }
            } else {
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(taxNumber)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                }
            }
        }
    }


    //提交开发票的信息
    private void submitInvoiceInfo(Map<String, Object> map) {
        // Runs the request on the io scheduler and handles the reply on the main thread. A code 0
        // reply saves the form and closes the page; a non-zero code shows the server message and
        // keeps the page open so the user can correct and resend.
        ApiUtils.getnewApiRequest().create(AppService.class)
                .submitInvoiceInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> resultData) {
                        customDialog.dismiss();
                        if (resultData.getCode() == 0) {
                            // Saves the title, email, title type and phone for the next visit; the
                            // phone is saved even when the switch was off.
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("invoiceTitle", ed_invoinvce.getText().toString().trim());
                            edit.putString("invoinceEmail", ed_meail.getText().toString().trim());
                            edit.putInt("type", titleType);
                            edit.putString("invoincePhone", ed_phone.getText().toString().trim());
                            // Company title and tax number are saved only for company submissions,
                            // so a personal submission keeps the earlier company values for the
                            // company tab.
                            if (titleType == 2) {
                                edit.putString("companyTitle", ed_invoinvce.getText().toString().trim());
                                edit.putString("companyTax", ed_taxNumber.getText().toString().trim());
                            }
                            // commit writes the values synchronously, before the page finishes.
                            edit.commit();
                            Toast_Dialog.getToastView(InvoinceInfoActivity.this, "提交成功");
                            //发票提交成功
                            EventBus.getDefault().post("submitInvoince");
                            finish();
                        } else {
                            Toast.makeText(InvoinceInfoActivity.this, resultData.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Any request error dismisses the loading dialog and shows a short toast,
                        // leaving the form as filled so it can be submitted again.
                        customDialog.dismiss();
                        Toast.makeText(InvoinceInfoActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
