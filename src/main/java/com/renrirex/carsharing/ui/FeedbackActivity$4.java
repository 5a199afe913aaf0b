/*
 * Keeps the feedback edit box's hint, the submit button colour and the remaining-character counter
 * in step with the text. It also trims typing that passes the limit held in the outer activity's
 * num. onTextChanged records the new text in temp and sets isConfirmFeedBacktxt. afterTextChanged
 * then uses temp to decide whether to cut the input back.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class FeedbackActivity$4 implements TextWatcher {
    /**
     * Latest text from onTextChanged; afterTextChanged relies on it being set first, which
     * TextWatcher's call order provides.
     */
    private CharSequence temp;
   private int selectionStart;
    private int selectionEnd;
    final /* synthetic */ FeedbackActivity this$0;

   FeedbackActivity$4(FeedbackActivity feedbackActivity) {
        this.this$0 = feedbackActivity;
    }

    @Override // TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text restores the hint and marks the form unsubmittable, which turns the button
        // gray; any text turns it green.
        if ("".equals(this.this$0.editTxt.getText().toString())) {
            this.this$0.editTxt.setHint("请在此输入您的宝贵意见");
            this.this$0.isConfirmFeedBacktxt = false;
        } else {
            this.this$0.isConfirmFeedBacktxt = true;
        }
        if (this.this$0.isConfirmFeedBacktxt) {
            this.this$0.confirmFeedBack.setTextColor(this.this$0.getResources().getColor(R.color.radio_button_green));
        } else {
            this.this$0.confirmFeedBack.setTextColor(this.this$0.getResources().getColor(R.color.radio_button_gray));
        }
        this.temp = s;
    }

    @Override // TextWatcher
    public void afterTextChanged(Editable s) {
        // Example: with num at 200 and 15 characters typed, the counter shows 185/200. The /200
        // suffix is fixed text and does not follow num.
        int number = this.this$0.num - s.length();
        this.this$0.tv_count.setText("" + number + "/200");
        this.selectionStart = this.this$0.editTxt.getSelectionStart();
        this.selectionEnd = this.this$0.editTxt.getSelectionEnd();
        // Trim input that exceeds the length limit and restore the cursor
        if (this.temp.length() > this.this$0.num) {
            // Deletes from one character before the cursor to the selection end, which removes the
            // last typed character when nothing is selected. setText then reapplies the text,
            // which fires this watcher again.
            s.delete(this.selectionStart - 1, this.selectionEnd);
            // The old selection end is kept because setText moves the cursor; setSelection puts
            // the caret back where the user was typing.
            int tempSelection = this.selectionEnd;
            this.this$0.editTxt.setText(s);
            this.this$0.editTxt.setSelection(tempSelection);
        }
    }
}
