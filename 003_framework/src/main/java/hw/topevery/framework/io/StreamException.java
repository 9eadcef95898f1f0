/*
 * Unchecked base exception for stream failures, so stream methods such as those of IStream need
 * not declare it.
 */
package hw.topevery.framework.io;

/**
 * Stream操作异常.
 */
public class StreamException extends RuntimeException {
	private static final long serialVersionUID = 3467717209680615864L;

	public StreamException() {}

	public StreamException(String detailMessage) {
		super(detailMessage);
	}

	public StreamException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public StreamException(Throwable throwable) {
		super(throwable);
	}
}
