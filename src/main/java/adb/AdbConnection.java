package adb;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A host-side ADB connection over one AdbTransport: the CNXN/AUTH handshake, then a reader thread
 * that hands OKAY, WRTE and CLSE to the open streams.
 */
public class AdbConnection implements Closeable {

    public static final int AUTH_TOKEN = 1;
    public static final int AUTH_SIGNATURE = 2;
    public static final int AUTH_RSA_PUBLIC = 3;

    public AdbTransport transport;
    private final AdbKey key;
    private final Map<Integer, AdbStream> streams = new ConcurrentHashMap<>();
    private int lastLocalId;
    private volatile boolean connected;
    private Thread reader;
    /** The phone's CNXN payload, e.g. "device::ro.product.name=x;ro.product.model=y;". */
    public String peerBanner = "";

    public AdbConnection(AdbTransport transport, AdbKey key) {
        this.transport = transport;
        this.key = key;
    }

    /**
     * Blocks until the phone accepts. onKeyPrompt runs when the phone does not know this host's key
     * and has to ask its user to allow USB debugging.
     */
    public void connect(Runnable onKeyPrompt) throws IOException {
        transport.writeMessage(AdbMessages.createConnect());
        boolean signatureSent = false;
        while (true) {
            AdbMessage msg = AdbMessage.read(transport);
            if (!AdbMessages.isValid(msg)) {
                throw new IOException("Invalid message from device");
            }
            if (msg.getCommand() == AdbMessages.CMD_AUTH && msg.getArg0() == AUTH_TOKEN) {
                if (!signatureSent) {
                    signatureSent = true;
                    try {
                        transport.writeMessage(AdbMessages.createAuth(AUTH_SIGNATURE, key.sign(msg.getPayload())));
                    } catch (GeneralSecurityException e) {
                        throw new IOException(e);
                    }
                } else {
                    if (onKeyPrompt != null) {
                        onKeyPrompt.run();
                    }
                    transport.writeMessage(AdbMessages.createAuth(AUTH_RSA_PUBLIC, key.publicKeyPayload("parent@app")));
                }
            } else if (msg.getCommand() == AdbMessages.CMD_CNXN) {
                peerBanner = msg.getPayload() == null ? "" : new String(msg.getPayload(), StandardCharsets.UTF_8);
                connected = true;
                reader = new Thread(this::readLoop, "adb-reader");
                reader.setDaemon(true);
                reader.start();
                return;
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    private void readLoop() {
        try {
            while (connected) {
                AdbMessage msg = AdbMessage.read(transport);
                if (!AdbMessages.isValid(msg)) {
                    continue;
                }
                AdbStream stream = streams.get(msg.getArg1());
                if (stream == null) {
                    continue;
                }
                int command = msg.getCommand();
                if (command == AdbMessages.CMD_OKAY) {
                    synchronized (stream) {
                        stream.setRemoteId(msg.getArg0());
                        stream.markReady();
                        stream.notifyAll();
                    }
                } else if (command == AdbMessages.CMD_WRTE) {
                    stream.enqueue(msg.getPayload() == null ? new byte[0] : msg.getPayload());
                    stream.sendOkay();
                } else if (command == AdbMessages.CMD_CLSE) {
                    streams.remove(stream.localId);
                    stream.markClosed();
                }
            }
        } catch (IOException | RuntimeException e) {
            // A failed write (UsbAdbTransport's "USB write failed") ends the connection as a failed read does.
            connected = false;
            for (AdbStream stream : streams.values()) {
                stream.markClosed();
            }
            streams.clear();
        }
    }

    /** Opens a service such as "shell:id" and waits for the phone's OKAY. */
    public AdbStream open(String destination) throws IOException, InterruptedException {
        AdbStream stream;
        synchronized (this) {
            stream = new AdbStream(this, ++lastLocalId);
        }
        streams.put(stream.localId, stream);
        if (!connected) {
            streams.remove(stream.localId);
            throw new IOException("Not connected");
        }
        transport.writeMessage(AdbMessages.createOpen(stream.localId, destination));
        synchronized (stream) {
            while (!stream.ready.get() && !stream.isClosed()) {
                stream.wait();
            }
        }
        // A CLSE right after the OKAY (a short shell command) is still an opened stream.
        if (!stream.ready.get()) {
            throw new IOException("Stream open refused: " + destination);
        }
        return stream;
    }

    /** Runs one shell command and returns all it printed, once the phone closes the stream. */
    public String shell(String command) throws IOException, InterruptedException {
        AdbStream stream = open("shell:" + command);
        // The phone closes a shell stream after its last output. take() may drop a chunk it polled
        // as the close arrives, so the output is collected once the stream is closed.
        synchronized (stream.incoming) {
            while (!stream.isClosed()) {
                stream.incoming.wait();
            }
        }
        StringBuilder out = new StringBuilder();
        Object rest;
        while ((rest = stream.incoming.poll()) != null) {
            out.append(new String((byte[]) rest, StandardCharsets.UTF_8));
        }
        return out.toString();
    }

    @Override
    public void close() throws IOException {
        connected = false;
        for (AdbStream stream : streams.values()) {
            stream.markClosed();
        }
        streams.clear();
        transport.close();
    }
}
