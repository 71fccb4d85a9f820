package com.dratetec.mobilesdk.core;

/**
 * BuildConfig. Build constants of the library.
 */
public final class BuildConfig {
  /**
   * The debug flag
   */
  public static final boolean DEBUG = false;
  /**
   * The package name of the library
   */
  public static final String LIBRARY_PACKAGE_NAME = "com.dratetec.mobilesdk.core";
  /**
   * The version name of the library
   */
  public static final String VERSION_NAME = "9.2.1";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_HASH = "3a833b5b2ba5d54ae9e5c03b205f9d302c85872f";
}
