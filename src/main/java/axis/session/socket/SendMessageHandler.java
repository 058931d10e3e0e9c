/*
 * Runs on SendThread's looper and performs the socket work that SocketSessionThread queues, so
 * sends and closes leave the caller's thread and run one at a time in queue order. Code 1 sends
 * payload.data, using arg1 as the length and arg2 == 1 as the encrypted flag. Code 2 closes the
 * connection and only prints an IOException; other codes do nothing.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class SendMessageHandler extends Handler {
    final SocketSessionThread.SendThread owner;

    SendMessageHandler(final SocketSessionThread.SendThread owner) {
        super();
        this.owner = owner;
    }

    @Override public void handleMessage(Message msg) {
        SocketConnection.MessagePayload payload = (SocketConnection.MessagePayload)msg.obj;

        switch(msg.what) {
            // 1: send data
            case 1:
            {
                ((SocketConnection)payload.connection).send((byte[])payload.data, msg.arg1, (msg.arg2 == 1));

                break;
            }
            // 2: close the connection
            case 2:
            {
                try {
                    ((SocketConnection)payload.connection).close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }
}
