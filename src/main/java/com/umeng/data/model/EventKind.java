/*
 * Thrift enum of three kinds, each carrying the integer sent for it.
 */
package com.umeng.data.model;

import org.apache.thrift.TEnum;

/**
 * What field 1 of an Event holds, the gender in ProfileField's terms; sent as its integer value.
 */
public enum EventKind implements TEnum {
  MALE(0),

  FEMALE(1),

  UNKNOWN(2);

  private final int value;

  private EventKind(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return this.value;
  }

  /** Null for a value that no constant has. */
  public static EventKind findByValue(int value) {
    // Linear scan over the three constants; e.g. 1 gives FEMALE and 7 gives null.
    for (EventKind kind : values()) {
      if (kind.value == value) {
        return kind;
      }
    }
    return null;
  }
}
