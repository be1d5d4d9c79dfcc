/*
 * Builds each kind of outgoing AdbMessage and checks that an incoming one has a matching magic and
 * checksum. The banner is created once, when the class loads, and is reused as the connect
 * payload.
 */
package adb;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public abstract class AdbMessages {

    public static final int CMD_AUTH = 1213486401;
    public static final int CMD_CLSE = 1163086915;
    public static final int CMD_CNXN = 1314410051;
    public static final int CMD_OPEN = 1313165391;
    public static final int CMD_OKAY = 1497451343;
    public static final int CMD_WRTE = 1163154007;

    /**
     * Payload of the connect message.
     */
    public static byte[] banner;

    static {
        // The Java platform guarantees UTF-8 support, so the ignored exception does not leave
        // banner null.
        try {
            banner = "host::\0".getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    // Command words are the ASCII names read as little-endian ints
    public static AdbMessage createAuth(int type, byte[] data) {
        return createMessage(1213486401 /* AUTH */, type, 0, data);
    }

    public static AdbMessage createClose(int localId, int remoteId) {
        return createMessage(1163086915 /* CLSE */, localId, remoteId, null);
    }


    public static AdbMessage createConnect() {
        // The arg1 value of 4096 is the same limit that AdbMessage.read enforces on incoming
        // payloads.
        return createMessage(1314410051 /* CNXN */, 16777216, 4096, banner);
    }

    public static AdbMessage createMessage(int command, int arg0, int arg1, byte[] data) {
        return new AdbMessage(command, arg0, arg1, data);
    }

    public static AdbMessage createOpen(int localId, String destination) throws UnsupportedEncodingException {
        byte[] destinationBytes = destination.getBytes("UTF-8");
        // One extra byte holds the trailing NUL, so the 6-byte destination "shell:" gives a 7-byte
        // payload ending in 0.
        ByteBuffer buffer = ByteBuffer.allocate(destinationBytes.length + 1);
        buffer.put(destinationBytes);
        buffer.put((byte) 0);

        return createMessage(1313165391 /* OPEN */, localId, 0, buffer.array());
    }

    public static AdbMessage createOkay(int localId, int remoteId) {
        return createMessage(1497451343 /* OKAY */, localId, remoteId, null);
    }

    public static AdbMessage createWrite(int localId, int remoteId, byte[] data) {
        return createMessage(1163154007 /* WRTE */, localId, remoteId, data);
    }

    public static boolean isValid(AdbMessage msg) {
        // Rejects a header whose magic is not the complement of its command. The checksum is
        // verified only when a payload is present, so a zero-length message passes on the magic
        // test alone.
        if (msg.getCommand() != ~msg.getMagic()) {
            return false;
        }
        return msg.getDataLength() == 0 || AdbMessage.checksum(msg.getPayload()) == msg.getChecksum();
    }
}
