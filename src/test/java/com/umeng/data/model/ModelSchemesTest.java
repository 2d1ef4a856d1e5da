/*
 * Checks the Thrift model structs against the binary and tuple protocols. Each builder fills a
 * struct, including the set-flags its primitive fields need. roundTrip then serializes it, reads
 * it into a fresh copy and demands equal contents and the same isSet answers. Two more tests write
 * raw binary-protocol bytes by hand through stream and end. They show that a missing required
 * field makes reading or validation throw, and that unknown fields are skipped.
 */
package com.umeng.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.Collections;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class ModelSchemesTest {

    /**
     * Both protocols are tried because they encode fields differently: the tuple protocol writes a
     * bitset of optional fields instead of a header per field.
     */
    private static final TProtocolFactory[] SCHEMES = {
        new TBinaryProtocol.Factory(), new TTupleProtocol.Factory() };

    private static Header header() {
        Header header = new Header();
        header.identity = "device-1";
        header.ts = 1700000000000L;
        // A primitive field like ts counts as unset until its flag is marked, so assigning the
        // value alone would leave it out of the encoding.
        header.markTsSet();
        header.version = 3;
        return header;
    }

    private static Session session() {
        Session session = new Session();
        session.id = "s1";
        Property property = new Property();
        property.value = "home";
        session.properties = Collections.singletonMap("page", property);
        session.intValue = 7;
        session.markIntValueSet();
        session.ts = 42L;
        session.markTsSet();
        return session;
    }

    private static Event event() {
        Event event = new Event();
        event.kind = EventKind.FEMALE;
        event.age = 31;
        event.markAgeSet();
        event.id = "e1";
        return event;
    }

    private static Profile profile() {
        Profile profile = new Profile();
        profile.firstText = "one";
        profile.eighthText = "eight";
        profile.thirteenthText = "thirteen";
        profile.location = new Location();
        profile.location.latitude = 59.9;
        profile.location.longitude = 10.7;
        profile.secondFlag = false;
        profile.markSecondFlagSet();
        profile.longValue = -5L;
        profile.markLongValueSet();
        return profile;
    }

    private static <T extends TBase<T, F>, F extends TFieldIdEnum> void roundTrip(T sent, T received,
            F[] fields) throws Exception {
        for (TProtocolFactory scheme : SCHEMES) {
            // Each scheme reads into its own deep copy of the empty template, so nothing left from
            // the other scheme's pass can hide a lost field.
            T copy = received.deepCopy();
            new TDeserializer(scheme).deserialize(copy, new TSerializer(scheme).serialize(sent));
            assertEquals(0, sent.compareTo(copy));
            for (F field : fields) {
                // The field name is the failure message, so a mismatch in set state says which
                // field differed.
                assertEquals(field.getFieldName(), sent.isSet(field), copy.isSet(field));
            }
        }
    }

    @Test
    public void everyStructComesBackThroughBothSchemes() throws Exception {
        roundTrip(header(), new Header(), EnvelopeField.values());
        roundTrip(session(), new Session(), SessionField.values());
        roundTrip(event(), new Event(), ProfileField.values());
        roundTrip(profile(), new Profile(), ProfileDataField.values());

        // A profile with only an empty Location compares unequal to the filled one, so compareTo
        // is not satisfied merely by both having that field set.
        Profile moved = new Profile();
        moved.location = new Location();
        assertNotEquals(0, profile().compareTo(moved));
    }

    /**
     * Opens a top-level struct so fields can be written after it; end closes it with the
     * field-stop marker and returns the buffer's bytes.
     */
    private static TBinaryProtocol stream(TMemoryBuffer buffer) throws Exception {
        TBinaryProtocol prot = new TBinaryProtocol(buffer);
        prot.writeStructBegin(new TStruct());
        return prot;
    }

    private static byte[] end(TBinaryProtocol prot, TMemoryBuffer buffer) throws Exception {
        prot.writeFieldStop();
        return buffer.getArray();
    }

    @Test
    public void requiredFieldsAreRefused() throws Exception {
        TDeserializer standard = new TDeserializer(new TBinaryProtocol.Factory());
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TBinaryProtocol prot = stream(buffer);
        // Only identity is written, so the required ts is absent and reading must throw
        // TProtocolException.
        prot.writeFieldBegin(Header.IDENTITY_FIELD_DESC);
        prot.writeString("device-1");
        byte[] headerWithoutTs = end(prot, buffer);
        assertThrows(TProtocolException.class, () -> standard.deserialize(new Header(), headerWithoutTs));

        buffer = new TMemoryBuffer(64);
        prot = stream(buffer);
        prot.writeFieldBegin(Session.ID_FIELD_DESC);
        prot.writeString("s1");
        prot.writeFieldBegin(Session.PROPERTIES_FIELD_DESC);
        // An empty string-to-struct map makes properties present while ts is still missing.
        prot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, 0));
        byte[] sessionWithoutTs = end(prot, buffer);
        assertThrows(TProtocolException.class, () -> standard.deserialize(new Session(), sessionWithoutTs));

        Header anonymous = header();
        anonymous.identity = null;
        // validate alone refuses a header whose identity is null, even though ts is set.
        assertThrows(TProtocolException.class, anonymous::validate);
        // Serializing an empty Session also throws, so the checks run on the write path too.
        assertThrows(TProtocolException.class, () -> new TSerializer().serialize(new Session()));
    }

    @Test
    public void unknownFieldsAreSkippedAndUnsetFieldsStayUnset() throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TBinaryProtocol prot = stream(buffer);
        // Field 9 is unknown to Event, so its nested struct, with its own field and stop, has to
        // be skipped as a whole before the source field is read.
        prot.writeFieldBegin(new TField("later", TType.STRUCT, (short) 9));
        prot.writeStructBegin(new TStruct());
        prot.writeFieldBegin(new TField("x", TType.STRING, (short) 1));
        prot.writeString("ignored");
        prot.writeFieldStop();
        prot.writeFieldBegin(Event.SOURCE_FIELD_DESC);
        prot.writeString("web");
        Event event = new Event();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(event, end(prot, buffer));

        assertEquals("web", event.source);
        // Fields absent from the bytes stay unset rather than being marked set with default
        // values.
        assertFalse(event.isSetAge());
        assertFalse(event.isSetKind());
        assertFalse(event.isSetId());
    }
}
