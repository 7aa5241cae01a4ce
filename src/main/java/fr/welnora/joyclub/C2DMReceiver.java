/*
 * Handles C2DM callbacks. A new registration id goes to DeviceRegistrar, which reports it to the
 * app server and stores it locally. Unregistering reads that stored id back from Prefs and passes
 * it to DeviceRegistrar, which drops the local key. Each incoming message becomes a status-bar
 * notification built from its "message" and "titre" extras. It plays a default sound on the alarm
 * stream when that stream is audible, and then opens JOYCLUBActivity with the same title and text.
 */
package fr.welnora.joyclub;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

import java.io.IOException;

public class C2DMReceiver extends C2DMBaseReceiver {
   public C2DMReceiver(){
      super(DeviceRegistrar.SENDER_ID);
   }
   @Override
   public void onRegistered(Context context, String registration) throws IOException{
      Log.d("--", "successfully registered with C2DM server; registrationId: " + registration);
      DeviceRegistrar.registerWithServer(context, registration);
   }
   @Override
   public void onUnregistered(Context context){
      Log.d("---","successfully unregistered with C2DM server");
      String deviceid = Prefs.getKey(context, DeviceRegistrar.KEY_DEVICE_REGISTRATION_ID);
      DeviceRegistrar.unregisterWithServer(context, deviceid);
   }
   @Override
   protected void onMessage(Context context,Intent intent){
      final String message = intent.getStringExtra("message");
      final String titre = intent.getStringExtra("titre");
      int icon = R.drawable.icon; 
      NotificationManager mNotificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification notification = new Notification(icon, message, System.currentTimeMillis());
      Intent notificationIntent = new Intent(context.getApplicationContext(), JOYCLUBActivity.class);
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
      notification.setLatestEventInfo(context,titre, message, contentIntent);
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      // The fixed id 1 means each new message replaces the notification left by the previous one
      // instead of adding a second entry.
      mNotificationManager.notify(1, notification);
      // Sound choice: the default notification sound, else the default ringtone; if both lookups
      // return null nothing is played.
      Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      if (alert == null) {
      alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      if (alert == null) {
       // If no default notification sound, fall back to the ringtone
       alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
      }
      }
      if (alert != null) {
      // Every path that does not play releases the player: a failed prepare or start, or an alarm
      // volume of 0. A sound that plays is released by the completion listener. Failures in
      // setDataSource are only printed, and prepare is still tried.
      MediaPlayer mMediaPlayer = new MediaPlayer();
      try {
       mMediaPlayer.setDataSource(this, alert); } 
      catch (IllegalArgumentException e) {
       e.printStackTrace(); }
      catch (SecurityException e) {
       e.printStackTrace(); }
      catch (IllegalStateException e) {
       e.printStackTrace(); } 
      catch (IOException e) {
       e.printStackTrace(); }
      AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      // A zero alarm volume is treated as silent, so the player is freed without playing.
      if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
       mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
       mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          public void onCompletion(MediaPlayer mp) { mp.release(); }
       });
      try {
          mMediaPlayer.prepare();
          mMediaPlayer.start();
      } catch (IllegalStateException e) {
          e.printStackTrace();
          mMediaPlayer.release();
      } catch (IOException e) {
          e.printStackTrace();
          mMediaPlayer.release();
      }
       }
       else mMediaPlayer.release();
      }
       // The activity is launched only when the intent carries extras; FLAG_ACTIVITY_NEW_TASK is
       // required because the start comes from a receiver context, not an activity.
       Bundle extras = intent.getExtras();
       if (extras != null) {

           Intent i = new Intent(context, JOYCLUBActivity.class);
           i.putExtra("titre_not", titre);
           i.putExtra("message_not", message);
           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(i);
       }
   }
   @Override
    public void onError(Context context, String errorId) {
    Log.e("YOUR_TAG", "Error occured!!!");
   }

}
