/*
 * Full-screen popup shown when a car is returned, offering three actions. Ending the trip posts
 * "checkcar" on the EventBus. A failed check posts "no_checkcar" and closes the popup. The scan
 * action opens ScanActivity with the order code and VIN. On the first return, decided by backCount
 * in the "count" preferences, a guide overlay is shown. A pre-draw listener places the overlay's
 * message block and arrow relative to the scan control on screen. Tapping the confirm button hides
 * the overlay and stores backCount 1, so it does not appear again.
 */
package com.renrirex.carsharing.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.takerectphoto.DisplayUtil;
import com.renrirex.carsharing.ui.ScanActivity;
import com.renrirex.carsharing.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class CheakCarPopWindow extends PopupWindow {

    private Context context;
    private LinearLayout ly_okbackcar,ly_backcheck,ly_scan;
    private LinearLayout ly_mb_meg; //蒙板信息的只要的布局
    private ImageView img_meg;//箭头图片
    private SharedPreferences mSharedPreferences;
    private TextView tv_sure;
    private RelativeLayout ry_scan;
    /**
     * Passed on to ScanActivity as the "orderCode" extra.
     */
    private String orderSeqString;
    private String vin;

    public CheakCarPopWindow(Context con,String orderSeqString,String vin) {
        super(con);
        this.context = con;
        this.orderSeqString = orderSeqString;
        this.vin = vin;
        onCreate();
    }

    private void onCreate() {

        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.checkcar, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));

        Animation bottomAmimation;
        //下面显示部分动画
        bottomAmimation = AnimationUtils.loadAnimation(context,
                R.anim.shopinfo_bottom_in);

        // The slide-in animation runs on the content view as soon as it is built, not when the
        // popup is shown.
        this.getContentView().startAnimation(bottomAmimation);

        mSharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        // 0 means the guide overlay has never been confirmed; the confirm button writes 1.
        int backCount = mSharedPreferences.getInt("backCount", 0);

        ly_okbackcar = (LinearLayout) view.findViewById(R.id.ly_okbackcar);
        ly_backcheck = (LinearLayout) view.findViewById(R.id.ly_backcheck);
        ly_scan = (LinearLayout)view.findViewById(R.id.ly_scan); //扫一扫的控件的布局

        ly_mb_meg = (LinearLayout) view.findViewById(R.id.ly_mb_meg); //蒙板信息的只要的布局
        tv_sure = (TextView)view.findViewById(R.id.tv_sure);  //确定

        ry_scan = (RelativeLayout)view.findViewById(R.id.ry_scan); //蒙板

        // 拦截蒙板上的点击，不做处理
        ry_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is consumed, so taps on the overlay do not reach the buttons
                // underneath it.
                return;
            }
        });
        //箭头
        img_meg = (ImageView)view.findViewById(R.id.img_meg);
        if (backCount == 0){//第一次还车进来的时候显示蒙板
            ry_scan.setVisibility(View.VISIBLE);
        } else {
            ry_scan.setVisibility(View.GONE);
        }

        ViewTreeObserver vto = ly_scan.getViewTreeObserver();
        // The listener is never removed and runs before every frame, so hasMeasured limits the
        // layout work to the first frame, when ly_scan has a real screen position.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured){

                    //应该在这里测量
                    int location[] = new int[2];
                    ly_scan.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    Point screenWidthAndHeight = DisplayUtil.getScreenMetrics(context);
                    int sbHeight = (int) Tools.dipTpx(context,30); //状态栏的高度
                    int margin_left_right = Tools.dip2px(context,50);  //左右边距
                    // Used as the bottom margin of the message block, so the block ends above the
                    // scan control; for example, a 1920 px tall screen, the control at y 1700 and
                    // sbHeight 90 give 130.
                    int magin_right = screenWidthAndHeight.y - y - sbHeight;
                    // The width left between the two side margins; for example, 1080 px minus 150
                    // twice gives 780.
                    int margin_left = screenWidthAndHeight.x - margin_left_right - margin_left_right;
                    // Places the arrow three quarters of the way across that width, measured from
                    // the left margin; with the numbers above, 780*3/4+150 = 735.
                    int margin_left_scan = margin_left*3/4 + margin_left_right; //箭头的左边距

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ly_mb_meg.getLayoutParams();
                    params.setMargins(margin_left_right,0,margin_left_right,magin_right);
                    ly_mb_meg.setLayoutParams(params); //使其生效

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)img_meg.getLayoutParams();
                    // The 20 and 15 are raw pixels, not dp.
                    params2.setMargins(margin_left_scan,20,0,15);   //箭头
                    img_meg.setLayoutParams(params2);
                    hasMeasured = true;
                }
                // Returning true lets the frame draw as normal.
                return true;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定时，改变之前的标志位
                ry_scan.setVisibility(View.GONE);
                // Persisting 1 makes backCount non-zero, so later popups start with the overlay
                // hidden.
                SharedPreferences.Editor ed = mSharedPreferences.edit();
                ed.putInt("backCount", 1);
                ed.commit();
            }
        });

        // Ending the trip does not dismiss the popup here; that is left to whoever handles the
        // "checkcar" event.
        ly_okbackcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击正常结束行程
                EventBus.getDefault().post("checkcar");
            }
        });

        ly_backcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知车辆检查未通过并关闭弹窗
                EventBus.getDefault().post("no_checkcar");
                // Dismissed only after the event is posted.
                CheakCarPopWindow.this.dismiss();

            }
        });
        ly_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开扫码页面
               Intent intent = new Intent(context, ScanActivity.class);
               // The extra keys must match what ScanActivity reads.
               intent.putExtra("orderCode", orderSeqString);
               intent.putExtra("vin", vin);
               context.startActivity(intent);
            }
        });
    }

    //确定已经测量过了
    boolean hasMeasured = false;

}
