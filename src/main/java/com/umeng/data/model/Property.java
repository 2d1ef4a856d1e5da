/*
 * One string wrapped as a single-field Thrift struct, used as the value type of Session's
 * properties map. A null value is written as an empty struct and reads back as null, so a round
 * trip keeps it. compareTo puts a null value before any string.
 */
package com.umeng.data.model;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * One value of a Session's properties map, written as a struct holding one string.
 */
public class Property implements TSerializable, Comparable<Property> {
  private static final TStruct STRUCT_DESC = new TStruct("Property");
  private static final TField VALUE_FIELD_DESC = new TField("value", TType.STRING, (short)1);

  String value;

  @Override
  public void read(TProtocol prot) throws TException {
    prot.readStructBegin();
    // Field id 1 of type STRING is the only one taken; everything else up to STOP is skipped.
    for (TField field = prot.readFieldBegin(); field.type != TType.STOP; field = prot.readFieldBegin()) {
      if (field.id == 1 && field.type == TType.STRING) {
        value = prot.readString();
      } else {
        TProtocolUtil.skip(prot, field.type);
      }
    }
    prot.readStructEnd();
  }

  @Override
  public void write(TProtocol prot) throws TException {
    prot.writeStructBegin(STRUCT_DESC);
    if (value != null) {
      prot.writeFieldBegin(VALUE_FIELD_DESC);
      prot.writeString(value);
    }
    prot.writeFieldStop();
    prot.writeStructEnd();
  }

  @Override
  public int compareTo(Property other) {
    // Nulls come first, then String.compareTo, which orders by UTF-16 code units, so "B" sorts
    // before "a".
    return value == null ? (other.value == null ? 0 : -1)
        : (other.value == null ? 1 : value.compareTo(other.value));
  }
}
