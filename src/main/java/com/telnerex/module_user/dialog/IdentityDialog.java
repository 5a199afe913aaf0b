/*
 * Shows a name and an ID number, passed to the constructor, with confirm and cancel buttons. The
 * buttons forward to callbacks typed by DepositDoubleDialog's nested interfaces. Neither button
 * dismisses the dialog, so the callbacks decide when it closes. setSureGone hides the confirm
 * button and its divider, which are looked up in onCreate, so it must be called after onCreate has
 * run.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IdentityDialog extends Dialog {

    private Context context;
    private String name;
    private String idnumber;
    private TextView tv_name,drive_id,tv_drive_id_tag,tv_name_tag,tv_deposit_sure;
    /**
     * These fields use DepositDoubleDialog's interfaces, not the same-named interfaces declared at
     * the end of this class, so callers must pass implementations of the former.
     */
    private DepositDoubleDialog.OnDepClickSure clickSure;
    private DepositDoubleDialog.OnDepClickCacncle clickCancle;
    private View tv_deposit_line;

    public IdentityDialog(Context context,String name,String idnumber) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.name = name;
        this.idnumber = idnumber;
    }

    public void setOnClickSure(DepositDoubleDialog.OnDepClickSure click) {
        this.clickSure = click;
    }
    public void setOnClickCacncle(DepositDoubleDialog.OnDepClickCacncle click) {
        this.clickCancle = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.user_identity_double_button, null);
        setContentView(view);
        TextView TVDepositTitle = (TextView) view.findViewById(R.id.tv_deposit_title);
        TextView TVDepositMsg = (TextView) view.findViewById(R.id.tv_deposit_msg);
        tv_deposit_line =  view.findViewById(R.id.tv_deposit_line);
        tv_deposit_sure = (TextView) view.findViewById(R.id.tv_deposit_sure_identity);
        tv_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no callback is set, a tap only records the click and the dialog stays open.
                if (clickSure != null) {
                    clickSure.clickSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The cancel button is looked up only to attach the listener; no field keeps it.
        view.findViewById(R.id.tv_deposit_cancle_identity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCancle != null) {
                    clickCancle.clickCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_name =  view.findViewById(R.id.tv_name);
        drive_id =  view.findViewById(R.id.drive_id);
        tv_drive_id_tag = (TextView) view.findViewById(R.id.tv_drive_id_tag);
        tv_name_tag = (TextView) view.findViewById(R.id.tv_name_tag);
        // A null or empty name leaves whatever text the layout defines in place, and the ID number
        // below works the same way.
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(idnumber)) {
            drive_id.setText(idnumber);
        }
    }

    /**
     * 设置确定按钮和线不显示
     */
    public void setSureGone() {
        // Both views are null until onCreate has looked them up, so calling this before the dialog
        // is created fails.
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }

    public interface OnDepClickCacncle {
        void clickCancle();
    }

    public interface OnDepClickSure {
        void clickSure();
    }
}
