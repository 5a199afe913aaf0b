/*
 * Drives a whole rating flow under Robolectric against a local stub HTTP server. The class setup
 * starts the server and passes its address to the app through a system property. Each test's setup
 * logs a user in with the SMS code read back from the server's admin paths, books and pays a store
 * order, then moves it to status 6 through those paths. The tests load SubmitEvaluationNewFragment
 * into a bare Fragmentation host, and a registered Brother starts every page the screens post on
 * the EventBus, so the test can reach that page. With the main looper paused, each step that waits
 * on the network or a delay has to be followed by settle().
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrebex.BaseApplication;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.view.investigation.SatisfactionSurveyDialogFragment;
import androidx.viewpager2.widget.ViewPager2;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.dalrebex_module_store.view.order.StoreOrderEvaluateFragment;
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderAdvanceViewModule;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.entity.PayOrderReq;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;
import com.telnerex.module_base.widget.RatingBar;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Scanner;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Rating the trip: on a completed store order the new evaluation page takes four star ratings and a
 * text; 提交评价 sends them, the stand-in records the evaluation and answers the points the text earns, and
 * the page gives way to the order's evaluation page, which offers the trip's reward coupons to claim.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubmitEvaluationNewFragmentTest {
    /**
     * Used both to ask for the SMS code and in the per-user admin paths (sms, verified), so login
     * and those calls must use the same number.
     */
    private static final String PHONE = "13800138311";
    /**
     * Shared by every test: started once before them and stopped after them, with per-test state
     * cleared by the reset call instead.
     */
    private static StubServer server;
    private Application app;
    /**
     * Id of the order booked in finishATrip; both tests open the rating page for it, and the first
     * test reads the server's record of it at the end.
     */
    private String contractId;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set ahead of super.onCreate so the host runs with an AppCompat theme from its start.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // loadRootFragment needs a view id; the tests find this container again as the first
            // child of android.R.id.content and read the id from it.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** Does what the home fragment does with the pages the order screens post: starts them on top. */
    public static class Brother {
        final Host host;
        /**
         * The page most recently posted, or null before any; the tests check its type to tell
         * which screen the flow reached.
         */
        ISupportFragment last;

        Brother(Host host) {
            this.host = host;
        }

        /**
         * Runs for each StartMainBrotherFragmentEvent posted while this object is registered:
         * records the fragment, then starts it on top of the host's stack.
         */
        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            last = event.fragment;
            host.start(event.fragment);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server take a free port; the property carries that port into the app's
        // base address and is set before any app code runs in the tests.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @Before
    public void finishATrip() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the startup provider on the test application before any view model or model is
        // built on it.
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The digits of the "code" field are cut out of the admin JSON by replaceAll; if the
        // pattern does not match, the whole response is passed on as the code.
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        // Marks the user verified through the admin path before any booking is made.
        admin("POST", "users/" + PHONE + "/verified");
        // Pickup is tomorrow at 10:00 and return the day after at 10:00, so the trip is always one
        // day long and in the future, whatever day the test runs.
        String day = LocalDate.now().plusDays(1).toString();
        String next = LocalDate.now().plusDays(2).toString();
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, day + " 10:00:00", next + " 10:00:00",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        // first() waits for the create call's first emission; a storeCode of 0 is the success
        // expected, and on failure the server's message becomes the assertion text.
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        contractId = created.getData().getContractId();
        StoreOrderAdvanceViewModule advance = new StoreOrderAdvanceViewModule(app);
        // The answer lands in the view model's LiveData only after settle() runs the looper, so it
        // is read afterwards.
        advance.getStoreOrderPrepaymentInfo(contractId, 1, 0, 0);
        settle();
        GetStoreOrderPrepaymentInfoRes prepay = advance.getStoreOrderPrepaymentInfoResLiveData().getValue();
        PayOrderReq pay = new PayOrderReq();
        // Pays with the order number and e-coin offset taken from the prepayment answer, on
        // channel "3".
        pay.setPayOrderNo(prepay.getPayOrderNo());
        pay.setPayChannel("3");
        pay.setEbAmount(prepay.geteCoinOffset());
        advance.payOrder(pay);
        settle();
        // Sets the order straight to status 6 on the server, so the rating page opens for an order
        // in that state.
        admin("POST", "contracts/" + contractId + "/status/6");
    }

    @After
    public void reset() throws Exception {
        // Clears the server's state so the next test books its own order from scratch; the server
        // keeps running.
        admin("POST", "reset");
    }

    @Test
    public void ratingsAndTextAreSubmitted() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Brother brother = new Brother(host);
        EventBus.getDefault().register(brother);
        SubmitEvaluationNewFragment page = SubmitEvaluationNewFragment.Companion.newInstance(contractId, true);
        try {
            // The first child of android.R.id.content is the FrameLayout Host made, whose
            // generated id is only known at run time.
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            host.loadRootFragment(container, page);
            settle();
            View view = page.requireView();
            int[] bars = {R.id.ratbar1, R.id.ratbar2, R.id.ratbar3, R.id.ratbar4};
            // Paired by index with bars: ratbar1 gets 5 stars, ratbar2 4, ratbar3 5, ratbar4 3,
            // the same "5 4 5 3" the server's record is checked for at the end.
            int[] stars = {5, 4, 5, 3};
            // On a phone screen the star rows, the comment field and the submit button show.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            // Measured and laid out by hand at 1080×1920 so each view has a real height for the
            // checks below.
            view.layout(0, 0, 1080, 1920);
            for (int id : new int[] {R.id.ratbar1, R.id.ratbar2, R.id.ratbar3, R.id.ratbar4, R.id.tv_service_msg, R.id.tvEvaluation}) {
                // The resource entry name makes the failure message name the view that has no
                // height.
                assertTrue(view.getResources().getResourceEntryName(id) + " not shown", view.findViewById(id).getHeight() > 0);
            }
            assertEquals("提交评价", ((TextView) view.findViewById(R.id.tvEvaluation)).getText().toString());
            // the 上传照片 tile takes its tap on the control that wraps its icon and label
            androidx.recyclerview.widget.RecyclerView tiles = view.findViewById(R.id.rv_evaluate_type);
            View photo = null;
            // Only tiles the RecyclerView has laid out are scanned; if several carry the label,
            // the last one wins.
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView label = tiles.getChildAt(i).findViewById(R.id.tv_cenf_pic_num);
                if ("上传照片".contentEquals(label.getText())) photo = label;
            }
            assertTrue("no 上传照片 tile", photo != null);
            while (!photo.isClickable()) photo = (View) photo.getParent();
            // The walk up stops at the nearest clickable ancestor, which has to be the tile's
            // take-photo wrapper.
            assertEquals(R.id.ll_sf_take_photo, photo.getId());
            // Children are zero-based, so stars[i] - 1 taps the star giving that score: for
            // ratbar4, 3 stars taps child 2.
            for (int i = 0; i < bars.length; i++) {
                ((RatingBar) view.findViewById(bars[i])).getChildAt(stars[i] - 1).performClick();
            }
            // each rated row shows its score and word beside its stars
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll_ratbar4).getVisibility());
            // A score of 3 on the fourth row shows the word 较满意.
            assertEquals("较满意", ((TextView) view.findViewById(R.id.tv_ratbar_msg4)).getText().toString());
            // what the text dialog writes back into the page
            ((TextView) view.findViewById(R.id.tv_service_msg)).setText("车很干净，取车也方便");
            // The submit sends whatever tv_service_msg holds, so the text is set before this tap.
            view.findViewById(R.id.tvEvaluation).performClick();
            settle();

            String said = page.getSubmitEvaluationViewModel().getMessageLiveData().getValue();
            // The null check runs first so a missing message fails the assertion with a null text
            // instead of throwing.
            assertTrue(said, said != null && said.startsWith("评价成功，50积分"));
            // A successful submit posts the evaluation page on the EventBus, and Brother records
            // it as last.
            assertTrue("no evaluation page: " + brother.last, brother.last instanceof StoreOrderEvaluateFragment);
            // the evaluation page offers the trip's reward coupons, and 领取 claims them
            settle();
            // The extra settle lets the evaluation page load its coupon answer before its view is
            // read.
            View evaluated = ((StoreOrderEvaluateFragment) brother.last).requireView();
            assertEquals(View.VISIBLE, evaluated.findViewById(R.id.ll_counpons).getVisibility());
            // The count 2 is what the server answers for this trip's coupons.
            assertEquals("您有2张优惠券可领取", ((TextView) evaluated.findViewById(R.id.tv_counpons)).getText().toString());
            evaluated.findViewById(R.id.tv_receive).performClick();
            settle();
            assertEquals("已领取", ((TextView) evaluated.findViewById(R.id.tv_receive)).getText().toString());
        } finally {
            // Unregistered in finally so a failed assertion does not leave this Brother on the
            // default bus for later tests.
            EventBus.getDefault().unregister(brother);
        }
        String order = admin("GET", "contracts/" + contractId);
        // Read after all UI steps: the server's order record must list the four scores in bar
        // order and then the text.
        assertTrue(order, order.contains("评价 5 4 5 3 车很干净，取车也方便"));
    }

    /**
     * The page asks for the trip's satisfaction survey (scene 3): the stand-in's questionnaire opens over it, its
     * first question shows its words, and an answer is taken and turns to the next question.
     */
    @Test
    public void theTripsSurveyOpensAndTakesAnAnswer() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Brother brother = new Brother(host);
        EventBus.getDefault().register(brother);
        try {
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            host.loadRootFragment(container, SubmitEvaluationNewFragment.Companion.newInstance(contractId, true));
            settle();
            // Opening the rating page alone posts the survey, so it is the page Brother started
            // last.
            assertTrue("no survey: " + brother.last, brother.last instanceof SatisfactionSurveyDialogFragment);
            SatisfactionSurveyDialogFragment survey = (SatisfactionSurveyDialogFragment) brother.last;
            View view = survey.requireView();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
            settle();
            // The first child fragment holds the first question page.
            View question = survey.getChildFragmentManager().getFragments().get(0).requireView();
            assertEquals("车辆是否干净整洁？", ((TextView) question.findViewById(R.id.tvContent)).getText().toString());
            assertEquals("干净", ((TextView) question.findViewById(R.id.tvAgree)).getText().toString());
            question.findViewById(R.id.rlAgree).performClick();
            settle();
            // Item index 1 means the first answer moved the pager on by one page.
            assertEquals("not on the second question", 1, ((ViewPager2) view.findViewById(R.id.ssViewPager2)).getCurrentItem());
            // the other two answers end the survey: its closing card shows, then the rating page is back on top
            for (String page : new String[] {"2/3", "3/3"}) {
                boolean answered = false;
                for (int round = 0; round < 10 && !answered; round++) {
                    for (androidx.fragment.app.Fragment f : survey.getChildFragmentManager().getFragments()) {
                        View v = f.getView();
                        TextView number = v == null ? null : v.findViewById(R.id.tvPageNumber);
                        // The answered flag keeps one click per label even if several child views
                        // show it.
                        if (!answered && number != null && page.equals(number.getText().toString())) {
                            v.findViewById(R.id.rlAgree).performClick();
                            answered = true;
                        }
                    }
                    settle();
                }
            }
            // the closing card closes the survey when its animation ends, or at once on its close icon
            for (int round = 0; round < 10 && !(host.getTopFragment() instanceof SubmitEvaluationNewFragment); round++) {
                for (androidx.fragment.app.Fragment f : survey.getChildFragmentManager().getFragments()) {
                    View close = f.getView() == null ? null : f.getView().findViewById(R.id.ivClose);
                    if (round > 1 && close != null && close.isShown()) close.performClick();
                }
                settle();
            }
            assertTrue("survey still open: " + host.getTopFragment(), host.getTopFragment() instanceof SubmitEvaluationNewFragment);
        } finally {
            EventBus.getDefault().unregister(brother);
        }
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 50 ms real sleep, which lets background network threads post their
        // answers, then 100 ms of looper clock that runs posted work and delays: about 1.5 s real
        // time and 3 s of clock in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Calls the server's /__stub/ admin paths and returns the body as one string, or "" for an
     * empty body; a POST sends an empty body, and an HTTP error status makes getInputStream throw
     * and fail the test.
     */
    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole stream as a single token.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
