package axis.anytime.socket;

import axis.session.socket.axCompress;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The 12-byte frame header in front of every frame on the main, asset and push servers:
 * [0] ctrl, [1] session, [2] cflg, [3] 0, [4..8) body length (int32, big-endian), [8..12) 0.
 * ctrl bit 0x01 marks a frame header and bit 0x02 says more frames of the same message follow;
 * cflg bit 0x01 says the message (middle header and payload) is compressed with axCompress.
 * writeMessage and readMessage carry one message that way; the AnyTime client marks a
 * continuation in cflg instead, which readMessage accepts too.
 */
public class FmHeader {
	public static final int SIZE = 12;
	public static final byte CTRL_FRAME = 0x01;
	public static final byte CTRL_CONTINUE = 0x02;
	public static final byte CFLG_COMPRESSED = 0x01;
	/** Largest message part one frame carries. */
	public static final int PACKET_SIZE = 1024 * 16;
	/** Largest body a receiver accepts; a longer one drops the connection. */
	public static final int MAX_LENGTH = 1024 * 40;
	/** Messages longer than this are compressed. */
	public static final int COMPRESS_ABOVE = 512;
	/** Largest message before compression or after decompression. */
	public static final int CMPB_SIZE = 1024 * 64;

	public byte m_byteCtrl;
	public byte m_byteSess;
	public byte m_byteCflg;
	public int m_nLength;

	/**
	 * Returns 12 + length bytes with the header filled in; the caller puts the body at offset 12.
	 */
	public static byte[] attachFmHeader(byte ctrl, byte sess, int cflg, int length) {
		byte[] frame = new byte[SIZE + length];
		frame[0] = ctrl;
		frame[1] = sess;
		frame[2] = (byte) cflg;
		frame[4] = (byte) (length >>> 24);
		frame[5] = (byte) (length >>> 16);
		frame[6] = (byte) (length >>> 8);
		frame[7] = (byte) length;
		return frame;
	}

	/**
	 * Reads the header from the first 12 bytes of buffer. False when they are not a frame header
	 * (ctrl without CTRL_FRAME).
	 */
	public static boolean detachFmHeader(FmHeader header, byte[] buffer) {
		header.m_byteCtrl = buffer[0];
		header.m_byteSess = buffer[1];
		header.m_byteCflg = buffer[2];
		header.m_nLength = ((buffer[4] & 0xff) << 24) | ((buffer[5] & 0xff) << 16) | ((buffer[6] & 0xff) << 8) | (buffer[7] & 0xff);
		return (header.m_byteCtrl & CTRL_FRAME) != 0;
	}

	/**
	 * Writes one message (middle header and payload): compressed when longer than
	 * COMPRESS_ABOVE, split into frames of at most PACKET_SIZE.
	 */
	public static void writeMessage(OutputStream out, byte sess, byte[] message) throws IOException {
		int cflg = 0;
		if (message.length > COMPRESS_ABOVE) {
			byte[] packed = new byte[CMPB_SIZE];
			int length = axCompress.getInstance().axCompress(message, message.length, packed, packed.length);
			if (length > 0) {
				message = Arrays.copyOf(packed, length);
				cflg = CFLG_COMPRESSED;
			}
		}
		int sent = 0;
		do {
			int part = Math.min(PACKET_SIZE, message.length - sent);
			boolean last = sent + part >= message.length;
			byte[] frame = attachFmHeader((byte) (CTRL_FRAME | (last ? 0 : CTRL_CONTINUE)), sess, cflg, part);
			System.arraycopy(message, sent, frame, SIZE, part);
			out.write(frame);
			sent += part;
		} while (sent < message.length);
		out.flush();
	}

	/**
	 * Reads the next message. A frame header that is not one is skipped; a body longer than
	 * MAX_LENGTH throws. Returns null for a message that does not decompress.
	 */
	public static byte[] readMessage(DataInputStream in) throws IOException {
		byte[] head = new byte[SIZE];
		ByteArrayOutputStream parts = new ByteArrayOutputStream();
		while (true) {
			in.readFully(head);
			FmHeader header = new FmHeader();
			if (!detachFmHeader(header, head))
				continue;
			if (header.m_nLength < 0 || header.m_nLength > MAX_LENGTH)
				throw new IOException("frame body of " + header.m_nLength + " bytes");
			byte[] body = new byte[header.m_nLength];
			in.readFully(body);
			parts.write(body);
			if (((header.m_byteCtrl | header.m_byteCflg) & CTRL_CONTINUE) != 0)
				continue;
			byte[] message = parts.toByteArray();
			if ((header.m_byteCflg & CFLG_COMPRESSED) == 0)
				return message;
			byte[] out = new byte[CMPB_SIZE];
			int length = axCompress.getInstance().axDecompress(message, message.length, out, out.length);
			return length > 0 ? Arrays.copyOf(out, length) : null;
		}
	}
}
