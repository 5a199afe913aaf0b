/*
 * Shows a dialog with a title, one line of text and a single confirm button; all three texts come
 * from the constructor and are applied to the inflated layout in onCreate. Tapping the button
 * calls the OnClickSure callback from DoubleButtonDialog that was set through setOnClickSure, so
 * that callback must be set before the user can tap.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;

public class OneButtonDialog extends Dialog implements View.OnClickListener {

    private Context context;


    private String title;
    private String content1;
    private DoubleButtonDialog.OnClickSure clickSure;
    private String sureText;

    public void setOnClickSure(DoubleButtonDialog.OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public OneButtonDialog(Context context,String title ,String content1,String sureText) {
        // Applies the MyDialog style resource as the dialog's theme.
        super(context, R.style.MyDialog);
        this.context = context;

        this.title=title;
        this.content1=content1;

        this.sureText = sureText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_overtime, null);
        setContentView(mView);

        // The three ids must exist in the dialog_overtime layout; if one is missing, findViewById
        // returns null and the setText call after it throws.
        TextView dialog_title= (TextView) findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        TextView dialog_t1 = (TextView) findViewById(R.id.dialog_t1);
        dialog_t1.setText(content1);

        TextView tv = (TextView) findViewById(R.id.sure_btn);

        tv.setText(sureText);
        tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the button with id sure_btn gets this dialog as its listener. The dialog is not
        // dismissed here, so closing it is left to the callback.
        switch (v.getId()) {
            case R.id.sure_btn:
                clickSure.clickSure();
                break;
        }
    }

    public interface OnClickSure{
        public void clickSure();
    }
}
