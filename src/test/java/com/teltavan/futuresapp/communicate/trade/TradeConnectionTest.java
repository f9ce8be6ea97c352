/*
 * Tests the trade side against TradeServer and WebServiceServer: the broker-list short connection,
 * login results, multi-login, heartbeats with the session check thread, and the periodic
 * refreshers. setUp starts TradeServer, binds a FutureTradeService through the shadow application,
 * and waits for TradeLongConnectionManager.init to report the bind as true. login starts a trade
 * connection and waits for the connection callback, stores what it hands back in a Login, and
 * requires that it ran on the main thread. The managers are singletons, so tearDown stops the
 * check thread, clears login state, stops the connection, forces the status to Disconnected and
 * restores the server's session timeout.
 */
package com.teltavan.futuresapp.communicate.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.impl.TradeServerConnector;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeLoginMessage;
import com.teltavan.futuresapp.manager.BrokerManager;
import com.teltavan.futuresapp.manager.trade.TradeHeartbeatTimeManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.scheduletask.PhoneInfoMaintainceManager;
import com.teltavan.futuresapp.scheduletask.TradeServerCycleRefresher;
import com.teltavan.futuresapp.service.FutureTradeService;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;
import com.teltavan.futuresapp.util.PhoneFeatureUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.trade.TradeServer;
import stub.web.WebServiceServer;

@RunWith(RobolectricTestRunner.class)
public class TradeConnectionTest {
    private static final int TRADE_PORT = 21005;

    /** The values handed to TradeConnectionCallback, and whether they came on the main thread. */
    private static class Login {
        boolean connected;
        int result;
        int sessionID;
        String settlementDate;
        String settlementInfo;
        TradeLoginMessage message;
        /**
         * Set from Looper.myLooper() at the moment the callback runs.
         */
        boolean onMainThread;
    }

    @Before
    public void setUp() {
        TradeServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app); // as FuturesQuoteApp does at start
        FutureTradeService service = Robolectric.setupService(FutureTradeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FutureTradeService.class), service.onBind(null));
        // Stays null until init answers, so the wait can tell "no answer yet" apart from false.
        AtomicReference<Boolean> bound = new AtomicReference<>();
        TradeLongConnectionManager.getInstance().init(app, bound::set);
        waitFor(() -> bound.get() != null);
        assertTrue(bound.get());
    }

    @After
    public void tearDown() {
        TradeSettingManager.getInstance().stopCheckThread();
        TradeSettingManager.getInstance().clearTradeLogin();
        TradeLongConnectionManager.getInstance().stopTradeConnection();
        // Set explicitly because the heartbeat test sets Connected by hand, outside the connection
        // manager's own flow.
        TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
        // Restores the 60 s default that the heartbeat test lowers to 1000 ms.
        TradeServer.sessionTimeoutMillis = 60 * 1000;
        TradeServer.stop();
    }

    /**
     * Unlike a failing wait, this returns quietly after 5 s, so each caller asserts what it needs
     * afterwards.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Login login(String host, int port, String brokerID, String userID, String password) {
        AtomicReference<Login> ref = new AtomicReference<>();
        TradeLongConnectionManager.getInstance().startTradeConnection(host, port, brokerID, userID, password, (byte) 1, "",
                (b, i, session, date, time, info, m) -> {
                    Login login = new Login();
                    login.connected = b;
                    login.result = i;
                    login.sessionID = session;
                    login.settlementDate = date;
                    login.settlementInfo = info;
                    login.message = m;
                    login.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                    ref.set(login);
                });
        waitFor(() -> ref.get() != null);
        // Checked before onMainThread is read, because waitFor may return on timeout with nothing
        // set.
        assertNotNull("no login callback", ref.get());
        assertTrue(ref.get().onMainThread);
        return ref.get();
    }

    @Test
    public void brokerListAsSplashFetchesItFeedsBrokerManager() {
        AtomicReference<TradeMessageBase> ref = new AtomicReference<>();
        // The same short connection that fetches the broker list at start; the decoded message
        // comes back through the callback.
        TradeServerConnector.getInstance().startConnection(BuildConfig.FORWARD_SERVER_IP, 21003, new TradeFetchBrokersMessage(), ref::set);
        waitFor(() -> ref.get() != null);
        assertTrue(ref.get().isDecodeSucceeded());
        BrokerManager manager = BrokerManager.getInstance();
        manager.setBrokerInfoList(((TradeFetchBrokersMessage) ref.get()).getBrokerInfoList());

        // The first letters of the pinyin groups are joined in order: one string for real brokers
        // and one for simulated ones.
        StringBuilder real = new StringBuilder();
        for (BrokerManager.BrokerInfoByPinYin group : manager.getPinyinList()) {
            real.append(group.getPinyinFirst());
        }
        StringBuilder simulated = new StringBuilder();
        for (BrokerManager.BrokerInfoByPinYin group : manager.getSimuPinyinList()) {
            simulated.append(group.getPinyinFirst());
        }
        assertEquals("BGHNYZ", real.toString());
        assertEquals("FMS", simulated.toString());
        // Broker 9001 must be found in the list, with its own trade and command ports and
        // simulation flag "1".
        TradeFetchBrokersMessage.BrokerInfo moni = manager.findBrokerInfoByBrokerID("9001");
        assertEquals("模拟交易", moni.getBrokerName());
        assertEquals(21007, moni.getTradePort());
        assertEquals(21008, moni.getCommandPort());
        assertEquals("1", moni.getSimulation());
    }

    @Test
    public void shortConnectionHandsBackNullWhenNoServerAnswers() throws IOException {
        int closedPort; // a port just freed, so that no server of another run on this machine can answer
        // Port 0 asks the system for a free port. It is closed when the try block ends, so nothing
        // listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<Object> ref = new AtomicReference<>();
        TradeServerConnector.getInstance().startConnection(BuildConfig.FORWARD_SERVER_IP, closedPort, new TradeFetchBrokersMessage(),
                message -> ref.set(message == null ? "null" : message));
        waitFor(() -> ref.get() != null);
        assertEquals("null", ref.get());
    }

    @Test
    public void loginSucceedsWithSessionAndSettlement() {
        Login login = login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10001", "123456");
        assertTrue(login.connected);
        assertEquals(FQTConst.LOGIN_RESULT_SUCCEEDED, login.result);
        assertNotEquals(0, login.sessionID);
        // The settlement date must equal the server's trading day, and the server must hold the
        // returned session.
        assertEquals(TradeServer.tradingDay(), login.settlementDate);
        assertTrue(login.settlementInfo.contains("客户号 10001"));
        assertTrue(TradeServer.sessions.containsKey(login.sessionID));
    }

    @Test
    public void wrongPasswordAndUnknownBrokerAreRefused() {
        Login wrong = login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10001", "654321");
        // Still connected: the connection itself succeeded and only the login was refused, so no
        // session and no settlement info come back.
        assertTrue(wrong.connected);
        assertEquals(FQTConst.LOGIN_RESULT_WRONG_NAME_OR_PASSWORD, wrong.result);
        assertEquals(0, wrong.sessionID);
        assertNull(wrong.settlementInfo);

        Login unknown = login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "7777", "10001", "123456");
        // Broker 7777 is not one the server accepts.
        assertEquals(FQTConst.LOGIN_RESULT_WRONG_BROKER, unknown.result);
    }

    @Test
    public void redirectThenLoginOnTheRedirectedPort() {
        // User 10010 gets a redirect. The message carries the new address and ports, and the
        // version returned must be at least 2.
        Login redirect = login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10010", "123456");
        assertEquals(FQTConst.LOGIN_RESULT_REQUEST_REDIRECT, redirect.result);
        TradeLoginMessage m = redirect.message;
        assertTrue(m.getVersionReturn() >= 2);
        assertEquals("127.0.0.1", m.getRedirectIPAddress());
        assertEquals(21009, m.getRedirectTradePort());
        assertEquals(21010, m.getRedirectCommandPort());

        // as TradeLoginActivity does: stop, then log in again at the redirected address
        TradeLongConnectionManager.getInstance().stopTradeConnection();
        Login again = login(m.getRedirectIPAddress(), m.getRedirectTradePort(), "0001", "10010", "123456");
        assertEquals(FQTConst.LOGIN_RESULT_SUCCEEDED, again.result);
        assertNotEquals(0, again.sessionID);
    }

    @Test
    public void specialErrorCarriesErrorIdAndMessage() {
        // User 10020 gets a special error that carries both an error id and a message.
        Login login = login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10020", "123456");
        assertEquals(FQTConst.LOGIN_RESULT_CTP_SPECIAL_ERROR, login.result);
        assertEquals(31, login.message.getLoginErrorID());
        assertEquals("资金账户已被冻结", login.message.getLoginMessage());
    }

    @Test
    public void secondLoginWithoutForceIsMultiLogin() {
        // 0 is the succeeded result.
        assertEquals(0, login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10001", "123456").result);
        // another device: a second service with its own connection
        FutureTradeService other = Robolectric.setupService(FutureTradeService.class);
        AtomicReference<Integer> result = new AtomicReference<>();
        other.startTradeConnection(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10001", "123456", (byte) 0, "",
                (b, i, session, date, time, info, m) -> result.set(i));
        waitFor(() -> result.get() != null);
        // Stopped before the assertion, so a failed check does not leave the second connection
        // open.
        other.stopTradeConnection();
        assertEquals(FQTConst.LOGIN_RESULT_MULTI_LOGIN, (int) result.get());
    }

    @Test
    public void unreachableServerGivesNotConnected() {
        // No trade server answers on 21001, so connected is false and no message comes back.
        Login login = login(FQTConst.TRADE_SERVER_ADDRESS, 21001, "0001", "10001", "123456");
        assertFalse(login.connected);
        assertNull(login.message);
    }

    @Test
    public void heartbeatKeepsSessionAndCheckThreadMarksLossWhenServerStops() throws Exception {
        TradeHeartbeatTimeManager heartbeat = TradeHeartbeatTimeManager.getInstance();
        // Heartbeats every 200 ms against a 1000 ms server session timeout must keep the session
        // alive. The finally block restores the defaults.
        heartbeat.setHeartbeatInterval(200);
        heartbeat.setHeartbeatTimeout(2000);
        TradeServer.sessionTimeoutMillis = 1000;
        try {
            Login login = login(FQTConst.TRADE_SERVER_ADDRESS, TRADE_PORT, "0001", "10001", "123456");
            assertEquals(0, login.result);
            // what TradeLoginActivity does after a successful login
            TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Connected);
            TradeSettingManager.getInstance().setSessionID(login.sessionID);
            TradeSettingManager.getInstance().setCurrentLogined(true);
            heartbeat.updateLastHeartbeatTimestamp();
            TradeSettingManager.getInstance().setCurrentShouldLogined(true);
            TradeSettingManager.getInstance().startCheckThread();

            Thread.sleep(2500); // longer than the server's session timeout
            assertTrue(TradeServer.sessions.containsKey(login.sessionID));
            assertTrue(TradeSettingManager.getInstance().isCurrentLogined());
            // The last heartbeat must fall within the 2000 ms timeout window set above.
            assertTrue(System.currentTimeMillis() - heartbeat.getLastHeartbeatTimestamp() < 2000);

            // Once the server stops, heartbeats stop being answered, and the check thread must
            // mark the login lost and the status Disconnected within waitFor's 5 s.
            TradeServer.stop();
            waitFor(() -> !TradeSettingManager.getInstance().isCurrentLogined()
                    && TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus()
                    == TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
            assertFalse(TradeSettingManager.getInstance().isCurrentLogined());
            assertEquals(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected,
                    TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus());
        } finally {
            heartbeat.setHeartbeatInterval(5 * 1000);
            heartbeat.setHeartbeatTimeout(20 * 1000);
        }
    }

    @Test
    public void refresherFetchesBrokerListAgain() {
        // The list is emptied, so reaching 10 entries can only come from the refresher fetching it
        // again.
        BrokerManager.getInstance().setBrokerInfoList(new ArrayList<>());
        TradeServerCycleRefresher refresher = TradeServerCycleRefresher.getInstance();
        refresher.setRefreshInterval(100);
        refresher.stopTask(); // an app brought to the foreground by an earlier test starts it
        // true on the first start, false while the task is already running.
        assertTrue(refresher.startTask());
        assertFalse(refresher.startTask());
        try {
            waitFor(() -> BrokerManager.getInstance().getTotalBrokerInfoList().size() == 10);
            assertEquals(10, BrokerManager.getInstance().getTotalBrokerInfoList().size());
        } finally {
            refresher.stopTask();
            // Restores the 60 s default interval.
            refresher.setRefreshInterval(60 * 1000);
        }
    }

    @Test
    public void phoneInfoRefreshesPublicIp() {
        WebServiceServer.start();
        try {
            PhoneInfoMaintainceManager.getInstance().stopTask(); // as the refresher above
            PhoneInfoMaintainceManager.getInstance().startTask();
            // The periodic task must fetch the public address from the web service.
            waitFor(() -> PhoneInfoMaintainceManager.getInstance().getPhoneIP() != null);
            assertEquals("127.0.0.1", PhoneInfoMaintainceManager.getInstance().getPhoneIP());
            // with the web service down a fetch gives no address and no exception, so the refresher sleeps
            WebServiceServer.stop();
            assertNull(PhoneFeatureUtil.getPublicIp());
        } finally {
            PhoneInfoMaintainceManager.getInstance().stopTask();
            // Stopped again so the server is down even when an assertion fails before the first
            // stop.
            WebServiceServer.stop();
        }
    }
}
