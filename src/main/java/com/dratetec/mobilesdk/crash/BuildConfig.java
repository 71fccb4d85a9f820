package com.dratetec.mobilesdk.crash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dratetec.mobilesdk.crash";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_HASH = "63199fdc87071b8b1a0f819ecc5ea9124b50109f";
  public static final String VERSION_NAME = "8.0.1";
}
