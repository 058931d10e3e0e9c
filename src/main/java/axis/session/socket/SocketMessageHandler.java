/*
 * Runs on SocketSessionThread's looper and routes each connection event to one of the owner's two
 * listener lists. Codes 2 and 6 go to the asset listeners whatever the mode. Any other code goes
 * to the asset listeners when arg2 equals MODE_ASSET and to the data listeners otherwise. Each
 * dispatch passes the code, the payload bytes, the length from arg1 and the originating
 * connection.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Message;


final class SocketMessageHandler extends Handler {
    final SocketSessionThread owner;

    SocketMessageHandler(final SocketSessionThread owner) {
        super();
        this.owner = owner;
    }

    @Override public void handleMessage(Message msg) {
        SocketConnection.MessagePayload payload = (SocketConnection.MessagePayload)msg.obj;

        switch(msg.what) {
            // messages 2 and 6 always go to the asset listeners
            case 2:
            case 6:
            {
                if(owner.assetListeners != null) {
                    owner.assetListeners.dispatch(msg.what, (byte[]) payload.data, msg.arg1, (SocketConnection) payload.connection);
                }

                break;
            }
            default:
            {
                if(msg.arg2 == SocketSessionThread.MODE_ASSET) {
                    if(owner.assetListeners != null) {
                        owner.assetListeners.dispatch(msg.what, (byte[]) payload.data, msg.arg1, (SocketConnection) payload.connection);
                    }
                } else {
                    if(owner.dataListeners != null) {
                        owner.dataListeners.dispatch(msg.what, (byte[]) payload.data, msg.arg1, (SocketConnection) payload.connection);
                    }
                }

                break;
            }
        }
    }
}
