/*
 * Test helpers that drive the app's screens under Robolectric. openMainScreenAfterSplash starts
 * the five local servers and prepares AndroidHost. It then opens SplashActivity with the package's
 * launch intent, waits until the application is asked to start EntranceActivity, and opens that
 * intent. Every activity built through open goes into the shared static opened list, so closeApp
 * must follow a test: it pauses, stops and destroys those controllers, stops the app's singleton
 * connection and scheduled tasks, and shuts the servers. await is the polling loop used by both,
 * with AndroidHost run between checks.
 */
package com.teltavan.futuresapp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionManager;
import com.teltavan.futuresapp.scheduletask.JsonQuoteLongConnectionCycleChecker;
import com.teltavan.futuresapp.scheduletask.PhoneInfoMaintainceManager;
import com.teltavan.futuresapp.scheduletask.TradeServerCycleRefresher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.AndroidHost;
import stub.quote.QuoteHttpServer;
import stub.quote.QuoteLongConnectionServer;
import stub.trade.TradeServer;
import stub.update.UpdateServer;
import stub.web.WebServiceServer;

/**
 * Runs the app as Android does, against the stand-ins: the LAUNCHER activity, then each screen it starts.
 */
final class QuoteScreens {
    /**
     * Static, so it is shared by every caller in the JVM; closeApp ends each controller here and
     * then empties the list, so a later launch does not inherit earlier activities.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private QuoteScreens() {
    }

    /**
     * Polls done for up to 30 seconds, running AndroidHost with 10 between checks. done is
     * evaluated once more for the assertion, so a condition met on the last pass still passes.
     * what becomes the failure message through String.valueOf, so an object whose toString reads
     * live state reports that state at the moment of failure.
     */
    static void await(Object what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            AndroidHost.run(10);
        }
        assertTrue(String.valueOf(what), done.getAsBoolean());
    }

    /** The next screen that activity asked for, or null. */
    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the following request,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the stand-ins and the launcher screen, and opens the main screen that the splash starts. */
    static EntranceActivity openMainScreenAfterSplash() throws Exception {
        // The servers are started before AndroidHost.prepare and the launch, so the splash's first
        // requests find them listening.
        QuoteHttpServer.start();
        QuoteLongConnectionServer.start();
        TradeServer.start();
        WebServiceServer.start();
        UpdateServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.prepare(app);
        // SplashActivity is built with the intent the package manager returns for launching this
        // package, as the system would hand it over.
        SplashActivity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // One-element array so the lambda below can record the matching intent, since a lambda may
        // only capture effectively final locals.
        Intent[] main = new Intent[1];
        TextView hint = splash.findViewById(R.id.loading_hint);
        // The failure message is built lazily: toString reads the loading hint only when await
        // fails, so the message shows how far the splash got.
        Object what = new Object() {
            @Override
            public String toString() {
                return "the splash opens the main screen; it shows: " + hint.getText();
            }
        };
        await(what, () -> {
            // Each poll takes at most one started intent off the application's queue. Intents for
            // other activities are dropped, and once main[0] is set it stays set.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && EntranceActivity.class.getName().equals(next.getComponent().getClassName())) {
                main[0] = next;
            }
            return main[0] != null;
        });
        // The intent the splash produced is reopened as a real activity, so EntranceActivity
        // receives whatever extras the splash put in it.
        return open(EntranceActivity.class, main[0]);
    }

    /** Ends what the app left running, so that the next launch starts afresh. */
    static void closeApp() throws InterruptedException {
        // Goes down the lifecycle in order for every screen opened through open, including ones
        // the test opened itself.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // The long connection, its foreground service and the three scheduled tasks are singletons
        // that outlive the activities, so they have to be stopped explicitly here.
        JsonQuoteLongConnectionManager.getInstance().stopLongConnection();
        JsonQuoteLongConnectionManager.getInstance().stopForegroundService();
        JsonQuoteLongConnectionCycleChecker.getInstance().stopTask();
        TradeServerCycleRefresher.getInstance().stopTask();
        PhoneInfoMaintainceManager.getInstance().stopTask();
        // the closed connection's last events reach the main looper before the test ends
        await("the quote connection closes", () -> !JsonQuoteLongConnectionManager.getInstance().isLongConnectionConnected());
        AndroidHost.run(300);
        // The servers stop last, after the app side has stopped using them.
        QuoteHttpServer.stop();
        QuoteLongConnectionServer.stop();
        TradeServer.stop();
        WebServiceServer.stop();
        UpdateServer.stop();
    }

    /** Opens the screen that intent names, as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // activity is already showing. The controller is recorded so closeApp can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
