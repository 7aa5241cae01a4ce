/*
 * Reports a C2DM registration to the app server and tracks it in Prefs. registerWithServer sends
 * the phone's telephony device id and the registration id as query parameters of one HTTP GET. It
 * stores the registration id under KEY_DEVICE_REGISTRATION_ID only when the reply status is 200.
 * unregisterWithServer clears that key without any network call.
 */
package fr.welnora.joyclub;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DeviceRegistrar {
   // your sender id (the email address you used to register for the Android Cloud
   // to Device Messaging Service
   public static final String SENDER_ID = "sender@mail.example";
   /**
    * Prefs key under which the registration id is kept; C2DMReceiver.onUnregistered reads it back.
    */
   public static final String KEY_DEVICE_REGISTRATION_ID = "deviceRegistrationID";
   // appliaction server info
   private static final String APP_SERVER_URL = "http://www.app-server.example";
   private static final String REGISTER_URI = "/android/lejoy/pushnotificationandroid/register.php";

   /**
    * Register this account/device pair within the server.
    */
   public static void registerWithServer(final Context context,
                                         final String deviceRegistrationID) {
      TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      final String deviceId = tManager.getDeviceId();
      try {
         Log.d("TAG","attempting to register with 3rd party app server...");
          HttpClient client = new DefaultHttpClient();
         HttpGet get = new HttpGet();
         // Example: deviceId 123 and registrationId abc give
         // .../register.php?deviceId=123&registrationId=abc, with both values appended as they
         // are.
         get.setURI(new URI(APP_SERVER_URL + REGISTER_URI+
                 "?deviceId=" + deviceId +
                 "&registrationId=" + deviceRegistrationID));
         HttpResponse response = client.execute(get);
         StatusLine status = response.getStatusLine();
         // The connection manager is shut down once the status line is read; the response body is
         // never consumed.
         client.getConnectionManager().shutdown();
         // A missing status or any code other than 200 is thrown and caught below, which logs it
         // and returns before the key is stored.
         if (status != null) {
            if (status.getStatusCode() != HttpStatus.SC_OK) {
               throw new IllegalStateException(status.getReasonPhrase());
            }
         } else {
            throw new IllegalStateException("no status from request");
         }
      } catch (Exception e) {
         Log.e("TAG","unable to register: " + e.getMessage());
         return;
      }
      // Reached only after a 200 reply, so the stored id marks a registration the server accepted.
      Prefs.addKey(context, KEY_DEVICE_REGISTRATION_ID, deviceRegistrationID);
      Log.d("--", "successfully registered device with 3rd party app server");
   }
   /**
    * Remove this account/device pair within the server.
    */
   public static void unregisterWithServer(final Context context,
                                         final String deviceRegistrationID) {
      // Only the local key is removed; the server is not contacted
      Prefs.removeKey(context, KEY_DEVICE_REGISTRATION_ID);
      Log.d("--", "succesfully unregistered with 3rd party app server");
   }
}
