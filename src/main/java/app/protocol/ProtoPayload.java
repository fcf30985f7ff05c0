/*
 * Holds seventeen optional fields with their wire descriptors and tracks which of them are set. A
 * reference field is set by being non-null; a primitive one is set through a bit in setBits, which
 * only the mark methods turn on. values() turns that state into one array, with null for each
 * unset field, and validate, equals and hashCode all work from that array. So two payloads compare
 * equal when their set fields match, whatever raw value an unset primitive holds.
 */
package app.protocol;

import java.util.Arrays;

/**
 * The message MessageAdapter writes and reads: 17 optional fields, keyed by id 1 to 17. A
 * reference field is set when it is not null; a primitive one (10, 11, 14) only once marked set.
 */
final class ProtoPayload implements ProtoMessage
{
    static final StructDescriptor STRUCT_DESC = new StructDescriptor("ProtoPayload");
    /**
     * Type codes follow FieldTag: 11 string, 12 struct, 2 bool, 10 i64; each id matches the
     * field's number.
     */
    static final FieldTag FIELD1_DESC = new FieldTag((byte)11, (short)1);
    static final FieldTag FIELD2_DESC = new FieldTag((byte)11, (short)2);
    static final FieldTag FIELD3_DESC = new FieldTag((byte)11, (short)3);
    static final FieldTag FIELD4_DESC = new FieldTag((byte)11, (short)4);
    static final FieldTag FIELD5_DESC = new FieldTag((byte)11, (short)5);
    static final FieldTag FIELD6_DESC = new FieldTag((byte)11, (short)6);
    static final FieldTag FIELD7_DESC = new FieldTag((byte)11, (short)7);
    static final FieldTag FIELD8_DESC = new FieldTag((byte)11, (short)8);
    static final FieldTag FIELD9_DESC = new FieldTag((byte)12, (short)9);
    static final FieldTag FIELD10_DESC = new FieldTag((byte)2, (short)10);
    static final FieldTag FIELD11_DESC = new FieldTag((byte)2, (short)11);
    static final FieldTag FIELD12_DESC = new FieldTag((byte)11, (short)12);
    static final FieldTag FIELD13_DESC = new FieldTag((byte)11, (short)13);
    static final FieldTag FIELD14_DESC = new FieldTag((byte)10, (short)14);
    static final FieldTag FIELD15_DESC = new FieldTag((byte)11, (short)15);
    static final FieldTag FIELD16_DESC = new FieldTag((byte)11, (short)16);
    static final FieldTag FIELD17_DESC = new FieldTag((byte)11, (short)17);

    String field1;
    String field2;
    String field3;
    String field4;
    String field5;
    String field6;
    String field7;
    String field8;
    NestedMessage field9;
    /**
     * A primitive cannot be null, so its set state lives in setBits; assigning a value alone
     * leaves the field unset.
     */
    boolean field10;
    boolean field11;
    String field12;
    String field13;
    long field14;
    String field15;
    String field16;
    String field17;
    /** Set marks of the primitive fields: bit 1 field10, bit 2 field11, bit 4 field14. */
    private int setBits;

    boolean isSetField1() {
        return field1 != null;
    }

    boolean isSetField2() {
        return field2 != null;
    }

    boolean isSetField3() {
        return field3 != null;
    }

    boolean isSetField4() {
        return field4 != null;
    }

    boolean isSetField5() {
        return field5 != null;
    }

    boolean isSetField6() {
        return field6 != null;
    }

    boolean isSetField7() {
        return field7 != null;
    }

    boolean isSetField8() {
        return field8 != null;
    }

    boolean isSetField9() {
        return field9 != null;
    }

    boolean isSetField10() {
        return (setBits & 1) != 0;
    }

    /**
     * Marks never clear: once marked, the field stays set for the payload's life.
     */
    void markField10Set() {
        setBits |= 1;
    }

    boolean isSetField11() {
        return (setBits & 2) != 0;
    }

    void markField11Set() {
        setBits |= 2;
    }

    boolean isSetField12() {
        return field12 != null;
    }

    boolean isSetField13() {
        return field13 != null;
    }

    boolean isSetField14() {
        return (setBits & 4) != 0;
    }

    void markField14Set() {
        setBits |= 4;
    }

    boolean isSetField15() {
        return field15 != null;
    }

    boolean isSetField16() {
        return field16 != null;
    }

    boolean isSetField17() {
        return field17 != null;
    }

    /**
     * Refuses a payload with no field set: every field is optional, but an empty message carries
     * nothing. MessageAdapter calls this before writing and after reading.
     */
    void validate() throws ProtoException
    {
        // Returns at the first set field; a marked false or 0 counts, since it boxes to a non-null
        // value.
        for (Object value : values()) {
            if (value != null) {
                return;
            }
        }
        throw new ProtoException("payload has no field set");
    }

    /**
     * The 17 fields in id order, null for each field not set.
     */
    private Object[] values()
    {
        // Unmarked primitives become null. For example, field10 = true without markField10Set
        // gives null at index 9, so that field neither passes validate nor affects equality;
        // marked values box to Boolean or Long.
        return new Object[] { field1, field2, field3, field4, field5, field6, field7, field8, field9,
                isSetField10() ? field10 : null, isSetField11() ? field11 : null, field12, field13,
                isSetField14() ? field14 : null, field15, field16, field17 };
    }

    @Override
    public boolean equals(Object other)
    {
        // field9 compares through NestedMessage.equals, under which every instance is equal, so
        // only its presence matters.
        return (other instanceof ProtoPayload) && Arrays.equals(values(), ((ProtoPayload)other).values());
    }

    @Override
    public int hashCode()
    {
        // Matches equals, as both read the same array.
        return Arrays.hashCode(values());
    }
}
