/*
 * A latitude and longitude pair that writes itself as a two-field Thrift struct and reads such a
 * struct back. Both fields are always written. On read, a field with another id or type is
 * skipped, and a field that never arrives keeps its previous value, which is 0.0 on a new object.
 * Ordering is by latitude, then longitude.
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
 * A point nested in a Profile: latitude and longitude, written as a struct of its own.
 */
public class Location implements TSerializable, Comparable<Location> {
  private static final TStruct STRUCT_DESC = new TStruct("Location");
  private static final TField LATITUDE_FIELD_DESC = new TField("latitude", TType.DOUBLE, (short)1);
  private static final TField LONGITUDE_FIELD_DESC = new TField("longitude", TType.DOUBLE, (short)2);

  double latitude;
  double longitude;

  @Override
  public void read(TProtocol prot) throws TException {
    prot.readStructBegin();
    // Loops until the STOP field; a repeated id simply overwrites the earlier value.
    for (TField field = prot.readFieldBegin(); field.type != TType.STOP; field = prot.readFieldBegin()) {
      if (field.id == 1 && field.type == TType.DOUBLE) {
        latitude = prot.readDouble();
      } else if (field.id == 2 && field.type == TType.DOUBLE) {
        longitude = prot.readDouble();
      } else {
        TProtocolUtil.skip(prot, field.type);
      }
    }
    prot.readStructEnd();
  }

  @Override
  public void write(TProtocol prot) throws TException {
    prot.writeStructBegin(STRUCT_DESC);
    prot.writeFieldBegin(LATITUDE_FIELD_DESC);
    prot.writeDouble(latitude);
    prot.writeFieldBegin(LONGITUDE_FIELD_DESC);
    prot.writeDouble(longitude);
    prot.writeFieldStop();
    prot.writeStructEnd();
  }

  @Override
  public int compareTo(Location other) {
    // Double.compare rather than <, so NaN sorts above every number and -0.0 below 0.0; for
    // example (1.0, 5.0) against (1.0, 2.0) ties on latitude and returns 1 from longitude.
    int c = Double.compare(latitude, other.latitude);
    return c != 0 ? c : Double.compare(longitude, other.longitude);
  }
}
