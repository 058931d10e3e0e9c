package axis.anytime.socket;

import java.util.Arrays;

/**
 * The 28-byte transaction header at the start of every message: [0..8) TR code (ASCII,
 * space-padded), [8..12) return code ("0000" = success), [12] tflg, [13..28) spaces. The payload
 * follows it.
 */
public class MiddleHeader {
	public static final int SIZE = 28;
	public static final String RET_OK = "0000";

	public byte[] byteTrxC = new byte[8];
	public byte[] byteTret = new byte[4];
	public byte tflg;

	/**
	 * The header for the DataHeader's TR code, return code (RET_OK when it has none) and tflg,
	 * followed by its payload; null when there is no payload.
	 */
	public static byte[] attachMiddleHeader(DataHeader data) {
		if (data.byteData == null)
			return null;
		byte[] message = new byte[SIZE + data.byteData.length];
		Arrays.fill(message, 0, SIZE, (byte) ' ');
		put(message, 0, 8, data.strTranCode);
		put(message, 8, 4, data.strErrorCode == null || data.strErrorCode.isEmpty() ? RET_OK : data.strErrorCode);
		message[12] = data.byteTflg;
		System.arraycopy(data.byteData, 0, message, SIZE, data.byteData.length);
		return message;
	}

	private static void put(byte[] target, int offset, int width, String value) {
		for (int i = 0; value != null && i < width && i < value.length(); i++)
			target[offset + i] = (byte) value.charAt(i);
	}

	/**
	 * Reads the header from the first 28 bytes of a message.
	 */
	public static MiddleHeader detachMiddleHeader(byte[] message) {
		MiddleHeader header = new MiddleHeader();
		System.arraycopy(message, 0, header.byteTrxC, 0, 8);
		System.arraycopy(message, 8, header.byteTret, 0, 4);
		header.tflg = message[12];
		return header;
	}
}
