package com.teltavan.futuresapp.communicate.quoteJson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentPartialKLineMessage;
import com.teltavan.futuresapp.event.JsonLongConnectionStatusChangeEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.manager.CommonDataManager;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.scheduletask.JsonQuoteLongConnectionCycleChecker;
import com.teltavan.futuresapp.service.FutureJsonQuoteService;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;
import com.teltavan.futuresapp.type.KLineType;
import com.teltavan.futuresapp.util.CompressUtil;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.quote.QuoteData;
import stub.quote.QuoteHttpServer;
import stub.quote.QuoteLongConnectionServer;

/**
 * The quote long connection as the splash starts it, against the quote stand-in (HTTP and long connection),
 * with short session timeouts: heartbeat every 200 ms, stale after 600 ms, load balance every second.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonQuoteLongConnectionTest {
    private static final JsonQuoteLongConnectionManager MANAGER = JsonQuoteLongConnectionManager.getInstance();
    private Application app;
    private final List<Object> received = new CopyOnWriteArrayList<>();
    /** reserveloadbalance requests queued so far, and that count at each status event. */
    private final AtomicInteger loadBalanceSent = new AtomicInteger();
    private final List<Integer> loadBalanceSentAtStatus = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onStatus(JsonLongConnectionStatusChangeEvent event) {
        loadBalanceSentAtStatus.add(loadBalanceSent.get());
        received.add(event.getConnectionStatus());
    }

    @Subscribe
    public void onKLine(JsonPushInstrumentKLineMessage message) {
        received.add(message);
    }

    @Subscribe
    public void onPartialKLine(JsonPushInstrumentPartialKLineMessage message) {
        received.add(message);
    }

    @Before
    public void setUp() throws Exception {
        QuoteHttpServer.start();
        QuoteLongConnectionServer.start();
        QuoteLongConnectionServer.sessionTimeoutUnit = 100;
        QuoteLongConnectionServer.sessionTimeoutCount = 8;
        QuoteLongConnectionServer.loadBalanceInterval = 1;
        QuoteLongConnectionServer.pushIntervalMillis = 100;
        app = RuntimeEnvironment.getApplication();
        FQTApplicationContext.getInstance().init(app);
        Utils.init(app);
        CommonDataManager.getInstance().setQuoteServerStatus(null);
        // The system's part: binding reaches the service, whose onBind makes it foreground.
        FutureJsonQuoteService service = Robolectric.buildService(FutureJsonQuoteService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FutureJsonQuoteService.class),
                service.onBind(new Intent(app, FutureJsonQuoteService.class)));
        Field queue = FutureQuoteHttpConnect.class.getDeclaredField("reserverLoadBalanceQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                loadBalanceSent.incrementAndGet();
            }
        });
        EventBusWrapper.register(this);
        startAsSplash();
    }

    @After
    public void tearDown() {
        JsonQuoteLongConnectionCycleChecker.getInstance().stopTask();
        MANAGER.stopLongConnection();
        await(() -> MANAGER.getJsonLongConnectionStatus() == JsonLongConnectionStatus.LongConnectionStatus_Disconnected);
        MANAGER.stopForegroundService();
        EventBusWrapper.unregister(this);
    }

    @AfterClass
    public static void stopStandIns() {
        QuoteLongConnectionServer.stop();
        QuoteHttpServer.stop();
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Token, service init, then the long connection, as SplashActivity chains them. */
    private void startAsSplash() throws Exception {
        List<Boolean> callbacks = new CopyOnWriteArrayList<>();
        FutureQuoteHttpConnect.getToken(app, json -> {
            FQTApplicationContext.getInstance().setCurrentToken(CompressUtil.decompressGZIP(json.getString("token")));
            MANAGER.init(app, result -> {
                assertEquals(0, result);
                FQTConst.QUOTESERVER_ADDRESS = BuildConfig.FORWARD_SERVER_IP;
                FQTConst.QUOTESERVER_LONGCONN_PORT = 31235;
                MANAGER.startLongConnection(FQTConst.QUOTESERVER_ADDRESS, FQTConst.QUOTESERVER_LONGCONN_PORT, callbacks::add);
            });
        });
        await(MANAGER::isLongConnectionConnected);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), callbacks);
    }

    private <T> List<T> received(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object o : received) {
            if (type.isInstance(o)) {
                list.add(type.cast(o));
            }
        }
        return list;
    }

    @Test
    public void loginStoresSessionAndTimeoutsThenHeartbeatsKeepItAlive() {
        assertEquals(JsonLongConnectionStatus.LongConnectionStatus_Connecting, received.get(0));
        assertEquals(JsonLongConnectionStatus.LongConnectionStatus_Connected, received.get(1));
        FQTApplicationContext context = FQTApplicationContext.getInstance();
        assertNotNull(QuoteData.getInstance().getSession(context.getCurrentSessionID()));
        assertEquals(31235, context.getCurrentLongConnectionPort());
        assertEquals(8, context.getSessionTimeoutCount());
        assertEquals(100, context.getSessionTimeoutUnit());
        assertEquals(1, JsonQuoteLongConnectionCycleChecker.getInstance().getLoadBalanceReserveInterval());

        long loggedIn = context.getLatestQuoteHeartbeatTimestamp();
        await(() -> CommonDataManager.getInstance().getQuoteServerStatus() != null
                && context.getLatestQuoteHeartbeatTimestamp() > loggedIn + 300);
        CommonDataManager.QuoteServerStatus status = CommonDataManager.getInstance().getQuoteServerStatus();
        assertEquals(LocalDate.now().getYear(), status.year);
        assertEquals(LocalDate.now().getMonthValue(), status.month);
        assertEquals(LocalDate.now().getDayOfMonth(), status.day);
        assertTrue(status.quoteStatus == 0 || status.tradingDay.matches("\\d{8}"));
        assertTrue(MANAGER.isServiceRunning());
    }

    @Test
    public void registeredInstrumentPushesDecode() throws Exception {
        String code = "rb2501";
        FutureQuoteHttpConnect.quoteRegistQuote(app, 1, false, Collections.singletonList(code), m -> assertEquals(0, m.getResult()));
        await(() -> received(JsonPushInstrumentPartialKLineMessage.class).size() >= 4 * KLineType.values().length);

        // 51: the minute bars of the latest trading day, sent compressed
        List<JsonPushInstrumentKLineMessage> full = received(JsonPushInstrumentKLineMessage.class);
        assertEquals(1, full.size());
        assertEquals(1, full.get(0).getCompressed());
        assertEquals(code, full.get(0).getInstrumentID());
        List<QuoteData.Bar> timeshare = QuoteData.getInstance().getTimeshare(code);
        List<PushInstrumentMinuteKLineModel> bars = full.get(0).getKlineList();
        assertEquals(timeshare.size(), bars.size());
        QuoteData.Bar last = timeshare.get(timeshare.size() - 1);
        assertEquals(last.close, bars.get(bars.size() - 1).getClose(), 1e-9);
        assertEquals(last.tradingDay, bars.get(bars.size() - 1).getTradingDay());

        // 55: the forming last bar of every K-line type; its last minute replays open, high, low, close
        EnumSet<KLineType> types = EnumSet.noneOf(KLineType.class);
        List<PushInstrumentMinuteKLineModel> fiveMinute = new ArrayList<>();
        for (JsonPushInstrumentPartialKLineMessage m : received(JsonPushInstrumentPartialKLineMessage.class)) {
            assertEquals(code, m.getInstrumentID());
            assertEquals("0", m.getInstrumentType());
            assertEquals(1, m.getPartialKLineDataList().size());
            types.add(m.getPartialKLineType());
            if (m.getPartialKLineType() == KLineType.KLineType_5Minute) {
                fiveMinute.add(m.getPartialKLineDataList().get(0));
            }
        }
        assertEquals(EnumSet.allOf(KLineType.class), types);
        List<QuoteData.Bar> kLine = QuoteData.getInstance().getKLine(code, 5);
        QuoteData.Bar complete = kLine.get(kLine.size() - 1);
        assertEquals(last.open, fiveMinute.get(0).getClose(), 1e-9);
        PushInstrumentMinuteKLineModel fourth = fiveMinute.get(3);
        assertEquals(complete.close, fourth.getClose(), 1e-9);
        assertEquals(complete.high, fourth.getHigh(), 1e-9);
        assertEquals(complete.low, fourth.getLow(), 1e-9);
        assertEquals(complete.volume, fourth.getVolume());
    }

    @Test
    public void checkerReconnectsWithNewTokenAfterServerDrop() {
        JsonQuoteLongConnectionCycleChecker.getInstance().startTask();
        int oldSession = FQTApplicationContext.getInstance().getCurrentSessionID();
        String oldToken = FQTApplicationContext.getInstance().getCurrentToken();
        await(() -> loadBalanceSent.get() >= 2);
        received.clear();
        loadBalanceSentAtStatus.clear();
        QuoteLongConnectionServer.dropConnections();
        await(() -> received.contains(JsonLongConnectionStatus.LongConnectionStatus_Connected));
        assertEquals(JsonLongConnectionStatus.LongConnectionStatus_Disconnected, received.get(0));
        assertEquals(JsonLongConnectionStatus.LongConnectionStatus_Connecting, received.get(1));
        assertEquals("no load balance while disconnected", loadBalanceSentAtStatus.get(0), loadBalanceSentAtStatus.get(1));
        assertNotEquals(oldToken, FQTApplicationContext.getInstance().getCurrentToken());
        assertNotEquals(oldSession, FQTApplicationContext.getInstance().getCurrentSessionID());
        assertNotNull(QuoteData.getInstance().getSession(FQTApplicationContext.getInstance().getCurrentSessionID()));
    }

    @Test
    public void checkerReconnectsWhenHeartbeatRepliesStop() throws Exception {
        int oldSession = FQTApplicationContext.getInstance().getCurrentSessionID();
        // The server forgets the session: heartbeats are refused, so the last good one grows stale.
        QuoteData.getInstance().closeSession(oldSession);
        JsonQuoteLongConnectionCycleChecker.getInstance().startTask();
        await(() -> FQTApplicationContext.getInstance().getCurrentSessionID() != oldSession
                && MANAGER.isLongConnectionConnected());
    }

    @Test
    public void loadBalanceIsReservedOnlyWithSession() throws Exception {
        AtomicInteger sent = loadBalanceSent;
        FQTApplicationContext context = FQTApplicationContext.getInstance();
        int session = context.getCurrentSessionID();
        JsonQuoteLongConnectionCycleChecker.getInstance().startTask();
        await(() -> sent.get() >= 2);

        context.setCurrentSessionID(0);
        Thread.sleep(1100);
        int withoutSession = sent.get();
        Thread.sleep(2500);
        assertEquals(withoutSession, sent.get());
        context.setCurrentSessionID(session);
        await(() -> sent.get() > withoutSession);
    }
}
