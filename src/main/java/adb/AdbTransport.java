/*
 * Byte source and message sink used by AdbMessage.read and AdbStream.
 */
package adb;

import java.io.Closeable;
import java.io.IOException;

public interface AdbTransport extends Closeable {

    void readFully(byte[] data, int len) throws IOException;

    void writeMessage(AdbMessage msg);
}
