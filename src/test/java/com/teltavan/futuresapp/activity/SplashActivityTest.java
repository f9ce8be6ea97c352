/*
 * Launches the app through its manifest launch intent under Robolectric, against local quote,
 * trade, web-service and update servers. The tests check what the splash does: it loads reference
 * data and moves to EntranceActivity, shows the forced and optional update dialogs, passes over an
 * update reply it cannot read, and reports a failed quote connection. setUp starts the servers and
 * prepares AndroidHost before each test. tearDown restores the update data file, destroys every
 * recorded controller, stops the app's singleton tasks and connection, and lets the main looper
 * drain. The servers themselves stop only once, in stopStandIns. waitFor polls with AndroidHost
 * until a callable yields a non-null value.
 */
package com.teltavan.futuresapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.trade.TradeLoginActivityTest;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionManager;
import com.teltavan.futuresapp.manager.BrokerManager;
import com.teltavan.futuresapp.manager.CommonDataManager;
import com.teltavan.futuresapp.manager.InstrumentManager;
import com.teltavan.futuresapp.scheduletask.JsonQuoteLongConnectionCycleChecker;
import com.teltavan.futuresapp.scheduletask.PhoneInfoMaintainceManager;
import com.teltavan.futuresapp.scheduletask.TradeServerCycleRefresher;
import com.teltavan.futuresapp.view.common.dialog.CustomYesNoDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.quote.QuoteData;
import stub.quote.QuoteHttpServer;
import stub.quote.QuoteLongConnectionServer;
import stub.trade.TradeServer;
import stub.update.UpdateServer;
import stub.web.WebServiceServer;

import start.AndroidHost;

/** Jobs J2, J3, J4: the app launched from its manifest against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Fresh directory per test for the update.properties and APK files the update tests write.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Read from the static field when the test instance is built, before any test replaces
     * UpdateServer.dataFile. tearDown uses it to put the original back, and the accepted-update
     * test finds update.apk next to it.
     */
    private final Path updateData = UpdateServer.dataFile;
    /**
     * Controllers from launch() and from the background test, all ended in tearDown.
     */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called before every test although tearDown does not stop these servers; stopStandIns
        // stops them once after the class.
        QuoteHttpServer.start();
        QuoteLongConnectionServer.start();
        TradeServer.start();
        WebServiceServer.start();
        UpdateServer.start();
        app = RuntimeEnvironment.getApplication();
        AndroidHost.prepare(app);
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, so a test that failed midway does not leave later tests reading its
        // temporary update file.
        UpdateServer.dataFile = updateData;
        for (ActivityController<? extends Activity> controller : launched) {
            controller.pause().stop().destroy();
        }
        JsonQuoteLongConnectionManager.getInstance().stopLongConnection();
        JsonQuoteLongConnectionManager.getInstance().stopForegroundService();
        JsonQuoteLongConnectionCycleChecker.getInstance().stopTask();
        TradeServerCycleRefresher.getInstance().stopTask();
        PhoneInfoMaintainceManager.getInstance().stopTask();
        // Started again because quoteServerDownShowsTheFailureAlert stops this server, and later
        // tests need it listening.
        QuoteLongConnectionServer.start();
        // the closed connection's events reach the main looper before the test ends: a message left queued is
        // dropped, and EventBus's main-thread poster would then wait for it in every later test
        AndroidHost.run(300);
    }

    /**
     * Runs once after all tests of the class, which pairs with setUp's repeated starts.
     */
    @AfterClass
    public static void stopStandIns() {
        QuoteHttpServer.stop();
        QuoteLongConnectionServer.stop();
        TradeServer.stop();
        WebServiceServer.stop();
        UpdateServer.stop();
    }

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // The activity class comes from the component the manifest's launcher intent names, so the
        // test follows whatever is declared as the launcher rather than naming SplashActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Unchecked cast: the launcher component is taken to be an Activity subclass.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * Returns the first non-null value, or null after 60 seconds without failing, so each caller
     * asserts on the result itself. AndroidHost runs before every check, so even a result that is
     * already available gets one run first.
     */
    private static <T> T waitFor(Callable<T> result) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            AndroidHost.run(10);
            T value = result.call();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Null unless the most recent dialog is an AlertDialog that is still showing, so an earlier
     * alert that was dismissed does not match.
     */
    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void splashLoadsTheStandInsDataAndOpensTheMainScreen() throws Exception {
        Activity splash = launch();
        // The first activity the application was asked to start; it must be EntranceActivity, and
        // the splash must be finishing.
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());

        assertNotNull("the splash never left", next);
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(((TextView) splash.findViewById(R.id.loading_hint)).getText().toString().contains("成功加载所有基本信息"));
        // Compares what the app loaded with what the quote server serves. Exchanges must be equal,
        // and counts must match for single-kind and night instruments. Holidays are compared as
        // sorted string sets, since the two sides hold them as different types; order and
        // duplicates are ignored.
        QuoteData data = QuoteData.getInstance();
        assertEquals(data.getExchanges(), InstrumentManager.getInstance().getExchangeList());
        assertEquals(data.getInstruments(QuoteData.KIND_SINGLE).size(), InstrumentManager.getInstance().getInstrumentList().size());
        assertEquals(data.getNightInstruments().size(), InstrumentManager.getInstance().getNightInstrumentList().size());
        assertEquals(data.getHolidays().stream().map(String::valueOf).collect(Collectors.toCollection(TreeSet::new)),
                new TreeSet<>(CommonDataManager.getInstance().getHolidaySet()));
        // The expected broker count is read from the trade server's data file, leaving out lines
        // that start with #.
        long brokers = Files.readAllLines(Paths.get("stubs/data/trade/brokers")).stream().filter(l -> !l.startsWith("#")).count();
        assertEquals(brokers, BrokerManager.getInstance().getTotalBrokerInfoList().size());
    }

    @Test
    public void refusingAForcedUpdateFinishesTheApp() throws Exception {
        // updateFlg is 1 here and 0 in the accepted-update test. Version 10200 sits above the
        // app's 10199 that the dialog reports, so an update is offered.
        Path data = folder.newFile("update.properties").toPath();
        Files.write(data, "version=10200\nupdateLog=修复了行情刷新问题\nupdateFlg=1\napk=update.apk\n".getBytes(StandardCharsets.UTF_8));
        // Swapped in before launch so the splash's update check reads this file; tearDown puts the
        // original back.
        UpdateServer.dataFile = data;
        Activity splash = launch();

        CustomYesNoDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomYesNoDialog
                ? (CustomYesNoDialog) ShadowDialog.getLatestDialog() : null);
        assertNotNull("no update dialog", dialog);
        assertEquals("修复了行情刷新问题", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        assertEquals("当前版本：10199     待更新版本：10200", ((TextView) dialog.findViewById(R.id.current_version)).getText().toString());

        // Declining a forced update brings up an alert instead of moving on to the main screen.
        dialog.findViewById(R.id.cancel_btn).performClick();
        AlertDialog alert = waitFor(SplashActivityTest::shownAlert);
        assertEquals("您必须更新版本才能使用", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // The app ends with System.exit, which would end the test JVM. This manager records the
        // status and throws instead. Its empty checkPermission lets both installing it and
        // restoring the previous one go through.
        SecurityManager previous = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click may only post its work, so idling the main looper runs it up to the exit
            // attempt.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // finishAPP ends with System.exit
        } finally {
            // Restored in finally so later tests run without the exit trap even when the click
            // fails.
            System.setSecurityManager(previous);
        }
        // exitStatus starts at -1, so 0 proves exit was called, and called with 0.
        assertEquals(0, exitStatus[0]);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptedUpdateIsDownloadedAndOfferedToTheInstaller() throws Exception {
        Path data = folder.newFile("update.properties").toPath();
        Files.write(data, "version=10200\nupdateLog=新版本\nupdateFlg=0\napk=update.apk\n".getBytes(StandardCharsets.UTF_8));
        // The APK the server will hand out is copied from beside the original data file. It is
        // compared byte for byte with the app's saved copy at the end.
        Files.copy(updateData.resolveSibling("update.apk"), data.resolveSibling("update.apk"));
        UpdateServer.dataFile = data;
        launch();

        CustomYesNoDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomYesNoDialog
                ? (CustomYesNoDialog) ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(R.id.confirm_btn).performClick();
        // not on WIFI: the download is confirmed once more
        CustomYesNoDialog wifi = waitFor(() -> ShadowDialog.getLatestDialog() != dialog
                ? (CustomYesNoDialog) ShadowDialog.getLatestDialog() : null);
        // Confirming the first dialog does not download yet. The robolectric network is not WIFI,
        // so a second confirmation dialog comes up and must be confirmed too.
        assertEquals("当前网络类型为2G/3G/4G，建议在WIFI下执行更新", ((TextView) wifi.findViewById(R.id.dialog_content)).getText().toString());
        wifi.findViewById(R.id.confirm_btn).performClick();

        // The install request is the next started activity: a VIEW of an APK MIME type through a
        // content URI of the app's file provider.
        Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("hg.jinpanshou.fgjfjgkjfgkirsjgkjfg.fileprovider", install.getData().getAuthority());
        // the cache-path root of the paths file: the gunzipped APK lies in the app's cache
        assertEquals("update_apk", install.getData().getPathSegments().get(0));
        // The URI's last segment names the file in the app's cache directory. Its bytes must equal
        // the served APK, so the download and unpacking lost nothing.
        assertArrayEquals(Files.readAllBytes(data.resolveSibling("update.apk")),
                Files.readAllBytes(new File(app.getCacheDir(), install.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void unreadableUpdateInfoIsPassedOver() throws Exception {
        // The update server is replaced on the same port by a minimal HTTP server that answers
        // every path with an HTML page, which cannot be read as update data. The splash must still
        // reach the main screen.
        UpdateServer.stop();
        HttpServer server = TradeLoginActivityTest.serve(UpdateServer.PORT, path -> "<html>维护中</html>");
        try {
            launch();
            Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
            assertNotNull("the splash never left", next);
            assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // stop(0) closes at once, and UpdateServer starts again on its port so later tests
            // find it.
            server.stop(0);
            UpdateServer.start();
        }
    }

    @Test
    public void backgroundStopsTheQuoteCheckerAndTheReturnRestartsIt() throws Exception {
        // Built directly with no splash before it.
        ActivityController<EntranceActivity> main = Robolectric.buildActivity(EntranceActivity.class).setup();
        launched.add(main);
        JsonQuoteLongConnectionCycleChecker.getInstance().startTask(); // as the splash does when it leaves

        // As these assertions read it, stopTask reports whether a task was running. After the
        // screen goes to the background, nothing may be left to stop.
        main.pause().stop();
        assertFalse("still running in the background", JsonQuoteLongConnectionCycleChecker.getInstance().stopTask());
        main.start().resume();
        // stopTask also stops the task it finds. The lambda turns true into a non-null value and
        // false into null, so waitFor keeps polling until the resumed screen has restarted the
        // checker.
        assertNotNull("not restarted", waitFor(() -> JsonQuoteLongConnectionCycleChecker.getInstance().stopTask() ? true : null));
    }

    @Test
    public void quoteServerDownShowsTheFailureAlert() throws Exception {
        // Stopped before launch so the quote long connection cannot connect; tearDown starts it
        // again.
        QuoteLongConnectionServer.stop();
        launch();

        // The alert carries the failure text asserted below; the splash stays in place rather than
        // opening the main screen.
        AlertDialog alert = waitFor(SplashActivityTest::shownAlert);
        assertNotNull("no alert", alert);
        assertEquals("行情连接失败。请检查网络状态并重新启动APP。", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
