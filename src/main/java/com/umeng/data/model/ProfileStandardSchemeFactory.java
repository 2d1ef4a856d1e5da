/*
 * Supplies a new ProfileStandardScheme each time the field-tagged Profile codec is requested.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class ProfileStandardSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new ProfileStandardScheme();
  }
}
