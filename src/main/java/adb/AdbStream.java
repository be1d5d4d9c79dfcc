/*
 * One logical channel over a shared AdbConnection, known by a local id and a remote id that is set
 * later. Incoming data is queued by enqueue and drained by a blocking take. write blocks until the
 * ready flag is set and then clears it. Closing wakes the waiters on both monitors, and they then
 * fail with IOException.
 */
package adb;

import java.io.Closeable;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdbStream implements Closeable {

    public AdbConnection connection;

    public int localId;
    public int remoteId;

    public Queue incoming;

    public AtomicBoolean ready;
    public boolean closed;

    public AdbStream(AdbConnection sc, int localId) {
        this.connection = sc;
        this.localId = localId;
        this.incoming = new ConcurrentLinkedQueue();
        this.ready = new AtomicBoolean(false);
        this.closed = false;
    }

    public void enqueue(byte[] data) {
        // Holding the queue's lock is required for notifyAll, which wakes a take blocked on the
        // same monitor.
        synchronized (this.incoming) {
            this.incoming.add(data);
            this.incoming.notifyAll();
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            // The check and the set run under this object's lock, so only the first close sends
            // CLSE; the send happens after the lock is released.
            if (this.closed){
                return;
            }
            markClosed();
        }
        connection.transport.writeMessage(AdbMessages.createClose(this.localId, this.remoteId));
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void markClosed() {
        this.closed = true;
        synchronized (this) {
            notifyAll();
        }
        synchronized (this.incoming) {
            this.incoming.notifyAll();
        }
    }

    public byte[] take() throws IOException, InterruptedException {
        byte[] data;
        synchronized (this.incoming) {
            // Polls before each wait, so data already queued is returned without blocking; the
            // loop ends when data arrives or the stream closes.
            for (data = null; !this.closed; this.incoming.wait()) {
                data = (byte[]) this.incoming.poll();
                if (data != null) {
                    break;
                }
            }
            // Closed takes precedence even when data was just polled, so that data is dropped and
            // the caller gets IOException.
            if (this.closed) {
                throw new IOException("Stream closed");
            }
        }
        return data;
    }

    public void markReady() {
        this.ready.set(true);
    }

    public void sendOkay() {
        this.connection.transport.writeMessage(AdbMessages.createOkay(this.localId, this.remoteId));
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public void write(byte[] data)  {
        try {
            synchronized (this) {
                // compareAndSet both tests and clears the flag, so each markReady lets exactly one
                // write through and a second write waits for the next one.
                while (!this.closed && !this.ready.compareAndSet(true, false)) {
                    wait();
                }
                if (this.closed) {
                    throw new IOException("Stream closed");
                }
            }
            this.connection.transport.writeMessage(AdbMessages.createWrite(this.localId, this.remoteId, data));
        } catch (Throwable thrown) {
            // Checked exceptions such as InterruptedException and the IOException above propagate
            // unchanged, even though the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
