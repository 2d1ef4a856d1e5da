/*
 * Writes and reads a Session in field-tagged Thrift format: an id string, a map of names to
 * Property structs, optional long and int values, and a ts that is always written and required on
 * read. Both directions call validate, write before any output and read after the loop. read also
 * throws when no ts field arrived.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;
import java.util.HashMap;
import java.util.Map;

final class SessionStandardScheme extends StandardScheme {
  @Override
  public void write(TProtocol prot, TBase struct) throws TException {
    Session session = (Session) struct;
    // Validation runs first, so an invalid Session fails before any bytes are written.
    session.validate();

    prot.writeStructBegin(Session.STRUCT_DESC);
    // id and properties are sent whenever they are non-null, with no set-flag check.
    if (session.id != null) {
      prot.writeFieldBegin(Session.ID_FIELD_DESC);
      prot.writeString(session.id);
    }
    if (session.properties != null) {
      prot.writeFieldBegin(Session.PROPERTIES_FIELD_DESC);
      // The map header gives string keys and struct values, then each key is followed by its
      // Property.
      prot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, session.properties.size()));
      for (Map.Entry entry : session.properties.entrySet())
      {
        prot.writeString((String)entry.getKey());
        ((Property)entry.getValue()).write(prot);
      }
    }
    if (session.isSetLongValue()) {
      prot.writeFieldBegin(Session.LONG_VALUE_FIELD_DESC);
      prot.writeI64(session.longValue);
    }
    if (session.isSetIntValue()) {
      prot.writeFieldBegin(Session.INT_VALUE_FIELD_DESC);
      prot.writeI32(session.intValue);
    }
    // ts has no presence check here: it is always written, matching the read side's requirement.
    prot.writeFieldBegin(Session.TS_FIELD_DESC);
    prot.writeI64(session.ts);
    prot.writeFieldStop();
    prot.writeStructEnd();
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Session session = (Session) struct;
    prot.readStructBegin();
    while (true)
    {
      TField schemeField = prot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      switch (schemeField.id)
      {
      case 1:
        if (schemeField.type == TType.STRING) {
          session.id = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 2:
        if (schemeField.type == TType.MAP) {
          TMap map = prot.readMapBegin();
          // Capacity is twice the announced entry count, so a map of 3 entries gets an initial
          // capacity of 6; a duplicate key keeps the last Property read.
          session.properties = new HashMap(2 * map.size);
          for (int i = 0; i < map.size; i++)
          {
            String key = prot.readString();
            // Each value is a fresh Property that reads its own nested struct right after its key.
            Property value = new Property();
            value.read(prot);
            session.properties.put(key, value);
          }
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 3:
        if (schemeField.type == TType.I64) {
          session.longValue = prot.readI64();
          session.markLongValueSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 4:
        if (schemeField.type == TType.I32) {
          session.intValue = prot.readI32();
          session.markIntValueSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 5:
        if (schemeField.type == TType.I64) {
          session.ts = prot.readI64();
          // Marking ts is what lets the check after the loop pass.
          session.markTsSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      default:
        // Unknown ids are skipped whole, including any nested content.
        TProtocolUtil.skip(prot, schemeField.type);
      }
    }
    prot.readStructEnd();

    // A missing ts field is a protocol error, raised before validate runs.
    if (!session.isSetTs()) {
      throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    session.validate();
  }
}
