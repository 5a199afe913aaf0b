/*
 * Builds one selectable row of an expandable list: a LinearLayout that wraps the inflated
 * notification content layout, with title, text and year views and a checkbox. The row remembers
 * the group and child positions set by whoever binds it, and it reports checkbox changes, with
 * those positions, to the listener passed to the constructor. The getters expose the inner views
 * so a binder can fill them; the setters only swap the stored references.
 */
package com.renrirex.carsharing.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;


public class ChildView extends LinearLayout {

    /**
     * Both positions default to 0 until the binder sets them, so an unbound row reports group 0,
     * child 0.
     */
    private int groupPosition;
    private int childPosition;

    /**
     * Receives check and uncheck events; setListener can replace it, and the click handler reads
     * this field at click time.
     */
    private OnChildClickListener listener;

    private CheckBox item_cb;
    private TextView text_title;
    private TextView content_text;
    private TextView text_year;

    public ChildView(OnChildClickListener listener, Context context) {
        this(listener, context, null);
    }

    public ChildView(OnChildClickListener listener, Context context,
                     AttributeSet attrs) {
        this(listener, context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so the content views exist as soon as any constructor
     * returns.
     */
    public ChildView(OnChildClickListener listener, Context context,
                     AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.listener = listener;
        intViews();
    }


    public void intViews() {

        // With a null root, the layout attributes on the inflated root are not applied; the view
        // is then added to this LinearLayout so that findViewById below can find its children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_notification_content, null, false);
        addView(v);

        text_title = (TextView) findViewById(R.id.content_title);
        content_text = (TextView) findViewById(R.id.content_text);
        text_year = (TextView) findViewById(R.id.content_year);

        item_cb = (CheckBox) findViewById(R.id.item_cb);

        // Forces the checkbox to be visible, whatever the layout declares.
        item_cb.setVisibility(View.VISIBLE);
        item_cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A checkbox toggles its state before its click listener runs, so isChecked
                // already gives the new state: a tap on an unchecked box reports onChildChecked.
                if (item_cb.isChecked()) {
                    listener.onChildChecked(groupPosition, childPosition);
                } else {
                    listener.onChildUnChecked(groupPosition, childPosition);
                }
            }
        });

    }


    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public OnChildClickListener getListener() {
        return listener;
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public CheckBox getItem_cb() {
        return item_cb;
    }

    public void setItem_cb(CheckBox item_cb) {
        this.item_cb = item_cb;
    }

    public TextView getText_title() {
        return text_title;
    }

    public void setText_title(TextView text_title) {
        this.text_title = text_title;
    }

    public TextView getContent_text() {
        return content_text;
    }

    public void setContent_text(TextView content_text) {
        this.content_text = content_text;
    }

    public TextView getText_year() {
        return text_year;
    }

    public void setText_year(TextView text_year) {
        this.text_year = text_year;
    }

    public interface OnChildClickListener {
        public void onChildChecked(int groupPosition, int childPosition);

        public void onChildUnChecked(int groupPosition, int childPosition);
    }


}
