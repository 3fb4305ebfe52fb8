/*
 * Exposes the JPush message permission name as a compile-time constant.
 */
package com.privirix.xsqyx;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.privirix.xsqyx.permission.JPUSH_MESSAGE";
  }
}
