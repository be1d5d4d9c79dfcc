package adb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * AdbTransport over a phone's ADB USB interface (class 0xFF, subclass 0x42, protocol 1) and its two
 * bulk endpoints.
 */
public class UsbAdbTransport implements AdbTransport {

    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private final UsbEndpoint in;
    private final UsbEndpoint out;
    private final byte[] readBuffer = new byte[16384];
    private int readStart;
    private int readEnd;

    private UsbAdbTransport(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint in, UsbEndpoint out) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.in = in;
        this.out = out;
    }

    public static UsbInterface findAdbInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface candidate = device.getInterface(i);
            if (candidate.getInterfaceClass() == 255 && candidate.getInterfaceSubclass() == 66
                    && candidate.getInterfaceProtocol() == 1) {
                return candidate;
            }
        }
        return null;
    }

    /** Null when the device has no ADB interface or cannot be opened (e.g. no permission). */
    public static UsbAdbTransport open(UsbManager manager, UsbDevice device) {
        UsbInterface adb = findAdbInterface(device);
        if (adb == null) {
            return null;
        }
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        for (int i = 0; i < adb.getEndpointCount(); i++) {
            UsbEndpoint endpoint = adb.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                in = endpoint;
            } else {
                out = endpoint;
            }
        }
        if (in == null || out == null) {
            return null;
        }
        UsbDeviceConnection connection = manager.openDevice(device);
        if (connection == null) {
            return null;
        }
        if (!connection.claimInterface(adb, true)) {
            connection.close();
            return null;
        }
        return new UsbAdbTransport(connection, adb, in, out);
    }

    @Override
    public void readFully(byte[] data, int len) throws IOException {
        int done = 0;
        while (done < len) {
            if (readStart == readEnd) {
                int n = connection.bulkTransfer(in, readBuffer, readBuffer.length, 0);
                if (n < 0) {
                    throw new IOException("USB read failed");
                }
                readStart = 0;
                readEnd = n;
            }
            int take = Math.min(len - done, readEnd - readStart);
            System.arraycopy(readBuffer, readStart, data, done, take);
            readStart += take;
            done += take;
        }
    }

    @Override
    public synchronized void writeMessage(AdbMessage msg) {
        if (connection.bulkTransfer(out, msg.getHeader(), 24, 1000) < 0) {
            throw new IllegalStateException("USB write failed");
        }
        if (msg.getPayload() != null) {
            if (connection.bulkTransfer(out, msg.getPayload(), msg.getPayload().length, 1000) < 0) {
                throw new IllegalStateException("USB write failed");
            }
        }
    }

    @Override
    public void close() {
        connection.releaseInterface(usbInterface);
        connection.close();
    }
}
