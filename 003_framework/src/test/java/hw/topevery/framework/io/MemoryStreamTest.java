/*
 * Unit tests for MemoryStream, a seekable in-memory byte stream, and for ByteArrayPool. One test
 * grows a stream past 3000 bytes, seeks from each origin, reads past the end, copies the content
 * out, truncates it and closes it. The others check streams over caller arrays: read-only or
 * non-expandable buffers, positions relative to a sub-range, and capability flags. The last checks
 * that the pool hands back buffers that were returned to it.
 */
package hw.topevery.framework.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hw.topevery.framework.system.ObjectDisposedException;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class MemoryStreamTest {

    @Test
    void writesSeeksAndReads() {
        MemoryStream stream = new MemoryStream();
        // Each byte holds its own index cast to byte, so read[9] is 9 and the byte at position 5
        // is 5.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        stream.write(data);
        stream.writeByte((byte) 7);
        // 3000 bytes plus one give length 3001, and writing leaves the position at the end.
        assertEquals(3001, stream.getLength());
        assertEquals(3001, stream.getPosition());

        assertEquals(0, stream.seek(0, SeekOrigin.BEGIN));
        byte[] read = new byte[10];
        assertEquals(10, stream.read(read, 0, 10));
        assertEquals(9, read[9]);
        // END counts from the length: 3001 - 1 = 3000, the single byte 7.
        assertEquals(3000, stream.seek(-1, SeekOrigin.END));
        assertEquals(7, stream.readByte());
        // At the end, readByte answers -1 and read answers 0 rather than throwing.
        assertEquals(-1, stream.readByte());
        assertEquals(0, stream.read(read, 0, 10));
        // The failed reads leave the position at 3001, so 3001 - 2996 = 5.
        assertEquals(5, stream.seek(-2996, SeekOrigin.CURRENT));
        assertEquals(5, stream.readByte());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo copies the whole content, all 3001 bytes, whatever the position is.
        stream.writeTo(out);
        assertEquals(3001, out.size());
        // A seek whose result would be negative throws instead of clamping to 0.
        assertThrows(IndexOutOfBoundsException.class, () -> stream.seek(-1, SeekOrigin.BEGIN));

        stream.setLength(2);
        assertArrayEquals(new byte[]{0, 1}, stream.toByteArray());
        stream.close();
        // After close, both reads and getLength throw ObjectDisposedException.
        assertThrows(ObjectDisposedException.class, () -> stream.read(read, 0, 1));
        assertThrows(ObjectDisposedException.class, stream::getLength);
    }

    @Test
    void fixedBuffersAreReadOnlyOrNotExpandable() {
        // Index 1 and count 2 expose bytes {2, 3}: the length is the count, and the first read is
        // array[1].
        MemoryStream readOnly = new MemoryStream(new byte[]{1, 2, 3, 4}, 1, 2, false);
        assertEquals(2, readOnly.getLength());
        assertEquals(2, readOnly.readByte());
        assertThrows(StreamException.class, () -> readOnly.writeByte((byte) 9));
        assertThrows(StreamException.class, readOnly::getBuffer);

        // Writable but fixed: two bytes fill the array, and the third write throws because the
        // buffer cannot grow.
        MemoryStream fixed = new MemoryStream(new byte[2], true);
        fixed.write(new byte[]{5, 6});
        assertThrows(StreamException.class, () -> fixed.writeByte((byte) 7));
    }

    @Test
    void seekOverPartOfAnArrayAnswersThePosition() {
        // Positions are relative to index 2. Seeking -1 from END over a length of 5 gives 4, which
        // is array[2 + 4] = 6.
        MemoryStream part = new MemoryStream(new byte[]{0, 1, 2, 3, 4, 5, 6, 7}, 2, 5, false);
        assertEquals(1, part.seek(1, SeekOrigin.BEGIN));
        assertEquals(4, part.seek(-1, SeekOrigin.END));
        assertEquals(6, part.readByte());
    }

    @Test
    void aReadOnlyStreamCanSeekButNotWrite() {
        MemoryStream readOnly = new MemoryStream(new byte[4], 0, 4, false);
        assertFalse(readOnly.canWrite());
        assertTrue(readOnly.canSeek());
        assertTrue(new MemoryStream().canWrite());
    }

    @Test
    void poolHandsBackReturnedBuffers() {
        // The returned buffer comes back as the same instance, cleared (buffer[0] was set to 1). A
        // wrong-sized array returned after it does not take its place.
        byte[] buffer = ByteArrayPool.takeBuffer();
        assertEquals(ByteArrayPool.BUF_LENGTH, buffer.length);
        buffer[0] = 1;
        ByteArrayPool.returnBuffer(buffer);
        ByteArrayPool.returnBuffer(new byte[10]);
        byte[] again = ByteArrayPool.takeBuffer();
        assertSame(buffer, again);
        assertEquals(0, again[0]);
        assertNotSame(buffer, ByteArrayPool.takeBuffer());
    }
}
