/*
 * Reads and writes a Header in Thrift's field-tagged form, where each value carries its id and
 * wire type and a STOP marker ends the struct. write emits all three fields in id order without
 * presence checks. read accepts the fields in any order and skips anything it does not recognise.
 * It then requires ts and validates the header.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Field-tagged encoding of Header, where identity, ts and version are all required.
 */
final class HeaderStandardScheme extends StandardScheme {
  @Override
  public void write(TProtocol prot, TBase struct) throws TException {
    Header header = (Header) struct;
    // Validation runs before writeStructBegin, so a header it rejects fails before any bytes reach
    // the protocol.
    header.validate();

    prot.writeStructBegin(Header.STRUCT_DESC);
    prot.writeFieldBegin(Header.IDENTITY_FIELD_DESC);
    prot.writeString(header.identity);
    prot.writeFieldBegin(Header.TS_FIELD_DESC);
    prot.writeI64(header.ts);
    prot.writeFieldBegin(Header.VERSION_FIELD_DESC);
    prot.writeI32(header.version);
    prot.writeFieldStop();
    prot.writeStructEnd();
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Header header = (Header) struct;
    prot.readStructBegin();
    while (true)
    {
      TField schemeField = prot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      // An id other than 1 to 3, or a known id with the wrong wire type, is skipped whole with
      // TProtocolUtil.skip, so unknown or mistyped fields do not stop the read.
      switch (schemeField.id)
      {
      case 1:
        if (schemeField.type == TType.STRING) {
          header.identity = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 2:
        if (schemeField.type == TType.I64) {
          header.ts = prot.readI64();
          // ts is a primitive long, so 0 cannot mean absent; this bit is what the check after the
          // loop reads.
          header.markTsSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 3:
        if (schemeField.type == TType.I32) {
          header.version = prot.readI32();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      default:
        TProtocolUtil.skip(prot, schemeField.type);
      }
    }
    prot.readStructEnd();

    // Only ts is checked here, and if it is absent the read throws before validate runs.
    if (!header.isSetTs()) {
      throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    header.validate();
  }
}
