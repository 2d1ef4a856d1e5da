/*
 * A Thrift struct of seventeen optional fields keyed by ProfileDataField, read and written through
 * a scheme chosen per protocol. Reference fields count as set when non-null. The two booleans and
 * the long are primitives, so each has a private IsSet bit that schemes turn on through the
 * package-private mark methods, and that setFieldValue and clear keep in step. StructSupport
 * copies and compares through the generic getFieldValue, setFieldValue and isSet, so a new field
 * must go into every switch and into ProfileDataField together.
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
 * A user's profile: thirteen optional strings, a location, two flags and a long, each with its own
 * id in ProfileDataField.
 */
public class Profile implements TBase<Profile, ProfileDataField> {
  static final TStruct STRUCT_DESC = new TStruct("Profile");
  static final TField FIRST_TEXT_FIELD_DESC = new TField("firstText", TType.STRING, (short)1);
  static final TField SECOND_TEXT_FIELD_DESC = new TField("secondText", TType.STRING, (short)2);
  static final TField THIRD_TEXT_FIELD_DESC = new TField("thirdText", TType.STRING, (short)3);
  static final TField FOURTH_TEXT_FIELD_DESC = new TField("fourthText", TType.STRING, (short)4);
  static final TField FIFTH_TEXT_FIELD_DESC = new TField("fifthText", TType.STRING, (short)5);
  static final TField SIXTH_TEXT_FIELD_DESC = new TField("sixthText", TType.STRING, (short)6);
  static final TField SEVENTH_TEXT_FIELD_DESC = new TField("seventhText", TType.STRING, (short)7);
  static final TField EIGHTH_TEXT_FIELD_DESC = new TField("eighthText", TType.STRING, (short)8);
  static final TField LOCATION_FIELD_DESC = new TField("location", TType.STRUCT, (short)9);
  static final TField FIRST_FLAG_FIELD_DESC = new TField("firstFlag", TType.BOOL, (short)10);
  static final TField SECOND_FLAG_FIELD_DESC = new TField("secondFlag", TType.BOOL, (short)11);
  static final TField NINTH_TEXT_FIELD_DESC = new TField("ninthText", TType.STRING, (short)12);
  static final TField TENTH_TEXT_FIELD_DESC = new TField("tenthText", TType.STRING, (short)13);
  static final TField LONG_VALUE_FIELD_DESC = new TField("longValue", TType.I64, (short)14);
  static final TField ELEVENTH_TEXT_FIELD_DESC = new TField("eleventhText", TType.STRING, (short)15);
  static final TField TWELFTH_TEXT_FIELD_DESC = new TField("twelfthText", TType.STRING, (short)16);
  static final TField THIRTEENTH_TEXT_FIELD_DESC = new TField("thirteenthText", TType.STRING, (short)17);

  /**
   * Maps the scheme class a protocol reports to the factory for it. Only the standard and tuple
   * schemes are registered, and the table is filled once in the static block and afterwards only
   * read.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ProfileStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ProfileTupleSchemeFactory());
  }

  String firstText;
  String secondText;
  String thirdText;
  String fourthText;
  String fifthText;
  String sixthText;
  String seventhText;
  String eighthText;
  Location location;
  boolean firstFlag;
  boolean secondFlag;
  String ninthText;
  String tenthText;
  long longValue;
  String eleventhText;
  String twelfthText;
  String thirteenthText;
  /**
   * Presence bits for the three primitive fields, whose false and 0 defaults cannot signal absence
   * themselves.
   */
  private boolean firstFlagIsSet;
  private boolean secondFlagIsSet;
  private boolean longValueIsSet;

  public boolean isSetFirstText() {
    return firstText != null;
  }

  public boolean isSetSecondText() {
    return secondText != null;
  }

  public boolean isSetThirdText() {
    return thirdText != null;
  }

  public boolean isSetFourthText() {
    return fourthText != null;
  }

  public boolean isSetFifthText() {
    return fifthText != null;
  }

  public boolean isSetSixthText() {
    return sixthText != null;
  }

  public boolean isSetSeventhText() {
    return seventhText != null;
  }

  public boolean isSetEighthText() {
    return eighthText != null;
  }

  public boolean isSetLocation() {
    return location != null;
  }

  public boolean isSetFirstFlag() {
    return firstFlagIsSet;
  }

  /**
   * Called by the schemes after reading the field; there is no matching unmark, and only
   * setFieldValue with null or clear turns the bit off.
   */
  void markFirstFlagSet() {
    firstFlagIsSet = true;
  }

  public boolean isSetSecondFlag() {
    return secondFlagIsSet;
  }

  void markSecondFlagSet() {
    secondFlagIsSet = true;
  }

  public boolean isSetNinthText() {
    return ninthText != null;
  }

  public boolean isSetTenthText() {
    return tenthText != null;
  }

  public boolean isSetLongValue() {
    return longValueIsSet;
  }

  void markLongValueSet() {
    longValueIsSet = true;
  }

  public boolean isSetEleventhText() {
    return eleventhText != null;
  }

  public boolean isSetTwelfthText() {
    return twelfthText != null;
  }

  public boolean isSetThirteenthText() {
    return thirteenthText != null;
  }

  /**
   * Linear search over the constants; an id with no field, such as 0 or 18, gives null.
   */
  @Override
  public ProfileDataField fieldForId(int fieldId) {
    return StructSupport.fieldForId(ProfileDataField.values(), fieldId);
  }

  @Override
  public boolean isSet(ProfileDataField field) {
    switch (field) {
    case FIRST_FLAG: return firstFlagIsSet;
    case SECOND_FLAG: return secondFlagIsSet;
    case LONG_VALUE: return longValueIsSet;
    // Every remaining field is a reference, so presence is just a non-null value from
    // getFieldValue.
    default: return getFieldValue(field) != null;
    }
  }

  @Override
  public Object getFieldValue(ProfileDataField field) {
    switch (field) {
    case FIRST_TEXT: return firstText;
    case SECOND_TEXT: return secondText;
    case THIRD_TEXT: return thirdText;
    case FOURTH_TEXT: return fourthText;
    case FIFTH_TEXT: return fifthText;
    case SIXTH_TEXT: return sixthText;
    case SEVENTH_TEXT: return seventhText;
    case EIGHTH_TEXT: return eighthText;
    case LOCATION: return location;
    // Primitives come back boxed and never null, even when unset, so callers must ask isSet first,
    // as StructSupport does.
    case FIRST_FLAG: return Boolean.valueOf(firstFlag);
    case SECOND_FLAG: return Boolean.valueOf(secondFlag);
    case NINTH_TEXT: return ninthText;
    case TENTH_TEXT: return tenthText;
    case LONG_VALUE: return Long.valueOf(longValue);
    case ELEVENTH_TEXT: return eleventhText;
    case TWELFTH_TEXT: return twelfthText;
    // THIRTEENTH_TEXT is the only constant that reaches the default branch.
    default: return thirteenthText;
    }
  }

  @Override
  public void setFieldValue(ProfileDataField field, Object value) {
    switch (field) {
    case FIRST_TEXT: firstText = (String) value; break;
    case SECOND_TEXT: secondText = (String) value; break;
    case THIRD_TEXT: thirdText = (String) value; break;
    case FOURTH_TEXT: fourthText = (String) value; break;
    case FIFTH_TEXT: fifthText = (String) value; break;
    case SIXTH_TEXT: sixthText = (String) value; break;
    case SEVENTH_TEXT: seventhText = (String) value; break;
    case EIGHTH_TEXT: eighthText = (String) value; break;
    case LOCATION: location = (Location) value; break;
    // A null value clears the field: setFieldValue(FIRST_FLAG, null) leaves firstFlagIsSet and
    // firstFlag both false, while Boolean.TRUE sets both to true.
    case FIRST_FLAG: firstFlagIsSet = value != null; firstFlag = firstFlagIsSet ? (Boolean) value : false; break;
    case SECOND_FLAG: secondFlagIsSet = value != null; secondFlag = secondFlagIsSet ? (Boolean) value : false; break;
    case NINTH_TEXT: ninthText = (String) value; break;
    case TENTH_TEXT: tenthText = (String) value; break;
    // Same pattern for the long: null gives 0 and unset, and Long.valueOf(5) gives 5 and set.
    case LONG_VALUE: longValueIsSet = value != null; longValue = longValueIsSet ? (Long) value : 0; break;
    case ELEVENTH_TEXT: eleventhText = (String) value; break;
    case TWELFTH_TEXT: twelfthText = (String) value; break;
    default: thirteenthText = (String) value;
    }
  }

  @Override
  public Profile deepCopy() {
    // copy moves every set field across, location included as the same reference; the lines below
    // replace it so the copy does not share a Location with this object.
    Profile copy = StructSupport.copy(this, new Profile(), ProfileDataField.values());
    if (location != null) {
      // Location's fields are package-private primitives, so copying them directly gives a
      // complete independent copy.
      copy.location = new Location();
      copy.location.latitude = location.latitude;
      copy.location.longitude = location.longitude;
    }
    return copy;
  }

  @Override
  public void clear() {
    firstText = null;
    secondText = null;
    thirdText = null;
    fourthText = null;
    fifthText = null;
    sixthText = null;
    seventhText = null;
    eighthText = null;
    location = null;
    firstFlag = false;
    secondFlag = false;
    ninthText = null;
    tenthText = null;
    longValue = 0;
    eleventhText = null;
    twelfthText = null;
    thirteenthText = null;
    // The bits are reset along with the values, so isSet reports false for all three afterwards.
    firstFlagIsSet = false;
    secondFlagIsSet = false;
    longValueIsSet = false;
  }

  @Override
  public int compareTo(Profile other) {
    // Fields are compared in ProfileDataField order, that is by ascending id, and the first
    // difference decides.
    return StructSupport.compare(this, other, ProfileDataField.values());
  }

  @Override
  public void read(TProtocol prot) throws TException {
    // prot.getScheme() gives StandardScheme for the tagged protocols and TupleScheme for the tuple
    // protocol; the matching factory supplies the scheme object that does the work.
    schemes.get(prot.getScheme()).getScheme().read(prot, this);
  }

  @Override
  public void write(TProtocol prot) throws TException {
    schemes.get(prot.getScheme()).getScheme().write(prot, this);
  }
}
