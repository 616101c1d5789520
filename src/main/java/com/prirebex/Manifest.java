/*
 * Holds the custom permission name used for JPush messages, nested as Manifest.permission.
 */
package com.prirebex;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.prirebex.permission.JPUSH_MESSAGE";
  }
}
