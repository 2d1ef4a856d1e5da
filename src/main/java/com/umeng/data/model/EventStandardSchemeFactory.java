/*
 * Supplies a new EventStandardScheme each time the field-tagged Event codec is requested.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class EventStandardSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new EventStandardScheme();
  }
}
