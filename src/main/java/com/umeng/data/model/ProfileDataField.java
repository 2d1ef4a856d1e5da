/*
 * Names Profile's seventeen fields for Thrift's generic API, pairing each constant with the wire
 * id and name used in Profile's TField descriptors. The constants are declared in id order 1 to
 * 17, and values() keeps that order. As a result, StructSupport copies and compares Profile fields
 * by ascending id. A new constant must take the next id and also be added to Profile's switches.
 */
package com.umeng.data.model;

import org.apache.thrift.TFieldIdEnum;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ProfileDataField implements TFieldIdEnum {
  FIRST_TEXT((short)1, "firstText"), 

  SECOND_TEXT((short)2, "secondText"), 

  THIRD_TEXT((short)3, "thirdText"), 

  FOURTH_TEXT((short)4, "fourthText"), 

  FIFTH_TEXT((short)5, "fifthText"), 

  SIXTH_TEXT((short)6, "sixthText"), 

  SEVENTH_TEXT((short)7, "seventhText"), 

  EIGHTH_TEXT((short)8, "eighthText"), 

  LOCATION((short)9, "location"), 

  FIRST_FLAG((short)10, "firstFlag"), 

  SECOND_FLAG((short)11, "secondFlag"), 

  NINTH_TEXT((short)12, "ninthText"), 

  TENTH_TEXT((short)13, "tenthText"), 

  LONG_VALUE((short)14, "longValue"), 

  ELEVENTH_TEXT((short)15, "eleventhText"), 

  TWELFTH_TEXT((short)16, "twelfthText"), 

  THIRTEENTH_TEXT((short)17, "thirteenthText");

  /**
   * The fields of Profile by name.
   */
  private static final Map byName = new HashMap();
  /**
   * The wire id, which must equal the id of the TField with the same name in Profile.
   */
  private final short thriftId;
  private final String fieldName;

  static { for (ProfileDataField field : EnumSet.allOf(ProfileDataField.class))
      byName.put(field.fieldName, field); }

  private ProfileDataField(short thriftId, String fieldName)
  {
    this.thriftId = thriftId;
    this.fieldName = fieldName;
  }

  @Override
  public short getThriftFieldId() {
    return this.thriftId;
  }

  @Override
  public String getFieldName() {
    return this.fieldName;
  }
}
