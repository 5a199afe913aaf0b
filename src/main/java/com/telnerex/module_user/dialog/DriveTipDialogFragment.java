/*
 * Shows a full-screen dialog that cannot be cancelled and that illustrates one page of a driving
 * licence, then asks how to upload it. newInstance stores the int type in the arguments bundle,
 * and onCreateView reads it back before binding views. Because type is set before initEvent
 * registers the listeners, every click handler sees the final value. Each of the three buttons
 * logs an analytics click tagged with the page, posts a DriveTipEvent on the shared bus and
 * dismisses the dialog. The event codes are 0 for close, 1 for camera and 2 for album.
 */
package com.telnerex.module_user.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.DriveTipEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DriveTipDialogFragment extends BaseDialogFragment{

    private TextView tv_demo_title,tv_camera,tv_album;
    private ImageView img_drive_demo,img_close;

    /**
     * A value of 1 selects the front page, and any other value selects the secondary page. If the
     * fragment has no arguments at all, the field keeps its default of 0, so the secondary page is
     * shown.
     */
    private int type;

    public static DriveTipDialogFragment newInstance(int type) {
        DriveTipDialogFragment fragment = new DriveTipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent ARGB, so only the inflated layout draws anything
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_fragment_drive_tip, container, false);
        // Back presses and outside touches do nothing, so the only way out is one of the three
        // buttons, and each of them posts an event.
        setCancelable(false);
        Bundle arguments = getArguments();
        if (arguments!=null){
            // A bundle without the key falls back to 1 (front page), unlike a missing bundle,
            // which leaves 0.
            type = arguments.getInt("type",1);
        }

        tv_demo_title = (TextView) view.findViewById(R.id.tv_demo_title);
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_album = (TextView) view.findViewById(R.id.tv_album);
        img_drive_demo = (ImageView) view.findViewById(R.id.img_drive_demo);
        img_close = (ImageView) view.findViewById(R.id.img_close);

        // For example, newInstance(2) fails this test and shows the secondary-page title and
        // image.
        if (type == 1){
            tv_demo_title.setText("驾照正页");
            img_drive_demo.setBackgroundResource(R.drawable.icon_drive_demo_first);
        }else{
            tv_demo_title.setText("驾照副页");
            img_drive_demo.setBackgroundResource(R.drawable.icon_drive_demo_second);
        }

        initEvent();

        return view;
    }

    private void initEvent() {

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    ToolsAnalysysBury.btn_click(_mActivity,"驾照上传方式选择弹窗","驾照正页","关闭");
                }else{
                    ToolsAnalysysBury.btn_click(_mActivity,"驾照上传方式选择弹窗","驾照副页","关闭");
                }
                BusManager.getBus().post(new DriveTipEvent(0));
                // Dismisses without throwing even if the host's state has already been saved.
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    ToolsAnalysysBury.btn_click(_mActivity,"驾照上传方式选择弹窗","驾照正页","去拍摄");
                }else{
                    ToolsAnalysysBury.btn_click(_mActivity,"驾照上传方式选择弹窗","驾照副页","去拍摄");
                }

                BusManager.getBus().post(new DriveTipEvent(1));
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    ToolsAnalysysBury.btn_click(_mActivity,"驾照上传方式选择弹窗","驾照正页","从相册上传");
                }else{
                    ToolsAnalysysBury.btn_click(_mActivity,"驾照上传方式选择弹窗","驾照副页","从相册上传");
                }
                BusManager.getBus().post(new DriveTipEvent(2));
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // Runs on every start, so the dialog window fills the screen in both directions each time
        // it becomes visible.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    }
}
