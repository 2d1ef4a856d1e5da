/*
 * Writes and reads an Event in the field-tagged Thrift struct format. write emits each present
 * field with its header in id order 1 to 4, then a stop marker. read loops over incoming field
 * headers until that stop marker and dispatches on the field id, so it accepts the fields in any
 * order.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

final class EventStandardScheme extends StandardScheme {
  @Override
  public void write(TProtocol prot, TBase struct) throws TException {
    Event event = (Event) struct;
    prot.writeStructBegin(Event.STRUCT_DESC);
    // Object fields are written only when non-null and marked set, so an unset field is simply
    // absent from the output.
    if ((event.kind != null) && (event.isSetKind())) {
      prot.writeFieldBegin(Event.KIND_FIELD_DESC);
      prot.writeI32(event.kind.getValue());
    }
    // age has no null state, so only its set flag decides.
    if (event.isSetAge()) {
      prot.writeFieldBegin(Event.AGE_FIELD_DESC);
      prot.writeI32(event.age);
    }
    if ((event.id != null) && (event.isSetId())) {
      prot.writeFieldBegin(Event.ID_FIELD_DESC);
      prot.writeString(event.id);
    }
    if ((event.source != null) && (event.isSetSource())) {
      prot.writeFieldBegin(Event.SOURCE_FIELD_DESC);
      prot.writeString(event.source);
    }
    prot.writeFieldStop();
    prot.writeStructEnd();
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Event event = (Event) struct;
    prot.readStructBegin();
    while (true)
    {
      TField schemeField = prot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      // Ids 1 to 4 match the descriptors used in write; any other id is skipped whole, so a struct
      // carrying extra field ids still parses.
      switch (schemeField.id)
      {
      case 1:
        // The number is mapped back through EventKind.findByValue.
        if (schemeField.type == TType.I32) {
          event.kind = EventKind.findByValue(prot.readI32());
        } else {
          // kind keeps whatever value it had when the type does not match.
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 2:
        if (schemeField.type == TType.I32) {
          event.age = prot.readI32();
          // age is a primitive, so its presence has to be marked explicitly.
          event.markAgeSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 3:
        if (schemeField.type == TType.STRING) {
          event.id = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 4:
        if (schemeField.type == TType.STRING) {
          event.source = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      default:
        TProtocolUtil.skip(prot, schemeField.type);
      }
    }
    prot.readStructEnd();
  }
}
