/*
 * A field's wire type code and id, written or read by ProtoWriter before each value.
 */
package app.protocol;

/**
 * The header of one field on the wire: its type code (0 stop, 2 bool, 10 i64, 11 string,
 * 12 struct, ...) and its id.
 */
final class FieldTag
{
    final byte type;
    final short id;

    FieldTag(byte type, short id) {
        this.type = type;
        this.id = id;
    }
}
