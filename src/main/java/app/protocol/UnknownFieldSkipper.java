/*
 * Consumes one value of any wire type without keeping it, recursing for structs, maps, sets and
 * lists so nested values are skipped whole. NestedMessage uses it to read its struct.
 */
package app.protocol;

/**
 * Reads past the value of a field a reader does not know, by its type code, so the fields after
 * it still parse.
 */
final class UnknownFieldSkipper
{
    private UnknownFieldSkipper() {}

    static void skip(ProtoWriter protocol, byte type) throws ProtoException
    {
        switch (type)
        {
            case 2: // bool
            case 3: // byte
                protocol.skipBytes(1);
                break;
            case 6: // i16
                protocol.skipBytes(2);
                break;
            case 8: // i32
                protocol.skipBytes(4);
                break;
            case 4: // double
            case 10: // i64
                protocol.skipBytes(8);
                break;
            case 11: // string: length, then bytes
                // The length prefix comes first, so it is read before skipping; for example, a
                // prefix of 5 skips five bytes.
                protocol.skipBytes(protocol.readI32());
                break;
            case 12: // struct: fields up to the stop byte
                protocol.readStructBegin();
                // Each field header is read and its value skipped until the stop byte, which
                // readFieldBegin returns without an id.
                for (FieldTag field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
                    skip(protocol, field.type);
                }
                protocol.readStructEnd();
                break;
            case 13: // map: key type, value type, count, then the pairs
            {
                byte keyType = protocol.readByte();
                byte valueType = protocol.readByte();
                // A count of 0 or less skips no pairs; each pair skips its key, then its value.
                for (int i = protocol.readI32(); i > 0; i--) {
                    skip(protocol, keyType);
                    skip(protocol, valueType);
                }
                break;
            }
            case 14: // set
            case 15: // list: element type, count, then the elements
            {
                byte elementType = protocol.readByte();
                for (int i = protocol.readI32(); i > 0; i--) {
                    skip(protocol, elementType);
                }
                break;
            }
            default:
                // Without a known size the reader cannot find the next field, so parsing stops
                // here.
                throw new ProtoException("unknown field type " + type);
        }
    }
}
