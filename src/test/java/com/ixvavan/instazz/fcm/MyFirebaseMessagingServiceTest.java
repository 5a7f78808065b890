/*
 * Robolectric tests that hand MyFirebaseMessagingService a notification-style RemoteMessage built
 * from a Bundle, then inspect what the shadow NotificationManager holds. The shared post helper
 * starts androidx.startup's InitializationProvider so WorkManager is ready, adds the body and
 * notification keys, creates the service through Robolectric and calls onMessageReceived directly.
 * One test checks the channel, the title, the tap intent that starts SplashActivity with
 * CLEAR_TOP, and that one MyWorker job is queued. The other checks that the body is still shown
 * when no title is given.
 */
package com.ixvavan.instazz.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvavan.instazz.activities.splash.SplashActivity;
import com.ixvavan.instazz.utilities.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aMessagePostsANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        message.putString("gcm.n.title", "New templates");
        // post adds the body and the notification key, so only the sender and the title are set
        // here.
        Notification notification = post(message);
        assertEquals(Constant.APPNAME, notification.getChannelId());
        assertEquals("New templates", shadowOf(notification).getContentTitle().toString());

        // Firing the PendingIntent records the started activity on the application's shadow, and
        // getNextStartedActivity takes it from there.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // WorkManager tags each request with its worker's class name, so this counts the MyWorker
        // requests; the message must have enqueued exactly one.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get().size());
    }

    @Test
    public void aMessageWithoutATitleStillPostsItsBody() throws Exception {
        // An empty bundle leaves only what post adds, the body and the notification key, so the
        // notification must fall back to showing the body.
        Notification notification = post(new Bundle());
        assertEquals("Fresh designs are in the store", shadowOf(notification).getContentText().toString());
    }

    /** Hands the service a notification message with the given fields and a body; returns what it posts. */
    private static Notification post(Bundle message) {
        // at start-up the system creates the manifest's providers; WorkManager starts in one
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvavan.instazz.androidx-startup");
        // a notification message as FCM hands it to the service
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Fresh designs are in the store");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Calling onMessageReceived directly skips FCM's delivery, so the service sees only this
        // RemoteMessage.
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification looks a notification up by id with no tag, so the service must post
        // under id 0.
        return shadowOf(manager).getNotification(0);
    }
}
