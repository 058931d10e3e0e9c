/*
 * Stand-in for Firebase Cloud Messaging's service base class (firebase-messaging is not served
 * here, and messages need Google's servers). The app's subclass is a plain Android service; a
 * message reaches it as Google's service delivers one, the service started with the action
 * com.google.firebase.MESSAGING_EVENT and the message's entries as extras, and a token when
 * something calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()) && intent.getExtras() != null)
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
