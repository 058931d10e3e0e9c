/*
 * Holds ten account and login strings and serialises them with getByte into a fixed 486-byte
 * packet, whose START_ constants give each field's offset. getByte walks the fields in offset
 * order and calls copyField with a running destination position. copyField writes exactly the
 * field's width: the string's bytes first, cut if longer, then spaces. A null field therefore
 * becomes all spaces. Most setters store their argument as given. setDeviceID and setPhoneFlag
 * turn null or empty input into an empty string, and setPhoneFlag also trims.
 */
package app.connection;

/**
 * 계좌정보
 */
public class AccountPacket {

    public static final int START_ID = 0;
    public static final int SIZE_ID = 64;

    public static final int START_PASSWORD = 64;
    public static final int SIZE_PASSWORD = 8;

    public static final int START_OPTN = 72;
    public static final int SIZE_OPTN = 10;

    public static final int START_APPNAME = 82;
    public static final int SIZE_APPNAME = 8;

    public static final int START_PHONENUMBER = 90;
    public static final int SIZE_PHONENUMBER = 12;

    public static final int START_MAPADDRESS = 102;
    public static final int SIZE_MAPADDRESS = 16;

    public static final int START_DEVIECEID = 118;
    public static final int SIZE_DEVIECEID = 32;

    public static final int START_FILLER = 150;
    public static final int SIZE_FILLER = 16;

    public static final int START_EMAIL = 166;
    public static final int SIZE_EMAIL = 64;

    public static final int START_PUSHKEY = 230;
    public static final int SIZE_PUSHKEY = 256;

    public static final int SIZE =   SIZE_ID + SIZE_PASSWORD +
                                    SIZE_OPTN+ SIZE_APPNAME + SIZE_PHONENUMBER+
                                    SIZE_MAPADDRESS + SIZE_DEVIECEID +
                                    SIZE_FILLER + SIZE_EMAIL + SIZE_PUSHKEY;

    private String id;
    private String password;
    private String optn;
    private String appName;
    private String phoneFlag;
    private String mapAddress;
    private String deviceID;
    private String filler;
    private String email;
    private String pushkey;

    /**
     * Writes nLength minus srcPos bytes at destPos: source bytes from srcPos while any remain,
     * then 0x20 padding. For example, data "AB" with nLength 8 gives 'A','B' and six spaces. The
     * width is counted in bytes, so a multi-byte character can be split at the field edge. It
     * fills and returns the same buffer it was given.
     */
    private byte[] copyField(byte[] buffer, String data, int destPos, int srcPos, int nLength )
    {
        int nSrcCnt = 0;
        if( data != null )
        {
            // getBytes() uses the platform default charset, so the byte count can differ from the
            // string length.
            byte[] bSrcData = data.getBytes();
            int nSrcLength = bSrcData.length;
            while( true  )
            {
                if( nSrcCnt+srcPos >= nLength) break;
                if( nSrcCnt+srcPos >= nSrcLength) break;

                buffer[destPos+nSrcCnt] = bSrcData[nSrcCnt+srcPos];
                nSrcCnt ++;
            }
        }
        // The padding loop runs even when data is null, so every field slot is always fully
        // written.
        while( true )
        {
            if( nSrcCnt+srcPos >= nLength ) break;
            buffer[destPos+nSrcCnt] = 0x20;
            nSrcCnt ++;
        }
        return buffer;
    }

    public byte[] getByte() {
        byte[] buffer = new byte[SIZE];

        int destPos = 0;

        // Each srcPos argument works out to 0. destPos adds up the sizes so it lands on the START_
        // offsets, for example the password at 64 and optn at 72.
        copyField(buffer, id, destPos, START_ID-START_ID, SIZE_ID);             destPos += SIZE_ID;
        copyField(buffer, password, destPos, START_PASSWORD-START_PASSWORD, SIZE_PASSWORD);     destPos += SIZE_PASSWORD;
        copyField(buffer, optn, destPos, START_OPTN-START_OPTN, SIZE_OPTN);             destPos += SIZE_OPTN;
        copyField(buffer, appName, destPos, START_APPNAME-START_APPNAME, SIZE_APPNAME);         destPos += SIZE_APPNAME;
        // phoneFlag is written into the 12-byte PHONENUMBER slot at offset 90.
        copyField(buffer, phoneFlag, destPos, START_PHONENUMBER-START_PHONENUMBER, SIZE_PHONENUMBER);    destPos += SIZE_PHONENUMBER;
        copyField(buffer, mapAddress, destPos, START_MAPADDRESS-START_MAPADDRESS, SIZE_MAPADDRESS);     destPos += SIZE_MAPADDRESS;
        copyField(buffer, deviceID, destPos, START_DEVIECEID-START_DEVIECEID, SIZE_DEVIECEID);      destPos += SIZE_DEVIECEID;
        copyField(buffer, filler, destPos, START_FILLER-START_FILLER, SIZE_FILLER);           destPos += SIZE_FILLER;
        copyField(buffer, email, destPos, START_EMAIL-START_EMAIL, SIZE_EMAIL);              destPos += SIZE_EMAIL;
        copyField(buffer, pushkey, destPos, START_PUSHKEY-START_PUSHKEY, SIZE_PUSHKEY);          destPos += SIZE_PUSHKEY;

        return buffer;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setDeviceID(String id) {
        // Only null or zero length is mapped to an empty string; whitespace is kept as given.
        this.deviceID = id != null && id.length() > 0 ? id : "";
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setFiller(String filler) {
        this.filler = filler;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }
    public void setOptn(String optn) {
        this.optn = optn;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPhoneFlag(String phoneFlag) {
        this.phoneFlag = phoneFlag != null && phoneFlag.trim().length() > 0 ? phoneFlag.trim() : "";
    }
    public void setPushkey(String pushkey) {
        this.pushkey = pushkey;
    }


}
