/*
 * Stand-in for Google's C2DM client library (the retired Android Cloud to Device
 * Messaging service): the service that routes what the push service sends to the
 * app's receiver. REGISTRATION carries registration_id, unregistered or error; RECEIVE a message.
 */
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public abstract class C2DMBaseReceiver extends IntentService {
    public C2DMBaseReceiver(String senderId) {
        super(senderId);
    }

    public abstract void onRegistered(Context context, String registrationId) throws IOException;

    public abstract void onUnregistered(Context context);

    protected abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String errorId);

    @Override
    public void onHandleIntent(Intent intent) {
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            onMessage(this, intent);
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            // This stub schedules no retry after an error, while Google's C2DM library retries on
            // SERVICE_NOT_AVAILABLE.
            if (intent.getStringExtra("error") != null) {
                onError(this, intent.getStringExtra("error"));
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(this);
            } else {
                try {
                    onRegistered(this, registrationId);
                } catch (IOException e) {
                    onError(this, e.getMessage());
                }
            }
        }
    }
}
