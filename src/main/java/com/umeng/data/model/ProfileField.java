/*
 * Names four fields, gender, age, id and source, with wire ids 1 to 4 for Apache Thrift code that
 * looks fields up by id or by name.
 */
package com.umeng.data.model;

import org.apache.thrift.TFieldIdEnum;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ProfileField implements TFieldIdEnum {
  GENDER((short)1, "gender"), 

  AGE((short)2, "age"), 

  ID((short)3, "id"), 

  SOURCE((short)4, "source");

  /**
   * Built once in the static block, mapping each field name such as "age" to its constant.
   */
  private static final Map byName = new HashMap();
  private final short thriftId;
  private final String fieldName;

  static { for (ProfileField field : EnumSet.allOf(ProfileField.class))
      byName.put(field.fieldName, field); }

  private ProfileField(short thriftId, String fieldName)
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
