/*
 * Reads one 558-byte server record into four trimmed strings, taken in order from slices of 200,
 * 150, 200 and 8 bytes. Construction calls set at once. set advances an offset by each field width
 * and passes every slice to a setter that normalises blank input.
 */
package app.config;

import app.bytes.TextUtils2;

public class ServerRecordAlt {

    // Configuration Item Size
    public static final int SIZE_TURL = 200;
    public static final int SIZE_TITL = 150;
    public static final int SIZE_VURL = 200;
    public static final int SIZE_DATE = 8;
    // Total Record Size
    public static final int SIZE = SIZE_TURL+SIZE_TITL+SIZE_VURL+SIZE_DATE;

    // Configuration Item
    private String tUrl = "";
    private String titl = "";
    private String vUrl = "";
    private String date = "";

    public ServerRecordAlt(byte[] buffer, int start)
    {
        set(buffer, start);
    }

    public String getDate() {
        return date;
    }
    public String getTUrl() {
        return tUrl;
    }
    public String getTitl() {
        return titl;
    }
    public String getVUrl() {
        return vUrl;
    }
    public void set(byte[] buffer, int start ) {

        int nOffSet = 0;
        // A null or empty buffer returns before any setter runs, so the fields keep their previous
        // values.
        if( buffer == null || buffer.length < 1 ) return;

        setTUrl(TextUtils2.getSubByteToString(buffer, start+nOffSet, SIZE_TURL).trim());
        nOffSet += SIZE_TURL;

        setTitl(TextUtils2.getSubByteToString(buffer, start+nOffSet, SIZE_TITL));
        nOffSet += SIZE_TITL;

        setVUrl(TextUtils2.getSubByteToString(buffer, start+nOffSet, SIZE_VURL));
        nOffSet += SIZE_VURL;

        // For example, with start 0 the date is read from bytes 550 to 557.
        setDate(TextUtils2.getSubByteToString(buffer, start+nOffSet, SIZE_DATE));

    }

    /**
     * Null, empty or whitespace-only input becomes an empty string; other input is stored trimmed.
     */
    public void setDate(String date) {
        this.date = ( date != null && date.trim().length() > 0 ? date.trim() : "");
    }
    public void setTUrl(String tUrl) {
        this.tUrl = ( tUrl != null && tUrl.trim().length() > 0 ? tUrl.trim() : "");
    }
    public void setTitl(String titl) {
        this.titl = ( titl != null && titl.trim().length() > 0 ? titl.trim() : "");
    }
    public void setVUrl(String vUrl) {
        this.vUrl = ( vUrl != null && vUrl.trim().length() > 0 ? vUrl.trim() : "");
    }

}
