/*
 * Stands for a struct with no known fields: it writes an empty struct and, on read, consumes
 * whatever struct arrives, so the enclosing payload's later fields stay aligned.
 */
package app.protocol;

/**
 * The struct carried in ProtoPayload's field 9. No code names a field of it, so it holds none:
 * write sends an empty struct, and read skips whatever fields the struct brings.
 */
final class NestedMessage implements ProtoMessage
{
    void write(ProtoWriter protocol) throws ProtoException
    {
        protocol.writeStructBegin();
        // The whole struct on the wire is this single stop byte 0.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    void read(ProtoWriter protocol) throws ProtoException
    {
        UnknownFieldSkipper.skip(protocol, (byte)12);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof NestedMessage;
    }

    @Override
    public int hashCode()
    {
        return NestedMessage.class.hashCode();
    }
}
