/*
 * Tests condition orders under Robolectric against local trade and condition servers. setUp
 * registers binders for the app's FutureTradeService and FutureConditionService with the shadow
 * application, initialises both long-connection managers, waits for their bind callbacks and
 * initialises the condition-order manager. login opens a trade connection as broker 9001, copies
 * the session into TradeSettingManager, and logs the condition connection in with that session,
 * shifted by an offset when a refusal is wanted. The tests cover login outcomes, the add, list,
 * modify and delete cycle of a price order, form checks that refuse a submission, the quote detail
 * screen's route to the screen, and requests made without a condition login.
 */
package com.teltavan.futuresapp.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.QuoteDetailMainActivity;
import com.teltavan.futuresapp.communicate.condition.ConditionLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.event.trade.TradeLoginEvent;
import com.teltavan.futuresapp.manager.trade.TimeAndPriceConditionOrderManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.service.FutureConditionService;
import com.teltavan.futuresapp.service.FutureTradeService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.condition.ConditionServer;
import stub.quote.QuoteData;
import stub.trade.TradeServer;

/**
 * Condition orders against the trade and condition-order stand-ins, logged in to the simulated
 * broker 9001 as TradeLoginActivity logs in and starts the condition connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionOrderActivityTest {
    /**
     * Used in the screen's intent, in the quote detail model, and to look up the server's minute
     * bars for the last price.
     */
    private static final String INSTRUMENT = "rb2501";
    private ConditionOrderActivity activity;

    @Before
    public void setUp() {
        TradeServer.start();
        ConditionServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Robolectric binds no service by itself. Each service is created, and its onBind binder
        // is registered for the intent the manager binds with, including the trade action, so
        // bindService connects to it.
        FutureTradeService trade = Robolectric.setupService(FutureTradeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, FutureTradeService.class).setAction(FQTConst.FUTURE_TRADE_SERVICE_ACTION),
                new ComponentName(app, FutureTradeService.class), trade.onBind(null));
        FutureConditionService condition = Robolectric.setupService(FutureConditionService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FutureConditionService.class),
                new ComponentName(app, FutureConditionService.class), condition.onBind(null));
        // Each reference holds null until its manager reports, so waitFor can tell "not yet" apart
        // from a false bind result.
        AtomicReference<Boolean> tradeBound = new AtomicReference<>();
        AtomicReference<Boolean> bound = new AtomicReference<>();
        TradeLongConnectionManager.getInstance().init(app, tradeBound::set);
        ConditionLongConnectionManager.getInstance().init(app, bound::set);
        // Both managers must have reported before either result is asserted true.
        waitFor(() -> bound.get() != null && tradeBound.get() != null);
        assertTrue(bound.get());
        assertTrue(tradeBound.get());
        TimeAndPriceConditionOrderManager.getInstance().init();
    }

    @After
    public void tearDown() {
        // The settings singleton outlives the test, so the login is cleared for tests that expect
        // none, such as the refused requests test.
        TradeSettingManager.getInstance().clearTradeLogin();
        TradeLongConnectionManager.getInstance().stopTradeConnection();
        ConditionServer.stop();
        TradeServer.stop();
    }

    /**
     * Idles the main looper and sleeps 10 ms between checks, then fails the test itself with
     * "timed out" after 15 seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Trade login of 9001/demo, then the condition connection as TradeLoginActivity starts it; the callback's values. */
    private static Object[] login(int sessionOffset) {
        AtomicReference<Integer> session = new AtomicReference<>();
        // The session is set to the callback's third value only when the first is true and the
        // second is 0. Any other reply records 0, so the wait below still ends.
        TradeLongConnectionManager.getInstance().startTradeConnection(BuildConfig.FORWARD_SERVER_IP, 21007, "9001", "demo", "111111",
                (byte) 1, "", (b, i, s, date, time, info, m) -> session.set(b && i == 0 ? s : 0));
        waitFor(() -> session.get() != null);
        // For example, with a server session of 5, login(1000) gives 1005, which the condition
        // server refuses; login(0) keeps 5.
        int sessionID = session.get() + sessionOffset;
        // Filled in by hand as a trade login would, since the screens read broker, user, session
        // and login state from these settings.
        TradeSettingManager setting = TradeSettingManager.getInstance();
        setting.setBrokerID("9001");
        setting.setUserID("demo");
        setting.setSessionID(sessionID);
        setting.setCurrentLogined(true);

        AtomicReference<Object[]> result = new AtomicReference<>();
        // The callback's success flag and code become result[0] and result[1] for the tests.
        ConditionLongConnectionManager.getInstance().startConditionConnection(BuildConfig.FORWARD_SERVER_IP,
                FQTConst.CONDITION_TRADE_ORDER_SERVER_CONNECTION_PORT, "9001", "demo", sessionID, (b, i) -> result.set(new Object[]{b, i}));
        // conditionLogin receives a successful login event carrying the same session. Only after
        // this call is the callback's result awaited.
        TradeLoginEvent event = new TradeLoginEvent();
        event.setLoginResult(0);
        event.setSessionID(sessionID);
        event.setSucceeded(true);
        ConditionLongConnectionManager.getInstance().conditionLogin(event);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private void openScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionOrderActivity.class);
        intent.putExtra(ConditionOrderActivity.CONDITION_ORDER_PARAMS_INSTRUMENT_CODE, INSTRUMENT);
        // setup() leaves the screen resumed and stores it in the field the helpers below use.
        activity = Robolectric.buildActivity(ConditionOrderActivity.class, intent).setup().get();
    }

    /** The quote detail screen of rb2501. */
    private static QuoteDetailMainActivity openQuoteDetail() {
        // Only the code and the product are set, which is enough for the detail screen's
        // condition-order entry.
        InstrumentModel instrument = new InstrumentModel();
        instrument.setInstrumentCode(INSTRUMENT);
        instrument.setProductID("rb");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailMainActivity.class)
                .putExtra(QuoteDetailMainActivity.QUOTE_DETAIL_PARAMS_INSTRUMENT, instrument);
        return Robolectric.buildActivity(QuoteDetailMainActivity.class, intent).setup().get();
    }

    private void fillPriceOrder(String volume, String orderPrice, boolean greater, double triggerPrice) {
        activity.volumeInput.setText(volume);
        activity.orderPriceInput.setText(orderPrice);
        (greater ? activity.greaterRadio : activity.lessRadio).setChecked(true);
        // The trigger goes in as String.valueOf of a double, for example "3550.0", and the form
        // must accept that format.
        activity.triggerPriceInput.setText(String.valueOf(triggerPrice));
    }

    /** A tap; ButterKnife takes no other tap (static, for every screen) until the main looper has run after it. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitAndWaitToast(String toast) {
        // Reset first, so a toast left from an earlier step cannot satisfy the wait. The submit
        // button must be enabled again once the reply has arrived.
        ShadowToast.reset();
        tap(activity.submitButton);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.submitButton.isEnabled());
    }

    private View row(int position) {
        ListView list = activity.historyList;
        // Builds the row from the adapter directly, so it does not depend on the ListView having
        // laid out children. Clicks on views found in it reach the adapter's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static double lastPrice() {
        // Close of the last minute bar the server holds for the instrument, which the tests take
        // as the last price the screen checks against.
        List<QuoteData.Bar> bars = QuoteData.getInstance().getMinuteBars(INSTRUMENT);
        return bars.get(bars.size() - 1).close;
    }

    @Test
    public void conditionConnectionLogsInWithTheTradeSession() {
        // A matching session logs in with code 0, and the server records the login under that
        // session.
        Object[] result = login(0);
        assertEquals(true, result[0]);
        assertEquals(0, result[1]);
        assertEquals("demo", ConditionServer.logins.get(TradeSettingManager.getInstance().getSessionID()).userID);
    }

    @Test
    public void conditionLoginWithAnotherSessionIsRefused() {
        // The shifted session does not match the trade session: refused with -1, and the server
        // records no login.
        Object[] result = login(1000);
        assertEquals(false, result[0]);
        assertEquals(-1, result[1]);
        assertTrue(ConditionServer.logins.isEmpty());
    }

    @Test
    public void conditionConnectionWithTheServerDownReportsFailure() {
        // The trade login still succeeds, but the condition connection reports false with -1.
        ConditionServer.stop();
        Object[] result = login(0);
        assertEquals(false, result[0]);
        assertEquals(-1, result[1]);
    }

    /** Screenshot of the screen as it stands, under target/screenshots. */
    private void save(String name) throws IOException {
        // Idled first so pending layout and text changes are drawn into the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        TradeLoginScreenshotTest.save(activity, name);
    }

    /**
     * Native graphics and a fixed 360x640dp xhdpi screen give screenshots real drawing at a stable
     * size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void priceConditionOrderIsAddedListedModifiedAndDeleted() throws IOException {
        login(0);
        QuoteDetailMainActivity detail = openQuoteDetail();
        tap(detail.findViewById(R.id.condition_order));
        // Opens the very intent the detail screen asked for, so the screen gets the extras that
        // screen supplies.
        activity = Robolectric.buildActivity(ConditionOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The trading-hours hint fills in asynchronously once the screen has fetched the
        // instrument's sessions.
        waitFor(() -> activity.tradeTimeHint.getText().toString().contains("21:00-23:00 09:00-10:15"));
        // Counted before this screen's first request, for the comparison at the end.
        long dispatchers = volleyDispatchers();
        tap(activity.findViewById(R.id.add_condition));
        assertEquals(View.VISIBLE, activity.formLayout.getVisibility());
        // 1000000 available / (last * 10 * (margin 0.1 + commission 0.0001))
        String hands = "可用:" + (int) Math.floor(1000000 / (lastPrice() * 10 * 0.1001));
        // For example, with a last price of 3500: 3500 * 10 * 0.1001 = 3503.5, and 1000000 /
        // 3503.5 = 285.4, floored to 285, which follows the prefix in the label.
        waitFor(() -> activity.availableHands.getText().toString().equals(hands));

        // Trigger 50 above the last price with the trigger-above radio, and order price one above
        // the trigger, so the condition is not yet met when submitted.
        double trigger = lastPrice() + 50;
        fillPriceOrder("2", String.valueOf(trigger + 1), true, trigger);
        save("condition_order_form.png");
        submitAndWaitToast("条件单提交成功");
        assertEquals(View.GONE, activity.formLayout.getVisibility());
        // The list total updates asynchronously after the success toast and the form closing.
        waitFor(() -> activity.historyTotal.getText().toString().equals("共1条"));
        // The first record of getConditionOrders(true) must carry the submitted volume and
        // trigger.
        JSONObject record = TimeAndPriceConditionOrderManager.getInstance().getConditionOrders(true).get(0);
        assertEquals(2, record.optInt("volume"));
        assertEquals(trigger, record.optDouble("triggerPrice"), 1e-9);
        // The row's content text must start with the instrument code followed by the direction and
        // volume text.
        assertTrue(((android.widget.TextView) row(0).findViewById(R.id.condition_content)).getText().toString()
                .startsWith(INSTRUMENT + " 买开 2手"));
        save("condition_order_history.png");

        // Modify reopens the form filled from the record; only the volume is changed before
        // resubmitting.
        tap(row(0).findViewById(R.id.condition_modify));
        assertEquals(View.VISIBLE, activity.formLayout.getVisibility());
        assertEquals("2", activity.volumeInput.getText().toString());
        activity.volumeInput.setText("3");
        submitAndWaitToast("条件单修改成功");
        // The change must reach the manager's copy of the order, not only the form.
        waitFor(() -> TimeAndPriceConditionOrderManager.getInstance().getConditionOrders(true).get(0).optInt("volume") == 3);
        save("condition_order_modified.png");
        // a new order starts from an empty form
        tap(activity.findViewById(R.id.add_condition));
        // The three fields are joined, so the result is empty only if all three are empty.
        assertEquals("", activity.volumeInput.getText() + "" + activity.orderPriceInput.getText() + activity.triggerPriceInput.getText());
        tap(activity.findViewById(R.id.cancel_button));

        ShadowToast.reset();
        // Delete produces two toasts; the wait targets the later one and the first is checked with
        // showedToast.
        tap(row(0).findViewById(R.id.condition_delete));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("条件单已删除"));
        // 600 ms of looper time lets delayed work after the delete run before the list total is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> activity.historyTotal.getText().toString().equals("共0条"));
        assertEquals(0, activity.historyList.getAdapter().getCount());
        // every request went through the queue that the first one started
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        // Counts live threads that are Volley NetworkDispatchers. A new request queue started for
        // a later request would raise the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void refusedAddKeepsTheFormOpen() {
        login(0);
        openScreen();
        tap(activity.findViewById(R.id.add_condition));
        // the last price already stands above this trigger
        fillPriceOrder("1", String.valueOf(lastPrice()), true, lastPrice() - 10);
        // The expected toast embeds lastPrice() as Java prints a double, so the screen must format
        // the price the same way.
        submitAndWaitToast("最新价" + lastPrice() + "已满足触发条件");
        assertEquals(View.VISIBLE, activity.formLayout.getVisibility());

        // nothing held, so nothing to close
        activity.closeRadio.setChecked(true);
        // With the close radio checked and no position held, available hands fall to 0, so a
        // one-hand close order is refused with a maximum of 0.
        waitFor(() -> activity.availableHands.getText().toString().equals("可用:0"));
        fillPriceOrder("1", String.valueOf(lastPrice()), true, lastPrice() + 10);
        submitAndWaitToast("可用手数不足，最多0手");
        assertEquals(View.VISIBLE, activity.formLayout.getVisibility());

        // On the time tab, 12:00:00 is expected to fall outside the instrument's trading sessions,
        // so the submission is refused and the form stays open.
        tap(activity.findViewById(R.id.time_tab));
        tap(activity.findViewById(R.id.add_condition));
        activity.volumeInput.setText("1");
        activity.orderPriceInput.setText(String.valueOf(lastPrice()));
        activity.triggerTimeInput.setText("12:00:00");
        submitAndWaitToast("触发时间不在交易时间段内");
        assertEquals(View.VISIBLE, activity.formLayout.getVisibility());
    }

    @Test
    public void quoteDetailLogsInFirstThenOpensTheConditionScreen() {
        // With no trade login yet, the condition-order button asks for TradeLoginActivity for a
        // result instead of opening the screen.
        QuoteDetailMainActivity detail = openQuoteDetail();
        tap(detail.findViewById(R.id.condition_order));
        ShadowActivity.IntentForResult toLogin = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(TradeLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        login(0);
        // Feeding back RESULT_CODE_OK after a real login makes the detail screen open the
        // condition screen with the instrument code.
        shadowOf(detail).receiveResult(toLogin.intent, TradeLoginActivity.RESULT_CODE_OK, null);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConditionOrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(INSTRUMENT, opened.getStringExtra(ConditionOrderActivity.CONDITION_ORDER_PARAMS_INSTRUMENT_CODE));
    }

    @Test
    public void requestsWithoutConditionLoginAreRefused() {
        // Broker and user are set, but no session or login state, so the server refuses the
        // submission. Available hands never show a number, while the trade time hint is still set.
        TradeSettingManager.getInstance().setBrokerID("9001");
        TradeSettingManager.getInstance().setUserID("demo");
        openScreen();
        tap(activity.findViewById(R.id.add_condition));
        fillPriceOrder("1", "3000", true, 9999);
        submitAndWaitToast("会话无效，请重新登录");
        assertEquals(View.VISIBLE, activity.formLayout.getVisibility());
        assertFalse(activity.availableHands.getText().toString().matches("可用:\\d+"));
        assertNotNull(activity.tradeTimeHint.getText());
    }
}
