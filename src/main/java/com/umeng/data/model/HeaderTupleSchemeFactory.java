/*
 * Supplies a new HeaderTupleScheme whenever the tuple-format Header codec is requested.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class HeaderTupleSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new HeaderTupleScheme();
  }
}
