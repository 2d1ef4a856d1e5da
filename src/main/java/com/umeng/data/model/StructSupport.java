/*
 * Generic helpers that drive Profile and Session through TBase's isSet, getFieldValue and
 * setFieldValue. They walk the field array in the order given, which for both enums is id order.
 * Nothing here knows field types, so the caller must copy nested structs or maps itself.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TFieldIdEnum;

/**
 * What the structs of this package share: finding a field by id, and comparing and copying them
 * field by field through TBase.
 */
final class StructSupport {

  /**
   * Returns the first constant whose id matches, or null when none does.
   */
  static <F extends TFieldIdEnum> F fieldForId(F[] fields, int fieldId) {
    for (F field : fields) {
      if (field.getThriftFieldId() == fieldId) {
        return field;
      }
    }
    return null;
  }

  /** Unset sorts before set; set values compare in field order. */
  static <T extends TBase<T, F>, F extends TFieldIdEnum> int compare(T a, T b, F[] fields) {
    for (F field : fields) {
      // Boolean.compare ranks false below true: if a has the field unset and b has it set, this
      // gives -1 and ends the walk.
      int c = Boolean.compare(a.isSet(field), b.isSet(field));
      if (c == 0 && a.isSet(field)) {
        // Reached only when both sides are set; TBaseHelper.compareTo chooses a comparison based
        // on the kind of value.
        c = TBaseHelper.compareTo(a.getFieldValue(field), b.getFieldValue(field));
      }
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  /** Copies every set field of from into to; nested structs are copied by their owner. */
  static <T extends TBase<T, F>, F extends TFieldIdEnum> T copy(T from, T to, F[] fields) {
    for (F field : fields) {
      // Fields unset in from are left as they are in to, which is why callers pass a new instance.
      if (from.isSet(field)) {
        to.setFieldValue(field, from.getFieldValue(field));
      }
    }
    return to;
  }
}
