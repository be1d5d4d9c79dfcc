package adb

import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** ADB framing: 24-byte little-endian header, magic = ~command, unsigned byte-sum checksum, bounded payload. */
class AdbMessageTest {
    private class Bytes(data: ByteArray) : AdbTransport {
        private val input = ByteArrayInputStream(data)
        override fun readFully(data: ByteArray, len: Int) {
            if (input.read(data, 0, len) != len) throw IOException("short read")
        }
        override fun writeMessage(msg: AdbMessage) = Unit
        override fun close() = Unit
    }

    private fun wire(msg: AdbMessage) = msg.header + (msg.payload ?: ByteArray(0))

    @Test
    fun checksumSumsBytesAsUnsigned() {
        assertEquals(256, AdbMessage.checksum(byteArrayOf(0x01, 0xFF.toByte())))
    }

    @Test
    fun openIsFramedWithNulTerminatedDestination() {
        val msg = AdbMessages.createOpen(5, "shell:")
        val header = ByteBuffer.wrap(msg.header).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(0x4e45504f, header.getInt(0)) // "OPEN"
        assertEquals(5, header.getInt(4))
        assertEquals(7, header.getInt(12))
        assertEquals(0, msg.payload.last().toInt())
        assertEquals(AdbMessage.checksum(msg.payload), header.getInt(16))
        assertEquals(header.getInt(0).inv(), header.getInt(20))
        assertTrue(AdbMessages.isValid(msg))
    }

    @Test
    fun readRoundTripsAndLeavesEmptyPayloadNull() {
        val write = AdbMessages.createWrite(1, 2, "hello".toByteArray())
        val okay = AdbMessages.createOkay(3, 4)
        val transport = Bytes(wire(write) + wire(okay))
        val first = AdbMessage.read(transport)
        assertArrayEquals("hello".toByteArray(), first.payload)
        assertTrue(AdbMessages.isValid(first))
        val second = AdbMessage.read(transport)
        assertEquals(AdbMessages.CMD_OKAY, second.command)
        assertNull(second.payload)
        assertTrue(AdbMessages.isValid(second))
    }

    @Test
    fun corruptMagicOrPayloadIsInvalid() {
        val badMagic = AdbMessages.createClose(1, 2).also { it.buffer.putInt(20, 0) }
        assertFalse(AdbMessages.isValid(badMagic))
        val badPayload = AdbMessages.createWrite(1, 2, byteArrayOf(1, 2, 3)).also { it.payload = byteArrayOf(1, 2, 4) }
        assertFalse(AdbMessages.isValid(badPayload))
    }

    @Test(expected = IOException::class)
    fun oversizedLengthIsRefusedBeforeReadingPayload() {
        val header = AdbMessages.createOkay(1, 2).header.copyOf()
        ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(12, 4097)
        AdbMessage.read(Bytes(header))
    }
}
