/*
 * Keeps bytes in one array and reads, writes and seeks over a window of it that starts at mOrigin.
 * mPosition, mLength and mCapacity are absolute array indexes, while every public position or
 * length is reported relative to mOrigin. The no-argument constructor borrows a growable buffer
 * from ByteArrayPool, while the array constructors wrap the caller's array and cannot grow it.
 * Writes past the current end raise mLength and, when the array is too small, ensureCapacity
 * enlarges it through capacity(int). After dispose or close, openCheck makes most operations fail,
 * and close hands a pooled buffer back.
 */
package hw.topevery.framework.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 内存型流读取.
 */
public class MemoryStream implements IStream, AutoCloseable {
	private static final int MIN_CAPACITY = 256;
	
	//缓冲区取自ByteArrayPool，关闭时归还
	private boolean isPoolBytes = false;

	private byte[] mBuffer;
	
	private int mLength;

	private int mCapacity;
	
	/**
	 * Index in mBuffer where the visible data starts; seeks are never allowed to go below it.
	 */
	private int mOrigin;
	
	private int mPosition;
	
	private boolean mExpandable;
	
	private boolean mWritable;
	
	/**
	 * Only when this is set does getBuffer hand out the backing array itself.
	 */
	private boolean mExposable;
	
	private boolean mIsOpen;

	public MemoryStream() {
		this.isPoolBytes = true;
		mBuffer = ByteArrayPool.takeBuffer();
		mCapacity = mBuffer.length;
		mExpandable = true;
		mWritable = true;
		mExposable = true;
		mOrigin = 0;
		mIsOpen = true;
	}

	/**
	 * mExpandable keeps its default false here, so writing past the end of the given array fails
	 * in capacity(int) rather than reallocating.
	 */
	public MemoryStream(byte[] buffer, boolean writable) {
		if (buffer == null) {
			throw new NullPointerException("buffer");
		}
		mBuffer = buffer;
		mLength = mCapacity = buffer.length;
		mWritable = writable;
		mExposable = false;
		mOrigin = 0;
		mIsOpen = true;
	}

	public MemoryStream(byte[] buffer, int index, int count) {
		this(buffer, index, count, true, false);
	}

	public MemoryStream(byte[] buffer, int index, int count, boolean writable) {
		this(buffer, index, count, writable, false);
	}
	
	
	/**
	 * For a 10-byte buffer with index 2 and count 5, the origin and position become 2 and the
	 * length and capacity become 7, so getLength reports 5.
	 */
	public MemoryStream(byte[] buffer, int index, int count, boolean writable, boolean publiclyVisible) {
		if (buffer == null) {
			throw new NullPointerException("buffer");
		}
		if (index < 0) {
			throw new IllegalArgumentException("index");
		}
		if (count < 0) {
			throw new IllegalArgumentException("count");
		}
		if (buffer.length - index < count) {
			throw new IllegalArgumentException();
		}
		mBuffer = buffer;
		mPosition = mOrigin = index;
		mLength = mCapacity = index + count;
		mWritable = writable;
		mExposable = publiclyVisible;
		mExpandable = false;
		mIsOpen = true;
	}

	/**
	 * Only the flags are cleared and the buffer stays, so toByteArray, which does no open check,
	 * still works after dispose.
	 */
	@Override
	public void dispose() {
		mIsOpen = false;
		mWritable = false;
		mExpandable = false;
	}

	@Override
	public void close() {
		dispose();
		if(isPoolBytes) {
			ByteArrayPool.returnBuffer(mBuffer);
			mBuffer = null;
		}
	}

	@Override
	public void flush() {
	}

	/**
	 * Copies at most the remaining bytes. At the end, or when the position was moved past mLength,
	 * it returns 0 rather than -1. Runs of eight bytes or fewer are copied with a loop instead of
	 * System.arraycopy.
	 */
	@Override
	public int read(byte[] buffer, int index, int count) {
		openCheck();
		if (buffer == null) {
			throw new IllegalArgumentException("buffer");
		}
		if (index < 0) {
			throw new IllegalArgumentException("index");
		}
		if (count < 0) {
			throw new IllegalArgumentException("count");
		}
		if (buffer.length  - index < count) {
			throw new IllegalArgumentException();
		}
		
		int readLen = mLength - mPosition;
		if (readLen > count) {
			readLen = count;
		}
		if (readLen <= 0) {
			return 0;
		}
		if (readLen <= 8) {
			int i = readLen;
			while (--i >= 0) {
				buffer[index + i] = mBuffer[mPosition + i];
			}
		} else {
			System.arraycopy(mBuffer, mPosition, buffer, index, readLen);
		}
		mPosition += readLen;
		return readLen;
	}

	@Override
	public int readByte() {
		openCheck();
		if (mPosition >= mLength) {
			return -1;
		}
		// Masking to 0..255 means a stored byte can never equal the -1 end marker.
		return mBuffer[mPosition++] & 0xff;
	}
	
	public void write(byte[] buffer) {
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int index, int count) {
		openCheck();
		if (!mWritable) {
			__Error.streamIsReadOnly();
		}
		if (buffer == null) {
			throw new NullPointerException("buffer");
		}
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException("offset");
		}
		if (count < 0) {
			throw new ArrayIndexOutOfBoundsException("count");
		}
		if (buffer.length - index < count) {
			throw new ArrayIndexOutOfBoundsException();
		}
		
		int newPosition = mPosition + count;
		// A negative sum means mPosition + count overflowed int.
		if (newPosition < 0 ) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (newPosition > mLength) {
			ensureCapacity(newPosition);
			// If the position was moved beyond the old end, the gap from mLength to the new end is
			// zero-filled so no stale bytes show. For example, with mLength 4 and position 10, a
			// 2-byte write zeroes indexes 4 to 11 and then writes bytes 10 and 11.
			boolean mustClear = mPosition > mLength;
			if (newPosition > mCapacity && ensureCapacity(newPosition)) {
				mustClear = false;
			}
			if (mustClear) {
				Arrays.fill(mBuffer, mLength, newPosition, (byte)0);
				
			}
			mLength = newPosition;
		}
		if (count <= 8) {
			int i = count;
			while (--i >= 0) {
				mBuffer[mPosition + i] = buffer[index + i];
			}
		} else {
			System.arraycopy(buffer, index, mBuffer, mPosition, count);
		}
		mPosition = newPosition;
	}

	@Override
	public void writeByte(byte value) {
		openCheck();
		if (!mWritable) {
			__Error.streamIsReadOnly();
		}
		// Writing at or past the end extends the length by one. For mLength 4 and position 6,
		// newLength becomes 7 and indexes 4 to 6 are zeroed before the byte lands at 6, unless a
		// reallocation already supplied a zeroed array.
		if (mPosition >= mLength) {
			int newLength = mPosition + 1;
			boolean mustClear = mPosition > mLength;
			if (newLength >= mCapacity && ensureCapacity(newLength)) {
				mustClear = false;
			}
			if (mustClear) {
				Arrays.fill(mBuffer, mLength, newLength,(byte)0);
			}
			mLength = newLength;
		}
		mBuffer[mPosition++] = value;
	}

	/**
	 * The new position may pass mLength but never falls below mOrigin. With origin 2 and length 7,
	 * seek(-1, END) sets mPosition to 6 and returns 4.
	 */
	@Override
	public long seek(long offset, SeekOrigin origin) {
		openCheck();
		if (offset > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("offset");
		}
        switch (origin) {
	        case BEGIN:
	        	if (offset < 0) {
	        		throw new IndexOutOfBoundsException("offset");
	        	}
	            mPosition = mOrigin + (int)offset;
	            break;
	        case CURRENT:
	        	if (offset + mPosition < mOrigin) {
	        		throw new IndexOutOfBoundsException("offset");
	        	}
	            mPosition += (int) offset;
	            break;
	        case END:
	        	if (mLength + offset < mOrigin) {
	        		throw new IndexOutOfBoundsException("offset");
	        	}
	            mPosition = mLength + (int) offset;
	            break;
	        default:
	            throw new IllegalArgumentException("offset");
        }
        return mPosition - mOrigin;
	}

	@Override
	public long getLength() {
		openCheck();
		return mLength - mOrigin;
	}

	@Override
	public void setLength(long value) {
		if (!mWritable) {
			__Error.streamIsReadOnly();
		}
		if (value > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("columnName");
		}
		if (value < 0 || value > Integer.MAX_VALUE - mOrigin) {
			throw new IllegalArgumentException("columnName");
		}
		// When the array already fits, the bytes between the old and new end may hold earlier
		// data, so they are zeroed. If ensureCapacity had to reallocate, the new array is already
		// zero there. The position is then clamped to the new end.
		int newValue = mOrigin + (int) value;
		if (!ensureCapacity(newValue) && newValue > mLength) {
			Arrays.fill(mBuffer, mLength, newValue, (byte)0);
		}
		mLength = newValue;
		if (mPosition > newValue) {
			mPosition = newValue;
		}
	}

	@Override
	public long getPosition() {
		openCheck();
		return mPosition - mOrigin;
	}

	@Override
	public void setPosition(long value) {
		openCheck();
		if (value < 0) {
			throw new IllegalArgumentException("columnName");
		}
		if (value > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("columnName");
		}
		// There is no upper check against the length here; a later write fills the gap with zeros.
		mPosition = mOrigin  + (int)value;
	}

	@Override
	public boolean canRead() {
		return mIsOpen;
	}

	@Override
	public boolean canWrite() {
		return mWritable;
	}

	@Override
	public boolean canSeek() {
		return mIsOpen;
	}

	public boolean canExposable() {
		return mExposable;
	}

	/**
	 * Copies only the window from mOrigin to mLength, not the spare capacity.
	 */
	public byte[] toByteArray() {
		byte[] dst = new byte[mLength - mOrigin];
		System.arraycopy(mBuffer, mOrigin, dst, 0, mLength - mOrigin);
		return dst;
	}
	
	public byte[] getBuffer() {
		if (!mExposable){
			throw new StreamException();
		}
		return mBuffer;
	}

	public int capacity() {
		openCheck();
		return mCapacity - mOrigin;
	}

	/**
	 * The argument is an absolute array size, unlike the relative value that capacity() returns.
	 * Bytes from index 0 to mLength are copied, and a capacity of 0 drops the array.
	 */
	public void capacity(int capacity) {
		openCheck();
		if (capacity == mCapacity) {
			return;
		}
		if (!mExpandable) {
			throw new StreamException();
		}
		if (capacity < mLength) {
			throw new IllegalArgumentException("capacity");
		}
		if (capacity > 0) {
			byte[] dst = new byte[capacity];
			if (mLength > 0) {
				System.arraycopy(mBuffer, 0, dst, 0, mLength);
			}
			mBuffer = dst;
		} else {
			mBuffer = null;
		}
		mCapacity = capacity;
	}

	public void writeTo(IStream output) {
		openCheck();
		if (output == null) {
			throw new NullPointerException("output");
		}
		output.write(mBuffer, mOrigin, mLength - mOrigin);
	}

	public void writeTo(OutputStream output) {
		openCheck();
		if (output == null) {
			throw new NullPointerException("output");
		}
		
		// EOF and other IO failures are turned into this package's stream errors through __Error.
		try {
			output.write(mBuffer, mOrigin, mLength - mOrigin);
		} catch (EOFException e) {
			__Error.endOfStream();
		} catch (IOException e) {
			__Error.errorOfStream(e);
		}
	}

	private final void openCheck() {
		if (!mIsOpen){
			__Error.streamIsClosed();
		}
	}
	
	/**
	 * Returns false when value already fits and true after a reallocation, which callers use to
	 * skip zero-filling. The new size is the largest of value, MIN_CAPACITY and twice the old
	 * capacity: needing 300 with capacity 256 gives 512.
	 */
	private final boolean ensureCapacity(int value) {
		if (value < 0) {
			throw new IndexOutOfBoundsException("columnName");
		}
		if (value <= mCapacity) {
			return false;
		}
		
		int newCapacity = value;
		if (newCapacity < MIN_CAPACITY) {
			newCapacity = MIN_CAPACITY;
		}
		if (newCapacity < mCapacity << 1) {
			newCapacity = mCapacity << 1;
		}
		this.capacity(newCapacity);
		return true;
	}
}
