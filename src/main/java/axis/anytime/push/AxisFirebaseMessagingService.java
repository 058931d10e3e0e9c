/*
 * Handles Firebase messaging callbacks. A new token is sent as an explicit broadcast to
 * AxisPushReceiver under the registration action. Each received message is logged and rebroadcast,
 * under the receive action, to a named receiver class in another package, with the message
 * contents carried as intent extras.
 */
package axis.anytime.push;

import android.content.Intent;

import axis.anytime.socket.AxisAnyTimeLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AxisFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Puts the token under "registration_id", the extra that AxisPushReceiver.handleRegistration
     * reads.
     */
    private void sendRegistrationToServer(String Register_id) {
        AxisAnyTimeLog.d("anytime", "AxisFirebaseMessagingService sendRegistrationID");

        Intent registration = new Intent(this, AxisPushReceiver.class);
        registration.setAction(AxisPushReceiver.PUSH_REGISTRATION_ACTION);
        registration.putExtra("registration_id", Register_id);
        sendBroadcast(registration);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        AxisAnyTimeLog.d("anytime", "From: " + from);

        if (remoteMessage.getData().size() > 0) {
            AxisAnyTimeLog.d("anytime", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            AxisAnyTimeLog.d("anytime", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        AxisAnyTimeLog.d("anytime", "AxisFirebaseMessagingService onMessageReceived");
        // The target is set by package and class name, so the broadcast reaches only that
        // component.
        Intent push = new Intent();
        push.setClassName("quarinex.wow.threetempo", "quarinex.wow.external.anyTime.ReceiverEX");
        push.setAction(AxisPushReceiver.PUSH_RECEIVE_ACTION);
        // toIntent() copies the message into extras, so its data pairs arrive as ordinary intent
        // extras for the receiver to read.
        push.putExtras(remoteMessage.toIntent());
        sendBroadcast(push);

    }

    @Override
    public void onNewToken(String refreshedToken) {
        AxisAnyTimeLog.d("anytime", "Refreshed token received");

        // Token refreshes take the same registration path as first registration.
        sendRegistrationToServer(refreshedToken);
    }
}
