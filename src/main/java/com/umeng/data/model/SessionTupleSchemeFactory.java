/*
 * Supplies a new SessionTupleScheme whenever the tuple-format Session codec is requested.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class SessionTupleSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new SessionTupleScheme();
  }
}
