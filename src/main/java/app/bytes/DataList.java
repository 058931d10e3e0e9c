/*
 * Keeps an in-memory list of ServerRecord objects built from raw byte buffers, with a lazily
 * created shared instance returned by getInstance(). Callers append with add(), read by position
 * or by date key, and empty the list with clear(); the constructor is public, so objects made with
 * new keep their own list apart from the shared one.
 */
package app.bytes;

import app.config.ServerRecord;

import java.util.ArrayList;

public class DataList {
    private static DataList instance = null;
    private ArrayList<ServerRecord> items;

    public DataList() {
        items = new ArrayList<ServerRecord>();
        reset();
    }

    private void reset() {
        items.clear();
    }

    public static DataList getInstance() {
        if (instance == null) {
            instance = new DataList();
        }

        return instance;
    }

    public void add(byte[] recData, int recSize) {
        if (recData == null || recData.length < 1)
            return;

        ServerRecord item = new ServerRecord(recData, recSize);
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public ServerRecord get(int nIndex) {
        if (items == null || items.size() <= 0)
            return null;

        return (ServerRecord)items.get(nIndex);
    }

    /**
     * Linear scan that returns the first record whose getDate() equals the key; an empty key, an
     * empty list or no match gives null.
     */
    public ServerRecord get(String index) {
        if (index == null || index.length() < 1)
            return null;
        if (items == null || items.size() < 1)
            return null;

        for (int i = 0; i < items.size(); i++) {
            ServerRecord item = (ServerRecord)items.get(i);
            if (item != null && item.getDate().equals(index))
                return item;
        }

        return null;
    }

    public int size() {
        return items.size();
    }
}
