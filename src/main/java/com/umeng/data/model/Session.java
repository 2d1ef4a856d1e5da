/*
 * A Thrift struct of an id, a string-to-Property map, an optional long and int, and a ts,
 * dispatched to a scheme per protocol in the same way as Profile. The three primitive fields keep
 * private IsSet bits. Schemes set these through the mark methods, and setFieldValue and clear keep
 * them in step with the values. validate enforces only that id and properties are non-null.
 * deepCopy and compareTo run through StructSupport in SessionField order.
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
 * A session: its id, properties and ts are required, a long and an int value optional.
 */
public class Session implements TBase<Session, SessionField> {
  static final TStruct STRUCT_DESC = new TStruct("Session");
  static final TField ID_FIELD_DESC = new TField("id", TType.STRING, (short)1);
  static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.MAP, (short)2);
  static final TField LONG_VALUE_FIELD_DESC = new TField("longValue", TType.I64, (short)3);
  static final TField INT_VALUE_FIELD_DESC = new TField("intValue", TType.I32, (short)4);
  static final TField TS_FIELD_DESC = new TField("ts", TType.I64, (short)5);

  /**
   * Maps a scheme class to its factory; read and write look up the protocol's scheme class here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SessionStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SessionTupleSchemeFactory());
  }

  String id;
  Map<String, Property> properties;
  long longValue;
  int intValue;
  long ts;
  /**
   * Presence bits for the primitive fields, whose zero defaults cannot show absence.
   */
  private boolean longValueIsSet;
  private boolean intValueIsSet;
  private boolean tsIsSet;

  public boolean isSetLongValue() {
    return longValueIsSet;
  }

  void markLongValueSet() {
    longValueIsSet = true;
  }

  public boolean isSetIntValue() {
    return intValueIsSet;
  }

  void markIntValueSet() {
    intValueIsSet = true;
  }

  public boolean isSetTs() {
    return tsIsSet;
  }

  void markTsSet() {
    tsIsSet = true;
  }

  /**
   * Reports only the first missing field: with both fields null, the message names id.
   */
  public void validate() throws TException {
    if (id == null) {
      throw new TProtocolException("Required field 'id' was not present! Struct: " + toString());
    }
    if (properties == null) {
      throw new TProtocolException("Required field 'properties' was not present! Struct: " + toString());
    }
  }

  @Override
  public SessionField fieldForId(int fieldId) {
    return StructSupport.fieldForId(SessionField.values(), fieldId);
  }

  @Override
  public boolean isSet(SessionField field) {
    switch (field) {
    case LONG_VALUE: return longValueIsSet;
    case INT_VALUE: return intValueIsSet;
    case TS: return tsIsSet;
    // ID and PROPERTIES are references, so non-null means set.
    default: return getFieldValue(field) != null;
    }
  }

  @Override
  public Object getFieldValue(SessionField field) {
    switch (field) {
    case ID: return id;
    case PROPERTIES: return properties;
    case LONG_VALUE: return Long.valueOf(longValue);
    case INT_VALUE: return Integer.valueOf(intValue);
    // TS is the only constant that reaches the default branch; unset primitives come back as boxed
    // zeros.
    default: return Long.valueOf(ts);
    }
  }

  @Override
  public void setFieldValue(SessionField field, Object value) {
    switch (field) {
    case ID: id = (String) value; break;
    // The map is stored as the caller's own reference, so later changes the caller makes to it
    // show through here.
    case PROPERTIES: properties = (Map<String, Property>) value; break;
    case LONG_VALUE: longValueIsSet = value != null; longValue = longValueIsSet ? (Long) value : 0; break;
    case INT_VALUE: intValueIsSet = value != null; intValue = intValueIsSet ? (Integer) value : 0; break;
    // null clears ts and its bit; Long.valueOf(7) sets ts to 7 and marks it set.
    default: tsIsSet = value != null; ts = tsIsSet ? (Long) value : 0;
    }
  }

  @Override
  public Session deepCopy() {
    // copy carries properties over as the same map; the block below swaps in a new HashMap with a
    // new Property per entry, so changes to either map or its Property objects do not reach the
    // other.
    Session copy = StructSupport.copy(this, new Session(), SessionField.values());
    if (properties != null) {
      copy.properties = new HashMap<String, Property>();
      for (Map.Entry<String, Property> entry : properties.entrySet()) {
        Property value = new Property();
        value.value = entry.getValue().value;
        copy.properties.put(entry.getKey(), value);
      }
    }
    return copy;
  }

  @Override
  public void clear() {
    id = null;
    properties = null;
    longValue = 0;
    intValue = 0;
    ts = 0;
    longValueIsSet = false;
    intValueIsSet = false;
    // The bits are cleared together with the values, so isSet returns false for them afterwards.
    tsIsSet = false;
  }

  @Override
  public int compareTo(Session other) {
    // Compared field by field in id order 1 to 5, and the first difference decides.
    return StructSupport.compare(this, other, SessionField.values());
  }

  @Override
  public void read(TProtocol prot) throws TException {
    schemes.get(prot.getScheme()).getScheme().read(prot, this);
  }

  @Override
  public void write(TProtocol prot) throws TException {
    schemes.get(prot.getScheme()).getScheme().write(prot, this);
  }
}
