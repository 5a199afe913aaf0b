/*
 * Runs the main screen: a sliding side menu beside a content area whose tabs (map or list, orders,
 * messages, personal details) are fragments swapped inside one container. onCreate reads the login
 * state from the "count" preferences, sizes the menu from a stored screen width and shows the main
 * tab. It then starts REST requests for vehicle models, messages (only when a token exists) and
 * the welcome-page image, whose callbacks write to local helpers or preferences. Touches on the
 * content drag the menu's leftMargin between leftEdge and rightEdge, and ScrollTask animates it to
 * either end and sets the static isMenuVisible. The order, message and personal tabs need a token;
 * without one a login prompt appears.
 */
package com.renrirex.carsharing;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.renrirex.carsharing.dal.MessageHelper;
import com.renrirex.carsharing.dal.VehicleModeHelper;
import com.renrirex.carsharing.rest.GetMessageRestClient;
import com.renrirex.carsharing.rest.GetVehicleModeListRestClient;
import com.renrirex.carsharing.rest.GetWelcomePagesUrlService;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.rest.queryActivityRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.LoginUtils;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.charging.message.push.Utils;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.InputBaseBean;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.MyMessageBeanInput;
import com.renrirex.isv.app.domain.ShopInfo;
import com.renrirex.isv.app.domain.VehicleModel;
import com.renrirex.isv.app.domain.VersionBean;
import com.renrirex.isv.app.domain.queryActivityOutput;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 主页面Activity
 */
public class MainActivity extends FragmentActivity implements View.OnTouchListener,
        MapFragment.HideTabListener
{
    private static final String TAG = "MainActivity";

    // 滚动显示和隐藏menu时，手指滑动需要达到的速度
    public static final int SNAP_VELOCITY = 200;

    /**
     * The "count" preferences file, shared by every callback here: login state, layout sizes,
     * activity flags and the stored splash URL.
     */
    private SharedPreferences preferences;

    /**
     * Static login token; null means logged out, and that gates the order, message and personal
     * tabs and some menu items.
     */
    public static String token;

    private String authId;

    /**
     * 0 selects OrderFragment on the order tab; any other value selects BusinessOrderFragment.
     */
    private int orgUser;
    // menu节点
    private View menu;
    // 内容节点
    private View content;
    // menu节点布局参数
    private LinearLayout.LayoutParams menuParams;
    // 屏幕宽度
    public static int screenWidth;
    // menu完全显示时，留给content的宽度值
    public static int menuPadding = 80;
    // 左侧边缘的值，由menu的宽度决定
    private int leftEdge;
    // 右侧边缘的值
    private int rightEdge = 0;
    // 手指按下时，对应的横坐标的值
    private float xDown;
    // 手指移动时，对应的横坐标的值
    private float xMove;
    // 手指抬起时，对应的横坐标的值
    private float xUp;
    // 菜单是否被显示
    public static boolean isMenuVisible;
    // 用于计算手指滑动的速度。
    private VelocityTracker mVelocityTracker;
    // 布局滚动的速度
    private int rollingSpeed = 100;
    // 主页底部的 Tab栏
    private LinearLayout tabBar = null;
    // 主页地图顶部的Title
    private TextView contentTitleTxt = null;
    /**
     * Image title on the main tab; the handler hides it on the other tabs and shows a text title
     * instead.
     */
    private ImageView contentImgss = null;
    /**
     * Map/list toggle; its icon shows the view the next tap switches to, and it is made INVISIBLE
     * on the other tabs so it keeps its space.
     */
    private ImageView mapListToSwitchImg = null;
    // "消息"未读小红点
    private ImageView msg_dot_id = null;
    // "活动中心"未读小红点
    private ImageView ac_dot_id = null;
    // "条幅中心弹出img"
    private ImageView huodong_Img_id = null;
    /**
     * Loaded from preferences in onCreate and passed as the "hdzxUrl" extra whenever the activity
     * center is opened from the menu.
     */
    private String activityUrl;
    // 地图列表切换标识
    private int mapSwitchList = 1;
    /**
     * Shows displayName, which defaults to "登录"; chooseMenu compares against that text to tell
     * whether the user is logged out.
     */
    private TextView menuText;
    private String displayName;
    /**
     * Stored credentials, used by againLogin; userName is also the key for the local message
     * store.
     */
    private String userName, passWord;
    // 菜单底部的 Tab
    private ImageView tab_main_img = null;
    private ImageView tab_order_img = null;
    private ImageView tab_me_img = null;
    private ImageView tab_message_img = null;
    /**
     * Holds the view id of the last tapped tab, not one of the index constants below, so
     * onNewIntent can replay it through TabChoose after login; 0 means no tab was tapped.
     */
    private int tabFlag = 0;
    /**
     * Indexes passed to ChooseTabFragment and ChooseTabEditPages; the handler's message codes 0 to
     * 3 use the same numbers.
     */
    private static final int main = 0,
            order = 1,
            message = 2,
            me = 3;

    /**
     * Each fragment is created on its first visit and later only shown or hidden; null means it
     * was never added.
     */
    private MapFragment mMapFragment = null;
    private LocationFragment mLocationFragment = null;
    private OrderFragment mOrderFragment = null;
    private MyDetailsFragment mMyDetailsFragment = null;
    private MessageFragment mMessageFragment = null;
    private BusinessOrderFragment mBusinessOrderFragment = null;

    /**
     * Application object cast to RestApp and handed to every REST client created here.
     */
    private RestApp app = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; a MAIN_BATTERY_ACTION broadcast
     * refreshes the unread-message dot.
     */
    private BatteryReceiver batteryReceiver = null;
    public static final String MAIN_BATTERY_ACTION = "MAIN_BATTERY_ACTION";
    // 活动中心跳转URL
    private String hdzxUrl;
    /**
     * Target file for the downloaded welcome image, under the app's external "Image" files
     * directory.
     */
    private File file;
    private String imageUrl;
    // 活动中心是否有活动标识
    private String activityFlag;
    /**
     * "0" when the stored validity period check fails, "1" when it passes, null when no period is
     * stored; the banner menu item opens the activity center unless it is "0".
     */
    private String baoyecheActivityFlag;

    /**
     * Order matters: preferences must load before initValues and init read sizes from them, init
     * must find the views before ChooseTabFragment and menuText are used, and content must exist
     * before it gets the touch listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        SysApplication.getInstance().addActivity(this);

        // The cast expects the manifest to declare RestApp as the application class; otherwise it
        // throws ClassCastException.
        app = (RestApp) this.getApplication();// 获取Application

        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        // 读取保存的登录信息
        token = preferences.getString("token", null);

        authId = preferences.getString("authId", "");

        orgUser = preferences.getInt("orgUser", 0);

        userName = preferences.getString("userName", "");

        passWord = preferences.getString("passWord", "");

        // The "登录" default doubles as the logged-out marker that chooseMenu checks.
        displayName = preferences.getString("displayName", "登录");

        imageUrl = preferences.getString("splashUrl", "");

        // Built here so the welcome-image download thread can write to it later.
        file = new File(getExternalFilesDir("Image"),
                "splash.jpg");

        // initValues hides the menu by giving it a negative leftMargin; init then binds the title,
        // tab and menu views and scales the menu row heights.
        initValues();
        init();
        ChooseTabFragment(main);

        // 显示当前用户名称
        menuText.setText(displayName);
        // 计算滚动速度

        rollingSpeed = (int) (rollingSpeed * Field.getScale());

        // Every drag on the content area goes to onTouch, which moves the menu.
        content.setOnTouchListener(this);

        // The vehicle model list is fetched on each creation; a success replaces nothing here but
        // is inserted through VehicleModeHelper.
        vehicleMode();

        // Messages are fetched only when logged in; the request carries the token and the update
        // time read from the local store for this user.
        if (token != null) {
            // 获取消息
            String messagetTime = MessageHelper.getInstance(this).queryUpdateTime(
                    this,
                    userName);
            GetMessageRestClient mGetMessageService = new GetMessageRestClient(app,
                    handle);
            MyMessageBeanInput paramObject = new MyMessageBeanInput();
            paramObject.setToken(token);
            paramObject.setMessageTime(messagetTime);
            mGetMessageService.getMessageList(paramObject,
                    new GetMessageCallback(), this);
        }

        // Must come after init because the receiver's callback touches msg_dot_id.
        startReceiver();

        getWelcomePagesUrlService();

        // activityFlag becomes "1" when the user opens the activity center; only "1" hides the
        // dot, while "0", empty or any other value shows it.
        activityUrl = preferences.getString("activityUrl","");
        activityFlag = preferences.getString("activityFlag","");
        if ("0".equals(activityFlag)){
            ac_dot_id.setVisibility(View.VISIBLE);
        }else if ("1".equals(activityFlag)){
            ac_dot_id.setVisibility(View.GONE);
        }else {
            ac_dot_id.setVisibility(View.VISIBLE);
        }

        // validityPeriod is split on the full-width "～" into a start and an end, and
        // Tools.checkHuodong decides whether the banner stays; a false result hides the banner
        // image and blocks the banner menu item through the flag.
        if (!("").equals(preferences.getString("validityPeriod",""))){
            String dateTime = preferences.getString("validityPeriod","");
            String[] arr = dateTime.split("～");
            boolean falg = Tools.checkHuodong(arr[0],arr[1]);
            if (!falg){
                huodong_Img_id.setVisibility(View.GONE);
                baoyecheActivityFlag = "0";
            }else {
                baoyecheActivityFlag = "1";
            }
        }

    }

    /**
     * 查询我的消息数据库是否有未读小红点
     *
     * @param userName 用户名称
     */
    private void queryMsgWhetherRead(String userName) {
        // Asks the message store whether the user has unread messages and shows or hides the red
        // dot to match; called after a message fetch and on each MAIN_BATTERY_ACTION broadcast.
        boolean isR = MessageHelper.getInstance(MainActivity.this).isWhetherRead(
                userName);
        if (isR) {//设置小红点
            msg_dot_id.setVisibility(View.VISIBLE);
        } else {//隐藏小红点
            msg_dot_id.setVisibility(View.GONE);
        }
    }

    /**
     * 菜单栏按钮事件
     *
     * @param view
     */
    public void chooseMenu(View view) {
        // Menu click handler dispatched on the clicked view's id; one Intent is filled in per case
        // and started only when the case allows it.
        Intent myItent = new Intent();
        switch (view.getId()) {
            case R.id.menuTitle:
                // A logged-out user goes to login; a logged-in user goes to the user-info screen
                // with the token and authId as extras.
                if (displayName.equals("登录")) {
                    myItent.setClass(MainActivity.this, LoginActivity.class);
                } else {
                    myItent.setClass(MainActivity.this, UserInfoActivity.class);
                    myItent.putExtra("token", token);
                    myItent.putExtra("authId", authId);
                }
                startActivity(myItent);
                break;
            case R.id.menuSet: //系统设置
                // Settings and feedback need a token; without one the login prompt is shown and
                // nothing else starts.
                if (token == null) {
                    showDialog();
                    return;
                }
                myItent.setClass(MainActivity.this, SetUpSystemActivity.class);
                startActivity(myItent);
                break;
            case R.id.menuFeedBack://反馈
                if (token == null) {
                    showDialog();
                    return;
                }
                myItent.setClass(MainActivity.this, FeedbackActivity.class);
                startActivity(myItent);
                break;
            case R.id.menuHelpManual: //帮助中心
                myItent.setClass(MainActivity.this, HelpCenterActivity.class);
                startActivity(myItent);
                break;
            case R.id.MenuActivityCenter: //活动中心
                // Opens the activity center, hides the dot and stores activityFlag "1" so onCreate
                // keeps the dot hidden on later launches.
                myItent.setClass(MainActivity.this, ActivityCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hdzxUrl",activityUrl);
                myItent.putExtras(bundle);
                startActivity(myItent);
                ac_dot_id.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("activityFlag","1");
                editor.commit();
                break;
            case R.id.menuAbout:// 关于
                // Stays empty if the package lookup fails, so the about screen still starts.
                String oldVersion = "";
                PackageManager packageManager = this.getPackageManager();
                try {
                    PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                    oldVersion = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d("获取版本号", e.getMessage());
                }
                myItent.putExtra("oldVersion", oldVersion);
                myItent.putExtra("token", token);
                myItent.setClass(MainActivity.this, AboutVersionActivity.class);
                startActivity(myItent);
                break;
            case R.id.menuPhone: // 联系客服
                // The call is placed only after confirmation: the negative button, labeled 确认,
                // starts an ACTION_CALL intent, and the positive button, labeled 取消, dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定要联系客服吗？");
                builder.setTitle("提示");
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputStr = "4001234567";
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + inputStr));
                        startActivity(intent);
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.menuHuodong:

                    // Opens the activity center unless the validity check set the flag to "0"; a
                    // null flag (no period stored) also opens it. Unlike MenuActivityCenter it
                    // does not store activityFlag.
                    if (!("0").equals(baoyecheActivityFlag)){
                        myItent.setClass(MainActivity.this, ActivityCenterActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("hdzxUrl",activityUrl);
                        myItent.putExtras(bundle2);
                        startActivity(myItent);
                        ac_dot_id.setVisibility(View.INVISIBLE);
                    }

                break;
            default:
                break;
        }
    }

    /**
     * 查询后台是否有活动
     */
    private void queryActivityMsg() {
        // Re-reads preferences so the latest token is sent; a missing token becomes "" here rather
        // than null.
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        InputBaseBean bean = new InputBaseBean();
        bean.setToken(token);
        queryActivityRestClient client = new queryActivityRestClient(app, handle);
        client.getQueryActivity(bean, new GetActiviCenCallback(), this);
    }

    /*活动中心查询结果承接*/
    private class GetActiviCenCallback implements
            RestCallback<queryActivityOutput> {

        /**
         * Any transport failure only shows the generic error toast.
         */
        @Override
        public void onException(String errorNo, Object param) {
            Toast.makeText(MainActivity.this, R.string.onexception,
                    Toast.LENGTH_SHORT).show();
        }

        /**
         * Status 0 may show the dot and always opens the activity center with the returned URL;
         * statuses 2 and -1 show the server message, and any other status does nothing.
         */
        @Override
        public void onServiceDone(queryActivityOutput output, Object param) {
            if (output.getStatus() == 0) {// 成功
                // 将hdzxTime与当前时间比较，决定是否显示活动小红点
                SimpleDateFormat sDateFormat   =   new SimpleDateFormat("yyyyMMddHHmmss");
                String date =sDateFormat.format(new Date());
                // Both times are 14-digit yyyyMMddHHmmss numbers, which a double holds exactly, so
                // a later moment always parses to a larger value and the dot shows only while
                // hdzxTime lies in the future.
                double now = Double.parseDouble(date);
                double hdzxTime = Double.parseDouble(output.getHdzxTime());
                if (hdzxTime > now) {
                    ac_dot_id.setVisibility(View.VISIBLE);
                }

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ActivityCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hdzxUrl",output.getHdzxUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (output.getStatus() == 2) {
                Toast.makeText(MainActivity.this, output.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (output.getStatus() == -1) {// 错误
                Toast.makeText(MainActivity.this, output.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*弹出提示框，确定后回到主页*/
    protected void dialogOrderSecc(String meg) {
        // Shows a message whose only button restarts MainActivity with "activity" set to
        // "OrderActivity"; onNewIntent handles that value in its last branch, which returns to the
        // map tab.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(meg);
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, MainActivity.class);
                intent.putExtra("activity", "OrderActivity");
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 初始化标题栏、底部tab和菜单控件
     */
    private void init() {
        // 底部tab
        tabBar = (LinearLayout) findViewById(R.id.tabBar);
        contentImgss = (ImageView) findViewById(R.id.contentImgss);
        contentTitleTxt = (TextView) findViewById(R.id.contentTitleTxt);
        mapListToSwitchImg = (ImageView) findViewById(R.id.mapListToSwitchImg);
        tab_main_img = (ImageView) findViewById(R.id.tab_main_img);
        tab_order_img = (ImageView) findViewById(R.id.tab_order_img);
        tab_message_img = (ImageView) findViewById(R.id.tab_message_img);
        tab_me_img = (ImageView) findViewById(R.id.tab_me_img);
        msg_dot_id = (ImageView) findViewById(R.id.msg_dot_id);
        ac_dot_id = (ImageView) findViewById(R.id.ac_dot_id);
        huodong_Img_id = (ImageView) findViewById(R.id.huodong_Img_id);
        // 侧滑菜单
        LinearLayout menuTitle = (LinearLayout) findViewById(R.id.menuTitle);
        LinearLayout menuSet = (LinearLayout) findViewById(R.id.menuSet);
        LinearLayout menuPhone = (LinearLayout) findViewById(R.id.menuPhone);
        LinearLayout menuHelpManual = (LinearLayout) findViewById(R.id.menuHelpManual);
        LinearLayout menuFeedBack = (LinearLayout) findViewById(R.id.menuFeedBack);
        LinearLayout menuActiviCenter = (LinearLayout) findViewById(R.id.MenuActivityCenter);
        menuText = (TextView) findViewById(R.id.menuText);
        // A scale of 0 means it has not been set yet, so the stored "scale" (default 0.6) is used
        // and cached in Field.
        float scale = Field.getScale();
        if (scale == 0) {
            scale = preferences.getFloat("scale", 0.6f);
            Field.setScale(scale);
        }
        ViewGroup.LayoutParams lpTitle = menuTitle.getLayoutParams();
        // Row heights are base sizes times scale: 175 for the title row and 165 for the others, so
        // scale 0.6 gives 105 and 99 pixels.
        lpTitle.height = (int) (175f * scale);
        menuTitle.setLayoutParams(lpTitle);
        ViewGroup.LayoutParams lpSet = menuSet.getLayoutParams();
        lpSet.height = (int) (165f * scale);
        menuSet.setLayoutParams(lpSet);
        ViewGroup.LayoutParams lpPhone = menuPhone.getLayoutParams();
        lpPhone.height = (int) (165f * scale);
        menuPhone.setLayoutParams(lpPhone);
        ViewGroup.LayoutParams lpHelp = menuHelpManual.getLayoutParams();
        lpHelp.height = (int) (165f * scale);
        menuHelpManual.setLayoutParams(lpHelp);
        ViewGroup.LayoutParams lpActivity = menuActiviCenter.getLayoutParams();
        lpActivity.height = (int) (165f * scale);
        menuActiviCenter.setLayoutParams(lpActivity);
        ViewGroup.LayoutParams lpFeedBack = menuFeedBack.getLayoutParams();
        lpFeedBack.height = (int) (165f * scale);
        menuFeedBack.setLayoutParams(lpFeedBack);
    }

    /**
     * 获取屏幕宽度并初始化menu和content的布局参数
     */
    private void initValues() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Current display width in pixels; both the menu width and the swipe thresholds derive
        // from it.
        screenWidth = wm.getDefaultDisplay().getWidth();
        content = findViewById(R.id.content);
        menu = findViewById(R.id.menu);
        menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
        // 将menu的宽度设置为屏幕宽度减去 menuPadding
        int num = preferences.getInt("w_screen", 480);
        // menuPadding is one sixth of the stored "w_screen" (default 480, giving 80), not of the
        // width just measured; with both at 720 the padding is 120, the menu is 600 wide and
        // leftEdge is -600.
        menuPadding = num * 1 / 6;
        menuParams.width = screenWidth - menuPadding;
        // 左边缘的值赋值为menu宽度的负数
        leftEdge = -menuParams.width;
        // menu的leftMargin设置为左边缘的值，这样初始化时menu就变为不可见
        menuParams.leftMargin = leftEdge;
        // 将content的宽度设置为屏幕宽度
        content.getLayoutParams().width = screenWidth;
    }

    /**
     * Consumes every touch on the content by returning true, and feeds each event to the velocity
     * tracker before acting on it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("MainActivity", "mainaction");
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录按下时的横坐标
                xDown = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动时，对比按下时的横坐标，计算出移动的距离，来调整menu的leftMargin值，从而显示和隐藏menu
                xMove = event.getRawX();
                // When the menu is visible the margin starts from 0, otherwise from leftEdge; with
                // leftEdge -600, a hidden menu dragged 250 pixels right gets margin -350.
                int distanceX = (int) (xMove - xDown);
                if (isMenuVisible) {
                    menuParams.leftMargin = distanceX;
                } else {
                    menuParams.leftMargin = leftEdge + distanceX;
                }
                // Clamps the margin to [leftEdge, rightEdge], so a drag can neither pull the menu
                // past its hidden position nor past the screen's left edge.
                if (menuParams.leftMargin < leftEdge) {
                    menuParams.leftMargin = leftEdge;
                } else if (menuParams.leftMargin > rightEdge) {
                    menuParams.leftMargin = rightEdge;
                }
                menu.setLayoutParams(menuParams);
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起时，进行判断当前手势的意图，从而决定是滚动到menu界面，还是滚动到content界面
                xUp = event.getRawX();
                // Only a drag toward the other state triggers a scroll, and the should* check
                // decides whether to finish the move or snap back; a drag toward the current state
                // was already clamped at that end, and a tap with no movement matches neither
                // case.
                if (wantToShowMenu()) {
                    if (shouldScrollToMenu()) {
                        scrollToMenu();

                    } else {
                        scrollToContent();
                    }
                } else if (wantToShowContent()) {
                    if (shouldScrollToContent()) {
                        scrollToContent();
                    } else {
                        scrollToMenu();
                    }
                }
                // Recycled after the velocity checks above, which need the tracker, have run.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 判断当前手势的意图是不是想显示content。如果手指移动的距离是负数，且当前menu是可见的，则认为当前手势是想要显示content。
     *
     * @return 当前手势想显示content返回true，否则返回false。
     */
    private boolean wantToShowContent() {
        // A leftward release while the menu is open.
        return xUp - xDown < 0 && isMenuVisible;
    }

    /**
     * 判断当前手势的意图是不是想显示menu。如果手指移动的距离是正数，且当前menu是不可见的，则认为当前手势是想要显示menu。
     *
     * @return 当前手势想显示menu返回true，否则返回false。
     */
    private boolean wantToShowMenu() {
        // A rightward release while the menu is hidden.
        return xUp - xDown > 0 && !isMenuVisible;
    }

    /**
     * 判断是否应该滚动将menu展示出来。如果手指移动距离大于屏幕的宽度的一半，或者手指移动速度大于SNAP_VELOCITY，
     * 就认为应该滚动将menu展示出来。
     *
     * @return 如果应该滚动将menu展示出来返回true，否则返回false。
     */
    private boolean shouldScrollToMenu() {
        // On a 720-pixel screen the menu opens if the finger moved more than 360 pixels right or
        // moved faster than 200 pixels per second.
        return xUp - xDown > screenWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 判断是否应该滚动将content展示出来。如果手指移动距离加上menuPadding大于屏幕的宽度的一半，
     * 或者手指移动速度大于SNAP_VELOCITY， 就认为应该滚动将content展示出来。
     *
     * @return 如果应该滚动将content展示出来返回true，否则返回false。
     */
    private boolean shouldScrollToContent() {
        // menuPadding is added because the content already shows that many pixels beside the open
        // menu; with a 720 screen and padding 120, a leftward drag of more than 240 pixels closes
        // the menu.
        return xDown - xUp + menuPadding > screenWidth / 2
                || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 将屏幕滚动到menu界面，滚动速度为rollingSpeed。
     */
    private void scrollToMenu() {
        // A positive step moves the margin toward rightEdge, so ScrollTask ends with the menu
        // fully shown.
        new ScrollTask().execute(rollingSpeed);
    }

    /**
     * 将屏幕滚动到content界面，滚动速度为-rollingSpeed。
     */
    private void scrollToContent() {
        // A negative step moves the margin toward leftEdge, so ScrollTask ends with the menu
        // hidden.
        new ScrollTask().execute(-rollingSpeed);
    }

    /**
     * 创建VelocityTracker对象，并将触摸content界面的滑动事件加入到VelocityTracker当中。
     *
     * @param event
     * content界面的滑动事件
     */
    private void createVelocityTracker(MotionEvent event) {
        // A tracker is obtained on the first event of a gesture and released on ACTION_UP, so each
        // gesture measures only its own movement.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 获取手指在content界面滑动的速度。
     *
     * @return 滑动速度，以每秒钟移动了多少像素值为单位。
     */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second; the absolute value drops direction, which the
        // callers take from xUp - xDown instead.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    /**
     * 回收VelocityTracker对象。
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 使当前线程睡眠指定的毫秒数。
     *
     * @param millis
     * 指定当前线程睡眠多久，以毫秒为单位
     */
    private void sleep(long millis) {
        // Called from ScrollTask's background thread between frames, so the UI thread never
        // sleeps.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回键：菜单可见时收起菜单，否则退出应用
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event is consumed, so the default back handling never runs; only the
        // first ACTION_DOWN of a press acts, closing an open menu or else exiting through
        // LoginUtils.
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 按返回键操作并且不能多次触发
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (isMenuVisible) {
                    scrollToContent();
                } else {
                    LoginUtils.getInstance(MainActivity.this).exitApp();
                }
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 用于展示滚动过程的一个异步任务。我们需要在滚动过程中更新menu的leftMargin值，然后再设置布局参数，这样才能看到滚动动画的效果。
     *
     */
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Steps the margin by speed[0] every 20 ms and publishes each step; from -600 with speed
         * 100 it publishes -500 up to 0, then the next step exceeds rightEdge, is clamped to 0 and
         * ends the loop.
         */
        @Override
        protected Integer doInBackground(Integer... speed) {
            int leftMargin = menuParams.leftMargin;
            // 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
            while (true) {
                leftMargin = leftMargin + speed[0];
                if (leftMargin > rightEdge) {
                    leftMargin = rightEdge;
                    break;
                }
                if (leftMargin < leftEdge) {
                    leftMargin = leftEdge;
                    break;
                }
                publishProgress(leftMargin);
                // 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
                sleep(20);
            }
            // The visibility flag follows the direction of the scroll, not the final margin.
            if (speed[0] > 0) {
                isMenuVisible = true;
            } else {
                isMenuVisible = false;
            }
            return leftMargin;
        }

        /**
         * Runs on the UI thread, where layout params may be changed, once per published step.
         */
        @Override
        protected void onProgressUpdate(Integer... leftMargin) {
            menuParams.leftMargin = leftMargin[0];
            menu.setLayoutParams(menuParams);
        }

        /**
         * Applies the clamped end value, since the loop breaks before publishing it when it
         * overshoots.
         */
        @Override
        protected void onPostExecute(Integer leftMargin) {
            menuParams.leftMargin = leftMargin;
            menu.setLayoutParams(menuParams);
        }
    }

    /**
     * Requests the vehicle model list with an empty VehicleModel as input.
     */
    private void vehicleMode() {
        VehicleModel mVehicleModel = new VehicleModel();
        GetVehicleModeListRestClient mVehicleModeListService = new GetVehicleModeListRestClient(
                app, handle);
        mVehicleModeListService.getVehicleModeList(mVehicleModel,
                new VehicleModeResponseCallback1(), this);

    }

    private class VehicleModeResponseCallback1 implements
            RestCallback<ListObjectBean> {
        @Override
        public void onException(String errorNo, Object param) {
            Toast.makeText(getApplicationContext(), R.string.onexception,
                    Toast.LENGTH_SHORT).show();

        }

        /**
         * Status 0 inserts the returned list through VehicleModeHelper; other statuses show the
         * server message only when it is non-empty.
         */
        @Override
        public void onServiceDone(ListObjectBean tachographListOutPut,
                                  Object param) {
            if (tachographListOutPut.getStatus() == 0) {
                VehicleModeHelper mShop = VehicleModeHelper
                        .getInstance(getApplicationContext());
                mShop.insertShop(tachographListOutPut.getDataList());

            } else {
                if (tachographListOutPut.getMessage() != null
                        && !tachographListOutPut.getMessage().equals("")) {
                    Toast.makeText(MainActivity.this,
                            tachographListOutPut.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * 使用保存的用户名和密码重新登录
     * */
    public void againLogin(String authCode) {
        // Logs in again with the stored userName and passWord; the result arrives in
        // LoginCallback.
        LoginInput loginInfo = new LoginInput();
        loginInfo.setLoginName(userName);
        loginInfo.setPassword(passWord);
        LoginRestClient loginService = new LoginRestClient(app, handle);
        loginService.loginRenrirex(loginInfo,
                new LoginCallback(), this);
    }

    private class LoginCallback implements RestCallback<LoginBean> {
        @Override
        public void onException(String errorNo, Object param) {
            Toast.makeText(MainActivity.this, R.string.onexception,
                    Toast.LENGTH_SHORT).show();
        }

        /**
         * Status -1 shows the message and the login alert; every other status is taken as success
         * and saved.
         */
        @Override
        public void onServiceDone(LoginBean tachographListOutPut, Object param) {
            // 登陆错误码是 -1 弹出框提示
            if (tachographListOutPut.getStatus() == -1) {
                Toast.makeText(MainActivity.this,
                        tachographListOutPut.getMessage(),
                        Toast.LENGTH_LONG).show();

                LoginUtils utils = LoginUtils.getInstance(getApplicationContext());
                utils.loginAlertTxt(MainActivity.this);
            } else {// 否则，保存登录信息
                // Writes the new login state and registers push tags derived from authId, then
                // updates the in-memory fields and menu text to match.
                SharedPreferences.Editor edits = preferences.edit();
                edits.putInt("countLogin", 1);
                edits.putString("displayName", tachographListOutPut.getDisplayName());
                edits.putString("authId", tachographListOutPut.getAuthId());
                edits.putString("token", tachographListOutPut.getToken());
                // 推送
                PushManager.listTags(MainActivity.this);
                List<String> tags = Utils.getTagsList(tachographListOutPut.getAuthId());
                PushManager.setTags(MainActivity.this, tags);
                edits.commit();
                token = tachographListOutPut.getToken();
                authId = tachographListOutPut.getAuthId();
                displayName = tachographListOutPut.getDisplayName();
                menuText.setText(displayName);
            }
        }
    }

    /**
     * 菜单栏点击事件
     */
    public void titleBarOnClick(View view) {
        // The title-bar button toggles the menu; the switch button flips mapSwitchList between 1
        // (map) and 0 (list) and redisplays the main tab, which picks the fragment and icon.
        switch (view.getId()) {
            case R.id.LinlayoutClick: //菜单侧边栏
                if (isMenuVisible) {
                    scrollToContent();
                } else {
                    scrollToMenu();
                }
                break;
            case R.id.mapListToSwitchImg: // 地图列表切换
                if (mapSwitchList == 1) {
                    mapSwitchList = 0;
                } else {
                    mapSwitchList = 1;
                }
                ChooseTabFragment(0);
                break;
            default:
                break;
        }
    }

    /*底部tab按钮点击事件*/
    public void TabListener(View view) {
        // Click handler for the bottom tabs, forwarding the clicked view's id to TabChoose.
        TabChoose(view.getId());
    }

    /*tab切换显示*/
    private void TabChoose(int id) {
        // Each case stores the tab id before the token check, so after logging in onNewIntent can
        // return to the tab the user asked for; it then swaps the fragment, updates the title bar
        // through the handler and sets the tab icons.
        switch (id) {
            case R.id.tab_main: // 地图/列表
                tabFlag = id; // 记录选项卡
                ChooseTabFragment(main);
                handle.sendEmptyMessage(0);
                ChooseTabEditPages(main);
                break;
            case R.id.tab_order: // 订单
                tabFlag = id;
                if (token == null) {
                    showDialog();
                    return;
                }
                ChooseTabFragment(order);
                handle.sendEmptyMessage(1);
                ChooseTabEditPages(order);
                break;
            case R.id.tab_message: // 消息
                tabFlag = id;
                if (token == null) {
                    showDialog();
                    return;
                }
                ChooseTabFragment(message);
                handle.sendEmptyMessage(2);
                ChooseTabEditPages(message);
                break;
            case R.id.tab_me:// 关于我的
                tabFlag = id;
                if (token == null) {
                    showDialog();
                    return;
                }
                ChooseTabFragment(me);
                handle.sendEmptyMessage(3);
                ChooseTabEditPages(me);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the title bar for the tab index in msg.what; the same handler is passed to every
     * REST client created here, and unknown codes are ignored.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    contentImgss.setVisibility(View.VISIBLE);
                    contentTitleTxt.setVisibility(View.GONE);
                    mapListToSwitchImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    contentImgss.setVisibility(View.GONE);
                    contentTitleTxt.setText("我的订单");
                    contentTitleTxt.setVisibility(View.VISIBLE);
                    mapListToSwitchImg.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    contentImgss.setVisibility(View.GONE);
                    contentTitleTxt.setText("我的消息");
                    contentTitleTxt.setVisibility(View.VISIBLE);
                    mapListToSwitchImg.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    contentImgss.setVisibility(View.GONE);
                    contentTitleTxt.setText("我的EVCARD");
                    contentTitleTxt.setVisibility(View.VISIBLE);
                    mapListToSwitchImg.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides every added fragment, then adds the chosen one on its first visit or shows and
     * refreshes it on later ones, all in one transaction committed at the end.
     */
    private void ChooseTabFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case main:
                // mapSwitchList 1 shows the map and 0 shows the list, each with the toggle icon
                // pointing to the other view.
                if (mapSwitchList == 1) {// 地图
                    if (mMapFragment == null) {
                        mMapFragment = new MapFragment();
                        transaction.add(R.id.tab_content, mMapFragment);
                    } else {
                        transaction.show(mMapFragment);
                        mMapFragment.refreshMap();// 刷新地图
                    }
                    mapListToSwitchImg.setImageResource(R.drawable.map_switch_list);
                } else {
                    if (mLocationFragment == null) {
                        mLocationFragment = new LocationFragment();
                        transaction.add(R.id.tab_content, mLocationFragment);
                    } else {
                        transaction.show(mLocationFragment);
                        mLocationFragment.refreshData();// 刷新列表
                    }
                    mapListToSwitchImg.setImageResource(R.drawable.list_switch_map);
                }
                break;
            case order:
                // orgUser 0 shows the personal order list; any other value shows the business
                // order list.
                if (orgUser == 0) {
                    if (mOrderFragment == null) {
                        mOrderFragment = new OrderFragment();
                        transaction.add(R.id.tab_content, mOrderFragment);
                    } else {
                        transaction.show(mOrderFragment);
                        mOrderFragment.refreshOrder();
                    }
                } else {
                    if (mBusinessOrderFragment == null) {
                        mBusinessOrderFragment = new BusinessOrderFragment();
                        transaction.add(R.id.tab_content, mBusinessOrderFragment);
                    } else {
                        transaction.show(mBusinessOrderFragment);
                        mBusinessOrderFragment.refreshOrder();
                    }
                }
                break;
            case message:
                if (mMessageFragment == null) {
                    mMessageFragment = new MessageFragment();
                    transaction.add(R.id.tab_content, mMessageFragment);
                } else {
                    transaction.show(mMessageFragment);
                    mMessageFragment.refreshMyMessage();
                }
                break;
            case me:
                if (mMyDetailsFragment == null) {
                    mMyDetailsFragment = new MyDetailsFragment();
                    transaction.add(R.id.tab_content, mMyDetailsFragment);
                } else {
                    transaction.show(mMyDetailsFragment);
                    mMyDetailsFragment.refreshData();
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /*改变底部tab的图片*/
    private void ChooseTabEditPages(int index) {
        // Sets the focused icon on the selected tab and the plain icon on the other three.
        switch (index) {
            case main:
                tab_main_img.setImageResource(R.drawable.tab_order_foucs);
                tab_order_img.setImageResource(R.drawable.tab_order_list);
                tab_message_img.setImageResource(R.drawable.tab_message);
                tab_me_img.setImageResource(R.drawable.tab_mine);
                break;
            case order:
                tab_main_img.setImageResource(R.drawable.tab_order);
                tab_order_img.setImageResource(R.drawable.tab_order_list_foucs);
                tab_message_img.setImageResource(R.drawable.tab_message);
                tab_me_img.setImageResource(R.drawable.tab_mine);
                break;
            case message:
                tab_main_img.setImageResource(R.drawable.tab_order);
                tab_order_img.setImageResource(R.drawable.tab_order_list);
                tab_message_img.setImageResource(R.drawable.tab_mesage_foucs);
                tab_me_img.setImageResource(R.drawable.tab_mine);
                break;
            case me:
                tab_main_img.setImageResource(R.drawable.tab_order);
                tab_order_img.setImageResource(R.drawable.tab_order_list);
                tab_message_img.setImageResource(R.drawable.tab_message);
                tab_me_img.setImageResource(R.drawable.tab_mine_foucs);
                break;
            default:
                break;
        }
    }

    /*隐藏所有已添加的选项卡*/
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because fragments exist only after their first visit.
        if (mMapFragment != null) {
            transaction.hide(mMapFragment);
        }
        if (mLocationFragment != null) {
            transaction.hide(mLocationFragment);
        }
        if (mOrderFragment != null) {
            transaction.hide(mOrderFragment);
        }
        if (mMyDetailsFragment != null) {
            transaction.hide(mMyDetailsFragment);
        }
        if (mMessageFragment != null) {
            transaction.hide(mMessageFragment);
        }
        if (mBusinessOrderFragment != null) {
            transaction.hide(mBusinessOrderFragment);
        }
    }

    /*是否隐藏底部tab*/
    @Override
    public void HideTab(Boolean bol) {
        // Called by MapFragment through HideTabListener; true removes the tab bar from the layout
        // with GONE, false shows it again.
        if (bol) {
            tabBar.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据来源页面处理新的Intent
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The "activity" extra names the caller; a missing extra becomes "" and falls into the
        // last branch.
        super.onNewIntent(intent);
        String activity = intent.getStringExtra("activity");
        if (activity == null) {
            activity = "";
        }
        if (activity.equals("LoginActivity")) { // 处理个人信息
            // After login every field is reloaded from preferences; a tab that was requested while
            // logged out is replayed if a token now exists, otherwise the main tab is shown.
            token = preferences.getString("token", null);
            orgUser = preferences.getInt("orgUser", 0);
            authId = preferences.getString("authId", "");
            userName = preferences.getString("userName", "");
            passWord = preferences.getString("passWord", "");
            displayName = preferences.getString("displayName", "登录");
            menuText.setText(displayName);
            if (tabFlag != 0 && token != null) {
                TabChoose(tabFlag);
            } else {
                ChooseTabFragment(main);
            }
        } else if (activity.equals("SearchActivity")) { // 处理搜索信息
            // Search results go only to the map fragment, and only if it has already been created.
            ShopInfo shopinfo = (ShopInfo) intent.getSerializableExtra("ShopInfo");
            if (mMapFragment != null) {
                mMapFragment.refreshSearch(shopinfo);
            }
        } else { // 其它情况（如OrderActivity）回到主页地图
            // Any other caller resets to the map view and brings back the main tab's fragment,
            // title and icons.
            mapSwitchList = 1;
            ChooseTabFragment(main);
            handle.sendEmptyMessage(0);
            ChooseTabEditPages(main);
        }
    }

    /**
     * Login prompt used whenever an action needs a token; 确定 opens LoginActivity, 取消 only closes,
     * and the dialog cannot be dismissed in any other way.
     */
    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定需要登录？");
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(
                        MainActivity.this,
                        LoginActivity.class));
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 注册广播接收器
     */
    private void startReceiver() {
        // Listens only for MAIN_BATTERY_ACTION; the receiver lives as long as this activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MAIN_BATTERY_ACTION);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * 收到广播后刷新未读消息小红点
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; this one re-checks unread messages for the current
            // userName.
            String action = intent.getAction();
            if (MAIN_BATTERY_ACTION.equals(action)) {
                queryMsgWhetherRead(userName);
            }
        }
    }

    /**
     * 查询消息结果反馈
     */
    private class GetMessageCallback implements RestCallback<ListObjectBean> {

        /**
         * A failed request only shows the generic error toast.
         */
        @Override
        public void onException(String errorNo, Object param) {
            Toast.makeText(getApplicationContext(), R.string.onexception,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceDone(ListObjectBean sowingBean, Object param) {

            // On status 0, a non-empty list is stored under userName, and the red dot is
            // re-checked either way; other statuses are ignored.
            if (sowingBean.getStatus() == 0) {
                // 插入数据库
                if (sowingBean.getDataList().size() > 0) {
                    MessageHelper mMessageHelper = MessageHelper
                            .getInstance(getApplicationContext());
                    mMessageHelper.insertMessageInfo(sowingBean.getDataList(), userName);
                }
                // 查询是否有未读消息
                queryMsgWhetherRead(userName);
            }
        }
    }

    /**
     * 获取欢迎页地址
     */
    public void getWelcomePagesUrlService() {

        // Requests the welcome-page data with app type 1; UrlRestClient handles the reply.
        VersionBean mParamObject = new VersionBean();
        mParamObject.setAppType(1);// APP端

        GetWelcomePagesUrlService mGetWelcomePagesUrlService = new GetWelcomePagesUrlService(
                app, handle);
        mGetWelcomePagesUrlService.getVersion(
                mParamObject, new UrlRestClient(), this);
    }

    /**
     * The reply's message field carries the welcome image URL; failures are ignored silently.
     */
    class UrlRestClient implements RestCallback<BaseBean> {

        @Override
        public void onException(String errorNo, Object param) {
        }

        @Override
        public void onServiceDone(final BaseBean result, Object param) {
            // 进行判断status=0，获取欢迎图片地址
            if (result.getStatus() == 0) {
                // 进行判断是否进行了更新
                if (imageUrl.equals("") || !imageUrl.equals(result.getMessage())) {
                    // 下载url对应的图片并保存为splash.jpg，保存成功后才更新url
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The download and file write run on a new thread to keep network work
                            // off the UI thread; the URL is stored only after the image is saved,
                            // so a failed download is tried again on a later launch.
                            Bitmap data = Tools
                                    .downloadBitmap(result.getMessage());
                            if (data != null) {
                                Boolean set = Tools.saveMyBitmap(file,
                                        data);
                                if (set) {
                                    SharedPreferences.Editor edits = preferences
                                            .edit();
                                    edits.putString("splashUrl", result.getMessage());
                                    edits.commit();
                                }
                            }
                        }
                    }).start();

                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that startReceiver registered.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        super.onDestroy();
    }
}
