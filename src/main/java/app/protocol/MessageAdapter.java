package app.protocol;

/**
 * Serializes ProtoPayload as a struct of 17 optional fields keyed by id, and reads it back. Both
 * directions call validate.
 */
final class MessageAdapter extends ProtoCodec
{
    private MessageAdapter() {}

    /**
     * The byte argument is ignored; this only gives same-package code a constructor to call.
     */
    MessageAdapter(byte unused) {
        this();
    }

    @Override
    public final void writeFields(ProtoWriter protocol, ProtoMessage message)
            throws ProtoException
    {
        // Throws ClassCastException if the message is not a ProtoPayload.
        ProtoPayload payload = (ProtoPayload)message;
        // Runs before writeStructBegin, so if validate throws, nothing has been written yet.
        payload.validate();
        StructDescriptor structDescriptor = ProtoPayload.STRUCT_DESC;
        protocol.writeStructBegin();
        int hasField17 = 1;
        // Reference fields are written only when both non-null and flagged as set; a null value is
        // omitted even if flagged.
        if ((payload.field1 != null) && (payload.isSetField1())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD1_DESC);
            protocol.writeString(payload.field1);
        }
        if ((payload.field2 != null) && (payload.isSetField2())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD2_DESC);
            protocol.writeString(payload.field2);
        }
        if ((payload.field3 != null) && (payload.isSetField3())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD3_DESC);
            protocol.writeString(payload.field3);
        }
        if ((payload.field4 != null) && (payload.isSetField4())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD4_DESC);
            protocol.writeString(payload.field4);
        }
        if ((payload.field5 != null) && (payload.isSetField5())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD5_DESC);
            protocol.writeString(payload.field5);
        }
        if ((payload.field6 != null) && (payload.isSetField6())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD6_DESC);
            protocol.writeString(payload.field6);
        }
        if ((payload.field7 != null) && (payload.isSetField7())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD7_DESC);
            protocol.writeString(payload.field7);
        }
        if ((payload.field8 != null) && (payload.isSetField8())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD8_DESC);
            protocol.writeString(payload.field8);
        }
        if ((payload.field9 != null) && (payload.isSetField9())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD9_DESC);
            // The nested message writes its own fields inside this field.
            payload.field9.write(protocol);
        }
        // Primitives cannot be null, so only the set flag decides. An unset bool is omitted, not
        // written as false.
        if (payload.isSetField10()) {
            protocol.writeFieldBegin(ProtoPayload.FIELD10_DESC);
            protocol.writeBool(payload.field10);
        }
        if (payload.isSetField11()) {
            protocol.writeFieldBegin(ProtoPayload.FIELD11_DESC);
            protocol.writeBool(payload.field11);
        }
        if ((payload.field12 != null) && (payload.isSetField12())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD12_DESC);
            protocol.writeString(payload.field12);
        }
        if ((payload.field13 != null) && (payload.isSetField13())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD13_DESC);
            protocol.writeString(payload.field13);
        }
        if (payload.isSetField14()) {
            protocol.writeFieldBegin(ProtoPayload.FIELD14_DESC);
            protocol.writeI64(payload.field14);
        }
        if ((payload.field15 != null) && (payload.isSetField15())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD15_DESC);
            protocol.writeString(payload.field15);
        }
        if ((payload.field16 != null) && (payload.isSetField16())) {
            protocol.writeFieldBegin(ProtoPayload.FIELD16_DESC);
            protocol.writeString(payload.field16);
        }
        // Same rule as the other reference fields, expressed through a flag.
        if ((payload.field17 == null) || (!payload.isSetField17())) {
            hasField17 = 0;
        }
        if (hasField17 != 0)
        {
            protocol.writeFieldBegin(ProtoPayload.FIELD17_DESC);
            protocol.writeString(payload.field17);
        }
        // The stop marker is required: readFields loops until it sees a field of type 0.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
    
    @Override
    public final void readFields(ProtoWriter protocol, ProtoMessage message)
            throws ProtoException
    {
        ProtoPayload payload = (ProtoPayload)message;
        protocol.readStructBegin();
        // Fields may arrive in any order; a repeated id overwrites the earlier value.
        for (;;)
        {
            FieldTag fieldTag = protocol.readFieldBegin();
            // a field of type 0 marks the end of the struct
            if (fieldTag.type == 0) {
                break;
            }
            switch (fieldTag.id)
            {
                // Unknown ids are skipped by their type, so the fields after them still parse.
                default: 
                    UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    break;
                case 1: 
                    // A known id with an unexpected type is skipped, and the field keeps its
                    // previous value. Type 11 is the only tag read as a string here.
                    if (fieldTag.type == 11) {
                        payload.field1 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 2: 
                    if (fieldTag.type == 11) {
                        payload.field2 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 3: 
                    if (fieldTag.type == 11) {
                        payload.field3 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 4: 
                    if (fieldTag.type == 11) {
                        payload.field4 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 5: 
                    if (fieldTag.type == 11) {
                        payload.field5 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 6: 
                    if (fieldTag.type == 11) {
                        payload.field6 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 7: 
                    if (fieldTag.type == 11) {
                        payload.field7 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 8: 
                    if (fieldTag.type == 11) {
                        payload.field8 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 9: 
                    if (fieldTag.type == 12)
                    {
                        // A fresh object is created each time, so a repeated field 9 replaces
                        // rather than merges.
                        payload.field9 = new NestedMessage();
                        payload.field9.read(protocol);
                    }
                    else
                    {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 10: 
                    if (fieldTag.type == 2)
                    {
                        payload.field10 = protocol.readBool();
                        // Primitives need an explicit set mark, because the value alone cannot
                        // tell "absent" from false or 0. Reference fields get no mark here.
                        payload.markField10Set();
                    }
                    else
                    {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 11: 
                    if (fieldTag.type == 2)
                    {
                        payload.field11 = protocol.readBool();
                        payload.markField11Set();
                    }
                    else
                    {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 12: 
                    if (fieldTag.type == 11) {
                        payload.field12 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 13: 
                    if (fieldTag.type == 11) {
                        payload.field13 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 14: 
                    if (fieldTag.type == 10)
                    {
                        payload.field14 = protocol.readI64();
                        payload.markField14Set();
                    }
                    else
                    {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 15: 
                    if (fieldTag.type == 11) {
                        payload.field15 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 16: 
                    if (fieldTag.type == 11) {
                        payload.field16 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
                case 17: 
                    if (fieldTag.type == 11) {
                        payload.field17 = protocol.readString();
                    } else {
                        UnknownFieldSkipper.skip(protocol, fieldTag.type);
                    }
                    break;
            }
        }
        protocol.readStructEnd();
        // Validation runs only after the whole struct is read, so checks see every field whatever
        // its order on the wire.
        payload.validate();
    }
}
