/*
 * Part of the stand-in for the maker's servers (see StandInServer): reads and writes messages in
 * the app's one wire format, the frame header (FmHeader), the middle header (MiddleHeader) and
 * compression (axCompress) that the app's own socket classes use.
 */
package standin;

import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

final class Frames {
    private Frames() {
    }

    /**
     * The next message, or null at the end of the stream. A frame whose header is not one is
     * skipped; a body longer than FmHeader.MAX_LENGTH ends the connection.
     */
    static DataHeader read(DataInputStream in) throws IOException {
        byte[] message;
        try {
            message = FmHeader.readMessage(in);
        } catch (EOFException e) {
            return null;
        }
        if (message == null || message.length < MiddleHeader.SIZE)
            throw new IOException("bad message");
        MiddleHeader middle = MiddleHeader.detachMiddleHeader(message);
        DataHeader data = new DataHeader();
        data.byteTflg = middle.tflg;
        data.strTranCode = new String(middle.byteTrxC, "US-ASCII").trim();
        data.strErrorCode = new String(middle.byteTret, "US-ASCII");
        data.byteData = Arrays.copyOfRange(message, MiddleHeader.SIZE, message.length);
        return data;
    }

    /** Writes a reply: its middle header and payload, in the app's frames. */
    static synchronized void write(OutputStream out, DataHeader reply) throws IOException {
        FmHeader.writeMessage(out, reply.byteSess, MiddleHeader.attachMiddleHeader(reply));
    }
}
