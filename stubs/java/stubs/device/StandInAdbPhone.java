// Stand-in for a child's Android phone on the USB cable, as its ADB daemon answers: the other end of an
// AdbTransport. It speaks the protocol of src/main/java/adb (CNXN, AUTH with token/signature/public key,
// OPEN, OKAY, WRTE, CLSE) and answers each shell command from a small model of the phone (installed
// packages, granted permissions and app-ops, device owner, idle whitelist, accounts). A device is not
// rebuilt: this is a plain stand-in so that the parent app's ADB page can run here.
package stubs.device;

import adb.AdbKey;
import adb.AdbMessage;
import adb.AdbMessages;
import adb.AdbTransport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StandInAdbPhone implements AdbTransport {

    public String model = "Pixel 7";
    /** Tapped "allow" on the USB debugging prompt. */
    public boolean userAllowsDebugging = true;
    public final Set<String> packages = new LinkedHashSet<>(Arrays.asList("com.android.settings", "com.briteto.p4bu"));
    public final Set<String> adminReceivers = new LinkedHashSet<>(List.of("com.briteto.p4bu/.receiver.AdminReceiver"));
    public final Set<String> listenerServices = new LinkedHashSet<>(List.of("com.briteto.p4bu/.service.NotifyListenerService"));
    public final Set<String> grants = new LinkedHashSet<>();
    public final Set<String> idleWhitelist = new LinkedHashSet<>();
    public final List<String> accounts = new ArrayList<>();
    public String deviceOwner;
    /** Every shell command received, in order. */
    public final List<String> commands = new ArrayList<>();

    private final List<RSAPublicKey> knownKeys = new ArrayList<>();
    private final ArrayDeque<byte[]> toHost = new ArrayDeque<>();
    private final SecureRandom random = new SecureRandom();
    private byte[] token;
    private boolean online;
    private boolean closed;
    private int lastId;

    @Override
    public synchronized void readFully(byte[] data, int len) throws IOException {
        int done = 0;
        while (done < len) {
            while (toHost.isEmpty()) {
                if (closed) {
                    throw new IOException("Cable unplugged");
                }
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            byte[] head = toHost.poll();
            int take = Math.min(len - done, head.length);
            System.arraycopy(head, 0, data, done, take);
            done += take;
            if (take < head.length) {
                toHost.push(Arrays.copyOfRange(head, take, head.length));
            }
        }
    }

    @Override
    public synchronized void writeMessage(AdbMessage msg) {
        if (closed || !AdbMessages.isValid(msg)) {
            return;
        }
        int command = msg.getCommand();
        if (command == AdbMessages.CMD_CNXN) {
            online = false;
            sendToken();
        } else if (command == AdbMessages.CMD_AUTH) {
            auth(msg.getArg0(), msg.getPayload());
        } else if (online && command == AdbMessages.CMD_OPEN) {
            open(msg.getArg0(), msg.getPayload());
        }
        // OKAY from the host acknowledges our WRTE; CLSE ends a stream that is already closed here.
    }

    private void sendToken() {
        token = new byte[20];
        random.nextBytes(token);
        send(AdbMessages.createAuth(1, token));
    }

    private void auth(int type, byte[] payload) {
        if (type == 2) {
            for (RSAPublicKey key : knownKeys) {
                if (AdbKey.verify(key, token, payload)) {
                    goOnline();
                    return;
                }
            }
            sendToken();
        } else if (type == 3 && userAllowsDebugging) {
            try {
                knownKeys.add(AdbKey.parsePublicKey(payload));
                goOnline();
            } catch (Exception e) {
                sendToken();
            }
        }
    }

    private void goOnline() {
        online = true;
        String banner = "device::ro.product.name=standin;ro.product.model=" + model + ";ro.product.device=standin;\0";
        send(AdbMessages.createMessage(AdbMessages.CMD_CNXN, 16777216, 4096, banner.getBytes(StandardCharsets.UTF_8)));
    }

    private void open(int hostId, byte[] payload) {
        String destination = new String(payload, StandardCharsets.UTF_8).replace("\0", "");
        int localId = ++lastId;
        if (!destination.startsWith("shell:")) {
            send(AdbMessages.createClose(0, hostId));
            return;
        }
        send(AdbMessages.createOkay(localId, hostId));
        String command = destination.substring(6);
        commands.add(command);
        String answer = run(command.trim().split("\\s+"));
        if (!answer.isEmpty()) {
            send(AdbMessages.createWrite(localId, hostId, answer.getBytes(StandardCharsets.UTF_8)));
        }
        send(AdbMessages.createClose(localId, hostId));
    }

    /** The phone's shell: the commands a grant page sends, answered from the phone's state. */
    private String run(String[] a) {
        String cmd = String.join(" ", a);
        if (a.length >= 3 && a[0].equals("pm") && a[1].equals("list") && a[2].equals("packages")) {
            StringBuilder out = new StringBuilder();
            for (String p : packages) {
                if (a.length < 4 || p.contains(a[3])) {
                    out.append("package:").append(p).append('\n');
                }
            }
            return out.toString();
        }
        if (a.length >= 2 && a[0].equals("pm") && (a[1].equals("query-receivers") || a[1].equals("query-services"))) {
            StringBuilder out = new StringBuilder();
            for (String r : a[1].equals("query-receivers") ? adminReceivers : listenerServices) {
                out.append(r).append('\n');
            }
            return out.toString();
        }
        if (a.length == 4 && a[0].equals("pm") && a[1].equals("grant")) {
            if (!packages.contains(a[2])) {
                return "Exception occurred while executing 'grant':\njava.lang.IllegalArgumentException: Unknown package: " + a[2] + "\n";
            }
            grants.add(a[2] + " " + a[3]);
            return "";
        }
        if (a.length == 5 && a[0].equals("appops") && a[1].equals("set")) {
            if (!packages.contains(a[2])) {
                return "Error: No UID for " + a[2] + "\n";
            }
            grants.add(a[2] + " " + a[3] + " " + a[4]);
            return "";
        }
        if (a.length == 4 && a[0].equals("cmd") && a[1].equals("notification") && a[2].equals("allow_listener")) {
            grants.add("notification_listener " + a[3]);
            return "";
        }
        if (a.length == 4 && a[0].equals("dumpsys") && a[1].equals("deviceidle") && a[2].equals("whitelist")) {
            String pkg = a[3].substring(1);
            if (!packages.contains(pkg)) {
                return "Package not found: " + pkg + "\n";
            }
            idleWhitelist.add(pkg);
            return "Added: " + pkg + "\n";
        }
        if (a.length == 3 && a[0].equals("dpm") && a[1].equals("set-device-owner")) {
            if (deviceOwner != null) {
                return "java.lang.IllegalStateException: Trying to set the device owner, but device owner is already set.\n";
            }
            if (!accounts.isEmpty()) {
                return "java.lang.IllegalStateException: Not allowed to set the device owner because there are already some accounts on the device\n";
            }
            if (!adminReceivers.contains(a[2])) {
                return "java.lang.IllegalArgumentException: Unknown admin: " + a[2] + "\n";
            }
            deviceOwner = a[2];
            return "Success: Device owner set to package " + a[2] + "\nActive admin set to component " + a[2] + "\n";
        }
        if (a.length == 2 && a[0].equals("getprop") && a[1].equals("ro.product.model")) {
            return model + "\n";
        }
        return "/system/bin/sh: " + a[0] + ": inaccessible or not found\n";
    }

    private void send(AdbMessage msg) {
        toHost.add(msg.getHeader());
        if (msg.getPayload() != null) {
            toHost.add(msg.getPayload());
        }
        notifyAll();
    }

    @Override
    public synchronized void close() {
        closed = true;
        notifyAll();
    }
}
