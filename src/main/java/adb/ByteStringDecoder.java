/*
 * Turns raw bytes into a String; each implementation chooses the decoding.
 */
package adb;

public interface ByteStringDecoder {
    String decode(byte[] data);
}
