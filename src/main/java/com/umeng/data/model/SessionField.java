/*
 * Names Session's five fields for Thrift's generic API, using the same ids and names as Session's
 * TField descriptors. The constants are declared in id order, so values() gives the order
 * StructSupport uses for Session.
 */
package com.umeng.data.model;

import org.apache.thrift.TFieldIdEnum;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SessionField implements TFieldIdEnum {
  ID((short)1, "id"), 

  PROPERTIES((short)2, "properties"), 

  LONG_VALUE((short)3, "longValue"), 

  INT_VALUE((short)4, "intValue"), 

  TS((short)5, "ts");

  /**
   * The fields of Session by name.
   */
  private static final Map byName = new HashMap();
  /**
   * Must match the id of Session's descriptor with the same name.
   */
  private final short thriftId;
  private final String fieldName;

  static { for (SessionField field : EnumSet.allOf(SessionField.class))
      byName.put(field.fieldName, field); }

  private SessionField(short thriftId, String fieldName)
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
