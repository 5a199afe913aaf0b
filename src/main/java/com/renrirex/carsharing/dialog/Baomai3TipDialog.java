/*
 * Shows a non-cancelable tip dialog with a title, a message whose "查看详情" phrase becomes a tappable
 * link, a confirm button and a cancel button. The constructor stores the three texts and the two
 * setters store callbacks. onCreate binds the texts and listeners to the inflated layout. Tapping
 * the phrase runs OnClickText if one is set, the confirm button runs OnClickSure, and the cancel
 * button only dismisses.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @des 爆脉3提示
 */
@NBSInstrumented
public class Baomai3TipDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title, content1,sureText;
    private OnClickSure clickSure;
    private OnClickText clickText;

    public Baomai3TipDialog(Context context, String title, String content1,String sureText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title=title;
        this.content1 = content1;
        this.sureText=sureText;
    }

    public interface OnClickSure {
        public void clickSure();
    }

    public void setOnClickSure(OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public interface OnClickText {
        public void clickText();
    }

    public void setOnClickText(OnClickText clickText) {
        this.clickText = clickText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_baomai3_tip, null);
        setContentView(view);

        // Stops the back key from cancelling the dialog, so the two buttons are the way out.
        setCancelable(false);

        TextView title = (TextView) findViewById(R.id.baoma_title);
        title.setText(this.title);

        TextView message = (TextView) findViewById(R.id.baoma__message);
        // Cleared first so that the append below leaves only the spanned text in the view.
        message.setText("");
        // index is where the first occurrence of the phrase starts and index2 is one past its end;
        // for "请点击查看详情", index is 3 and index2 is 7, so the span covers exactly those four
        // characters.
        int index = content1.indexOf("查看详情");
        final int index2 = index + "查看详情".length();

        SpannableString spStr = new SpannableString(content1);
        ClickableSpan clickSpan = new ClickableSpan() {

            // Paints the linked phrase in the green colour resource with an underline, replacing
            // the default link styling.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.radio_info_green1));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                if (clickText != null) {
                    clickText.clickText();
                }
            }
        };
        spStr.setSpan(clickSpan, index, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        message.setHighlightColor(Color.TRANSPARENT);   //设置点击后的颜色为透明
        message.append(spStr);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the phrase would
        // be styled but would not respond.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView btn_ok = (TextView) findViewById(R.id.baoma_ok);
        TextView btn_cancle = (TextView) findViewById(R.id.baoma_cancle);
        btn_ok.setText(sureText);

        btn_ok.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }


    /**
     * Cancel dismisses here, but confirm leaves dismissal to the OnClickSure callback, so the
     * dialog stays open unless that callback closes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baoma_cancle:
                dismiss();
                break;
            case R.id.baoma_ok:
                clickSure.clickSure();
                break;

            default:
                break;
        }

    }

}
