package axis.session.socket;

import axis.session.define.SocketSessionApi.Listener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The listeners of one group of connections (data or asset) and the names the connections were
 * opened for (listener id to listener type).
 */
public class ListenerList {
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();

    public synchronized void add(Listener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void add(String listenerId, String listenerType) {
        names.put(listenerId, listenerType);
    }

    public void dispatch(int event, byte[] data, int arg, SocketConnection connection) {
        ArrayList<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener listener : copy)
            listener.onSessionEvent(event, data, arg, connection);
    }
}
