/*
 * Drives the m2501 quote detail screen end to end under Robolectric against the local
 * QuoteHttpServer and TradeServer. Each test logs in over the trade long connection, opens
 * QuoteDetailMainActivity, taps the trade panel's buttons and number dialogs, and then waits until
 * TradeAccountManager and the panel's row lists reflect the server's replies. Replies come
 * asynchronously, so waitFor idles the main looper and polls its condition for up to ten seconds.
 * The tests cover a fill, a resting order and its cancel, closing, FOK and FAK, a refused order,
 * the account detail screen, the settlement text and logout, and the logged-out path to the login
 * screen.
 */
package com.teltavan.futuresapp.view.quotedetail.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.QuoteDetailMainActivity;
import com.teltavan.futuresapp.activity.trade.AccountDetailActivity;
import com.teltavan.futuresapp.activity.trade.TradeLoginActivity;
import com.teltavan.futuresapp.activity.trade.TradeLoginScreenshotTest;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.event.trade.TradeLoginEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.manager.InstrumentManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.trade.TradingAccountModel;
import com.teltavan.futuresapp.service.FutureTradeService;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stub.quote.QuoteData;
import stub.quote.QuoteHttpServer;
import stub.trade.TradeServer;

/**
 * The trade panel, the position view, the account detail and the account actions of the quote
 * detail screen, logged in to the trade stand-in as 0001/10001 and trading m2501 against the quote
 * stand-in's last price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradingTest {
    /**
     * Every test trades this instrument; its name, product, price tick and bars come from
     * QuoteData.
     */
    private static final String CODE = "m2501";
    /**
     * Close of m2501's last minute bar; the panel must show it as the price, and buys placed at it
     * fill at it.
     */
    private final double last = lastBar().close;
    /**
     * Kept so tearDown can pause, stop and destroy the activity a test opened.
     */
    private ActivityController<QuoteDetailMainActivity> controller;
    private QuoteDetailMainActivity activity;
    /**
     * The trade panel, detail_trade_1, found once the activity is set up.
     */
    private QuoteTradeView panel;

    /**
     * Throws if QuoteData has no minute bars for the code.
     */
    private static QuoteData.Bar lastBar() {
        List<QuoteData.Bar> bars = QuoteData.getInstance().getMinuteBars(CODE);
        return bars.get(bars.size() - 1);
    }

    @Before
    public void setUp() {
        // Stopping before starting gives every test a newly started trade server.
        TradeServer.stop();
        QuoteHttpServer.start();
        TradeServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind real services, so the service is created here and its binder
        // registered, letting the connection manager's bind reach it.
        FutureTradeService service = Robolectric.setupService(FutureTradeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FutureTradeService.class), service.onBind(null));
        AtomicBoolean bound = new AtomicBoolean();
        // init reports the binding through the callback; setUp does not return until it reports
        // true.
        TradeLongConnectionManager.getInstance().init(app, bound::set);
        waitFor(bound::get);
    }

    @After
    public void tearDown() {
        // Tears the activity down before logging out and stopping both servers, so the next setUp
        // starts with no session and no activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TradeAccountManager.getInstance().logout();
        TradeServer.stop();
        QuoteHttpServer.stop();
    }

    /**
     * Checks the condition, idles the main looper so posted callbacks and events run, and sleeps
     * 10 ms between tries; after 10000 ms it checks once more and fails with "condition not
     * reached".
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the test as a failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** Logs in as TradeLoginActivity does on success, and announces it with its TradeLoginEvent. */
    private void login() {
        AtomicBoolean done = new AtomicBoolean();
        // Connects to TradeServer on port 21005 as broker 0001, user 10001.
        TradeLongConnectionManager.getInstance().startTradeConnection(TradeServer.HOST, 21005, "0001", "10001", "123456",
                (byte) 1, "", (b, i, session, date, time, info, m) -> {
                    // The callback must get b true and i 0; its session and info are then copied
                    // into TradeSettingManager.
                    assertTrue(b);
                    assertEquals(0, i);
                    // The connection is marked connected and the settings filled before the event
                    // is posted, so handlers of the event find a logged-in state.
                    TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Connected);
                    TradeSettingManager setting = TradeSettingManager.getInstance();
                    setting.setBrokerID("0001");
                    setting.setUserID("10001");
                    setting.setSessionID(session);
                    setting.setSettlementInfo(info);
                    setting.setCurrentLogined(true);
                    setting.setCurrentShouldLogined(true);
                    TradeLoginEvent event = new TradeLoginEvent();
                    event.setSessionID(session);
                    event.setSucceeded(true);
                    EventBusWrapper.post(event);
                    done.set(true);
                });
        waitFor(done::get);
        // The trading account arrives separately from the login reply, and tests read it straight
        // away, so login also waits for it.
        waitFor(() -> TradeAccountManager.getInstance().getTradingAccount() != null);
    }

    /** The quote detail screen of m2501; logged in, on its trade tab with the snapshot's price. */
    private void openDetail(boolean tradeTab) {
        // The InstrumentModel takes its name and product from QuoteData so they match what the
        // quote server serves.
        QuoteData.Instrument stub = QuoteData.getInstance().getInstrument(CODE);
        InstrumentModel instrument = new InstrumentModel();
        instrument.setInstrumentCode(CODE);
        instrument.setInstrumentName(stub.name);
        instrument.setProductID(stub.productID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailMainActivity.class)
                .putExtra(QuoteDetailMainActivity.QUOTE_DETAIL_PARAMS_INSTRUMENT, instrument);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(QuoteDetailMainActivity.class, intent).setup();
        activity = controller.get();
        panel = activity.findViewById(R.id.detail_trade_1);
        if (tradeTab) {
            click(activity.findViewById(R.id.tv_trade));
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The price reads "--" until the snapshot arrives; it must then equal the last bar's
            // close.
            waitFor(() -> !"--".equals(text(panel, R.id.price_input_text)));
            assertEquals(last, Double.parseDouble(text(panel, R.id.price_input_text)), 1e-6);
        }
    }

    private static void click(View view) {
        // Idling after the click lets the handlers it posted run before the next assertion.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private LinearLayout rows(int id) {
        return panel.findViewById(id);
    }

    private static String cell(View row, int column) {
        // Reads a child of a row as a TextView; the assertions read column 1 as the code, 3 as
        // direction, 4 as open or close, 5 as volume, 6 as price and 9 as status.
        return ((TextView) ((ViewGroup) row).getChildAt(column)).getText().toString();
    }

    /** Types into the number dialog that the volume or price box opens. */
    private void input(int boxId, String value) {
        click(panel.findViewById(boxId));
        // The box opens an AlertDialog; the latest one is taken, its first EditText filled and its
        // positive button pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = find((ViewGroup) dialog.getWindow().getDecorView());
        edit.setText(value);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first walk that returns the first EditText under the group, or null if there is none.
     */
    private static EditText find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Uses whatever price and volume the panel holds, then waits for a volume above zero for
     * direction byte 0 and for exactly one position row.
     */
    private void buyAtLastPrice() {
        click(panel.findViewById(R.id.set_buy_layout));
        waitFor(() -> TradeAccountManager.getInstance().getPositionVolume(CODE, (byte) 0) > 0
                && rows(R.id.position_real_content).getChildCount() == 1);
    }

    @Test
    public void buyThatCrossesFillsIntoTradesPositionsAndThePositionView() {
        login();
        openDetail(true);
        buyAtLastPrice();

        View position = rows(R.id.position_real_content).getChildAt(0);
        assertEquals("多", text(position, R.id.position_direction));
        assertEquals("1", text(position, R.id.position_hold));
        waitFor(() -> rows(R.id.trade_real_content).getChildCount() == 1);
        View trade = rows(R.id.trade_real_content).getChildAt(0);
        assertEquals(CODE, cell(trade, 1));
        assertEquals("买", cell(trade, 3));
        assertEquals("开仓", cell(trade, 4));
        assertEquals(last, Double.parseDouble(cell(trade, 6)), 1e-6);
        assertEquals("多 1", text(panel, R.id.set_close_buy_lots));
        TradingAccountModel account = TradeAccountManager.getInstance().getTradingAccount();
        // Margin is price x 10 x 0.1: a price of 3000 would give 3000 x 10 x 0.1 = 3000.
        assertEquals(last * 10 * 0.1, account.getCurrMargin(), 1e-6);
        // The equity text formats the balance with two decimals in Locale.CHINA.
        assertEquals(String.format(Locale.CHINA, "权益 %.2f", account.getBalance()), text(panel, R.id.equity));

        click(activity.findViewById(R.id.tv_position));
        ViewGroup positionView = activity.findViewById(R.id.detail_position_1);
        // The position rows sit two levels below detail_position_1; row 0 is the title.
        positionView = (ViewGroup) ((ViewGroup) positionView.getChildAt(0)).getChildAt(0);
        assertEquals(2, positionView.getChildCount()); // title row and the position
        assertEquals("1", text(positionView.getChildAt(1), R.id.position_hold));
    }

    @Test
    public void buyBelowTheLastPriceRestsUnfilledAndATapCancelsIt() {
        login();
        openDetail(true);
        double tick = QuoteData.getInstance().getInstrument(CODE).priceTick;
        // Ten ticks below the last price, so the buy cannot cross and rests.
        input(R.id.price_layout, String.valueOf(last - 10 * tick));
        click(panel.findViewById(R.id.subtitle_nodeal));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.order_nodeal_scrollview).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.position_scrollview).getVisibility());

        click(panel.findViewById(R.id.set_buy_layout));
        waitFor(() -> rows(R.id.order_nodeal_real_content).getChildCount() == 1);
        assertEquals("未成交", cell(rows(R.id.order_nodeal_real_content).getChildAt(0), 9));
        assertEquals(0, rows(R.id.trade_real_content).getChildCount());
        double frozen = TradeAccountManager.getInstance().getTradingAccount().getFrozenMargin();
        // Frozen margin is reckoned on the order price, (last - 10 x tick) x 10 x 0.1, not on the
        // last price.
        assertEquals((last - 10 * tick) * 10 * 0.1, frozen, 1e-6);

        // Tapping a resting row cancels the order; it then appears in the full order list with
        // status 已撤单 and the frozen margin returns to 0.
        click(rows(R.id.order_nodeal_real_content).getChildAt(0));
        waitFor(() -> rows(R.id.order_nodeal_real_content).getChildCount() == 0);
        assertEquals("已撤单", cell(rows(R.id.order_real_content).getChildAt(0), 9));
        assertEquals(0, TradeAccountManager.getInstance().getTradingAccount().getFrozenMargin(), 1e-9);
    }

    @Test
    public void closeTakesTheHeldVolumeAndEmptiesThePosition() {
        login();
        openDetail(true);
        // Buys 2 lots, then sets the volume to 1 before closing; the close still trades 2, the
        // whole held volume.
        input(R.id.volumn_layout, "2");
        buyAtLastPrice();
        input(R.id.volumn_layout, "1");

        click(panel.findViewById(R.id.close_layout));
        waitFor(() -> rows(R.id.trade_real_content).getChildCount() == 2);
        waitFor(() -> rows(R.id.position_real_content).getChildCount() == 0);
        View close = rows(R.id.trade_real_content).getChildAt(1);
        assertEquals("卖", cell(close, 3));
        assertEquals("平仓", cell(close, 4));
        assertEquals("2", cell(close, 5));
        assertEquals("多 0", text(panel, R.id.set_close_buy_lots));

        // With nothing held, the close button gives the toast instead of an order.
        click(panel.findViewById(R.id.close_layout));
        assertEquals("没有可平的持仓", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fokThatCannotFillIsCancelledWholeAndFakFillsWhatItCan() {
        login();
        openDetail(true);
        // The FAK case below fills exactly this many lots, so asking for one more means the FOK
        // order cannot fill in full.
        int available = lastBar().volume;
        input(R.id.volumn_layout, String.valueOf(available + 1));
        ((CheckBox) panel.findViewById(R.id.combo_fok)).setChecked(true);
        click(panel.findViewById(R.id.set_buy_layout));
        waitFor(() -> rows(R.id.order_real_content).getChildCount() == 1);
        assertEquals("未成交已撤单", cell(rows(R.id.order_real_content).getChildAt(0), 9));
        assertEquals(0, rows(R.id.trade_real_content).getChildCount());
        assertEquals(0, rows(R.id.order_nodeal_real_content).getChildCount());

        ((CheckBox) panel.findViewById(R.id.combo_fak)).setChecked(true);
        // Checking FAK unchecks FOK; the two are never on together.
        assertFalse(((CheckBox) panel.findViewById(R.id.combo_fok)).isChecked());
        click(panel.findViewById(R.id.set_buy_layout));
        waitFor(() -> rows(R.id.trade_real_content).getChildCount() == 1);
        assertEquals(String.valueOf(available), cell(rows(R.id.trade_real_content).getChildAt(0), 5));
        waitFor(() -> rows(R.id.order_real_content).getChildCount() == 2);
        // The FAK order is the second order row: it filled what it could and the rest was
        // cancelled.
        assertEquals("部分成交已撤单", cell(rows(R.id.order_real_content).getChildAt(1), 9));
        assertEquals(0, rows(R.id.order_nodeal_real_content).getChildCount());
    }

    @Test
    public void anOrderBeyondTheFundsIsRefusedWithItsReason() {
        login();
        openDetail(true);
        InstrumentModel other = new InstrumentModel();
        other.setInstrumentCode("m2505");
        // The instrument list holds m2505 alone, so the picker dialog offers it at position 0.
        InstrumentManager.getInstance().setInstrumentList(Collections.singletonList(other));
        click(panel.findViewById(R.id.broker_layout));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pick.getListView()).performItemClick(0);
        assertEquals("m2505", text(panel, R.id.broker_label));
        // Picking another instrument reloads the price; 2962 is what the quote server gives for
        // m2505.
        waitFor(() -> text(panel, R.id.price_input_text).equals("2962"));
        // 100000 lots exceed the available funds; the server's reason appears in the toast and no
        // order is recorded.
        input(R.id.volumn_layout, "100000");
        click(panel.findViewById(R.id.set_buy_layout));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("报单失败：可用资金不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TradeAccountManager.getInstance().getOrderList().size());
    }

    @Test
    public void accountDetailShowsTheFundsAfterAFillAndRefreshReQueries() {
        login();
        openDetail(true);
        buyAtLastPrice();
        TradingAccountModel account = TradeAccountManager.getInstance().getTradingAccount();

        click(panel.findViewById(R.id.general_info_layout));
        // general_info_layout and account_id both start AccountDetailActivity; the first intent is
        // used to build that screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), intent.getComponent().getClassName());
        click(activity.findViewById(R.id.account_id));
        assertEquals(AccountDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AccountDetailActivity detailScreen = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        View detail = detailScreen.getWindow().getDecorView();
        // The prior balance is 1000000.00 and commission is last x 10 x 0.0001, both shown with
        // two decimals.
        assertEquals("1000000.00", text(detail, R.id.prebalance_content));
        assertEquals(String.format(Locale.CHINA, "%.2f", last * 10 * 0.1), text(detail, R.id.margin_content));
        assertEquals(String.format(Locale.CHINA, "%.2f", last * 10 * 0.0001), text(detail, R.id.commission_content));
        assertEquals(String.format(Locale.CHINA, "%.2f", account.getBalance()), text(detail, R.id.balance_content));

        // Each refresh re-queries the account and replaces the object, which is why the wait
        // compares identity.
        click(detail.findViewById(R.id.refresh_account));
        waitFor(() -> TradeAccountManager.getInstance().getTradingAccount() != account);
        TradingAccountModel refreshed = TradeAccountManager.getInstance().getTradingAccount();
        // The refresh button on the quote detail screen re-queries too.
        click(activity.findViewById(R.id.refresh_account));
        waitFor(() -> TradeAccountManager.getInstance().getTradingAccount() != refreshed);
        // With no trading between refreshes, the last account equals the first by equals, though
        // it is a new object.
        assertEquals(account, TradeAccountManager.getInstance().getTradingAccount());
        click(detail.findViewById(R.id.return_back));
        assertTrue(detailScreen.isFinishing());
    }

    @Test
    public void settlementInfoShowsTheLoginsTextAndExitLogsOut() {
        login();
        openDetail(true);
        buyAtLastPrice();
        click(activity.findViewById(R.id.settlement_info));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog shows the settlement info received at login.
        assertTrue(message.getText().toString().startsWith("中信期货 客户结算单"));
        dialog.dismiss();

        // Exit logs out: the session becomes 0, the connection is disconnected, the panel and
        // account info are hidden, and the server drops the session.
        click(activity.findViewById(R.id.account_exit));
        assertFalse(TradeSettingManager.getInstance().isCurrentLogined());
        assertEquals(0, TradeSettingManager.getInstance().getSessionID());
        assertSame(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected,
                TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus());
        assertEquals("权益 --", text(panel, R.id.equity));
        assertEquals(0, rows(R.id.position_real_content).getChildCount());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.account_info_layout).getVisibility());
        // The server drops its session asynchronously, so the set is polled until empty.
        waitFor(TradeServer.sessions::isEmpty);
    }

    @Test
    public void loggedOutTheOrderButtonsAndFastOrderOpenTheLoginAndLoggedInFastOrderToggles() {
        openDetail(false);
        // Logged out, buy, sell and close each start TradeLoginActivity for a result with
        // REQUEST_CODE_FROM_FASTORDER.
        for (int id : new int[]{R.id.set_buy_layout, R.id.set_sell_layout, R.id.close_layout}) {
            click(panel.findViewById(id));
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(TradeLoginActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(TradeLoginActivity.REQUEST_CODE_FROM_FASTORDER, started.requestCode);
        }
        click(activity.findViewById(R.id.fast_order));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TradeLoginActivity.REQUEST_CODE_FROM_FASTORDER, started.requestCode);

        // the login screen left with back also returns 0: still logged out, the frame stays hidden
        shadowOf(activity).receiveResult(started.intent, TradeLoginActivity.RESULT_CODE_OK, null);
        // The frame's visibility follows the login state, not the result code alone.
        ViewGroup frame = activity.findViewById(R.id.fast_order_frame_layout);
        assertEquals(View.GONE, frame.getVisibility());

        click(activity.findViewById(R.id.fast_order));
        started = shadowOf(activity).getNextStartedActivityForResult();
        // After a real login the same result shows the frame and moves the trade panel into it; a
        // further tap hides it and takes the panel out again.
        login();
        shadowOf(activity).receiveResult(started.intent, TradeLoginActivity.RESULT_CODE_OK, null);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertSame(frame, panel.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_dayline_1).getVisibility());
        click(activity.findViewById(R.id.fast_order));
        assertEquals(View.GONE, frame.getVisibility());
        assertNotSame(frame, panel.getParent());
    }

    /** Screenshots (target/screenshots) of the trade panel with rows, the position view and the account detail. */
    @Test
    public void screenshotsOfThePanelWithRows() throws IOException {
        login();
        openDetail(true);
        buyAtLastPrice();
        double tick = QuoteData.getInstance().getInstrument(CODE).priceTick;
        // A sell ten ticks below the last price crosses and fills, opening a short beside the
        // long.
        input(R.id.price_layout, String.valueOf(last - 10 * tick));
        click(panel.findViewById(R.id.set_sell_layout));
        waitFor(() -> TradeAccountManager.getInstance().getTradeList().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The equity text must have a width before the screenshots, showing layout has run.
        assertTrue(panel.findViewById(R.id.equity).getWidth() > 0);
        TradeLoginScreenshotTest.save(activity, "trade_panel_positions.png");
        click(panel.findViewById(R.id.subtitle_deal));
        TradeLoginScreenshotTest.save(activity, "trade_panel_trades.png");
        click(activity.findViewById(R.id.tv_position));
        // Rows 1 and 2 of the position view are the long and the short, after the title row.
        ViewGroup positions = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.detail_position_1)).getChildAt(0)).getChildAt(0);
        assertEquals("空", text(positions.getChildAt(2), R.id.position_direction));
        assertEquals("0.00", text(positions.getChildAt(2), R.id.position_profit)); // a short at the last price, not "-0.00"
        TradeLoginScreenshotTest.save(activity, "position_view.png");
        click(activity.findViewById(R.id.account_id));
        TradeLoginScreenshotTest.save(Robolectric.buildActivity(AccountDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get(),
                "account_detail.png");
    }
}
