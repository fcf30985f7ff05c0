/*
 * Carries either a validation message or the IOException of the underlying stream, so protocol
 * callers handle one checked type.
 */
package app.protocol;

import java.io.IOException;

/**
 * Thrown when a message fails validate, or when the stream under a ProtoWriter cannot be read or
 * written.
 */
final class ProtoException extends Exception
{
    ProtoException(String message) {
        super(message);
    }

    ProtoException(IOException cause) {
        super(cause);
    }
}
