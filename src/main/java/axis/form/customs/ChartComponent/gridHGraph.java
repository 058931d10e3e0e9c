/*
 * Holds one fixed-width 136-byte record as separate byte-array fields kept in record order. The
 * no-argument constructor fills every field with default values, padding with spaces and adding
 * today's date. The byte-array constructor copies the fields out of a buffer in that same order,
 * and getGridH concatenates them into a string in that order. ConvertStringToBytes pads strings
 * into fields and GetString decodes fields back.
 */
package axis.form.customs.ChartComponent;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class gridHGraph {
    public byte[] count = new byte[ 6];  // *Key data index
    public byte[] dummy = new byte[ 6];  // *not_use
    public byte[]  dkind = new byte[ 1];  // *Data kind         1:,2:,3:,4:,5:tick
    public byte[]  dkey = new byte[ 1];  // *Data Key
    public byte[] pday = new byte[ 8];
    public byte[]  dunit = new byte[ 1];  // *Data UNIT
    public byte[]  dindex = new byte[ 1];  // *Data Cycle
    public byte[] lgap = new byte[ 4];    // *Line Gap
    public byte[] ltic = new byte[ 4];    // *Line Size
    public byte[]  option1 = new byte[ 1];  // *P&F Option box
    public byte[]  option2 = new byte[ 1];  // *P&F Option rev.
    public byte[] rcode = new byte[ 16];
    public byte[]  ikey = new byte[ 1];  // *Bas Indi.
    public byte[]  xpos = new byte[ 1];  // *Mid Indi.
    public byte[] page = new byte[ 4];
    public byte[] save = new byte[ 80];

    public static byte GI_DAY          = 1 ;
    public static byte GI_WEEK         = 2 ;
    public static byte GI_MONTH        = 3 ;
    public static byte GI_MINUTE       = 4 ;
    public static byte GI_TICK         = 5 ;

    public static byte GUI_DEF         = 32;
    public static byte GUI_MOD         = 33;
    public static byte GUI_TODAY       = 34;
    public static byte GUI_YDAY        = 35;

    // total size of all fields in bytes
    public static int  LENGTH         =136;

    /**
     * Single-bit values 1, 2, 4 and 64, so several can be OR-ed into one status byte.
     */
    public static byte statPREV        =1  ;
    public static byte statNEXT        =2  ;
    public static byte statSORT        =4  ;
    public static byte statEND         =64  ;

    /**
     * Each multi-byte field keeps its declared length because no default string is longer than its
     * field; empty strings become all spaces.
     */
    public gridHGraph() {
        count    = ConvertStringToBytes("000200", count.length);
        dummy    = ConvertStringToBytes("", dummy.length);
        dkind [0]  = 32;  // 1:(D),2:(W),3:(M),4:,5:tick
        dkey  [0]  = 1;

        // Today's date in the device time zone as yyyyMMdd, which fills exactly the 8 bytes of
        // pday.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String fmnow = formatter.format( cal.getTime());
        pday    = ConvertStringToBytes(fmnow, pday.length);


        dunit [0]  = 1;
        dindex[0]  = 1;
        lgap  = ConvertStringToBytes("0010", lgap.length);
        ltic  = ConvertStringToBytes("", ltic.length);

        option1[0] = 33; // P&F Option box
        option2[0] = 33; // P&F Option rev
        rcode     =  ConvertStringToBytes("", rcode.length);

        ikey  [0]  = 32;
        xpos  [0]  = 32;
        page      = ConvertStringToBytes("", page.length);
        save      = ConvertStringToBytes("", save.length);

    }


    /**
     * Reads the fields in declaration order from offset 0, and their total equals LENGTH, so the
     * two must change together. A buffer shorter than LENGTH leaves every field as the zero-filled
     * array from its initializer, and bytes past LENGTH are ignored.
     */
    public gridHGraph(byte[] bytes) {
        if( bytes.length < LENGTH) return;

        int index = 0, loop=0;

        for( loop=0; loop < count.length; loop++)     count[loop] = bytes[index++];
        for( loop=0; loop < dummy.length; loop++)     dummy[loop] = bytes[index++];
        dkind[0] = (byte)bytes[index++];
        dkey[0] = (byte)bytes[index++];

        for( loop=0;loop < pday.length;loop++)        pday[loop] = bytes[index++];

        dunit [0] = (byte)bytes[index++];                  // *Data UNIT
        dindex[0] = (byte)bytes[index++];                  // *Data Cycle
        for( loop=0;loop < lgap.length;loop++)        lgap [loop] = bytes[index++];  // *Line Gap
        for( loop=0;loop < ltic.length;loop++)        ltic [loop] = bytes[index++];  // *Line Size

        option1 [0] = (byte)bytes[index++];          // *P & F Option box
        option2 [0] = (byte)bytes[index++];          // *P & F Option rev
        for( loop=0;loop < rcode.length;loop++)       rcode[loop] = bytes[index++];

        ikey   [0] = (byte)bytes[index++];
        xpos   [0] = (byte)bytes[index++];
        for( loop=0;loop < page.length;loop++)        page [loop] = bytes[index++];
        for( loop=0;loop < save.length;loop++)        save [loop] = bytes[index++];

    }

    /**
     * Pads with spaces up to len but never truncates, so a string longer than len yields a longer
     * array. Each char is cast to byte, which keeps only its low 8 bits. Example: ("0010", 4)
     * gives the four digits unchanged, and ("", 6) gives six spaces.
     */
    public static byte[] ConvertStringToBytes(String str, int len) {
        int size = str.length();

        if(size < len) {
            size = len;
        }

        final byte[]      byteArr = new byte [ size];

        for (int loop = 0; loop < size; loop++) {
            if ( str.length() <= loop){ byteArr[loop] = ' '; }
            else                     { byteArr[loop] = (byte) str.charAt(loop); }
        }

        return byteArr;
    }

    // Length is the end index (exclusive); copying stops at the first zero byte
    public static String GetString( byte[] strbuffer, int nCurrentIndex, int Length, boolean ms949Charset) throws UnsupportedEncodingException
    {
        // The result always has Length - nCurrentIndex bytes; Length must be at least
        // nCurrentIndex and no greater than the buffer's length. After a zero byte the remaining
        // slots stay zero and are still decoded into the string.
        byte[] pcstrTemp = new byte[Length - nCurrentIndex];

        for(int i=0; i<pcstrTemp.length; i++)
        {
            if (strbuffer[nCurrentIndex+i]==0)
            {
                break;
            }

            pcstrTemp[i]=strbuffer[nCurrentIndex+i];
        }

        // MS949 is looked up by name, and only that path can throw UnsupportedEncodingException;
        // otherwise the platform default charset is used.
        if(ms949Charset)
            return new String(pcstrTemp, "MS949");
        else
            return new String(pcstrTemp);
    }

    /**
     * Decodes each field in the same order the byte constructor reads them. A record built from a
     * too-short buffer is all zeros, so it yields a string of NUL characters rather than an empty
     * one.
     */
    public String getGridH() {
        StringBuffer sb = new StringBuffer();
        sb.append("");

        try {
            // Every call passes false, so the MS949 path and its exception are not reached here.
            sb.append(GetString(count  , 0, count.length    , false));
            sb.append(GetString(dummy  , 0, dummy.length  , false));
            sb.append(GetString(dkind  , 0, dkind.length   , false));
            sb.append(GetString(dkey   , 0, dkey.length    , false));
            sb.append(GetString(pday   , 0, pday.length    , false));
            sb.append(GetString(dunit  , 0, dunit.length   , false));
            sb.append(GetString(dindex , 0, dindex.length  , false));
            sb.append(GetString(lgap   , 0, lgap.length    , false));
            sb.append(GetString(ltic   , 0, ltic.length    , false));
            sb.append(GetString(option1, 0, option1.length , false));
            sb.append(GetString(option2, 0, option2.length , false));
            sb.append(GetString(rcode  , 0, rcode.length    , false));
            sb.append(GetString(ikey   , 0, ikey.length    , false));
            sb.append(GetString(xpos   , 0, xpos.length    , false));
            sb.append(GetString(page   , 0, page.length    , false));
            sb.append(GetString(save   , 0, save.length    , false));
        }
        catch (UnsupportedEncodingException e) {
        }

        return sb.toString();
    }

}
