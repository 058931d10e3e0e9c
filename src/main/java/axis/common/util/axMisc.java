package axis.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Byte helpers for fixed-width server records, which carry MS949 text.
 */
public class axMisc {

	public static void fillMemory(byte[] buffer, int offset, int length, byte value) {
		java.util.Arrays.fill(buffer, offset, offset + length, value);
	}

	public static void copyMemory(byte[] target, int targetOffset, byte[] source, int sourceOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
	}

	/**
	 * Decodes length bytes from offset as MS949.
	 */
	public static String getString(byte[] data, int offset, int length) {
		try {
			return new String(data, offset, length, "MS949");
		} catch (UnsupportedEncodingException e) {
			return new String(data, offset, length);
		}
	}
}
