/*
 * Writes and reads a Header in tuple format as identity, ts and version in that fixed order, with
 * no presence mask, so all three are always written and always read.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;

final class HeaderTupleScheme extends TupleScheme {
  HeaderTupleScheme() {
  }

  @Override
  public void write(TProtocol prot, TBase struct)
      throws TException {
    Header header = (Header) struct;
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeString(header.identity);
    oprot.writeI64(header.ts);
    oprot.writeI32(header.version);
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Header header = (Header) struct;
    TTupleProtocol iprot = (TTupleProtocol) prot;
    header.identity = iprot.readString();
    header.ts = iprot.readI64();
    // ts is a primitive, so its presence is marked by hand before validate checks the filled
    // Header.
    header.markTsSet();
    header.version = iprot.readI32();
    header.validate();
  }
}
