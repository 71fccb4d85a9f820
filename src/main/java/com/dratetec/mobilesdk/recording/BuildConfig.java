package com.dratetec.mobilesdk.recording;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.dratetec.mobilesdk.recording";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "9.2.1";

  public static final String GIT_HASH = "3a833b5b2ba5d54ae9e5c03b205f9d302c85872f";
}
