/*
 * Checks rules that app start and the login screen rely on. The secret key persists in the app's
 * files directory and reloads with the same bytes. Unset login fields read as empty strings, and
 * an unknown error code has no prompt. The uncaught-exception handler that
 * FuturesQuoteApplication.onCreate installs shows a fatal-error dialog when a screen is open, and
 * otherwise passes the exception to the previous default handler.
 */
package com.teltavan.futuresapp.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.teltavan.futuresapp.FuturesQuoteApp;
import com.teltavan.futuresapp.FuturesQuoteApplication;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.trade.SettlementConfirmActivity;

import com.teltavan.futuresapp.util.SecretKeyUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules the start (FuturesQuoteApplication / FuturesQuoteApp.init) and the login screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppInitRulesTest {

    @Test
    public void secretKeyIsKeptInPrivateStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecretKey key = SecretKeyUtil.loadKey();
        assertNotNull(key);
        // The key bytes must match the file fqt_secret.key in the app's files directory, and a
        // second load must return the same bytes.
        assertArrayEquals(key.getEncoded(), Files.readAllBytes(new File(app.getFilesDir(), "fqt_secret.key").toPath()));
        assertArrayEquals(key.getEncoded(), SecretKeyUtil.loadKey().getEncoded());
    }

    @Test
    public void unsetLoginFieldsAreEmptyAndUnknownErrorCodesHaveNoPrompt() {
        PrivateSettingManager.getInstance().initAllData();
        assertEquals("", PrivateSettingManager.getInstance().getLastLoginBrokerName());
        assertEquals("", PrivateSettingManager.getInstance().getLastLoginPassword());
        // Code -1 has a prompt, while -10 has none and gives null.
        assertEquals("用户名或密码错误", CTPErrorManager.getInstance().getMessagePrompt(-1));
        assertNull(CTPErrorManager.getInstance().getMessagePrompt(-10));
    }

    /**
     * The exception is uncaught on the new thread, so it goes to the default handler. join makes
     * sure that handler has finished before this method returns.
     */
    private static void crashOnABackgroundThread(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.start();
        thread.join();
    }

    @Test
    public void backgroundCrashShowsTheDialogAndOneWithoutScreenGoesToThePreviousHandler() throws Exception {
        FuturesQuoteApplication app = (FuturesQuoteApplication) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        try {
            // the start again, over a handler that records what it is handed
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            app.onCreate();
            // The app is detached from lifecycle callbacks and its activity list is emptied, so
            // the first crash happens while FuturesQuoteApp knows no screen.
            app.unregisterActivityLifecycleCallbacks(FuturesQuoteApp.getInstance());
            FuturesQuoteApp.getInstance().getActivityList().clear();

            RuntimeException withoutScreen = new IllegalStateException("no screen");
            crashOnABackgroundThread(withoutScreen);
            // With no screen, the exception goes only to the previous handler.
            assertEquals(Collections.singletonList(withoutScreen), handedOn);

            ActivityController<SettlementConfirmActivity> screen = Robolectric.buildActivity(SettlementConfirmActivity.class).setup();
            crashOnABackgroundThread(new IllegalStateException("background"));
            // Idling lets the dialog, posted to the main thread, be shown.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.fqt_fatal_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Still one entry, so the crash with a screen open was not passed on.
            assertEquals(1, handedOn.size());
            screen.pause().stop().destroy();
        } finally {
            // Restores the handler that was in place before the test, whatever happened.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
