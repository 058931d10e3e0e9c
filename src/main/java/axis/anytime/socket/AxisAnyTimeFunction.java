/*
 * Static helpers for fixed-width text protocols. They move bytes between buffers, pad strings to
 * field widths, parse ASCII digits and hexadecimal, split on tabs or separators, add and remove
 * thousands commas, and pack numbers into big-endian 4- and 2-byte fields and back into text. The
 * helpers keep no state and work only on their arguments. Most return newly allocated arrays or
 * strings, while MemCopy, MemCopyCount, MemSet and SetTRByte write into the caller's buffer. There
 * are also lookups for the first non-loopback local address and for an Android resource id found
 * by reflection.
 */
package axis.anytime.socket;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;

public class AxisAnyTimeFunction {

    /**
     * The third argument is a length, not an end index. The method allocates that many bytes and
     * copies them from nStartIndex on, so AllocMemCopy(buf, 4, 3) returns buf[4], buf[5] and
     * buf[6].
     */
    public static byte[] AllocMemCopy(byte[] pBuffer, int nStartIndex, int nToIndex)
    {
        byte[] pOutBuf = new byte[nToIndex];

        for(int i=0;i<nToIndex;i++)
            pOutBuf[i] = pBuffer[nStartIndex+i];

        return pOutBuf;
    }

    /**
     * Reads nLen ASCII digits as a decimal number by weighting each digit with a falling power of
     * ten. For the bytes "123" the loop adds 100, 20 and 3. Bytes are not checked to be digits.
     */
    public static int ByteArrayToInt(byte[] pTempBuf, int nStartIndex, int nLen)
    {
        double dLen = 0;
        int nResult = 0;
        int nEndIndex = nStartIndex + nLen;

        // 버퍼 범위를 벗어나면 0
        for (int i = nStartIndex; i < nEndIndex && nEndIndex <= pTempBuf.length; i++)
        {
            dLen = Math.pow(10, (double)nLen-1);
            nResult = (int) ((nResult)+ (pTempBuf[i] - 0x30)* dLen);
            nLen--;
        }
        return nResult;
    }

    /**
     * Uses the same digit arithmetic as ByteArrayToInt on a char array, but without the range
     * check, so reading past the end throws ArrayIndexOutOfBoundsException.
     */
    public static int CharArrayToInt(char[] pTempBuf, int nStartIndex, int nLen)
    {
        double dLen = 0;
        int nResult = 0;
        int i=0;
        int nEndIndex = nStartIndex + nLen;


        for (i = nStartIndex; i < nEndIndex; i++)
        {
            dLen = Math.pow(10, (double)nLen-1);
            nResult = (int) ((nResult)+ (pTempBuf[i] - 0x30)* dLen);
            nLen--;
        }

        return nResult;
    }

    /**
     * Pads with spaces up to nByteLen but never truncates, so a 5-byte input with nByteLen 3 comes
     * back as a 5-byte copy.
     */
    public static byte[] ConvertByteToNBytes(byte[] pBuffer, int nByteLen)
    {
        int nLen = Math.max(pBuffer.length, nByteLen);
        byte[] pOutBuf = new byte[nLen];

        for(int i=0;i<nLen;i++)
        {
            if(pBuffer.length<=i)
                pOutBuf[i] = ' ';
            else
                pOutBuf[i] = pBuffer[i];
        }

        return pOutBuf;
    }

    /**
     * Adds each digit times 16 raised to its position from the right, so "1f" gives 1*16 + 15 =
     * 31. Only lowercase a to f map to 10 to 15; any other character counts as its code minus '0'.
     */
    public static int ConvertHexaStringToInt(String strHexa)
    {
        int nResut = 0;
        int nLen = strHexa.length();

        for(int i=0;i<nLen;i++)
        {
            char ch = strHexa.charAt(i);
            if( 'a' <= ch && ch <= 'f' )
                nResut = (int) ((nResut)+ (ch-'a'+10) * Math.pow(16, (double)nLen-i-1));
            else
                nResut = (int) ((nResut)+ (ch-'0') * Math.pow(16, (double)nLen-i-1));
        }

        return nResut;
    }

    /**
     * Each char is cast to byte, which keeps only its low 8 bits.
     */
    public static byte[] ConvertStringToBytes(String strVal)
    {
        int nLen = strVal.length();
        byte[] pBuffer = new byte[nLen];

        for(int i=0;i<nLen;++i)
            pBuffer[i] = (byte)strVal.charAt(i);

        return pBuffer;
    }

    /**
     * Pads with spaces to nByteLen and never truncates, so "AB" with 4 gives A, B, space, space.
     */
    public static byte[] ConvertStringToBytes(String strVal, int nByteLen)
    {
        int nLen = Math.max(strVal.length(), nByteLen);
        byte[] pBuffer = new byte[nLen];

        for(int i=0;i<nLen;++i)
        {
            if(strVal.length()<=i)
                pBuffer[i] = (byte)(' ');
            else
                pBuffer[i] = (byte)strVal.charAt(i);
        }

        return pBuffer;
    }

    public static char[] ConvertStringToChars(String strVal)
    {
        int nLen = strVal.length();
        char[] pBuffer = new char[nLen];

        for(int i=0;i<nLen;++i)
            pBuffer[i] = (strVal.charAt(i));

        return pBuffer;
    }

    /**
     * Like the byte version, this pads with spaces to nCharLen and keeps longer input whole.
     */
    public static char[] ConvertStringToChars(String strVal, int nCharLen)
    {
        int nLen = Math.max(strVal.length(), nCharLen);
        char[] pBuffer = new char[nLen];

        for(int i=0;i<nLen;++i)
        {
            if(strVal.length()<=i)
                pBuffer[i] = (' ');
            else
                pBuffer[i] = (strVal.charAt(i));
        }

        return pBuffer;
    }

    /**
     * The result is always exactly nLen long: longer input is cut and shorter input is
     * space-padded. "ABCD" with 2 gives "AB", and "A" with 3 gives "A" followed by two spaces.
     */
    public static String ConvertStringToNString(String strVal, int nLen)
    {
        StringBuffer sb = new StringBuffer();

        for(int i=0;i<nLen;i++)
        {
            if(strVal.length()<=i)
                sb.append(' ');
            else
                sb.append(strVal.charAt(i));
        }

        return sb.toString();

    }

    /**
     * Null gives an empty string. Otherwise every comma is dropped, so "1,234,567" becomes
     * "1234567".
     */
    public static String DeleteComma(String strFormat)
    {
        if( strFormat != null )
        {
            StringBuffer sb = new StringBuffer();

            for( int i=0;i<strFormat.length();i++)
                if (strFormat.charAt(i) != ',')
                    sb.append(strFormat.charAt(i));

            return sb.toString();
        }
        return "";
    }

    /**
     * Returns the index of the first byte equal to chChar at or after nOffset. It returns -10 when
     * nOffset is negative or nothing matches. Bytes compare as signed values, so only chars up to
     * 0x7F can match.
     */
    public static int FindChar(byte[] pBuffer, int nOffset, char chChar)
    {

        if(nOffset<0)
            return -10;

        for(int i=nOffset;i<pBuffer.length;++i)
        {
            if(pBuffer[i]==chChar)
                return i;
        }

        return -10;
    }

    /**
     * Returns -1 when no tab follows nOffset, where FindChar would return -10.
     */
    public static int FindTab(byte[] pBuffer, int nOffset)
    {
        for(int i=nOffset;i<pBuffer.length;++i)
        {
            if(pBuffer[i]==(byte)('\t'))
                return i;
        }

        return -1;
    }

    /**
     * Returns the bytes from nOffset up to the first tab, leaving the tab out. With no tab the
     * result is empty, even if bytes remain.
     */
    public static String FindTabStr(byte[] pBuffer, int nOffset)
    {

        for(int i=nOffset;i<pBuffer.length;++i)
        {
            if(pBuffer[i]=='\t')
                return GetString(pBuffer, nOffset, i);
        }

        return "";
    }

    /**
     * Puts a comma after each digit whose 1-based position has the same remainder mod 3 as the
     * length, except the last digit. For "1234567" (remainder 1) commas go after positions 1 and
     * 4, giving "1,234,567". A negative value is formatted from the digits after its sign, using
     * the String overload.
     */
    public static String FormatComma(int nValue) {

        String strTemp = nValue + "";
        if (nValue < 0)
            return "-" + FormatComma(strTemp.substring(1));
        StringBuffer strBuffer = new StringBuffer();
        int nTemp = strTemp.length() % 3;

        for(int i=0;i<strTemp.length();i++) {

            if (((i + 1) % 3) == nTemp && (i != strTemp.length() - 1)) {
                strBuffer.append(strTemp.charAt(i));
                strBuffer.append(",");
            } else {
                strBuffer.append(strTemp.charAt(i));
            }
        }

        return strBuffer.toString();
    }

    /**
     * Strings of three characters or fewer, and any string with a dot, come back unchanged. Others
     * are grouped like the int overload, so "123456" becomes "123,456".
     */
    public static String FormatComma(String strFormat)
    {
        if(strFormat.length()<=3)
            return strFormat;

        if(strFormat.indexOf('.')!=-1)
            return strFormat;

        StringBuffer strBuffer = new StringBuffer();
        int nTemp = strFormat.length() % 3;

        for(int i=0;i<strFormat.length();i++) {

            if (((i + 1) % 3) == nTemp && (i != strFormat.length() - 1)) {
                strBuffer.append(strFormat.charAt(i));
                strBuffer.append(",");
            } else {
                strBuffer.append(strFormat.charAt(i));
            }
        }

        return strBuffer.toString();
    }

    /**
     * Groups the integer part and keeps at most two digits after the dot, cutting the rest.
     * "1234.5678" splits into "1234" and ".5678" and becomes "1,234.56".
     */
    public static String FormatCommaDot(String strFormat)
    {
        int nPos = strFormat.indexOf('.');
        if(nPos==-1)
            return FormatComma(strFormat);

        else
        {
            String strBuf = strFormat.substring(0, nPos);
            String strVal = strFormat.substring(nPos);
            if(strVal.length()>3)
            {
                return FormatComma(strBuf)+strVal.substring(0,3);
            }
            return FormatComma(strBuf)+strVal;

        }
    }

    /**
     * nEndIndex is exclusive, and the bytes are decoded with the platform default charset.
     */
    public static String GetString(byte[] pBuffer, int nStartIndex, int nEndIndex)
    {
        byte[] pBuf = new byte[nEndIndex-nStartIndex];

        for(int i=0;i<nEndIndex-nStartIndex;++i)
        {
            pBuf[i] = pBuffer[nStartIndex+i];
        }

        return new String(pBuf);
    }

    /**
     * With isKOR set the bytes are decoded as MS949; otherwise the platform default charset is
     * used.
     */
    public static String GetString(byte[] pBuffer, int nStartIndex, int nEndIndex, boolean isKOR) throws UnsupportedEncodingException
    {
        byte[] pBuf = new byte[nEndIndex-nStartIndex];

        for(int i=0;i<nEndIndex-nStartIndex;++i)
        {
            pBuf[i] = pBuffer[nStartIndex+i];
        }

        if(isKOR==true)
            return new String(pBuf, "MS949");
        else
            return new String(pBuf);
    }

    /**
     * Copies the half-open range from nFromStart up to nFromEnd into pToBuffer, starting at
     * nToIndex, and returns that same destination array.
     */
    public static byte[] MemCopy(byte[] pToBuffer, byte[] pFromBuffer, int nToIndex, int nFromStart, int nFromEnd)
    {
        for(int i=0;(i+nFromStart) < nFromEnd;i++)
            pToBuffer[i+nToIndex] = pFromBuffer[i+nFromStart];
        return pToBuffer;
    }

    /**
     * Bytes widen to chars by sign extension, so bytes from 0x80 up become chars from U+FF80 up.
     */
    public static char[] MemCopy(char[] pToBuffer, byte[] pFromBuffer, int nToIndex, int nFromStart, int nFromEnd)
    {
        for(int i=0;(i+nFromStart) < nFromEnd;i++)
            pToBuffer[i+nToIndex] = (char)pFromBuffer[i+nFromStart];
        return pToBuffer;
    }

    public static char[] MemCopy(char[] pToBuffer, char[] pFromBuffer, int nToIndex, int nFromStart, int nFromEnd)
    {
        for(int i=0;(i+nFromStart) < nFromEnd;i++)
            pToBuffer[i+nToIndex] = pFromBuffer[i+nFromStart];
        return pToBuffer;
    }

    /**
     * Copies exactly nCount elements from nFromIndex in the source to nToIndex in the destination,
     * in place.
     */
    public static byte[] MemCopyCount(byte[] pToBuffer, byte[] pFromBuffer, int nToIndex, int nFromIndex, int nCount)
    {
        for(int i=0;i<nCount;i++)
            pToBuffer[i+nToIndex] = pFromBuffer[i+nFromIndex];
        return pToBuffer;
    }

    public static void MemSet(byte[] pBuffer, byte btSetValue)
    {
        for(int i=0;i<pBuffer.length;i++)
            pBuffer[i] = btSetValue;
    }

    /**
     * Returns a new array holding A's bytes followed by B's. When A is null, the result is a copy
     * of B.
     */
    public static byte[] MergeTwoBytes(byte[] pByteA, byte[] pByteB) // A + B
    {
        if(pByteA==null || pByteB==null)
        {
            if(pByteA==null)
            {
                byte[] pFinalT = new byte[pByteB.length];
                for(int i=0;i<pByteB.length;++i)
                {
                    pFinalT[i] = pByteB[i];
                }
                return pFinalT;
            }
            else
            {
                return new byte[0];
            }
        }
        else
        {
            byte[] pFinalT = new byte[pByteA.length+pByteB.length];

            for(int i=0;i<pByteA.length;++i)
            {
                pFinalT[i] = pByteA[i];
            }

            int c = pByteA.length;
            for (int i = 0; i < pByteB.length; ++i)
            {
                pFinalT[c] = pByteB[i];
                c++;
            }

            return pFinalT;
        }
    }

    /**
     * Adds pieces to arrList without clearing it and returns how many it added. Each new search
     * starts one character past where the separator began. For "a\t\tb" split on tab it adds "a",
     * "" and "b" and returns 3. For "a\tb\t" it adds "a" and "b" and drops the empty tail. A
     * message with no separator is added whole.
     */
    public static int ParsingCharString(String msg, ArrayList<String> arrList, String strSeparator)
    {
        int nSeparator = msg.indexOf(strSeparator);
        if( nSeparator < 0 )
        {
            arrList.add(msg);
            return 1;
        }
        else
        {
            int i=0;
            while( nSeparator >= 0 )
            {
                arrList.add(msg.substring(0, nSeparator));
                i++;

                msg = msg.substring(++nSeparator);
                nSeparator = msg.indexOf(strSeparator);

                if( nSeparator < 0 && msg.length() > 0 )
                {
                    arrList.add(msg.substring(0, msg.length()));
                    i++;
                }
            }
            return i;
        }
    }

    /**
     * Drops every comma, in the same way as DeleteComma.
     */
    public static String RemoveComma(String strFormatted)
    {
        StringBuffer sb = new StringBuffer();
        int nLen = strFormatted.length();
        for( int i=0;i<nLen;i++ )
        {
            if( strFormatted.charAt(i) != ',' )
                sb.append(strFormatted.charAt(i));
        }

        return sb.toString();
    }

    /**
     * Writes strVal into the nByteLen bytes of pByte starting at nOffset, in place, and returns
     * pByte. With isKS the string is encoded as KSC5601, extra bytes are cut and the rest
     * space-filled; if that encoding is unavailable the whole field becomes spaces. Otherwise each
     * char is padded or cut to nByteLen and cast to a byte.
     */
    public static byte[] SetTRByte(byte[] pByte, String strVal, int nOffset, int nByteLen, boolean isKS)
    {

        if(isKS==true)
        {
            byte[] pByte2 = new byte[0];
            try {
                pByte2 = strVal.getBytes("KSC5601");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for(int i=0;i<nByteLen;++i)
            {
                if(i<pByte2.length)
                    pByte[nOffset+i] = pByte2[i];
                else
                    pByte[nOffset+i] = (byte) ' ';
            }
        }
        else
        {
            strVal = ConvertStringToNString(strVal, nByteLen);
            for(int i=0;i<nByteLen;++i)
            {
                if(strVal.charAt(i)==' ')
                    pByte[nOffset+i] = (byte) 0x20;
                else
                    pByte[nOffset+i] = (byte)strVal.charAt(i);
            }
        }


        return pByte;
    }

    /**
     * An empty string gives 0. A leading dot gets a "0" prefix and a leading plus is removed
     * before parsing, so ".5" gives 0.5 and "+3" gives 3.0. Text that Double.parseDouble rejects
     * throws NumberFormatException.
     */
    public static double StringToDouble(String strValue)
    {
        double dResult = 0;
        if( strValue.length() <= 0 )
            return dResult;

        if( strValue.charAt(0) == '.' )
            strValue = "0"+strValue;

        if( strValue.charAt(0) == '+' )
            strValue = strValue.substring(1);

        dResult = Double.parseDouble(strValue);
        return dResult;
    }

    public static int StringToInt(String strValue)
    {
        int nResult = 0;
        strValue = strValue.trim();

        if( strValue.length() <= 0 )
            return nResult;

        // A value whose decimal form equals zero, such as "0.00", is cut at the dot so that
        // Integer.parseInt sees "0".
        if( strValue.indexOf('.') > 0 )			// 소수점 있는경우
        {
            if(StringToDouble(strValue) == 0 )
                strValue = strValue.substring(0, strValue.indexOf('.'));
        }

        if( strValue.charAt(0) == '+' )
            strValue = strValue.substring(1);

        nResult = Integer.parseInt(strValue);
        return nResult;
    }

    /**
     * Reads the first 8 bytes as a big-endian double and formats it with six decimals. Fewer than
     * 8 bytes throws BufferUnderflowException.
     */
    public static String convertDoubletoString(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        ByteBuffer wrapped= ByteBuffer.wrap(data);
        double cValue = wrapped.getDouble();
        return String.format("%f",cValue);
    }

    /**
     * Reads the first 4 bytes as a big-endian float and formats it with six decimals.
     */
    public static String convertFloattoString(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        ByteBuffer wrapped= ByteBuffer.wrap(data);
        float cValue = wrapped.getFloat();
        return String.format("%f",cValue);
    }

    /**
     * Reads a signed big-endian 4-byte int and puts a plus in front of positive values, so 5 gives
     * "+5" and 0 gives "0".
     */
    public static String convertLongtoString(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        ByteBuffer wrapped= ByteBuffer.wrap(data);
        int cValue = wrapped.getInt();
        if (cValue>0)
            return String.format("+%d",cValue);
        else
            return String.format("%d",cValue);

    }

    /**
     * Reads a signed big-endian 2-byte value, so bytes FF FF give "-1".
     */
    public static String convertShorttoString(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        ByteBuffer wrapped= ByteBuffer.wrap(data);
        short cValue = wrapped.getShort();
        return String.format("%d",cValue);

    }

    /**
     * Parses with StringToInt and writes 4 big-endian bytes, so "258" gives 00 00 01 02.
     */
    public static byte[] convertStringtoLongByte(String strNum) {
        int a = StringToInt(strNum);
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt(a);
        return byteBuffer.array();

    }

    /**
     * The cast keeps the low 16 bits, so 70000 is written as 4464 (bytes 11 70).
     */
    public static byte[] convertStringtoShortByte(String strNum) {
        short a = (short) StringToInt(strNum);
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.putShort(a);
        return byteBuffer.array();

    }

    /**
     * Whole numbers go through Long.parseLong, so values up to 4294967295 fit; blank or dotted
     * input falls back to StringToInt. The mask keeps the low 32 bits, written big-endian, so
     * "4294967295" gives FF FF FF FF.
     */
    public static byte[] convertStringtoULongByte(String strNum) {
        long a = (strNum.trim().length() > 0 && strNum.indexOf('.') < 0 ? Long.parseLong(strNum.trim()) : StringToInt(strNum)) & 0x00000000FFFFFFFFL;
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt((int)a);
        return byteBuffer.array();

    }

    /**
     * Reads the 4 bytes as an unsigned value and zero-pads to at least 8 digits, so 93015 gives
     * "00093015".
     */
    public static String convertTimetoString(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        ByteBuffer wrapped= ByteBuffer.wrap(data);
        long cValue = (long) (wrapped.getInt() & (long)0xffffffffL);

        return String.format("%08d",cValue);

    }

    /**
     * Reads the 4 bytes as an unsigned value, so FF FF FF FF gives "4294967295" rather than -1.
     */
    public static String convertULongtoString(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        ByteBuffer wrapped= ByteBuffer.wrap(data);
        long cValue = (long) (wrapped.getInt() & (long)0xffffffffL);
        return String.format("%d",cValue);

    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv6. No
     * such address, or a SocketException, gives an empty string.
     */
    public static String getLocalIpAddress() {

        String localIp = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();


                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        localIp = inetAddress.getHostAddress().toString();

                        return localIp;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Loads packageName.R, picks the nested class whose name after '$' equals className, and reads
     * the static int field called name. A missing class or field, or any caught reflection error,
     * gives 0.
     */
    public static int getResourseIdByName(String packageName, String className, String name) {
        int nResult = 0;
        try {
            Class r = Class.forName(packageName + ".R");

            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names have the form Outer$Inner, so index 1 holds the inner name.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];

                    break;
                }
            }

            if (desireClass != null)
                nResult = desireClass.getField(name).getInt(desireClass);

            return nResult;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return nResult;
    }
}
