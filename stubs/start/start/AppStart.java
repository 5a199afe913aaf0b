/*
 * The host's part of the start (a stand-in for the phone and its launcher; none of the app's logic is here).
 * It starts the backend stand-in on 127.0.0.1, points the app at it (System property carsharing.server), starts the
 * app from the launcher activity of its manifest under Robolectric, then applies the steps of System property
 * `steps` (separated by ';'):
 *   tap:NAME        tap the shown view whose id is NAME, else the shown text equal to NAME (else containing it)
 *   type:NAME=TEXT  type TEXT into the shown field whose id is NAME
 *   back            press back
 *   wait:SECONDS    let that much time pass (the app's timers and the network run meanwhile)
 * After the start and after each step it prints the screen (activity, top fragment, visible texts) and saves a PNG
 * of it under target/start/. Run it as the README says: mvn test -Dtest=AppStart -Dsteps="…".
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import stubserver.StubServer;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static StubServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 0));
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        // A phone's first location fix comes about a second after the request, after the home page's settings.
        if (System.getProperty("carsharing.locDelay") == null) System.setProperty("carsharing.locDelay", "1000");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
        launch.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        // A phone binds the app's services when asked; Robolectric hands back no binder, so the host binds the MQTT
        // library's service for the app.
        Intent mqtt = new Intent(app, org.eclipse.paho.android.service.MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(mqtt.getComponent(),
                Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get().onBind(mqtt));
        open(launch);
        settle(Duration.ofMillis(500));
        print("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            apply(step);
            print(step);
        }
    }

    private void apply(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "tap": {
                View v = find(arg);
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v == null) throw new IllegalArgumentException("nothing shown to tap: " + arg);
                v.performClick();
                settle(Duration.ofMillis(300));
                break;
            }
            case "type": {
                String[] kv = arg.split("=", 2);
                View v = find(kv[0]);
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no shown field " + kv[0]);
                ((EditText) v).setText(kv.length > 1 ? kv[1] : "");
                settle(Duration.ofMillis(100));
                break;
            }
            case "back":
                top().onBackPressed();
                settle(Duration.ofMillis(300));
                break;
            case "wait":
                settle(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Lets time pass in small slices: the main looper's clock moves on and background work (network) gets real time. */
    private void settle(Duration d) throws InterruptedException {
        long left = Math.max(d.toMillis(), 50);
        while (left > 0) {
            long slice = Math.min(left, 100);
            Thread.sleep(slice);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            follow();
            left -= slice;
        }
    }

    /** Opens the activities the app started and drops the ones it finished. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) open(next);
        while (stack.size() > 1 && stack.peek().get().isFinishing()) stack.pop().pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started a missing activity " + intent.getComponent(), e);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private View find(String name) {
        View root = top().getWindow().getDecorView();
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) if (id != 0 && v.getId() == id) return v;
        for (View v : shown) if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(name)) return v;
        for (View v : shown) if (v instanceof TextView && ((TextView) v).getText().toString().contains(name)) return v;
        return null;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void print(String step) throws Exception {
        Activity a = top();
        StringBuilder s = new StringBuilder("=== after ").append(step).append('\n');
        s.append("activity: ").append(a.getClass().getName()).append('\n');
        if (a instanceof FragmentActivity) s.append("fragment: ").append(topFragment(((FragmentActivity) a).getSupportFragmentManager().getFragments())).append('\n');
        List<View> shown = new ArrayList<>();
        collect(a.getWindow().getDecorView(), shown);
        s.append("texts:");
        for (View v : shown) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                s.append(" [").append(((TextView) v).getText().toString().replace('\n', ' ')).append(']');
            }
        }
        View root = a.getWindow().getDecorView().getRootView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d.png", shot++));
            try (FileOutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            s.append("\npicture: ").append(png.getPath());
        }
        System.out.println(s);
    }

    private static String topFragment(List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isVisible()) {
                String child = topFragment(f.getChildFragmentManager().getFragments());
                return f.getClass().getName() + (child.equals("-") ? "" : " > " + child);
            }
        }
        return "-";
    }
}
