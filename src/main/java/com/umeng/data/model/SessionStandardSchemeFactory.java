/*
 * Supplies a new SessionStandardScheme whenever the field-tagged Session codec is requested.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class SessionStandardSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new SessionStandardScheme();
  }
}
