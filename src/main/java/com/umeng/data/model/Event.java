/*
 * Thrift struct indexed by ProfileField, with an EventKind held in kind and described as gender,
 * an int age and two strings. Serialization goes to a scheme chosen by the protocol's scheme
 * class. Copying and comparing go through StructSupport over ProfileField's values. age is a
 * primitive, so a separate flag records whether it was set.
 */
package com.umeng.data.model;

import java.util.HashMap;
import java.util.Map;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Four optional fields, named in ProfileField: kind (gender), age, id and source.
 */
public class Event implements TBase<Event, ProfileField> {
  /**
   * Field 1 is described as gender but stored in kind.
   */
  static final TStruct STRUCT_DESC = new TStruct("Event");
  static final TField KIND_FIELD_DESC = new TField("gender", TType.I32, (short)1);
  static final TField AGE_FIELD_DESC = new TField("age", TType.I32, (short)2);
  static final TField ID_FIELD_DESC = new TField("id", TType.STRING, (short)3);
  static final TField SOURCE_FIELD_DESC = new TField("source", TType.STRING, (short)4);

  /**
   * Maps each protocol's scheme class to the factory whose scheme reads and writes this struct;
   * filled once in the static block.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new EventStandardSchemeFactory());
    schemes.put(TupleScheme.class, new EventTupleSchemeFactory());
  }

  EventKind kind;
  int age;
  String id;
  String source;
  private boolean ageIsSet;

  public boolean isSetKind() {
    return kind != null;
  }

  public boolean isSetAge() {
    return ageIsSet;
  }

  void markAgeSet() {
    ageIsSet = true;
  }

  public boolean isSetId() {
    return id != null;
  }

  public boolean isSetSource() {
    return source != null;
  }

  @Override
  public ProfileField fieldForId(int fieldId) {
    return StructSupport.fieldForId(ProfileField.values(), fieldId);
  }

  @Override
  public boolean isSet(ProfileField field) {
    // AGE needs the flag because getFieldValue always boxes age and never returns null for it.
    return field == ProfileField.AGE ? ageIsSet : getFieldValue(field) != null;
  }

  @Override
  public Object getFieldValue(ProfileField field) {
    switch (field) {
    case GENDER: return kind;
    case AGE: return Integer.valueOf(age);
    case ID: return id;
    default: return source;
    }
  }

  @Override
  public void setFieldValue(ProfileField field, Object value) {
    switch (field) {
    case GENDER: kind = (EventKind) value; break;
    // A null clears the flag and resets age to 0; e.g. 30 sets age to 30 and marks it set.
    case AGE: ageIsSet = value != null; age = ageIsSet ? (Integer) value : 0; break;
    case ID: id = (String) value; break;
    default: source = (String) value;
    }
  }

  @Override
  public Event deepCopy() {
    return StructSupport.copy(this, new Event(), ProfileField.values());
  }

  @Override
  public void clear() {
    kind = null;
    age = 0;
    // The flag is cleared with the value, or isSetAge would still report the old age.
    ageIsSet = false;
    id = null;
    source = null;
  }

  @Override
  public int compareTo(Event other) {
    return StructSupport.compare(this, other, ProfileField.values());
  }

  @Override
  public void read(TProtocol prot) throws TException {
    // The scheme is looked up from the protocol at each call, so one struct works with both
    // standard and tuple protocols.
    schemes.get(prot.getScheme()).getScheme().read(prot, this);
  }

  @Override
  public void write(TProtocol prot) throws TException {
    schemes.get(prot.getScheme()).getScheme().write(prot, this);
  }
}
