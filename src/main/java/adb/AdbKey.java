package adb;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * The host's RSA key pair for ADB AUTH: made once and kept in the app's files, so a phone that
 * allowed it once is not asked again.
 */
public class AdbKey {

    // DER prefix of a SHA-1 DigestInfo: the phone checks the signed token as a SHA-1 digest.
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    public final KeyPair keyPair;

    public AdbKey(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public static AdbKey load(File dir) throws IOException, GeneralSecurityException {
        File priv = new File(dir, "adbkey");
        File pub = new File(dir, "adbkey.pub");
        KeyFactory factory = KeyFactory.getInstance("RSA");
        if (priv.exists() && pub.exists()) {
            return new AdbKey(new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(pub.toPath()))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(priv.toPath())))));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        dir.mkdirs();
        Files.write(priv.toPath(), pair.getPrivate().getEncoded());
        Files.write(pub.toPath(), pair.getPublic().getEncoded());
        return new AdbKey(pair);
    }

    /** Signs the phone's AUTH token (type 2 reply). */
    public byte[] sign(byte[] token) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("NONEwithRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(SHA1_DIGEST_INFO);
        signature.update(token);
        return signature.sign();
    }

    public static boolean verify(RSAPublicKey key, byte[] token, byte[] signed) {
        try {
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initVerify(key);
            signature.update(SHA1_DIGEST_INFO);
            signature.update(token);
            return signature.verify(signed);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Payload of the AUTH type 3 reply: the public key in the phone's own format (word count, n0inv,
     * modulus, R^2 mod n, exponent; all little-endian), base64, a name and a NUL.
     */
    public byte[] publicKeyPayload(String name) {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        BigInteger n = key.getModulus();
        int words = 64;
        BigInteger r32 = BigInteger.ONE.shiftLeft(32);
        int n0inv = r32.subtract(n.mod(r32).modInverse(r32)).intValue();
        BigInteger rr = BigInteger.ONE.shiftLeft(words * 64).mod(n);
        ByteBuffer buffer = ByteBuffer.allocate(12 + words * 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(words).putInt(n0inv).put(littleEndian(n, words * 4)).put(littleEndian(rr, words * 4))
                .putInt(key.getPublicExponent().intValue());
        String text = Base64.encodeToString(buffer.array(), Base64.NO_WRAP) + " " + name + "\0";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a key sent as publicKeyPayload back (the phone's side). */
    public static RSAPublicKey parsePublicKey(byte[] payload) throws GeneralSecurityException {
        String text = new String(payload, StandardCharsets.UTF_8).trim();
        int space = text.indexOf(' ');
        byte[] raw = Base64.decode(space < 0 ? text.replace("\0", "") : text.substring(0, space), Base64.DEFAULT);
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        int words = buffer.getInt();
        buffer.getInt();
        byte[] modulus = new byte[words * 4];
        buffer.get(modulus);
        buffer.position(buffer.position() + words * 4);
        int exponent = buffer.getInt();
        byte[] bigEndian = new byte[modulus.length + 1];
        for (int i = 0; i < modulus.length; i++) {
            bigEndian[modulus.length - i] = modulus[i];
        }
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new java.security.spec.RSAPublicKeySpec(new BigInteger(bigEndian), BigInteger.valueOf(exponent)));
    }

    private static byte[] littleEndian(BigInteger value, int size) {
        byte[] big = value.toByteArray();
        byte[] out = new byte[size];
        for (int i = 0; i < size && i < big.length; i++) {
            out[i] = big[big.length - 1 - i];
        }
        return out;
    }
}
