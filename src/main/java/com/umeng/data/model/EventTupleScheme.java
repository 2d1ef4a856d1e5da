/*
 * Writes and reads an Event in Thrift's compact tuple format: a 4-bit presence mask comes first,
 * then only the present values in fixed order, with no field ids or types on the wire.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;
import java.util.BitSet;

final class EventTupleScheme extends TupleScheme {
  EventTupleScheme() {
  }

  @Override
  public void write(TProtocol prot, TBase struct)
      throws TException {
    Event event = (Event) struct;
    TTupleProtocol oprot = (TTupleProtocol) prot;
    // Bit i records whether field id i+1 is set; for example, with kind and id set the mask has
    // bits 0 and 2, so only those two values follow it.
    BitSet optionals = new BitSet();
    if (event.isSetKind())
      optionals.set(0);
    if (event.isSetAge())
      optionals.set(1);
    if (event.isSetId())
      optionals.set(2);
    if (event.isSetSource())
      optionals.set(3);
    oprot.writeBitSet(optionals, 4);
    if (event.isSetKind())
    {
      oprot.writeI32(event.kind.getValue());
    }
    if (event.isSetAge())
    {
      oprot.writeI32(event.age);
    }
    if (event.isSetId())
    {
      oprot.writeString(event.id);
    }
    if (event.isSetSource())
    {
      oprot.writeString(event.source);
    }
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Event event = (Event) struct;
    TTupleProtocol iprot = (TTupleProtocol) prot;
    // Both sides must agree on the width 4 and on the order of values; reading the same bit layout
    // as write restores exactly the fields that were present.
    BitSet incoming = iprot.readBitSet(4);
    if (incoming.get(0))
    {
      event.kind = EventKind.findByValue(iprot.readI32());
    }
    if (incoming.get(1))
    {
      event.age = iprot.readI32();
      event.markAgeSet();
    }
    if (incoming.get(2))
    {
      event.id = iprot.readString();
    }
    if (incoming.get(3))
    {
      event.source = iprot.readString();
    }
  }
}
