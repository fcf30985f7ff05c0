/*
 * Checks that MessageAdapter writes a full payload into a byte stream and reads those bytes back
 * into an equal fresh payload. Fields 10, 11 and 14 are also marked as set, so the expected
 * payload records them as present. A second test checks that an empty payload is refused before
 * any byte is written.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * MessageAdapter: a payload with all 17 fields reads back equal; an invalid one is refused before
 * anything is written.
 */
public class MessageAdapterTest
{
    @Test
    public void fullPayloadReadsBackEqual() throws Exception
    {
        ProtoPayload payload = new ProtoPayload();
        payload.field1 = "a";
        payload.field2 = "";
        payload.field3 = "三";
        payload.field4 = "d";
        payload.field5 = "e";
        payload.field6 = "f";
        payload.field7 = "g";
        payload.field8 = "h";
        payload.field9 = new NestedMessage();
        payload.field10 = true;
        payload.markField10Set();
        payload.field11 = false;
        payload.markField11Set();
        payload.field12 = "l";
        payload.field13 = "m";
        payload.field14 = -1234567890123L;
        payload.markField14Set();
        payload.field15 = "o";
        payload.field16 = "p";
        payload.field17 = "q";
        // The same adapter, built with byte 0, is used for both writing and reading.
        MessageAdapter adapter = new MessageAdapter((byte)0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        adapter.writeFields(new ProtoWriter(bytes), payload);

        ProtoPayload read = new ProtoPayload();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
        adapter.readFields(new ProtoWriter(in), read);
        assertEquals(payload, read);
        // No bytes left over shows that readFields consumed exactly what writeFields produced.
        assertEquals(0, in.available());
    }

    @Test
    public void invalidPayloadIsRefusedBeforeWriting() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // A new ProtoPayload has no fields set, which is the invalid case under test.
            new MessageAdapter((byte)0).writeFields(new ProtoWriter(bytes), new ProtoPayload());
            fail("an empty payload was written");
        } catch (ProtoException expected) {
            // Zero bytes in the output proves the refusal came before writing started, not partway
            // through.
            assertEquals(0, bytes.size());
        }
    }
}
