/*
 * Holds an in-memory list of ServerRecordAlt objects built from raw byte buffers, with a lazily
 * created shared instance returned by getInstance(). Records are appended with add(), read by
 * position or by date key, and removed all at once with clear(); objects created directly with new
 * keep their own list apart from the shared one.
 */
package app.bytes;

import app.config.ServerRecordAlt;

import java.util.ArrayList;

public class RecordList {
    private static RecordList instance = null;

    private ArrayList<ServerRecordAlt> records;

    public RecordList() {
        records = new ArrayList<ServerRecordAlt>();
        reset();
    }

    private void reset() {
        records.clear();
    }

    public static RecordList getInstance() {
        if (instance == null) {
            instance = new RecordList();
        }

        return instance;
    }

    public void add(byte[] recData, int recSize) {
        if (recData == null || recData.length < 1)
            return;

        ServerRecordAlt record = new ServerRecordAlt(recData, recSize);
        records.add(record);
    }

    public void clear() {
        records.clear();
    }

    /**
     * An index past the end throws IndexOutOfBoundsException from ArrayList; only an empty list
     * returns null.
     */
    public ServerRecordAlt get(int nIndex) {
        if (records == null || records.size() <= 0)
            return null;

        return (ServerRecordAlt)records.get(nIndex);
    }

    public ServerRecordAlt get(String sIndex) {
        if (sIndex == null || sIndex.length() < 1)
            return null;
        if (records == null || records.size() < 1)
            return null;

        for (int i = 0; i < records.size(); i++) {
            ServerRecordAlt record = (ServerRecordAlt)records.get(i);
            if (record != null && record.getDate().equals(sIndex))
                return record;
        }

        return null;
    }

    public int size() {
        return records.size();
    }
}
