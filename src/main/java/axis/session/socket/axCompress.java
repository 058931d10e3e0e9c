package axis.session.socket;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Message compression shared by the clients and the servers (zlib through java.util.zip).
 * Both calls return the length written to the output, or 0 when the output buffer is too small
 * or the input is not compressed data.
 */
public class axCompress {
	private static final axCompress instance = new axCompress();

	public static axCompress getInstance() {
		return instance;
	}

	public int axCompress(byte[] input, int inputLength, byte[] output, int outputCapacity) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(input, 0, inputLength);
			deflater.finish();
			int length = deflater.deflate(output, 0, outputCapacity);
			return deflater.finished() ? length : 0;
		} finally {
			deflater.end();
		}
	}

	public int axDecompress(byte[] input, int inputLength, byte[] output, int outputCapacity) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(input, 0, inputLength);
			int length = inflater.inflate(output, 0, outputCapacity);
			return inflater.finished() ? length : 0;
		} catch (DataFormatException e) {
			return 0;
		} finally {
			inflater.end();
		}
	}
}
