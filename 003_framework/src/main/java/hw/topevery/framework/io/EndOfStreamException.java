/*
 * Signals that a stream ran out of data; extending StreamException lets a handler for
 * StreamException catch it too.
 */
package hw.topevery.framework.io;

/**
 * 流结尾异常.
 */
public class EndOfStreamException extends StreamException {
	private static final long serialVersionUID = 3467717209680615865L;

	public EndOfStreamException() {}

	public EndOfStreamException(String detailMessage) {
		super(detailMessage);
	}

	public EndOfStreamException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EndOfStreamException(Throwable throwable) {
		super(throwable);
	}
}
