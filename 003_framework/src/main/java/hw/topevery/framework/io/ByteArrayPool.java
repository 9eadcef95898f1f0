/*
 * Shared static pool of up to eight 2048-byte buffers: takeBuffer hands out a pooled buffer or
 * allocates a new one, and returnBuffer zeroes a buffer and keeps it for reuse.
 */
package hw.topevery.framework.io;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 缓存型的字节数组池。
 * 如果需要自定义byte[]的长度，可以使用new byte[xx]，这部分内存不会进入存储池，
 * 由GC回收即可。
 */
public class ByteArrayPool {
	public final static int BUF_LENGTH = 2048;
	private final static int MAX_POOL_SIZE = 8;
	private static final Lock poolRl = new ReentrantLock();
	private static final Queue<byte[]> pool = new ArrayBlockingQueue<byte[]>(MAX_POOL_SIZE);
	
	/**
	 * 从缓冲池中获取内存区，池为空时新建。
	 * @return 2K缓冲区（不要直接返回这部分数据，它只是buf。它的大小远大于实际所需的大小）
	 */
	public static byte[] takeBuffer() {
		byte[] result = null;
		poolRl.lock();
		try {
			result = pool.poll();
		} finally {
			poolRl.unlock();
		}
		if (result == null) {
			result = new byte[BUF_LENGTH];
		}
		return result;
	}
	
	/**
	 * 保存到内存池中（长度不是BUF_LENGTH的内存区或池已满时舍弃）
	 * @param buf 内存区
	 */
	public static void returnBuffer(byte[] buf){
		// Only BUF_LENGTH arrays are pooled, so takeBuffer can always promise that size.
		if((null == buf) || (buf.length != BUF_LENGTH))
			return;
		
		poolRl.lock();
		try{
			// The lock makes this check-then-add atomic, and contains compares array identity, so
			// one array is never queued twice and handed to two callers.
			if ((pool.size() < MAX_POOL_SIZE) && !pool.contains(buf)){
				Arrays.fill(buf, 0, buf.length, (byte) 0);
				pool.add(buf);
			}
		}
		finally{
			poolRl.unlock();
		}
	}
}
