/*
 * Encodes and decodes the binary wire format through DataOutputStream and DataInputStream, which
 * are big-endian. Exactly one of the two streams exists per instance, so only the methods of the
 * direction chosen at construction may be called; the other field is null. Every IOException,
 * including an early end of stream, is rewrapped as ProtoException.
 */
package app.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Binary wire format over a stream, in one direction: made on an OutputStream it writes, on an
 * InputStream it reads. A struct is its fields, then a stop byte 0; a field is its type code
 * (1 byte) and id (2 bytes), then its value: bool 1 byte, i32 4 and i64 8 bytes big-endian, string
 * a 4-byte length and that many UTF-8 bytes, struct as above.
 */
final class ProtoWriter
{
    private final DataOutputStream out;
    private final DataInputStream in;

    ProtoWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
        this.in = null;
    }

    ProtoWriter(InputStream in) {
        this.out = null;
        this.in = new DataInputStream(in);
    }

    // A struct has no header or trailer of its own beyond the stop field.
    void writeStructBegin() {}

    void writeStructEnd() {}

    void readStructBegin() {}

    void readStructEnd() {}

    void writeFieldBegin(FieldTag field) throws ProtoException
    {
        try {
            // A field header is three bytes; for example, field 14 of type i64 goes out as 0A 00
            // 0E.
            out.writeByte(field.type);
            out.writeShort(field.id);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    void writeFieldStop() throws ProtoException
    {
        try {
            // Every struct must end with this byte, since readers loop until they see type 0.
            out.writeByte(0);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    void writeBool(boolean value) throws ProtoException
    {
        try {
            out.writeByte(value ? 1 : 0);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    void writeI64(long value) throws ProtoException
    {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    void writeString(String value) throws ProtoException
    {
        try {
            // The length prefix counts UTF-8 bytes, not characters: "é" is written as length 2
            // followed by two bytes.
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    /**
     * The stop field is the single byte 0 and has no id.
     */
    FieldTag readFieldBegin() throws ProtoException
    {
        byte type = readByte();
        if (type == 0) {
            return new FieldTag(type, (short)0);
        }
        try {
            // Ids are read as signed shorts, matching writeShort on the writing side.
            return new FieldTag(type, in.readShort());
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    boolean readBool() throws ProtoException
    {
        // Only the byte 1 reads as true; 0 and any other value read as false.
        return readByte() == 1;
    }

    byte readByte() throws ProtoException
    {
        try {
            return in.readByte();
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    int readI32() throws ProtoException
    {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    long readI64() throws ProtoException
    {
        try {
            return in.readLong();
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }

    String readString() throws ProtoException
    {
        // The length is read first and sizes the buffer; readFully then waits for all of it,
        // failing with ProtoException if the stream ends early.
        byte[] bytes = new byte[readI32()];
        try {
            in.readFully(bytes);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    void skipBytes(int count) throws ProtoException
    {
        try {
            // Reads into a throwaway buffer of count bytes, so skipped data is consumed exactly
            // like data that is read.
            in.readFully(new byte[count]);
        } catch (IOException e) {
            throw new ProtoException(e);
        }
    }
}
