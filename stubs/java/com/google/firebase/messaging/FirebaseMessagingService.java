/*
 * Stand-in for Firebase Cloud Messaging's service base class (firebase-messaging is not served
 * here, and messages need Google's servers). The app's subclass is a plain Android service; a
 * message or a token reaches it when something calls onMessageReceived or onNewToken.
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

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
