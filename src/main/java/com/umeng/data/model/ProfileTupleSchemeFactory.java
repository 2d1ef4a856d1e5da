/*
 * Supplies Profile's tuple encoding; Profile registers it under TupleScheme and asks it per read
 * or write.
 */
package com.umeng.data.model;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

/**
 * Hands out a new ProfileTupleScheme on every call, so no instance is shared.
 */
final class ProfileTupleSchemeFactory implements SchemeFactory {
  @Override
  public IScheme getScheme() {
    return new ProfileTupleScheme();
  }
}
