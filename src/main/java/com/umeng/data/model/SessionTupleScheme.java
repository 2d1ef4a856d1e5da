/*
 * Writes and reads a Session in tuple format: id, the property map and ts always come first,
 * followed by a 2-bit mask and then the long and int values only when they are present. The order
 * is positional, so write and read must match exactly.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.TupleScheme;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

final class SessionTupleScheme extends TupleScheme {
  SessionTupleScheme() {
  }

  @Override
  public void write(TProtocol prot, TBase struct)
      throws TException {
    Session session = (Session) struct;
    TTupleProtocol oprot = (TTupleProtocol) prot;
    // properties must be non-null here, since its size is read directly.
    oprot.writeString(session.id);
    {
      // The map is sent as a bare entry count followed by key and value pairs; no key or value
      // types are written, because both sides fix them.
      oprot.writeI32(session.properties.size());
      for (Map.Entry entry : session.properties.entrySet())
      {
        oprot.writeString((String)entry.getKey());
        ((Property)entry.getValue()).write(oprot);
      }
    }

    oprot.writeI64(session.ts);
    BitSet optionals = new BitSet();
    if (session.isSetLongValue())
      optionals.set(0);
    if (session.isSetIntValue())
      optionals.set(1);
    oprot.writeBitSet(optionals, 2);
    if (session.isSetLongValue())
    {
      oprot.writeI64(session.longValue);
    }
    if (session.isSetIntValue())
    {
      oprot.writeI32(session.intValue);
    }
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Session session = (Session) struct;
    TTupleProtocol iprot = (TTupleProtocol) prot;
    session.id = iprot.readString();
    {
      // The TMap is rebuilt locally from the count just read, using the fixed string and struct
      // types.
      TMap map = new TMap(TType.STRING, TType.STRUCT, iprot.readI32());
      session.properties = new HashMap(2 * map.size);
      for (int i = 0; i < map.size; i++)
      {
        String key = iprot.readString();
        Property value = new Property();
        value.read(iprot);
        session.properties.put(key, value);
      }
    }

    session.ts = iprot.readI64();
    session.markTsSet();
    // Bit 0 is the long value and bit 1 the int value, as set by the writer.
    BitSet incoming = iprot.readBitSet(2);
    if (incoming.get(0))
    {
      session.longValue = iprot.readI64();
      session.markLongValueSet();
    }
    if (incoming.get(1))
    {
      session.intValue = iprot.readI32();
      session.markIntValueSet();
    }
  }
}
