/*
 * Runs under Robolectric. It binds FutureJsonQuoteService so that the service posts its foreground
 * notification, then checks the notification's text and small icon. It then fires the
 * notification's content intent and expects the app's task to be brought to the front.
 */
package com.teltavan.futuresapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teltavan.futuresapp.service.FutureJsonQuoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FutureQuoteBroadcastReceiverTest {
    @Test
    public void tappingTheServiceNotificationBringsTheTaskToFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A shadow app task is registered with the ActivityManager before binding, so that a later
        // moveToFront on it can be seen through hasMovedToFront.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));

        // Binding makes the service foreground with its notification.
        FutureJsonQuoteService service = Robolectric.buildService(FutureJsonQuoteService.class).create().get();
        service.onBind(new Intent(app, FutureJsonQuoteService.class));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("点击返回", shadowOf(notification).getContentText());
        // The expected icon is found by resource name in the app package, so a renamed mipmap
        // changes this value.
        assertEquals(app.getResources().getIdentifier("jinpanshou", "mipmap", app.getPackageName()),
                notification.getSmallIcon().getResId());

        // Sending the content intent only queues work. The main looper is idled next so that the
        // queued work runs before the task is checked.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(task).hasMovedToFront());
    }
}
