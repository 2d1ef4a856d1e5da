/*
 * Thrift struct with an identity string, a long ts and an int version, indexed by EnvelopeField.
 * Reading and writing go through a scheme picked by the protocol's scheme class. Copying and
 * comparing go through StructSupport. ts carries a separate set flag, while version is a primitive
 * with no flag and always counts as set.
 */
package com.umeng.data.model;

import java.util.HashMap;
import java.util.Map;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Who sent an envelope, when and in which version; all three fields are required.
 */
public class Header implements TBase<Header, EnvelopeField> {
  static final TStruct STRUCT_DESC = new TStruct("Header");
  static final TField IDENTITY_FIELD_DESC = new TField("identity", TType.STRING, (short)1);
  static final TField TS_FIELD_DESC = new TField("ts", TType.I64, (short)2);
  static final TField VERSION_FIELD_DESC = new TField("version", TType.I32, (short)3);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new HeaderStandardSchemeFactory());
    schemes.put(TupleScheme.class, new HeaderTupleSchemeFactory());
  }

  String identity;
  long ts;
  int version;
  /**
   * Needed because ts is primitive: a 0 alone can't tell an unset ts from a real zero.
   */
  private boolean tsIsSet;

  public boolean isSetTs() {
    return tsIsSet;
  }

  void markTsSet() {
    tsIsSet = true;
  }

  /**
   * Only identity is checked here; Envelope.validate calls this for a present header.
   */
  public void validate() throws TException {
    if (identity == null) {
      throw new TProtocolException("Required field 'identity' was not present! Struct: " + toString());
    }
  }

  @Override
  public EnvelopeField fieldForId(int fieldId) {
    return StructSupport.fieldForId(EnvelopeField.values(), fieldId);
  }

  @Override
  public boolean isSet(EnvelopeField field) {
    switch (field) {
    case IDENTITY: return identity != null;
    case TS: return tsIsSet;
    // version has no flag, so it is reported set even when it holds the default 0.
    default: return true;
    }
  }

  @Override
  public Object getFieldValue(EnvelopeField field) {
    switch (field) {
    case IDENTITY: return identity;
    case TS: return Long.valueOf(ts);
    default: return Integer.valueOf(version);
    }
  }

  @Override
  public void setFieldValue(EnvelopeField field, Object value) {
    switch (field) {
    case IDENTITY: identity = (String) value; break;
    // A null clears the flag and stores 0; a Long sets both, e.g. 1000L gives ts 1000 and isSetTs
    // true.
    case TS: tsIsSet = value != null; ts = tsIsSet ? (Long) value : 0; break;
    // A null version stores 0, the same value clear leaves.
    default: version = value == null ? 0 : (Integer) value;
    }
  }

  @Override
  public Header deepCopy() {
    return StructSupport.copy(this, new Header(), EnvelopeField.values());
  }

  @Override
  public void clear() {
    identity = null;
    ts = 0;
    // Resetting the flag with ts keeps isSetTs consistent after clear.
    tsIsSet = false;
    version = 0;
  }

  @Override
  public int compareTo(Header other) {
    return StructSupport.compare(this, other, EnvelopeField.values());
  }

  @Override
  public void read(TProtocol prot) throws TException {
    // The per-call lookup picks the standard or tuple scheme to match the protocol.
    schemes.get(prot.getScheme()).getScheme().read(prot, this);
  }

  @Override
  public void write(TProtocol prot) throws TException {
    schemes.get(prot.getScheme()).getScheme().write(prot, this);
  }
}
