/*
 * Names the three fields identity, ts and version with wire ids 1 to 3, so Apache Thrift code can
 * refer to each field by its number or by its name.
 */
package com.umeng.data.model;

import org.apache.thrift.TFieldIdEnum;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum EnvelopeField implements TFieldIdEnum {
  IDENTITY((short)1, "identity"), 

  TS((short)2, "ts"), 

  VERSION((short)3, "version");

  /**
   * Filled once by the static block below, keyed by each wire field name such as "ts".
   */
  private static final Map byName = new HashMap();
  private final short thriftId;
  private final String fieldName;

  static { for (EnvelopeField field : EnumSet.allOf(EnvelopeField.class))
      byName.put(field.fieldName, field); }

  private EnvelopeField(short thriftId, String fieldName)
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
