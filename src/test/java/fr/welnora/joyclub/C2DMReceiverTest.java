/*
 * Drives C2DMReceiver directly through onHandleIntent with the intents the push service would
 * send, and checks what registration, unregistration, errors and messages leave behind: the id
 * sent to AppServer, the id in Prefs, the notification and the home screen's dialog.
 */
package fr.welnora.joyclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final C2DMReceiver receiver = Robolectric.buildService(C2DMReceiver.class).create().get();

    /**
     * Builds the push action from its last word, REGISTRATION or RECEIVE, with one string extra.
     */
    private static Intent push(String action, String key, String value) {
        return new Intent("com.google.android.c2dm.intent." + action).putExtra(key, value);
    }

    @Test
    public void registrationReachesTheAppServerAndIsStored() throws Exception {
        AppServer.start("stubs/www");
        // The device id set here is sent along with the registration id; the assertion below
        // expects the pair in that order.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("appareil-1");
        receiver.onHandleIntent(push("REGISTRATION", "registration_id", "reg-1"));
        // Reading the last entry checks the request just made rather than any earlier one.
        String[] last = AppServer.registrations.get(AppServer.registrations.size() - 1);
        assertArrayEquals(new String[] {"appareil-1", "reg-1"}, last);
        assertEquals("reg-1", Prefs.getKey(context, DeviceRegistrar.KEY_DEVICE_REGISTRATION_ID));
    }

    @Test
    public void unregisteredRemovesTheIdAndAnErrorKeepsIt() {
        Prefs.addKey(context, DeviceRegistrar.KEY_DEVICE_REGISTRATION_ID, "reg-1");
        // An error is handled before unregistered is even looked at, and leaves the stored id as
        // it was.
        receiver.onHandleIntent(push("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE"));
        assertEquals("reg-1", Prefs.getKey(context, DeviceRegistrar.KEY_DEVICE_REGISTRATION_ID));
        receiver.onHandleIntent(push("REGISTRATION", "unregistered", "fr.welnora.joyclub"));
        assertNull(Prefs.getKey(context, DeviceRegistrar.KEY_DEVICE_REGISTRATION_ID));
    }

    @Test
    public void messageNotifiesAndOpensHomeWithTheDialog() {
        receiver.onHandleIntent(push("RECEIVE", "titre", "Ce soir").putExtra("message", "Entrée gratuite"));
        // 1 is the id the receiver posts its notification under; FLAG_AUTO_CANCEL removes the
        // notification once it is tapped.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(JOYCLUBActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Besides notifying, the receiver starts the home activity; building home from that very
        // intent shows the message's titre and message as the dialog's title and text.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(JOYCLUBActivity.class, home).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ce soir", shadowOf(dialog).getTitle().toString());
        assertEquals("Entrée gratuite", shadowOf(dialog).getMessage().toString());
    }
}
