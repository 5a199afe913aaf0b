/*
 * Checks adding, listing and deleting a logged-in user's drivers against a local stub server under
 * Robolectric with a paused main looper. Class setup points the carsharing.server property at the
 * stub, and each test's setup logs in with the SMS code the stub recorded. One test saves a driver
 * through the view model and finds it in the list by name and the returned id. The other test
 * clears the user's drivers and saves one, then opens the select page with that driver chosen. It
 * deletes the driver from its row and expects the list to empty and the self row to be checked.
 * The stub is not reset between tests, so server state carries from one case to the other.
 */
package com.telnerex.dalrebex_module_store.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.activity.vehicleUser.SelectVehicleUserActivity;
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo;
import com.telnerex.module_base.entity.vehicleUser.CarUserUpdateOrSaveRes;
import com.telnerex.module_base.entity.vehicleUser.GetCarUserListRes;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Managing drivers: a driver saved for the logged-in user comes back in his driver list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleUserVMTest {
    private static final String PHONE = "13800138011";
    /**
     * Static so the class hooks and issuedCode() share one stub for both tests.
     */
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // issuedCode() reads the code for the request just sent, so that request must have settled
        // first.
        login.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
    }

    @Test
    public void anAddedDriverIsListed() throws Exception {
        VehicleUserVM vm = new VehicleUserVM(app);
        // The map carries the save request's fields; the identity type goes in as an integer.
        Map<String, Object> map = new HashMap<>();
        map.put("relateName", "张三");
        map.put("relateIdentityType", 1);
        map.put("relateIdentityNo", "310101199001011234");
        map.put("phone", "13900139000");
        vm.carUserUpdateOrSave(map);
        settle();
        CarUserUpdateOrSaveRes saved = vm.getCarUserUpdateOrSaveResLiveData().getValue();
        assertNotNull("not saved: " + vm.getMsgTip().getValue(), saved);
        // 1 is success as the add-driver page reads it (it then hands the driver to the order page)
        assertEquals(Integer.valueOf(1), saved.getValidateError());

        vm.getCarUserList();
        settle();
        GetCarUserListRes list = vm.getCarUserListLiveData().getValue();
        assertNotNull("no list: " + vm.getMsgTip().getValue(), list);
        boolean found = false;
        for (CarUserInfo u : list.getCarUserInfoList()) {
            // The |= keeps found true once any row matches. A row counts only if both its name and
            // the id this save returned match, so a driver with the same name from the other case
            // does not count.
            found |= "张三".equals(u.getRelateName()) && saved.getDataId().equals(u.getDataId());
        }
        assertTrue("the added driver is not in the list", found);
    }

    @Test
    public void aDeletedDriverLeavesTheSelectPage() throws Exception {
        VehicleUserVM vm = new VehicleUserVM(app);
        vm.getCarUserList(); // drivers the other case left
        settle();
        // Every listed driver gets a delete request; all of their answers settle together after
        // the loop.
        for (CarUserInfo u : vm.getCarUserListLiveData().getValue().getCarUserInfoList()) vm.carUserDelete(u.getDataId());
        settle();
        Map<String, Object> map = new HashMap<>();
        map.put("relateName", "张三");
        map.put("relateIdentityType", 1);
        map.put("relateIdentityNo", "310101199001011234");
        map.put("phone", "13900139000");
        vm.carUserUpdateOrSave(map);
        settle();
        vm.getCarUserList();
        settle();
        // After clearing and one save, the driver just saved is expected as the only row.
        CarUserInfo zhang = vm.getCarUserListLiveData().getValue().getCarUserInfoList().get(0);

        // the vehicle detail's 用车人 opens the page with 张三 chosen (RouteUtils.startSelectVehicleUserActivity)
        Intent intent = new Intent(app, SelectVehicleUserActivity.class).putExtra("isMeSelf", false)
                .putExtra("showSelf", true).putExtra("channel", 0).putExtra("carUserInfo", zhang);
        // setup() takes the activity through create, start and resume, so its list request goes
        // out before the settle.
        SelectVehicleUserActivity page = Robolectric.buildActivity(SelectVehicleUserActivity.class, intent).setup().get();
        settle();
        RecyclerView rows = page.findViewById(R.id.rcvVehicleUser);
        // The one row is the chosen driver saved above.
        assertEquals(1, rows.getAdapter().getItemCount());
        // getChildAt(0) relies on the RecyclerView having laid its row out during setup and
        // settle.
        rows.getChildAt(0).findViewById(R.id.llDelete).performClick();
        settle();
        assertEquals("the deleted driver is still listed", 0, rows.getAdapter().getItemCount());
        ImageView me = page.findViewById(R.id.ivMe);
        // The self row's image is compared by the resource it was created from, so the check holds
        // whichever drawable instance is shown.
        assertEquals("本人 is not checked again", R.mipmap.icon_check, shadowOf(me.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each of 20 rounds sleeps 50 ms for network threads, then runs their posts on the paused main
     * looper, about one second in all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fetches the stub's SMS record for this phone and returns the digits of its "code" field. If
     * there is no code, it fails with the body in the message.
     */
    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
