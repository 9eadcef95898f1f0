/*
 * Static helpers that each throw one stream-related exception, so callers can signal end of
 * stream, an I/O failure, a read-only stream or a closed stream in one call.
 */
package hw.topevery.framework.io;

import hw.topevery.framework.system.ObjectDisposedException;

import java.io.IOException;

final class __Error
{
    private __Error() {
    };

    public static void endOfStream()
    {
        throw new EndOfStreamException();
    }
    
    public static void errorOfStream(IOException e)
    {
        // Only the IOException's message is passed on, not the exception itself.
        throw new StreamException(e.getMessage());
    }

    public static void streamIsReadOnly()
    {
        throw new StreamException();
    }

    public static void streamIsClosed()
    {
        throw new ObjectDisposedException("Stream Is Closed");
    }

}
