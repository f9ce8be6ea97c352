/*
 * Tests the trade login, broker select, settlement confirm, login-record picker, advertisement and
 * phone-registration screens under Robolectric, with TradeServer and WebServiceServer running
 * locally. Before each test, prepare starts both servers, binds FutureTradeService inside the JVM,
 * waits for the long-connection init callback and the fetched broker list, and loads that list
 * into BrokerManager; cleanUp clears the login and stops everything again. Started activities are
 * only recorded by their shadows, so each test builds the next screen itself with start and hands
 * its result back with returnResult. Because server replies arrive on other threads, waitFor polls
 * while idling the main looper. TradeLoginScreenshotTest reuses the static helpers.
 */
package com.teltavan.futuresapp.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.CommonUrlActivity;
import com.teltavan.futuresapp.business.TradeLoginBusiness;
import com.teltavan.futuresapp.communicate.impl.TradeServerConnector;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage;
import com.teltavan.futuresapp.manager.BrokerManager;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.model.entity.TradeLoginRecordEntity;
import com.teltavan.futuresapp.service.FutureTradeService;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;
import com.teltavan.futuresapp.view.common.IndexBar;

import com.sun.net.httpserver.HttpServer;
import com.teltavan.futuresapp.event.trade.TradeLoginEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import stub.trade.TradeServer;
import stub.web.WebServiceServer;

/** Jobs J11-J13: the trade login screens against the trade and web-service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginActivityTest {

    @Before
    public void setUp() {
        // Every test gets freshly started servers and a freshly bound service, so no connection or
        // login carries over from an earlier test.
        prepare();
    }

    @After
    public void tearDown() {
        cleanUp();
    }

    /**
     * Must run before any screen is built, so that BrokerSelectActivity finds the broker list
     * already set in BrokerManager. The servers are started first because the init and the broker
     * fetch below connect to them.
     */
    static void prepare() {
        TradeServer.start();
        WebServiceServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // what the app's start does before this screen: init, the trade service binding, the broker list
        Utils.init(app);
        PrivateSettingManager.getInstance().initAllData();
        // With the first-open flag false, openLogin does not show the statement dialog; the
        // first-open test sets the flag back to true itself.
        app.getSharedPreferences("demo_data", Context.MODE_PRIVATE).edit().putBoolean("isfirstopen", false).commit();
        // The service built here is registered as the binder that any bindService call for
        // FutureTradeService receives, so the app's binding completes without a real process.
        FutureTradeService service = Robolectric.setupService(FutureTradeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FutureTradeService.class), service.onBind(null));
        // Stays null until init calls back, and waitFor checks only for non-null, so a false
        // result also ends the wait.
        AtomicReference<Boolean> bound = new AtomicReference<>();
        TradeLongConnectionManager.getInstance().init(app, bound::set);
        AtomicReference<TradeMessageBase> brokers = new AtomicReference<>();
        // The broker list is fetched over its own connection; the reply message is stored through
        // the callback.
        TradeServerConnector.getInstance().startConnection(BuildConfig.FORWARD_SERVER_IP, 21003, new TradeFetchBrokersMessage(), brokers::set);
        // If 8 seconds pass without both callbacks, waitFor returns anyway and the cast below
        // fails on a null reply, which fails the setup.
        waitFor(() -> bound.get() != null && brokers.get() != null);
        BrokerManager.getInstance().setBrokerInfoList(((TradeFetchBrokersMessage) brokers.get()).getBrokerInfoList());
    }

    /**
     * The managers are singletons that outlive a test, so the login is cleared and the status
     * forced to Disconnected; the next test can then assert on these from a known starting state.
     * The first four steps match logout; stopping the servers is what sets it apart.
     */
    static void cleanUp() {
        TradeSettingManager.getInstance().stopCheckThread();
        TradeSettingManager.getInstance().clearTradeLogin();
        TradeLongConnectionManager.getInstance().stopTradeConnection();
        TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
        TradeServer.stop();
        WebServiceServer.stop();
    }

    /**
     * Checks the condition, idles the main looper so callbacks that were posted there run, and
     * sleeps 10 ms, until the condition holds or 8000 ms have passed. It never fails on a timeout;
     * callers assert afterwards. A condition already true on the first check skips the loop and
     * costs one idle.
     */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        // Runs anything posted after the last check, so the caller sees the state that follows it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as its own frame: ButterKnife ignores a second click before the main looper runs again. */
    static void tap(View view) {
        view.performClick();
        // Runs the handlers the click posted, such as a toast or a started activity, before the
        // caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when no toast has been shown since the last ShadowToast.reset, which typeAndLogin
     * relies on when it waits for a toast.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search for the first TextView with exactly this text and a click listener;
     * labels with the same text but no listener are passed over. Returns null when nothing
     * matches, and text must not be null.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails when the screen under test started nothing or started a different activity; otherwise
     * it builds the started activity from that intent and takes it through setup.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The started activity's result handed back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to, ShadowActivity.IntentForResult request) {
        // The started screen must already have finished itself, and its result code and intent are
        // delivered with the request's intent, so the receiving screen's onActivityResult sees the
        // request it made.
        ShadowActivity shadow = shadowOf(from);
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Built without an intent, as a screen opened directly.
     */
    static TradeLoginActivity openLogin() {
        return Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
    }

    /** Taps the broker field, picks the broker in the broker select screen and returns to the login screen. */
    static void pickBroker(TradeLoginActivity login, boolean simulated, String name) {
        // With no saved login records, the broker field starts BrokerSelectActivity for a result;
        // with records it starts TradeBrokerSelectDialogActivity instead, as the shortcut test
        // shows.
        tap(login.findViewById(R.id.broker_input));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        BrokerSelectActivity select = start(BrokerSelectActivity.class, request.intent);
        if (simulated) {
            // Switches to the simulation tab so that its pane, which holds the simulated brokers,
            // is the one searched and shown.
            tap(select.findViewById(R.id.simul_trade_title));
        }
        View cell = find(select.findViewById(simulated ? R.id.simul_broker_container : R.id.broker_container), name);
        // Fails if the searched pane is not the visible one, for instance when the tab switch did
        // not happen.
        assertEquals(View.VISIBLE, select.findViewById(simulated ? R.id.simul_broker_layoutview : R.id.broker_layoutview).getVisibility());
        tap(cell);
        returnResult(select, login, request);
        // Confirms that the login screen filled the field from the returned result.
        assertEquals(name, ((EditText) login.findViewById(R.id.broker_input)).getText().toString());
    }

    static void typeAndLogin(TradeLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        // Clears old toasts so that the wait below ends only on a toast from this attempt.
        ShadowToast.reset();
        // Drains every recorded started activity, so the peek in the wait sees only a screen
        // started by this login.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // screens opened before the login are not what it waits for
        }
        // Ends on the first of three outcomes: the screen finishes after a successful login, a
        // toast reports a refusal, or a new screen such as the settlement confirm is started. A
        // timeout leaves the caller's assertions to fail.
        tap(login.findViewById(R.id.login_button));
        waitFor(() -> login.isFinishing() || toast() != null || shadowOf(login).peekNextStartedActivity() != null);
    }

    static void assertLoggedIn(TradeLoginActivity login, String brokerID, String user) {
        // The latest toast goes into the message, so a refused login shows its reason on failure.
        assertTrue("login screen still open, toast " + toast(), login.isFinishing());
        assertEquals(TradeLoginActivity.RESULT_CODE_OK, shadowOf(login).getResultCode());
        assertTrue(TradeSettingManager.getInstance().isCurrentLogined());
        assertEquals(brokerID, TradeSettingManager.getInstance().getBrokerID());
        assertEquals(user, TradeSettingManager.getInstance().getUserID());
        assertEquals(TradeLongConnectionStatus.TradeLongConnectionStatus_Connected,
                TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus());
    }

    /** Records the login events posted on the event bus. */
    public static class LoginEvents {
        final List<TradeLoginEvent> received = new ArrayList<>();

        @Subscribe
        public void onTradeLogin(TradeLoginEvent event) {
            received.add(event);
        }
    }

    /**
     * Clears the login like cleanUp but leaves both servers running, so the same test can open the
     * login screen again.
     */
    static void logout() {
        TradeSettingManager.getInstance().stopCheckThread();
        TradeSettingManager.getInstance().clearTradeLogin();
        TradeLongConnectionManager.getInstance().stopTradeConnection();
        TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
    }

    @Test
    public void eachEmptyFieldAndTheUncheckedTermsGiveTheirToast() {
        TradeLoginActivity login = openLogin();
        View button = login.findViewById(R.id.login_button);
        // Each tap is refused at the first item still missing, in this order: broker, account,
        // password, then the terms checkbox.
        tap(button);
        assertEquals("请输入开户公司", toast());
        pickBroker(login, false, "中信期货");
        tap(button);
        assertEquals("请输入资金账号", toast());
        ((EditText) login.findViewById(R.id.username_input)).setText("10001");
        tap(button);
        assertEquals("请输入登录密码", toast());
        ((EditText) login.findViewById(R.id.password_input)).setText("123456");
        tap(button);
        assertEquals("请先确认服务条款", toast());
        // After the last refusal the mask layer is still invisible and the screen still open.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.mask_layer).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstOpenShowsTheStatementUntilAgreedAndTheTermsOpenInAWebPage() {
        // Sets the flag back to true before the screen is built, undoing what prepare wrote.
        RuntimeEnvironment.getApplication().getSharedPreferences("demo_data", Context.MODE_PRIVATE).edit().putBoolean("isfirstopen", true).commit();
        TradeLoginActivity login = openLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ok = dialog.findViewById(R.id.ok);
        // The OK button stays disabled until the checkbox in the dialog is ticked.
        assertFalse(ok.isEnabled());
        tap(dialog.findViewById(R.id.ischeck));
        tap(ok);
        assertFalse(dialog.isShowing());
        // Agreeing stores false, so the statement is not shown on the next open.
        assertFalse(login.getSharedPreferences("demo_data", Context.MODE_PRIVATE).getBoolean("isfirstopen", true));

        // The agreement label starts CommonUrlActivity, and the terms page's address is checked as
        // the last URL its WebView loaded.
        tap(login.findViewById(R.id.agreement_label));
        CommonUrlActivity terms = start(CommonUrlActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("http://www.terms.example/fw.html", shadowOf((WebView) terms.findViewById(R.id.common_url_web_view)).getLastLoadedUrl());
    }

    @Test
    public void simulatedBrokerLogsInWithoutTheUserCheck() {
        TradeLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
        pickBroker(login, true, "模拟交易");
        // the screen starts on the forced login (position 1), and the switch reads 是 there
        ToggleSwitch force = login.findViewById(R.id.force_relogin);
        assertEquals("是", ((TextView) force.getChildAt(force.getCheckedTogglePosition())).getText().toString());
        // "demo" is no registered user of the web service: a user check would refuse it
        typeAndLogin(login, "demo", "111111");
        // The simulated broker's ID is expected to be 9001.
        assertLoggedIn(login, "9001", "demo");
        // A successful login also stores the user as the last one logged in.
        assertEquals("demo", PrivateSettingManager.getInstance().getLastLoginUserID());
    }

    @Test
    public void realBrokerWithRegisteredUserLogsInAndTheRecordIsSaved() {
        TradeLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
        pickBroker(login, false, "国泰君安期货");
        typeAndLogin(login, "20001", "888888");
        assertLoggedIn(login, "0002", "20001");
        // The first saved record is this login's, holding the broker name and the password that
        // was typed.
        TradeLoginRecordEntity record = TradeLoginBusiness.getAllEntity().get(0);
        assertEquals("国泰君安期货", record.getBrokerName());
        assertEquals("888888", record.getPassword());

        // with one saved record the screen opens filled in
        logout();
        // The new screen reads the single saved record and fills account and password from it.
        TradeLoginActivity again = openLogin();
        assertEquals("20001", ((EditText) again.findViewById(R.id.username_input)).getText().toString());
        assertEquals("888888", ((EditText) again.findViewById(R.id.password_input)).getText().toString());
    }

    @Test
    public void wrongPasswordAndUnregisteredUserAreRefused() {
        TradeLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
        pickBroker(login, false, "中信期货");
        // The trade server refuses the wrong password; afterwards the button is enabled again and
        // the mask hidden, so another attempt can follow on the same screen.
        typeAndLogin(login, "10001", "000000");
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(TradeSettingManager.getInstance().isCurrentLogined());
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.mask_layer).getVisibility());

        // The web-service check refuses an unregistered user, and no long connection is left open
        // after that refusal.
        typeAndLogin(login, "10003", "123456");
        assertEquals("用户名验证失败", toast());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.mask_layer).getVisibility());
        assertEquals(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected,
                TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus());
    }

    /** A plain server in a stand-in's place on its port: the reply's body for each request path. */
    public static HttpServer serve(int port, Function<String, String> reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.apply(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void userCheckRepliesThatFailLeaveTheScreenUsable() throws Exception {
        // Held in an AtomicReference because the handler runs on the server's threads while the
        // test changes the reply between attempts.
        AtomicReference<String> reply = new AtomicReference<>("{\"code\":500}");
        // Stopping the regular server frees its port for the replacement.
        WebServiceServer.stop();
        HttpServer server = serve(WebServiceServer.PORT, path -> reply.get());
        try {
            TradeLoginActivity login = openLogin();
            ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
            pickBroker(login, false, "中信期货");
            typeAndLogin(login, "10001", "123456");
            // A non-zero code is shown in the toast; with the reply above, that code is 500.
            assertEquals("无法验证用户名，服务器返回值为500，请检查通信网络", toast());
            assertEquals(View.INVISIBLE, login.findViewById(R.id.mask_layer).getVisibility());

            // A success code without any data gives its own toast.
            reply.set("{\"code\":0}");
            typeAndLogin(login, "10001", "123456");
            assertEquals("未能获取验证用户名的结果", toast());
            assertEquals(View.INVISIBLE, login.findViewById(R.id.mask_layer).getVisibility());

            // a registered user's reply without the verify code
            reply.set("{\"code\":0,\"data\":{\"result\":1}}");
            typeAndLogin(login, "10001", "123456");
            assertEquals("在验证用户名时出现了异常，请检查服务器", toast());
            assertEquals(View.INVISIBLE, login.findViewById(R.id.mask_layer).getVisibility());
            assertFalse(login.isFinishing());
        } finally {
            // Stops at once, so the port is free again when the test ends.
            server.stop(0);
        }
    }

    @Test
    public void redirectedLoginEndsLoggedIn() {
        TradeLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
        pickBroker(login, false, "中信期货");
        typeAndLogin(login, "10010", "123456");
        // The redirected login can still be running when typeAndLogin returns, so the test waits
        // again until the screen has finished.
        waitFor(login::isFinishing);
        assertLoggedIn(login, "0001", "10010");
        assertEquals(21009, com.teltavan.futuresapp.FQTConst.TRADE_SERVER_LONG_CONN_PORT);
    }

    @Test
    public void settlementNeedingConfirmationIsConfirmedAndTheNextLoginSkipsIt() {
        TradeLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
        pickBroker(login, false, "中信期货");
        typeAndLogin(login, "10002", "123456");
        // This account needs a confirmation, so the login starts the settlement confirm screen for
        // a result instead of finishing.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        SettlementConfirmActivity confirm = start(SettlementConfirmActivity.class, request.intent);
        assertTrue(((TextView) confirm.findViewById(R.id.settlement_content)).getText().toString().contains("交易日 20240102"));
        assertFalse(login.isFinishing());

        // The confirm screen finishes only once the confirmation has been handled, which is why
        // the test waits for it.
        tap(confirm.findViewById(R.id.settlement_confirm));
        waitFor(confirm::isFinishing);
        // Registered only around returnResult, so the list holds exactly the events posted while
        // the login screen handles the result; unregistering in finally keeps the subscriber from
        // reaching later tests.
        LoginEvents events = new LoginEvents();
        EventBusWrapper.register(events);
        try {
            returnResult(confirm, login, request);
        } finally {
            EventBusWrapper.unregister(events);
        }
        assertLoggedIn(login, "0001", "10002");
        assertEquals(1, events.received.size());
        // The single event carries the session ID that the settings manager now holds.
        assertEquals(TradeSettingManager.getInstance().getSessionID(), events.received.get(0).getSessionID());
        // The server's record for this account now carries the current trading day as its
        // settlement date, which shows that the confirmation reached the server.
        assertEquals(TradeServer.tradingDay(), TradeServer.accounts.get("0001/10002").settlementDate);

        logout();
        TradeLoginActivity again = openLogin();
        typeAndLogin(again, "10002", "123456");
        assertLoggedIn(again, "0001", "10002");
        // The second login finishes without starting the confirm screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void leavingTheSettlementScreenUnconfirmedLogsOut() {
        TradeLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.confirm_checkbox)).setChecked(true);
        pickBroker(login, true, "仿真测试");
        typeAndLogin(login, "test01", "111111");
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        SettlementConfirmActivity confirm = start(SettlementConfirmActivity.class, request.intent);
        // Going back without confirming finishes the confirm screen, whose result is then passed
        // to the login screen.
        confirm.onBackPressed();
        returnResult(confirm, login, request);
        assertTrue(login.isFinishing());
        // The login screen closes with RESULT_CODE_NOT_CONFIRM, the login is cleared and the
        // connection is dropped.
        assertEquals(TradeLoginActivity.RESULT_CODE_NOT_CONFIRM, shadowOf(login).getResultCode());
        assertFalse(TradeSettingManager.getInstance().isCurrentLogined());
        assertEquals(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected,
                TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus());
    }

    @Test
    public void brokerSelectGroupsByPinyinAndTheIndexBarScrolls() {
        BrokerSelectActivity select = Robolectric.buildActivity(BrokerSelectActivity.class).setup().get();
        LinearLayout container = select.findViewById(R.id.broker_container);
        StringBuilder letters = new StringBuilder();
        int tables = 0;
        // Each TableLayout in the container is one letter group, and the first cell of its first
        // row holds the letter, so the joined letters give the group order.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TableLayout) {
                tables++;
                View header = ((ViewGroup) ((TableLayout) container.getChildAt(i)).getChildAt(0)).getChildAt(0);
                letters.append(((TextView) header).getText());
            }
        }
        assertEquals("BGHNYZ", letters.toString());
        assertEquals(6, tables);
        assertNotNull(find(container, "宝城期货"));
        assertNotNull(find(select.findViewById(R.id.simul_broker_container), "SimNow"));

        // touching the last letter scrolls the list to its group
        IndexBar indexBar = select.findViewById(R.id.index_bar);
        ScrollView scrollView = select.findViewById(R.id.broker_scrollview);
        assertEquals(0, scrollView.getScrollY());
        // A touch two pixels above the bottom of the bar falls on its last letter.
        indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, indexBar.getHeight() - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scrollView.getScrollY() > 0);

        // the simulation tab shows its own pane and index bar
        tap(select.findViewById(R.id.simul_trade_title));
        assertEquals(View.VISIBLE, select.findViewById(R.id.simul_broker_layoutview).getVisibility());
        assertEquals(View.INVISIBLE, select.findViewById(R.id.broker_layoutview).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.simul_index_bar).getVisibility());
    }

    @Test
    public void shortcutSelectReturnsASavedRecordAndDeletionIsHandled() {
        // Saving two records before the screen opens makes the broker field start the record
        // picker instead of the broker select screen.
        for (String[] r : new String[][]{{"0001", "中信期货", "10001"}, {"0002", "国泰君安期货", "20001"}}) {
            TradeLoginRecordEntity entity = new TradeLoginRecordEntity();
            entity.setBrokerID(r[0]);
            entity.setBrokerName(r[1]);
            entity.setUserID(r[2]);
            TradeLoginBusiness.addEntity(entity);
        }
        TradeLoginActivity login = openLogin();
        tap(login.findViewById(R.id.broker_input));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        TradeBrokerSelectDialogActivity dialog = start(TradeBrokerSelectDialogActivity.class, request.intent);
        LinearLayout rows = dialog.findViewById(R.id.login_record_container);
        assertEquals(2, rows.getChildCount());
        // Picking the second row fills both the broker and the account from that record.
        tap(rows.getChildAt(1));
        returnResult(dialog, login, request);
        assertEquals("国泰君安期货", ((EditText) login.findViewById(R.id.broker_input)).getText().toString());
        assertEquals("20001", ((EditText) login.findViewById(R.id.username_input)).getText().toString());

        // the current broker's record is deleted: the screen falls back to the remaining record
        tap(login.findViewById(R.id.broker_input));
        request = shadowOf(login).getNextStartedActivityForResult();
        dialog = start(TradeBrokerSelectDialogActivity.class, request.intent);
        rows = dialog.findViewById(R.id.login_record_container);
        // Deletes the record of the broker now in use; its row disappears from the dialog and the
        // record from storage.
        tap(rows.getChildAt(1).findViewById(R.id.record_delete));
        assertEquals(1, rows.getChildCount());
        assertEquals(1, TradeLoginBusiness.getAllEntity().size());
        // Deleting does not close the dialog, and returnResult requires the started screen to be
        // finishing, so it is finished here.
        dialog.finish();
        returnResult(dialog, login, request);
        // With the current broker's record gone, the screen falls back to the record that is left.
        assertEquals("中信期货", ((EditText) login.findViewById(R.id.broker_input)).getText().toString());
        assertEquals("10001", ((EditText) login.findViewById(R.id.username_input)).getText().toString());
    }

    @Test
    public void phoneRegistrationFromABrokerAdvertisementPosts() throws Exception {
        // a screen closed before its advertisements arrive takes no images
        WebServiceServer.stop();
        // This server answers every request only after 500 ms, with a single advertisement.
        HttpServer slow = serve(WebServiceServer.PORT, path -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"code\":0,\"data\":[{\"logoImage\":\"http://127.0.0.1:10086/futures-trade/icon/zxqh\"}]}";
        });
        try {
            // The screen is destroyed before the delayed reply arrives.
            Robolectric.buildActivity(BrokerSelectActivity.class).setup().pause().stop().destroy();
            // Idles for 1.5 seconds so the late reply is handled after the destroy; the test fails
            // only if that handling throws.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
        } finally {
            slow.stop(0);
            // The regular server is back for the rest of the test.
            WebServiceServer.start();
        }

        BrokerSelectActivity select = Robolectric.buildActivity(BrokerSelectActivity.class).setup().get();
        waitFor(() -> select.findViewById(R.id.adv_layout_01).getVisibility() == View.VISIBLE);
        assertEquals("中信期货", ((TextView) select.findViewById(R.id.adv_company_name_01)).getText().toString());
        // Only as many advertisement slots are shown as there are advertisements, and the third
        // stays gone.
        assertEquals(View.GONE, select.findViewById(R.id.adv_layout_03).getVisibility());
        // The button on the first advertisement opens the phone registration screen.
        tap(select.findViewById(R.id.adv_liji_01));
        InformationPhoneSaveActivity save = start(InformationPhoneSaveActivity.class, shadowOf(select).getNextStartedActivity());
        EditText phone = save.findViewById(R.id.phone_number_input);
        TextView result = save.findViewById(R.id.phone_save_result);

        phone.setText("12345");
        tap(save.findViewById(R.id.phone_save_button));
        // A malformed number is refused with a message in the result view.
        waitFor(() -> result.length() > 0);
        assertEquals("手机号码格式不正确", result.getText().toString());

        phone.setText("13800138000");
        tap(save.findViewById(R.id.phone_save_button));
        // Waits for both the server to record the registration and the screen to report success.
        waitFor(() -> !WebServiceServer.REGISTRATIONS.isEmpty() && result.getText().toString().startsWith("预约成功"));
        // The posted registration carries the advertised broker's ID and e-mail together with the
        // typed phone number.
        assertEquals("0001", WebServiceServer.REGISTRATIONS.get(0).get("brokerId"));
        assertEquals("open@zxqh.example", WebServiceServer.REGISTRATIONS.get(0).get("email"));
        assertEquals("13800138000", WebServiceServer.REGISTRATIONS.get(0).get("phoneNumber"));
    }

    @Test
    public void loginMenuGridOpensTheAdvertisementList() {
        TradeLoginActivity login = openLogin();
        GridView grid = login.findViewById(R.id.grid_menu_icon);
        // The grid's adapter is set only after the menu has loaded, so the test waits for it.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        // Only item 0 opens a screen here; item 1 answers with a toast.
        grid.performItemClick(null, 1, 1);
        assertEquals("研发中，敬请期待", toast());
        grid.performItemClick(null, 0, 0);
        AdvertisementListShowActivity list = start(AdvertisementListShowActivity.class, shadowOf(login).getNextStartedActivity());
        LinearLayout rows = list.findViewById(R.id.advertisement_container);
        // The list fills in after its data arrives; three advertisements are expected, the first
        // with the given title.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(3, rows.getChildCount());
        assertEquals("夜盘交易时间调整通知", ((TextView) rows.getChildAt(0).findViewById(R.id.advertisement_title)).getText().toString());
    }
}
