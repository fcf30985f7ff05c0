/*
 * Declares the two steps a codec supplies: writing a message's fields to a ProtoWriter, and
 * filling a message from one.
 */
package app.protocol;

/**
 * Writes one kind of message as a struct through a ProtoWriter and reads it back
 * (MessageAdapter for ProtoPayload).
 */
abstract class ProtoCodec
{
    public abstract void writeFields(ProtoWriter protocol, ProtoMessage message) throws ProtoException;

    public abstract void readFields(ProtoWriter protocol, ProtoMessage message) throws ProtoException;
}
