/*
 * Supplies a new EventTupleScheme whenever the tuple-format Event codec is requested.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class EventTupleSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new EventTupleScheme();
  }
}
