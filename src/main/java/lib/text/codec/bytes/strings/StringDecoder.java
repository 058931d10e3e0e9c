package lib.text.codec.bytes.strings;

import app.bytes.TextUtils2;

import java.io.UnsupportedEncodingException;

/**
 * Text out of a byte range: the same as TextUtils2.GetString, whose range ends at an exclusive
 * index.
 */
public class StringDecoder {

    public static String GetString(byte[] buffer, int start, int end, boolean ms949) throws UnsupportedEncodingException {
        return TextUtils2.GetString(buffer, start, end, ms949);
    }
}
