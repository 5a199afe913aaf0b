/*
 * Shows a bottom-anchored, full-width input sheet for typing a car type, and raises the keyboard
 * when it opens. onCreate inflates the layout, sizes the window, binds the four views, then wires
 * them. A text watcher enables submit only for non-blank input. Each of the three buttons posts an
 * InputCarTypeEvent on the shared bus and then dismisses. Only submit carries the drive type and
 * the trimmed text; back and close post marker strings so subscribers can tell them apart.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NewInputCarTypeDialog extends Dialog{


    private Context context;
    private ImageView img_back;
    private ImageView img_close;
    private EditText  ed_car_type;
    private TextView tv_submit;
    /**
     * Defaults to 1 when the one-argument constructor is used, and is read only when submit posts
     * its event.
     */
    private int driveType=1;

    public NewInputCarTypeDialog(Context context){
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public NewInputCarTypeDialog(Context context,int driveType){
        super(context, R.style.MyDialog);
        this.context = context;
        this.driveType=driveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.new_input_car_type_dialog, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window width to the full display width in pixels; with gravity BOTTOM this
        // makes the dialog a sheet along the bottom edge.
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        img_back=(ImageView)view.findViewById(R.id.img_back);
        img_close=(ImageView)view.findViewById(R.id.img_close);
        tv_submit=(TextView)view.findViewById(R.id.tv_submit);
        ed_car_type=(EditText)view.findViewById(R.id.ed_car_type);
        // Must run after the views are bound, since it focuses ed_car_type.
        showSoftInputFromWindow();
        ed_car_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input made only of spaces counts as empty and keeps submit disabled.
                // The watcher fires only on edits, so before the first keystroke submit shows
                // whatever state the layout gives it.
                String text=ed_car_type.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    tv_submit.setAlpha(0.3f);
                    tv_submit.setClickable(false);
                    tv_submit.setEnabled(false);
                }else{
                    tv_submit.setAlpha(1f);
                    tv_submit.setClickable(true);
                    tv_submit.setEnabled(true);
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back posts the marker "img_back" while close posts an empty string; neither
                // event includes driveType or the typed text.
                BusManager.getBus().post(new InputCarTypeEvent("img_back"));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusManager.getBus().post(new InputCarTypeEvent(""));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed again here, so "  sedan " is posted as "sedan" together with
                // driveType.
                BusManager.getBus().post(new InputCarTypeEvent(driveType,ed_car_type.getText().toString().trim()));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void showSoftInputFromWindow() {
        ed_car_type.setFocusable(true);
        ed_car_type.setFocusableInTouchMode(true);
        ed_car_type.requestFocus();
        // Focus is requested first so the always-visible soft input mode has a focused field to
        // open the keyboard for when the window appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
