/*
 * Holds one ADB packet: a 24-byte little-endian header (command, two arguments, payload length,
 * checksum, magic) plus an optional payload. The static read takes a header and then its payload
 * from an AdbTransport. The four-argument constructor builds an outgoing header with the length,
 * checksum and magic filled in.
 */
package adb;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AdbMessage {

    public ByteBuffer buffer;
    public byte[] payload;

    // Largest payload the peer may send; matches the max data size advertised in CNXN
    private static final int MAX_PAYLOAD = 4096;

    public AdbMessage() {

    }

    /**
     * Sums every byte as an unsigned value, so {-1, 2} gives 255 + 2 = 257.
     */
    public static int checksum(byte[] data) {
        int res = 0;
        for (int aData : data) {
            res += aData >= 0 ? aData : aData + 256;
        }

        return res;
    }

    public static AdbMessage read(AdbTransport stream) throws IOException {
        AdbMessage result = new AdbMessage();
        // The backing array is filled directly, so the buffer's position stays at 0 and the
        // absolute getInt reads at offsets 0 to 20 see the bytes just read.
        ByteBuffer buffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        stream.readFully(buffer.array(), buffer.remaining());
        result.buffer = buffer;
        int dataLength = result.getDataLength();
        // The length is checked before anything is allocated, so a negative or oversized header
        // value raises IOException; a zero length leaves payload null.
        if (dataLength < 0 || dataLength > MAX_PAYLOAD) {
            throw new IOException("Invalid payload length: " + dataLength);
        }
        if (dataLength != 0) {
            result.setPayload(new byte[result.getDataLength()]);
            stream.readFully(result.getPayload(), result.getDataLength());
        }
        return result;
    }

    public int getArg0() {
        return buffer.getInt(4);
    }

    public int getArg1() {
        return buffer.getInt(8);
    }

    public int getChecksum() {
        return buffer.getInt(16);
    }

    public int getCommand() {
        return buffer.getInt(0);
    }

    public int getMagic() {
        return buffer.getInt(20);
    }

    public byte[] getHeader() {
        return this.buffer.array();
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getDataLength() {
        return this.buffer.getInt(12);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public AdbMessage(int command, int arg0, int arg1, byte[] payload) {
        this.buffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        this.buffer.putInt(0, command);
        this.buffer.putInt(4, arg0);
        this.buffer.putInt(8, arg1);
        this.buffer.putInt(12, payload == null ? 0 : payload.length);
        this.buffer.putInt(16, payload != null ? checksum(payload) : 0);
        // Magic is the bitwise complement of the command, which AdbMessages.isValid checks; a null
        // payload gets a length and checksum of 0.
        this.buffer.putInt(20, ~command);
        this.payload = payload;
    }

}
