/*
 * Contract for a seekable byte stream: ranged and single-byte reads and writes, seeking relative
 * to a SeekOrigin, length and position control, capability checks, flush and close.
 */
package hw.topevery.framework.io;

import hw.topevery.framework.system.IDisposable;

public interface IStream extends IDisposable {
	int read(byte[] buffer, int offset, int count);
	int readByte();
	void write(byte[] buffer, int offset, int count);
	void writeByte(byte value);
	long seek(long offset, SeekOrigin origin);
	long getLength();
	void setLength(long value);
	long getPosition();
	void setPosition(long value);
	boolean canRead();
	boolean canWrite();
	boolean canSeek();
	void close();
	void flush();
}
