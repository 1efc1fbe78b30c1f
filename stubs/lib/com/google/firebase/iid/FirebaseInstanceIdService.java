/*
 * A replacement for the FirebaseInstanceIdService class of the Firebase instance-id library
 * (com.google.firebase.iid), written for this app; the served library no longer has it.
 * A small stand-in: the Service base whose onTokenRefresh the app overrides, called when the service
 * is started with the instance-id event action.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction()))
            onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
