package com.dratetec.mobilesdk.recording.internal;

import unnamed.wr2;

public final class ServerErrorMapperFactory implements wr2 {
  @Override
  public final Object get() {
    return newInstance();
  }

  /**
   * Hands back the single shared factory from InstanceHolder. It is created lazily on first access
   * and made thread-safe by class initialisation.
   */
  public static ServerErrorMapperFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ServerErrorMapper newInstance() {
    return new ServerErrorMapper();
  }

  /**
   * Does the same as newInstance: a new ServerErrorMapper on every call.
   */
  public final ServerErrorMapper provide() {
    return new ServerErrorMapper();
  }

  public static final class InstanceHolder {
    private static final ServerErrorMapperFactory INSTANCE = new ServerErrorMapperFactory();

    private InstanceHolder() {}

    public static ServerErrorMapperFactory getInstance() {
      return INSTANCE;
    }
  }
}
